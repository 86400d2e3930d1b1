/*
 * FragmentActivity base that registers the tracker before super.onCreate, so this activity's own
 * created callback is recorded.
 */
package com.ct.lbs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 带Fragment界面的基类
 */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivitysManager.register(getApplication());
		super.onCreate(savedInstanceState);
	}
}
