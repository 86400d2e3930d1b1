/*
 * Shows the paid page for one place whose name, address and coordinates arrive as string extras.
 * Tapping relLayout opens VehicleLocationActivity with that place wrapped as a one-item PoiInfo
 * list. The extras are read once in onCreate and kept in fields for the click handler.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.amap.api.services.core.LatLonPoint;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.vehicle.R;

import java.util.ArrayList;

/**
 *已支付页面
 */
public class LvehicleYizhifuActivity extends Activity{
	private LBSApplication application;
	String name,address,lat,lng;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		application = (LBSApplication)getApplication();
		name = this.getIntent().getStringExtra("name");
		address = this.getIntent().getStringExtra("address");
		lat = this.getIntent().getStringExtra("lat");
		lng = this.getIntent().getStringExtra("lng");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		switch (application.getXml_type()) {
			case 0:
				setContentView(R.layout.lvehicle_yizhifu);
				break;
			default:
				break;
		}
		setView();
	}
	private void setView(){
		RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.relLayout);
		relLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				ArrayList<PoiInfo>poiLists = new ArrayList<PoiInfo>();
				PoiInfo poiInfos = new PoiInfo();
				// lat and lng are parsed only at click time, so a missing or non-numeric extra
				// makes Double.parseDouble throw here rather than in onCreate.
				LatLonPoint points = new LatLonPoint(Double.parseDouble(lat),Double.parseDouble(lng));
				poiInfos.setType(1102);
				poiInfos.setPoint(points);
				poiInfos.setAddress(address);
				poiInfos.setName(name);
				poiLists.add(poiInfos);
				
				VehicleLocationActivity.launch(LvehicleYizhifuActivity.this, poiLists);
			}});
	}
}
