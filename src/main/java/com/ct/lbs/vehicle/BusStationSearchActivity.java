/*
 * Shows only the static station-search layout and has no logic of its own.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.os.Bundle;

import com.ct.vehicle.R;

/**
 * 公共交通的"站点查询"页（VehicleGongJiaoActivity 的一个 tab）。
 */
public class BusStationSearchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_station);
	}
}
