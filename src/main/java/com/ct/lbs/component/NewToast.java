/*
 * Shows a toast with a custom layout. Every overload ends in the seconds version, which maps a
 * duration to short or long.
 */
package com.ct.lbs.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ct.vehicle.R;

/**
 * 自定义样式的Toast
 */
public class NewToast {

	public static void show(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * @param longTime 是否长时间显示
	 */
	public static void show(Context context, String text, boolean longTime) {
		// Passing true sends 3, which is above 2 and so shows the toast long.
		show(context, text, longTime ? 3 : Toast.LENGTH_SHORT);
	}

	/**
	 * @param seconds 显示秒数，2秒以上按长时间显示
	 */
	public static void show(Context context, String text, int seconds) {
		View view = LayoutInflater.from(context).inflate(R.layout.new_toast, null);
		((TextView) view.findViewById(R.id.txtToastContent)).setText(text);
		Toast toast = new Toast(context.getApplicationContext());
		toast.setView(view);
		// Only values above 2 give LENGTH_LONG: 2 stays short, and 3 is long.
		toast.setDuration(seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
	}
}
