// Stand-in for the outside library com.funlib (not served by any registry): the members the app calls.
package com.funlib.utily;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ct.lbs.global.HttpRequestID;

import java.io.File;

/** Device and system helpers. */
public class Utily {

	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	/** The Android id stands for the IMEI, which apps may no longer read. */
	public static String getDeviceImei() {
		String id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** The operator code of the SIM, "" without one. */
	public static String getDeviceIMSI() {
		TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm == null ? null : tm.getSimOperator();
		return op == null ? "" : op;
	}

	public static String getDeviceMSISDN(Context context) {
		return "";
	}

	/** The system DCIM folder with a trailing separator, null when storage is not mounted. */
	public static String getSystemDCIMPath(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return null;
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		return dcim.getAbsolutePath() + File.separator;
	}

	/** The address a request goes to. */
	public static String getWholeUrl(HttpRequestID id) {
		return id.getUrl();
	}

	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** The manifest's versionCode as text, "0" when unknown. */
	public static String getVersionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (Exception e) {
			return "0";
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** Opens the dialer with the number. */
	public static void makeCall(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
