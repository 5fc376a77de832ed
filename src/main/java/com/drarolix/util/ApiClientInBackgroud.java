/*
 * Runs the same encrypt, hash and URL-encode steps as ApiClient, with no progress dialog. The
 * result goes to HttpRequestInBackgroud, which gets only the two encoded values and the callback.
 */
package com.drarolix.util;

import android.content.Context;

import com.drarolix.command.Command;
import com.drarolix.config.CommonValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import tools.MD5Util;

public class ApiClientInBackgroud{

	public void InnerRequestCommand(String command, String StrValue, ApiClient.ClientCallback CallBack, Context content, String sucess) {
		
		Command cmd = new Command();
		cmd.setCmd(command);
		cmd.setDatas(StrValue);
     String userkey=CommonValue.GetUserKey(content);
		cmd.setUserkey(userkey);
		try {
			StrValue = utils.toJson(cmd);
			StrValue = CryptAES.AES_Encrypt(CommonValue.Encrypt_KEY, StrValue);
		} catch (Exception e) {
			// When serializing or encrypting fails, only onError is called and no request is made.
			e.printStackTrace();
			if (CallBack != null) {
				CallBack.onError(e);
			}
			return;
		}
		String Str = MD5Util.getMD5String(StrValue);
		try {
			StrValue = URLEncoder.encode(StrValue, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			Str = URLEncoder.encode(Str, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		new HttpRequestInBackgroud(StrValue, Str, CallBack).execute(new String[] {CommonValue.BASE_API });

	}

	/**
	 * Any exception thrown while building or starting the request is silently dropped, so the
	 * callback never hears of it.
	 */
	public static void RequestCommand(String command, String StrValue, ApiClient.ClientCallback CallBack, Context content, String sucess) {
		ApiClientInBackgroud apiclient = new ApiClientInBackgroud();
		try {
			apiclient.InnerRequestCommand(command, StrValue, CallBack, content, sucess);
		} catch (Exception e) {
			
		}
	}

}
