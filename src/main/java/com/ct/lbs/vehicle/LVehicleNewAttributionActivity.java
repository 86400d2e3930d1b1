/*
 * Grid picker for a vehicle's registration area. The area passed in as "lvehicleAttributionName"
 * is handed to the adapter. Tapping a cell returns that cell's "part_name" to the caller with
 * RESULT_OK and closes the screen. A layout is set only when the application's xml type is 0.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ct.lbs.LBSApplication;
import com.ct.lbs.vehicle.adapter.LVehicleAttributionAdapter;
import com.ct.lbs.vehicle.util.AttributionData;
import com.ct.vehicle.R;

import java.util.HashMap;

/**
 * 车辆归属地
 */

public class LVehicleNewAttributionActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LBSApplication application;
	private LinearLayout layBack;
	private GridView gvVehicle; // 车辆归属地
	private LVehicleAttributionAdapter lVehicleAttributionAdapter;
	private String attribute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		// Only xml type 0 has a layout in this switch.
		switch (application.getXml_type()) {
		case 0:
			setContentView(R.layout.lvehicle_new_attribution);
			break;
		default:
			break;
		}
		Bundle _bundle = this.getIntent().getExtras();
		if (_bundle != null) {
			// attribute stays null when the caller sends no current area. Either way it goes to
			// the adapter.
			if (_bundle.containsKey("lvehicleAttributionName")) {
				attribute = _bundle.getString("lvehicleAttributionName");
			}
		}
		setView();
	}

	private void setView() {
		layBack = (LinearLayout) findViewById(R.id.layBack);
		layBack.setOnClickListener(this);
		gvVehicle = (GridView) findViewById(R.id.gvVehicle);
		gvVehicle.setOnItemClickListener(this);
		// The adapter gets its own list from AttributionData.inintData().
		lVehicleAttributionAdapter = new LVehicleAttributionAdapter(this,
				AttributionData.inintData(), attribute);
		gvVehicle.setAdapter(lVehicleAttributionAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layBack:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent1 = new Intent();
		// This intent is only a result carrier returned through setResult. It is not started as an
		// activity.
		intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent1.setClass(getApplicationContext(), LVehicleNewAddActivity.class);
		// inintData is called again and indexed by the tapped position. This relies on it
		// returning entries in the same order as the list given to the adapter.
		intent1.putExtra("lvehicleAttributionName",
				((HashMap) AttributionData.inintData().get(
						position)).get("part_name").toString());
		setResult(RESULT_OK, intent1);
		finish();
	}

}
