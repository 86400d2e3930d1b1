// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the share service of another program.
package com.tencent.mm.sdk.openapi;

/**
 * 发消息到微信的请求
 */
public class SendMessageToWX {

	public static class Req {
		/** 发给好友会话 */
		public static final int WXSceneSession = 0;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
