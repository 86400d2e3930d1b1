/*
 * Hosts a VehicleFragment inside the layContent container.
 */
package com.ct.lbs.vehicle;

import android.os.Bundle;

import com.ct.lbs.BaseFragmentActivity;
import com.ct.vehicle.R;

/**
 * "vehicle" 渠道的主界面，显示 VehicleFragment
 */
public class VehicleMainActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_main_activity);
		// On recreation the fragment manager restores the existing fragment, so adding one only on
		// a fresh start avoids stacking a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.layContent, new VehicleFragment()).commit();
		}
	}
}
