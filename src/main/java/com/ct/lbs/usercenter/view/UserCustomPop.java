/*
 * Wraps a focusable, full-width popup that offers two photo sources. Both choices go to the one
 * click listener the caller passes, which tells them apart by view id. Nothing here dismisses the
 * popup after a choice, so the listener must call dismiss.
 */
package com.ct.lbs.usercenter.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ct.vehicle.R;

/**
 * 选择照片来源的弹窗: rl_left 拍照, rl_right 从相册选取
 */
public class UserCustomPop {
	private PopupWindow popupWindow;

	public UserCustomPop(Activity context, View.OnClickListener itemsOnClick) {
		View view = LayoutInflater.from(context).inflate(R.layout.popup_camera_user, null);
		view.findViewById(R.id.rl_left).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.rl_right).setOnClickListener(itemsOnClick);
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
}
