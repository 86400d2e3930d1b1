/*
 * LinearLayout subclass with no behaviour of its own. Its constructors only pass through, so it
 * can be named in layouts.
 */
package com.ct.lbs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 路线规划底部的路况面板
 */
public class VehicleTrafficBottomLinearLayout extends LinearLayout {

	public VehicleTrafficBottomLinearLayout(Context context) {
		super(context);
	}

	public VehicleTrafficBottomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
