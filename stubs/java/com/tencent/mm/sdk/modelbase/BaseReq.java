package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's request base (WeChat pay and share can't be had here). */
public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
