/*
 * Base activity that registers the tracker before super.onCreate, whose created callback then
 * records this activity too.
 */
package com.ct.lbs;

import android.app.Activity;
import android.os.Bundle;

/**
 * 普通界面的基类
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivitysManager.register(getApplication());
		super.onCreate(savedInstanceState);
	}
}
