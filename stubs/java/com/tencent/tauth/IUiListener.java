package com.tencent.tauth;

/** Stand-in for the QQ open SDK's callback (QQ share can't be had here): the app implements it. */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
