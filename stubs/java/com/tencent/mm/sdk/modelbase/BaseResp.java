package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's answer base (WeChat pay and share can't be had here). errCode: 0 done, -1
 * error, -2 cancelled. toBundle gives the extras with which WeChat would start the app's callback activity.
 */
public abstract class BaseResp {
	public int errCode;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt("_wxapi_command_type", getType());
		// Unlike the WeChat SDK, no error text or transaction is written.
		bundle.putInt("_wxapi_baseresp_errcode", errCode);
	}
}
