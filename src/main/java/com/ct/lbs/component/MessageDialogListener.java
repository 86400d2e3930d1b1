/*
 * Callback for MessageDialog buttons, given MessageDialog.OK or MessageDialog.CANCEL.
 */
package com.ct.lbs.component;

/**
 * 对话框按钮回调，which: 0 确定，1 取消
 */
public interface MessageDialogListener {

	public void onMessageDialogClick(MessageDialog dialog, int which);
}
