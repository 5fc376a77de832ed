package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's shared message (WeChat share can't be had here): holds what is set on it. */
public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public interface IMediaObject {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
