/*
 * Shows one non-cancelable progress dialog over an activity during an upload. show first dismisses
 * any dialog this object still holds, so at most one is open per instance.
 */
package com.ct.lbs.usercenter.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 上传时的等待框
 */
public class UploadDialog {
	private ProgressDialog dialog;

	public void show(Activity activity, String message) {
		dismiss();
		dialog = new ProgressDialog(activity);
		dialog.setMessage(message != null ? message : "正在上传,请稍候...");
		dialog.setCancelable(false);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so a later dismiss does nothing.
		dialog = null;
	}
}
