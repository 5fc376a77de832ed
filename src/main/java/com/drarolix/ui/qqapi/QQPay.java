/*
 * Prepares and launches a QQ Wallet payment through the QQ open API. A single lazily created
 * instance wraps an IOpenApi bound to the app ID. Callers can first check with checkIsError that
 * QQ is installed and supports pay, then call ExcuteQQPay with a token. That builds a PayApi
 * request, signs it with HMAC-SHA1 and passes it to QQ only if the SDK's parameter check passes.
 */
package com.drarolix.ui.qqapi;

import android.content.Context;
import android.util.Base64;

import com.drarolix.util.utils;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * QQ支付类
 */
public class QQPay {

	private Context content = null;

	// 注册openapi
	IOpenApi openApi;

	private static QQPay resultPay = null;

	/**
	 * This counter is static and shared by every instance, so the first payment gets serial number
	 * "0" and the next gets "1".
	 */
	private static int paySerial = 0;

	public QQPay(Context content) {
		openApi = OpenApiFactory.getInstance(content, ConstantsValue.APPID);
		this.content = content;
	}

	/**
	 * 获取类实例
	 */
	public static QQPay GetInstance(Context context) {
		// The instance keeps the context from the first call, and any context passed later is
		// ignored.
		if (resultPay == null) {
			resultPay = new QQPay(context);
		}
		return resultPay;
	}

	/**
	 * 检测QQ是否安装并支持支付功能
	 */
	public boolean checkIsError() {
		boolean isMobileQQInstalled = openApi.isMobileQQInstalled();
		boolean isMobileQQSupportApi = openApi.isMobileQQSupportApi("pay");
		boolean isPass = true;
		// QQ is checked for install first, so at most one message is shown, and the result is true
		// only when both checks pass.
		if (!isMobileQQInstalled) {
			utils.ShowMessage("请安装QQ", content);
			isPass = false;
		} else if (!isMobileQQSupportApi) {
			utils.ShowMessage("QQ不支持支付功能", content);

			isPass = false;
		}

		return isPass;
	}

	/**
	 * 使用HMAC-SHA1对支付参数签名
	 */
	public void signApi(PayApi api) throws Exception {
		// The fields are joined in alphabetical key order with pubAcc always empty, so tokenId T
		// ends the string with "&pubAcc=&tokenId=T".
		StringBuilder sb = new StringBuilder();
		sb.append("appId=").append(api.appId);
		sb.append("&bargainorId=").append(api.bargainorId);
		sb.append("&nonce=").append(api.nonce);
		sb.append("&pubAcc=").append("");
		sb.append("&tokenId=").append(api.tokenId);

		// The HMAC key is the app key followed by "&".
		byte[] buf = (ConstantsValue.APPKEY + "&").getBytes("UTF-8");
		SecretKey localMac = new SecretKeySpec(buf, "HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(localMac);
		byte[] localByte = mac.doFinal(sb.toString().getBytes("UTF-8"));
		api.sig = Base64.encodeToString(localByte, Base64.NO_WRAP);
		api.sigType = "HMAC-SHA1";
	}

	// 发起QQ支付
	public void ExcuteQQPay(final String tokenId, String callbackScheme, String BARGAINOR_ID) {
		PayApi api = new PayApi();
		api.appId = ConstantsValue.APPID;
		api.serialNumber = ""+paySerial++;
		api.callbackScheme = "qwallet" + ConstantsValue.APPID;
		api.tokenId = tokenId;
		api.pubAcc = "";
		api.pubAccHint = "";
		api.nonce = String.valueOf(System.currentTimeMillis());
		// The nonce is in milliseconds, while timeStamp is in seconds.
		api.timeStamp = System.currentTimeMillis() / 1000;
		api.bargainorId = ConstantsValue.MCH_ID;
		try {
			// If signing throws, the payment stops before it reaches QQ.
			signApi(api);

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		if (api.checkParams()) {
			openApi.execApi(api);
		}
	}
}
