// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the share service of another program.
package com.tencent.mm.sdk.openapi;

/**
 * 微信消息所带的网页
 */
public class WXWebpageObject {

	public String webpageUrl;
}
