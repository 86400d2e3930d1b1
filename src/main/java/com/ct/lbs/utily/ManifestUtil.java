/*
 * Reads one application meta-data value from the manifest as a string. It returns null when the
 * key, the meta-data block or the package lookup is missing.
 */
package com.ct.lbs.utily;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtil {

	/**
	 * 读取 application 下的 meta-data
	 */
	public static String getString(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData == null)
				return null;
			Object value = info.metaData.get(key);
			// String.valueOf turns numeric or boolean meta-data into text, so an integer 123
			// becomes "123".
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
