package com.tencent.mobileqq.openpay.api;

import android.content.Context;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

/**
 * Stand-in for the QQ wallet SDK (billing): QQ counts as installed only when a test sets qqInstalled; execApi
 * keeps the order in lastPay and nothing is ever paid (no answer comes back).
 */
public class OpenApiFactory {
	public static boolean qqInstalled;
	public static PayApi lastPay;

	public static IOpenApi getInstance(Context context, String appId) {
		return new IOpenApi() {
			@Override
			public boolean isMobileQQInstalled() {
				return qqInstalled;
			}

			@Override
			public boolean isMobileQQSupportApi(String api) {
				return qqInstalled && "pay".equals(api);
			}

			@Override
			public boolean execApi(PayApi api) {
				lastPay = api;
				return qqInstalled;
			}
		};
	}
}
