/*
 * Sends an encrypted command to the server API. A Command holding the command name, the data and
 * the stored user key is turned into JSON and AES-encrypted. The ciphertext is hashed with MD5,
 * and both the ciphertext and the hash are URL-encoded. They then go to an HttpRequest task aimed
 * at the base API URL. A static progress dialog is shared by all instances, and it is dismissed on
 * failures.
 */
package com.drarolix.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.drarolix.command.Command;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import tools.MD5Util;

/**
 * 加密并提交命令请求到服务端接口
 */
public class ApiClient {

	private Context mContext;
	public static final String message_error = "服务器连接有问题";

	/**
	 * The caller supplies these callbacks, and this class calls only onError itself, when
	 * serializing or encrypting fails.
	 */
	public abstract interface ClientCallback {
		public abstract String getCommand();

		public abstract void onError(Exception e);

		public abstract void onFailure(String error);

		public abstract void onSuccess(CommandResultBo resultBo);


	}

	public void CloseRequests() {
	}

	//关闭提示等待
	private void DialogClose() {
		try {
			InnerClose();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//关闭提示等待
	private static void InnerClose() {
		try {
			// Dismissing the dialog also clears the shared field, so later calls do nothing until
			// a new dialog is assigned.
			if (proDialog != null) {
				proDialog.dismiss();
				proDialog = null;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	static class DialogHelper {
		private static Handler handler = new Handler();
		private static Runnable runnable;

		public static void PreCloseDialog() {
			runnable = new Runnable() {
				public void run() {
					InnerClose();
				}
			};
			handler.removeCallbacks(runnable);
		}

		/**
		 * Removes from the handler whichever runnable PreCloseDialog stored last.
		 */
		public static void CancelCloseDialog() {
			handler.removeCallbacks(runnable);
		}
	}

	private static ProgressDialog proDialog = null;

	public void InnerRequestCommand(String command, String StrValue, ClientCallback CallBack, Context content, String sucess) {
		mContext = content;
		Command cmd = new Command();
		cmd.setCmd(command);
		cmd.setDatas(StrValue);
     String userkey=CommonValue.GetUserKey(mContext);
		cmd.setUserkey(userkey);
		try {
			StrValue = utils.toJson(cmd);
			StrValue = CryptAES.AES_Encrypt(CommonValue.Encrypt_KEY, StrValue);
		} catch (Exception e) {
			e.printStackTrace();
			DialogClose();
			if (CallBack != null) {
				CallBack.onError(e);
			}
			return;
		}
		// The MD5 hash is taken over the ciphertext before it is URL-encoded.
		String Str = MD5Util.getMD5String(StrValue);
		try {
			// If encoding fails, the value is still sent without encoding.
			StrValue = URLEncoder.encode(StrValue, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			Str = URLEncoder.encode(Str, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		new HttpRequest(content, StrValue, Str, CallBack, sucess).execute(new String[] {CommonValue.BASE_API });

	}

	/**
	 * Each call gets a fresh client, and any exception only closes the dialog without reaching the
	 * callback.
	 */
	public static void RequestCommand(String command, String StrValue, ClientCallback CallBack, Context content, String sucess) {
		ApiClient apiclient = new ApiClient();
		try {
			apiclient.InnerRequestCommand(command, StrValue, CallBack, content, sucess);
		} catch (Exception e) {
			apiclient.DialogClose();
		}
	}

}
