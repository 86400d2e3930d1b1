// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the share service of another program.
package com.tencent.mm.sdk.openapi;

/**
 * 微信接口：登记应用并发出分享请求
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
