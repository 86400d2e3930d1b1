// Stand-in for the outside library com.funlib (not served by any registry): the members the app calls.
package com.funlib.file;

import android.os.Environment;

import java.io.File;

/** The app's folder on external storage. */
public class FileUtily {

	private static String sAppSDPath;

	public static void initAppSDPath(String name) {
		File root = Environment.getExternalStorageDirectory();
		if (root == null)
			return;
		File dir = new File(root, name);
		if (dir.exists() || dir.mkdirs())
			sAppSDPath = dir.getAbsolutePath();
	}

	/** null while external storage has no folder for the app */
	public static String getAppSDPath() {
		return sAppSDPath;
	}

	public static boolean mkDir(String path) {
		File dir = new File(path);
		return dir.exists() || dir.mkdirs();
	}
}
