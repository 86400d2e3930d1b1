// Stand-in for the outside library com.funlib (not served by any registry): the members the app calls.
package com.funlib.log;

/** The app's debug log, written to Android's log. */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, String.valueOf(msg));
	}
}
