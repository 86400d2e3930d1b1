/*
 * Progress dialog that replaces the default content with its own layout and sets the window's dim
 * level when it is created.
 */
package com.ct.lbs.home.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.ct.vehicle.R;

/**
 * 商家管理页面的加载框：自定义的布局，背景按 dimAmount 变暗
 */
public class MyProgressDialog extends ProgressDialog {

	private float dimAmount;

	public MyProgressDialog(Context context, int theme, float dimAmount) {
		super(context, theme);
		this.dimAmount = dimAmount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_business_progressdialog);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// dimAmount runs from 0, no dimming, to 1, fully dark. It is applied on creation, before
		// the dialog is first shown.
		lp.dimAmount = dimAmount;
		getWindow().setAttributes(lp);
	}
}
