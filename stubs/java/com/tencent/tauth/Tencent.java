package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the QQ open SDK (share; QQ isn't installed here): shareToQQ reports an error on the main looper.
 * A share result (request 10103) reaches the listener: RESULT_OK with the extra key_response completes,
 * anything else cancels.
 */
public class Tencent {
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(-1, "未安装QQ", null));
			}
		});
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (requestCode != 10103 || listener == null) {
			return false;
		}
		String response = data == null ? null : data.getStringExtra("key_response");
		if (resultCode == Activity.RESULT_OK && response != null) {
			// This passes the raw String, while the QQ open SDK hands onComplete a parsed
			// JSONObject.
			listener.onComplete(response);
		} else {
			listener.onCancel();
		}
		return true;
	}
}
