/*
 * Gets the ID card number for a bar from the shared preference "idcard" or, when that is empty,
 * from the getLocalCerID command, and passes the bar id and the card to IGetCard. A card returned
 * by the server is written to the preference, so later calls answer locally.
 */
package com.drarolix.bo;

import android.app.Activity;
import android.content.Context;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;

import java.util.HashMap;

/**
 * 读取本地身份证号码
 *
 */
public class Excute_GetLocalIdCard implements ApiClient.ClientCallback {

	private Context mcontext;
	private IGetCard mIGetIDCard;
	/**
	 * Kept only so onSuccess can return it to the callback together with the card.
	 */
	public String barID;

	public Excute_GetLocalIdCard(Context context) {
		this.mcontext = context;
	}

	public static void GetIDCard(Activity context,String barid, IGetCard callback) {
		String idcard = utils.ReadShareData(context, "idcard");
		Excute_GetLocalIdCard cmd=new Excute_GetLocalIdCard(context);
		cmd.barID=barid;
		cmd.mIGetIDCard=callback;
		// A cached card triggers a synchronous callback and no request is sent.
		if (idcard.equals("")) {
			cmd.Excute_Command();
		} else {
			callback.onSuccess(barid,idcard);
		}
	}
	private static String CommandTojson(String idcard){
		HashMap<String, String> p=new HashMap<String, String>();
		p.put("CardNo", idcard);
		return utils.toJson(p);
	}

	public void Excute_Command() {
		ApiClient.RequestCommand(getCommand(), "", this, mcontext, "");
	}

	
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if(ResultBo.IsSuceess()){
			//成功了
			String idcard=ResultBo.GetKeyDatamap("idcard");
			// When no card is bound, a message is shown and the callback is never called.
			if (idcard.equals("")) {
				utils.ShowMessage("你没有绑定身份证", mcontext);
			} else {
				// 绑定了身份证
				utils.WriteShareData("idcard", idcard, mcontext);
				mIGetIDCard.onSuccess(barID,idcard);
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
		return "getLocalCerID";
	}
	
	public interface IGetCard {
		void onSuccess(String barId,String idcard);
	}

}
