package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

/** Stand-in for the QQ wallet SDK's API (billing: QQ wallet can't be had here). */
public interface IOpenApi {
	boolean isMobileQQInstalled();

	boolean isMobileQQSupportApi(String api);

	boolean execApi(PayApi api);
}
