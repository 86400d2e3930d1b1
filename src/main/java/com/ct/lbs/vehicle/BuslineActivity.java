/*
 * Shows only the static line-search layout and has no logic of its own.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.os.Bundle;

import com.ct.vehicle.R;

/**
 * 公共交通的"线路查询"页（VehicleGongJiaoActivity 的一个 tab）。
 */
public class BuslineActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_line);
	}
}
