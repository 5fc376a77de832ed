/*
 * Checks the network in the background. On a non-mobile connection it follows the redirect of mUrl
 * to find a login page, then signs in with the stored user credentials through a nested SendTask.
 * Outcomes are written into the given TextView on the UI thread, and SendTask takes over that text
 * once a login starts.
 */
package com.drarolix.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.util.utils;

public class WifiWebRequstTask extends AsyncTask<Void, Integer, String> {
	private String mUrl;
	private Context context;
	private TextView mtextView;
	public WifiWebRequstTask(String url) {
		this.mUrl = url;
	}

	public WifiWebRequstTask(String url, TextView textView, Context con) {
		this.mUrl = url;
		this.mtextView = textView;
		this.context = con;
	}
	private String showTextString = "";

	@Override
	protected String doInBackground(Void... params) {
		String result = "";
		result = getNetWorkString();
		if (result.equals("")) {
			result = utils.getRedirectInfo(mUrl);
			ProcessUrl(result);
		} else {
			showTextString = result;
		}
		return result;
	}

	/**
	 * Returns a notice when there is no active connection or it is mobile. Any other type returns
	 * empty, which lets doInBackground go on to the redirect check.
	 */
	private String getNetWorkString() {
		String result = "";
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		if (activeInfo == null || !activeInfo.isConnected()) {
			result = "当前没有连接网络。";
		} else if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			result = "当前连接的是移动网络。";
		}
		return result;
	}

	private void ProcessUrl(String urlString) {
		urlString = urlString == null ? "" : urlString;
		String url[] = urlString.split("/?ssid=");
		if (url.length > 1) {
			urlString = url[0];
			if (urlString.length() > 8) {
				// Emptied so that onPostExecute leaves the text for SendTask to set.
				showTextString = "";
				urlString = urlString.substring(0, urlString.length() - 1);
				urlString += GetUserInfo();
				urlString += url[1];
				LoginNet(urlString);
			} else {
				showTextString = "Wifi连正常";
			}
		} else {
			// Without an ssid part, a redirect target longer than five characters counts as a
			// working link. An empty or null result reports that the link could not be activated.
			if (urlString.length() > 5) {
				showTextString = "Wifi连正常";
			} else {
				showTextString = "无法激活Wifi";
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (showTextString.length() > 1) {
			mtextView.setText(showTextString);
		}
		super.onPostExecute(result);
	}

	private String GetUserInfo() {
		CommandResultBo resultBo = CommonValue.GetUserInfo(context);
		String username = resultBo.GetLocalUserName(context);
		String password = resultBo.GetLocalPassword(context);
		String urlString = "cgi-bin/index.cgi?username=" + username
				+ "&userpasswd=" + password + "&";
		return urlString;
	}

	public void LoginNet(String url) {
		new SendTask(url, mtextView).execute();
	}

	class SendTask extends AsyncTask<Void, Integer, String> {
		private String mUrl;
		private TextView mtextView;

		SendTask(String url, TextView textView) {
			this.mUrl = url;
			this.mtextView = textView;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Every parenthesis is removed before parsing. Login counts as done when errorCode
			// ends in 0, such as 0 or 10, and bool stays false when the key is missing.
			String result = utils.httpGetString(mUrl).replace("(", "")
					.replace(")", "");
			LinkedTreeMap<String, String> lsHashMaps = utils
					.parseTreeMapString(result);
			if (lsHashMaps.containsKey("errorCode")) {
				if (lsHashMaps.get("errorCode").endsWith("0")) {
					bool = true;
				} else {
					bool = false;
				}
			}
			return result;
		}

		private boolean bool;

		@Override
		protected void onPostExecute(String result) {
			if (mtextView != null) {
				if (bool) {
					mtextView.setText("Wifi激活成功。");
				} else {
					mtextView.setText("Wifi激活失败。");
				}
			}
			super.onPostExecute(result);
		}
	}
}
