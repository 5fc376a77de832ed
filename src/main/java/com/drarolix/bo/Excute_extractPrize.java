/*
 * Sends extractPrize with a Type value to claim a coupon. On a successful reply with Istatus "1",
 * it asks the user to bind a QQ account and opens the account edit screen. Any other status shows
 * the prize dialog with the status, prize detail, win flag and CerID. Replies that are not
 * successful, failures and errors are ignored.
 */
package com.drarolix.bo;

import android.app.Activity;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.User_account_edit_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;
import com.drarolix.view.extract_prize_dialog;

import java.util.HashMap;

/***
 * 提取优惠券的接口
 * 
 */
public class Excute_extractPrize implements ApiClient.ClientCallback {

	private Activity mcontext;
	/**
	 * Default "1" holds only until Excute replaces it with the caller's Type, which is copied as
	 * given even if null.
	 */
	private String mType = "1";

	public Excute_extractPrize(Activity context) {
		this.mcontext = context;
	}

	/**
	 * Builds the request body {"Type": mType}.
	 */
	public String CommandToJson() {
		HashMap<String, String> mp = new HashMap<String, String>();
		mp.put("Type", mType);
		return utils.toJson(mp);
	}

	public static void Excute(Activity context,String Type) {
		Excute_extractPrize cmd = new Excute_extractPrize(context);
		cmd.mType=Type;
		cmd.Excute_Command();
	}

	public void Excute_Command() {
		ApiClient.RequestCommand(getCommand(), CommandToJson(), this, mcontext, "");
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			String Istatus = ResultBo.GetKeyDatasmap("Istatus");
			// 状态为1 未绑定
			if (Istatus.equals("1")) {
				// 1 对话框信息提示
				utils.ShowMessage("你未绑定QQ号请绑定.", mcontext);
				// 2 直接跳转到你设置界面
				User_account_edit_Activity.NewInstance(mcontext);
			} else {
				// Any Istatus other than "1", including an empty one, reaches the dialog, and the
				// value is passed on unchanged.
				String PrizeName = ResultBo.GetKeyDatasmap("PrizeDetail");
				String IsWin = ResultBo.GetKeyDatasmap("IsWin");
				String CerID = ResultBo.GetKeyDatasmap("CerID");
				extract_prize_dialog.NewInstance(mcontext,Istatus,PrizeName,IsWin,CerID);
			}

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
		return "extractPrize";
	}
}
