/*
 * Shows the name and address of the first place in the list given to launch, with a back button
 * that closes the screen. launch writes the list under the "otherPoiList" extra and onCreate reads
 * that same key back, so the two must stay matched.
 */
package com.ct.lbs.map.street;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.vehicle.R;

import java.util.ArrayList;

/**
 * 街景：第一个地点的名称与地址（全景由地图街景服务绘制）
 */
public class StreetMapActivity extends Activity implements View.OnClickListener {

	public static void launch(Context context, ArrayList<PoiInfo> poiList) {
		Intent it = new Intent(context, StreetMapActivity.class);
		it.putParcelableArrayListExtra("otherPoiList", poiList);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_map_street);
		findViewById(R.id.back).setOnClickListener(this);
		ArrayList<PoiInfo> poiList = getIntent().getParcelableArrayListExtra("otherPoiList");
		// A missing or empty list leaves both text views at their layout defaults, and entries
		// after the first are never shown.
		if (poiList != null && poiList.size() > 0) {
			((TextView) findViewById(R.id.tvTitle)).setText(poiList.get(0).getName());
			((TextView) findViewById(R.id.address)).setText(poiList.get(0).getAddress());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
