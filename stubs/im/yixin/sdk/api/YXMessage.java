// Stand-in for the Yixin open SDK (im.yixin.sdk): the share service of another program.
package im.yixin.sdk.api;

/**
 * 易信消息：标题、描述、缩略图和所带的网页
 */
public class YXMessage {

	public String title;
	public String description;
	public byte[] thumbData;
	public YXWebPageMessageData messageData;

	public YXMessage(YXWebPageMessageData messageData) {
		this.messageData = messageData;
	}
}
