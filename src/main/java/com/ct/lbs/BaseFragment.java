/*
 * Fragment base that keeps its host activity in context from onAttach on. The field is null before
 * attach, and view is not assigned in this class.
 */
package com.ct.lbs;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Fragment基类：context 为宿主界面，view 为 onCreateView 生成的根视图
 */
public class BaseFragment extends Fragment {

	protected FragmentActivity context;
	protected View view;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = (FragmentActivity) activity;
	}
}
