// Stand-in for the Yixin open SDK (im.yixin.sdk): the share service of another program.
package im.yixin.sdk.api;

/**
 * 易信消息所带的网页
 */
public class YXWebPageMessageData {

	public String webPageUrl;
}
