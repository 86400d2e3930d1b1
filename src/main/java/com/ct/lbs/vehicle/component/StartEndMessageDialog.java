/*
 * Shows a modal dialog with a message, a start/end radio choice and confirm/cancel buttons, and
 * reports the pressed button through the listener. Only one dialog is held at a time: each show
 * first dismisses the previous one, and both buttons dismiss right after notifying. The choice
 * made on confirm is kept in checkedId for the caller to read through getCheckedId.
 */
package com.ct.lbs.vehicle.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ct.vehicle.R;

/**
 * 设为起点或终点：单选起点/终点，确定/取消
 */
public class StartEndMessageDialog {

	/**
	 * Values passed as which to the listener.
	 */
	public static final int OK = 0;
	public static final int CANCEL = 1;

	private Dialog dialog;
	/**
	 * Stays on the start button until a confirm records the user's choice; cancel leaves it
	 * unchanged.
	 */
	private int checkedId = R.id.btnStart;

	public void showDialogOKCancel(Context context, String message, final StartEndMessageDialogListener listener) {
		dismissMessageDialog();
		dialog = new Dialog(context, R.style.dialogTheme);
		dialog.setContentView(R.layout.vehicle_start_end_dialog_ok_cancel);
		((TextView) dialog.findViewById(R.id.tvMsg)).setText(message);
		// The radio group is found as the start button's parent, so the layout must keep that
		// button directly inside the group.
		final RadioGroup group = (RadioGroup) dialog.findViewById(R.id.btnStart).getParent();
		group.check(R.id.btnStart);
		dialog.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recorded before the listener runs, so the callback already sees the choice just
				// confirmed.
				checkedId = group.getCheckedRadioButtonId();
				if (listener != null)
					listener.onMessageDialogClick(StartEndMessageDialog.this, OK);
				dismissMessageDialog();
			}
		});
		dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onMessageDialogClick(StartEndMessageDialog.this, CANCEL);
				dismissMessageDialog();
			}
		});
		dialog.show();
	}

	/**
	 * 最近一次确定时选中的单选按钮
	 */
	public int getCheckedId() {
		return checkedId;
	}

	/**
	 * Dismisses only a dialog that is showing and clears the reference either way, so further
	 * calls do nothing more.
	 */
	public void dismissMessageDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		dialog = null;
	}
}
