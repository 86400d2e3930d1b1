package com.ct.lbs.vehicle.component;

public interface StartEndMessageDialogListener {
	/**
	 * @param which 0 确定，1 取消
	 */
	void onMessageDialogClick(StartEndMessageDialog dialog, int which);
}
