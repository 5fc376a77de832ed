package com.tencent.mobileqq.openpay.data.pay;

/** Stand-in for the QQ wallet SDK's pay order (billing: QQ wallet can't be had here): the order's fields. */
public class PayApi {
	public String appId;
	public String serialNumber;
	public String callbackScheme;
	public String tokenId;
	public String pubAcc;
	public String pubAccHint;
	public String nonce;
	public long timeStamp;
	public String bargainorId;
	public String sig;
	public String sigType;

	/** true when every field that the order needs is set */
	public boolean checkParams() {
		String[] need = { appId, serialNumber, callbackScheme, tokenId, nonce, bargainorId, sig, sigType };
		for (String s : need) {
			if (s == null || s.length() == 0) {
				return false;
			}
		}
		return timeStamp > 0;
	}
}
