// Stand-in for the Yixin open SDK (im.yixin.sdk): the share service of another program.
package im.yixin.sdk.api;

/**
 * 易信接口：登记应用并发出分享请求
 */
public interface IYXAPI {

	boolean registerApp();

	boolean sendRequest(SendMessageToYX.Req req);
}
