/*
 * Asks the server with the GetIsBindCer command whether an ID card is bound, and on a successful
 * reply opens the authentication screen with the returned CerID and DataType. Excute builds a
 * fresh instance and sends the request, and ApiClient later calls onSuccess. Failures and errors
 * are ignored.
 */
package com.drarolix.bo;

import android.content.Context;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.Privilege_Authentication_Activity;
import com.drarolix.util.ApiClient;

/**
 * 查询是否绑定身份证，并进入身份证绑定/优惠卡界面
 *
 */
public class Excute_GetIsBindCer implements ApiClient.ClientCallback {

	private Context mcontext;

	public Excute_GetIsBindCer(Context context) {
		this.mcontext = context;
	}

	public static void Excute(Context context) {
		Excute_GetIsBindCer cmd = new Excute_GetIsBindCer(context);
		cmd.Excute_Command();
	}

	

	public void Excute_Command() {
		ApiClient.RequestCommand(getCommand(), "", this, mcontext, "");
	}

	/**
	 * 读取到绑定卡，进入新的页面并且把CerID和DataType传过去
	 */
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// A reply that is not successful opens nothing and gives the user no message.
		if (ResultBo.IsSuceess()) {
			String resultString = ResultBo.GetKeyDatasmap("DataType");
			String CerID = ResultBo.GetKeyDatasmap("CerID");
			
			/**
			 * 进入添加身份证绑定界面
			 */
			Privilege_Authentication_Activity.NewInstance(mcontext, CerID,
					resultString);

		}
	}

	@Override
	public void onFailure(String message) {

	}

	@Override
	public void onError(Exception e) {

	}

	@Override
	public String getCommand() {
		return "GetIsBindCer";
	}

}
