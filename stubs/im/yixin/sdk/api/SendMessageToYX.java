// Stand-in for the Yixin open SDK (im.yixin.sdk): the share service of another program.
package im.yixin.sdk.api;

/**
 * 发消息到易信的请求
 */
public class SendMessageToYX {

	public static class Req {
		public String transaction;
		public YXMessage message;
		/** 0 发给好友 */
		public int scene;
	}
}
