/*
 * Builds a themed two-button dialog from a layout, taking the title and button texts from resource
 * ids and holding at most one dialog at a time. initDialogRes must run before showDialogOKCancel
 * to affect it, since the values are read when the dialog is built. Each button first calls any
 * listener with OK or CANCEL, then closes and forgets the dialog.
 */
package com.ct.lbs.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ct.vehicle.R;

/**
 * 确定/取消对话框，点击任一按钮后关闭
 */
public class MessageDialog {

	public static final int OK = 0;
	public static final int CANCEL = 1;

	private int titleRes = R.string.messagedialog_title;
	private int okRes = R.string.messagedialog_ok;
	private int cancelRes = R.string.messagedialog_cancel;
	private boolean cancelable = true;
	private Dialog dialog;

	/**
	 * 设置标题、确定、取消的文字，0 表示使用默认文字
	 */
	public void initDialogRes(int titleRes, int iconRes, int okRes, int cancelRes, boolean cancelable) {
		if (titleRes != 0)
			this.titleRes = titleRes;
		if (okRes != 0)
			this.okRes = okRes;
		if (cancelRes != 0)
			this.cancelRes = cancelRes;
		this.cancelable = cancelable;
	}

	public void showDialogOKCancel(Context context, String message, final MessageDialogListener listener) {
		// Closing any earlier dialog keeps a single one on screen when this is called again.
		dismissMessageDialog();
		dialog = new Dialog(context, R.style.dialogTheme);
		dialog.setContentView(R.layout.common_dialog_ok_cancel);
		// When cancelable is false the back key does not close the dialog; either way, a back-key
		// close calls no listener.
		dialog.setCancelable(cancelable);
		((TextView) dialog.findViewById(R.id.tvTitle)).setText(titleRes);
		((TextView) dialog.findViewById(R.id.tvMsg)).setText(message);
		Button ok = (Button) dialog.findViewById(R.id.sure);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		ok.setText(okRes);
		cancel.setText(cancelRes);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onMessageDialogClick(MessageDialog.this, OK);
				dismissMessageDialog();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onMessageDialogClick(MessageDialog.this, CANCEL);
				dismissMessageDialog();
			}
		});
		dialog.show();
	}

	public void dismissMessageDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		// The field is cleared even when the dialog was already hidden, so the next call starts
		// fresh.
		dialog = null;
	}
}
