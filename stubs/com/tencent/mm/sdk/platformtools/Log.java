// Stand-in for the WeChat open SDK's logger (com.tencent.mm.sdk.platformtools.Log).
package com.tencent.mm.sdk.platformtools;

/**
 * 日志，转给 android.util.Log
 */
public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
