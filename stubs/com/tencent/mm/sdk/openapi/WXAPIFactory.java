// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the share service of another program.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建微信接口。没有微信程序可交给，发出的请求记在 SENT 中（并打印出来），供运行和测试读取。
 */
public class WXAPIFactory {

	/** 发给微信的请求，按发出的先后 */
	public static final List<SendMessageToWX.Req> SENT = new ArrayList<SendMessageToWX.Req>();

	/**
	 * Cached messages are cleared when the token is invalidated; ensure storage access is
	 * synchronized to avoid stale reads.
	 */
	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				// Unlike WeChat's SDK, which also rejects oversized titles or thumbnails, this
				// checks only for nulls.
				if (registered == null || req == null || req.message == null) {
					return false;
				}
				SENT.add(req);
				System.out.println("WeChat <- scene " + req.scene + ": " + req.message.title + " / "
						+ req.message.description);
				return true;
			}
		};
	}
}
