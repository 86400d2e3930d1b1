// Stand-in for the outside library com.funlib (not served by any registry): the members the app calls.
package com.funlib.config;

import android.content.Context;
import android.content.SharedPreferences;

/** Preferences shared by the whole app, under one file. */
public class WorldSharedPreferences {

	private static SharedPreferences sPreferences;

	public static void init(Context context) {
		sPreferences = context.getSharedPreferences("world", Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPreferences() {
		return sPreferences;
	}
}
