// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the share service of another program.
package com.tencent.mm.sdk.openapi;

/**
 * 微信消息：标题、描述、缩略图和所带的网页
 */
public class WXMediaMessage {

	public String title;
	public String description;
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
