/*
 * Called by NewLoadingDialog when its waiting dialog is canceled.
 */
package com.ct.lbs.component;

/**
 * 等待框被用户取消时的回调
 */
public interface WaitCancelListener {

	public void onWaittingCancel();
}
