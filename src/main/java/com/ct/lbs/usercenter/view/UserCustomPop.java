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
public class UserCustomPop extends PopupWindow {

	public UserCustomPop(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popup_camera_user, null);
		view.findViewById(R.id.rl_left).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.rl_right).setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
