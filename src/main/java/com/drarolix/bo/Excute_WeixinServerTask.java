/*
 * Builds and signs a WeChat SDK PayReq from the server's order fields, then sends it through
 * IWXAPI. req is the state shared by the two steps. genPayReq must run before sendPayReq, or
 * sendPayReq returns false.
 */
package com.drarolix.bo;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Random;

/**
 * 微信支付: 由服务器下单返回的 appid、mch_id、prepay_id 生成支付请求并调起微信
 */
public class Excute_WeixinServerTask {
	// 商户平台的 API 密钥
	private static final String API_KEY = "YOUR_WX_API_KEY";
	private Context mcontext;
	/**
	 * Null until genPayReq runs. Each call replaces it.
	 */
	private PayReq req;

	public Excute_WeixinServerTask(Context context) {
		mcontext = context;
	}

	/**
	 * 生成支付参数并签名 (参数按字典序拼接, 加 key 后取 MD5 大写)
	 */
	public void genPayReq(String appId, String mchId, String prepayId) throws UnsupportedEncodingException {
		req = new PayReq();
		req.appId = appId;
		req.partnerId = mchId;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		// The nonce is the 32-character lowercase hex MD5 of a random number from 0 to 9999,
		// written as text.
		req.nonceStr = getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes("UTF-8"));
		// Seconds since the epoch, not milliseconds.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The field names are in alphabetical order, followed by key, which is the order the
		// signature is computed over.
		StringBuilder sb = new StringBuilder();
		sb.append("appid=").append(req.appId);
		sb.append("&noncestr=").append(req.nonceStr);
		sb.append("&package=").append(req.packageValue);
		sb.append("&partnerid=").append(req.partnerId);
		sb.append("&prepayid=").append(req.prepayId);
		sb.append("&timestamp=").append(req.timeStamp);
		sb.append("&key=").append(API_KEY);
		// The signature is the uppercased MD5 hex of that string.
		req.sign = getMessageDigest(sb.toString().getBytes("UTF-8")).toUpperCase();
	}

	/**
	 * 注册到微信并发送支付请求, 微信未安装时返回 false
	 */
	public boolean sendPayReq() {
		if (req == null) {
			return false;
		}
		// Created with no app id. registerApp then binds it to the id from the request.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(mcontext, null);
		msgApi.registerApp(req.appId);
		return msgApi.sendReq(req);
	}

	/**
	 * Returns the hex MD5 of buffer, two lowercase characters per byte, or "" if MD5 is
	 * unavailable.
	 */
	private static String getMessageDigest(byte[] buffer) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			byte[] md = mdTemp.digest(buffer);
			char[] str = new char[md.length * 2];
			int k = 0;
			for (byte b : md) {
				// The high nibble comes first. Example: byte 0xA3 gives 'a' then '3'. The mask
				// keeps the result in 0–15 even though the byte is sign-extended.
				str[k++] = hexDigits[b >>> 4 & 0xf];
				str[k++] = hexDigits[b & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return "";
		}
	}
}
