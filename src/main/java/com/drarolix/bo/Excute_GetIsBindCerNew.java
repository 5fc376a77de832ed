/*
 * Supplies an ID card number to an OnGetIDCard callback, first from the shared preference "idcard"
 * and otherwise from the GetIsBindCer server command. When the server reports datatype "2", the
 * CerID is cached so later calls answer locally with no request. Any other datatype yields an
 * empty string.
 */
package com.drarolix.bo;

import android.content.Context;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;

import org.json.JSONException;

/**
 * 读取本地是否有绑定身份证，没有就向服务器查询
 * 
 * 
 */
public class Excute_GetIsBindCerNew implements ApiClient.ClientCallback {

	private Context mcontext;
	private OnGetIDCard mCard;

	public Excute_GetIsBindCerNew(Context context) {
		this.mcontext = context;
	}

	/**
	 * 尝试读取本地的身份证
	 * @param context
	 * @param card
	 */
	public static void Excute(Context context, OnGetIDCard card) {
		String idcard = utils.ReadShareData(context, "idcard");
		// An empty preference means nothing is cached; a cached card is handed back at once,
		// synchronously, with no network call.
		if (idcard.equals("")) {
			Excute_GetIsBindCerNew cmd = new Excute_GetIsBindCerNew(context);
			cmd.mCard = card;
			cmd.Excute_Command();
		} else {
			card.CeronSuccess(idcard);
		}
	}

	public void Excute_Command() {
		ApiClient.RequestCommand(getCommand(), "", this, mcontext, "");
	}

	/**
	 * datatype 为 2 时缓存 CerID 并回调，否则回调空字符串
	 */
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			String CerID = ResultBo.GetKeyDatasmap("CerID");
			try {
				// If "datatype" is missing, the JSONException is only printed and the callback is
				// not called; the same happens when IsSuceess is false or the request fails.
				String s = ResultBo.getDataJSONObject().getString("datatype");
				if (s.equals("2")) {
					utils.WriteShareData("idcard", CerID, mcontext);
					mCard.CeronSuccess(CerID);
				}else{
					mCard.CeronSuccess("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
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
		return "GetIsBindCer";
	}

	public interface OnGetIDCard {
		public void CeronSuccess(String cardno);
	}
}
