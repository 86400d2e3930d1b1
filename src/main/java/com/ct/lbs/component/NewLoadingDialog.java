/*
 * Themed loading dialog that the back key can cancel, that ignores outside touches, and that
 * reports a cancel to an optional listener.
 */
package com.ct.lbs.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ct.vehicle.R;

/**
 * 加载等待框，返回键取消时通知 WaitCancelListener
 */
public class NewLoadingDialog extends Dialog {

	public NewLoadingDialog(Context context, final WaitCancelListener listener) {
		super(context, R.style.dialogTheme);
		setContentView(R.layout.comm_loading_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		// Fires only on cancel() or the back key; a plain dismiss() does not reach the listener.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null)
					listener.onWaittingCancel();
			}
		});
	}
}
