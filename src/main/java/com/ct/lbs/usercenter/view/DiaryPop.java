/*
 * Wraps a focusable, full-width popup that holds a message box and a send button. The caller's
 * click listener handles send and reads the typed text through the static et_message field, which
 * each new instance rebinds to its own view.
 */
package com.ct.lbs.usercenter.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ct.vehicle.R;

/**
 * 日志回复的输入框弹窗
 */
public class DiaryPop {
	private PopupWindow popupWindow;
	public static EditText et_message;

	public DiaryPop(Activity context, View.OnClickListener itemsOnClick) {
		View view = LayoutInflater.from(context).inflate(R.layout.diarypop, null);
		et_message = (EditText) view.findViewById(R.id.et_message);
		view.findViewById(R.id.btn_message_send).setOnClickListener(itemsOnClick);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background is set, but fully transparent, so only the inflated layout shows.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * Passed straight to the popup, for example to resize it above the soft keyboard.
	 */
	public void setSoftInputMode(int mode) {
		popupWindow.setSoftInputMode(mode);
	}
}
