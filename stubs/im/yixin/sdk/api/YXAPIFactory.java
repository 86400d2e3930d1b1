// Stand-in for the Yixin open SDK (im.yixin.sdk): the share service of another program.
package im.yixin.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建易信接口。没有易信程序可交给，发出的请求记在 SENT 中（并打印出来），供运行和测试读取。
 */
public class YXAPIFactory {

	/** 发给易信的请求，按发出的先后 */
	public static final List<SendMessageToYX.Req> SENT = new ArrayList<SendMessageToYX.Req>();

	public static IYXAPI createYXAPI(Context context, final String appId) {
		return new IYXAPI() {
			private boolean registered;

			@Override
			public boolean registerApp() {
				registered = appId != null;
				return registered;
			}

			@Override
			public boolean sendRequest(SendMessageToYX.Req req) {
				if (!registered || req == null || req.message == null) {
					return false;
				}
				SENT.add(req);
				System.out.println("Yixin <- scene " + req.scene + ": " + req.message.title + " / "
						+ req.message.description);
				return true;
			}
		};
	}
}
