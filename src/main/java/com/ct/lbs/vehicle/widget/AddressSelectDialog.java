/*
 * Wraps a full-width popup that slides in at the bottom. Its cancel button reports to the host
 * activity, which must implement View.OnClickListener.
 */
package com.ct.lbs.vehicle.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ct.vehicle.R;

/**
 * 地址纠错窗口。取消按钮交给宿主 Activity 处理（R.id.cancel）。
 */
public class AddressSelectDialog {

	private PopupWindow popWindow;

	public AddressSelectDialog(Activity activity) {
		View layout = activity.getLayoutInflater().inflate(R.layout.location_address_select_dialog, null);
		// If the activity is not a View.OnClickListener, this cast throws ClassCastException
		// during construction.
		layout.findViewById(R.id.cancel).setOnClickListener((OnClickListener) activity);
		popWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);
		// Outside touch alone is not enough: the popup needs a background for a tap outside to
		// dismiss it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void show(View parent) {
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Dismisses only when showing, so calling it twice is harmless.
	 */
	public void hidden() {
		if (popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}
}
