/*
 * Gives AMap a custom info window for markers whose attached object is a ParkInfo. getInfoWindow
 * inflates a layout for each marker and fills in its name and distance. getInfoContents returns
 * null.
 */
package com.ct.lbs.vehicle.map;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.ct.lbs.vehicle.model.ParkInfo;
import com.ct.vehicle.R;

public class VehicleParkHelperInfoWindow implements AMap.InfoWindowAdapter{
	private final Activity activity;
	public VehicleParkHelperInfoWindow(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public View getInfoContents(Marker marker) {
		System.out.println("getInfoContents");
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		System.out.println("getInfoWindow");
		FrameLayout info = (FrameLayout)LayoutInflater.from(activity).inflate(R.layout.vehicle_park_helper_info_window, null);
		// The marker's object must be a ParkInfo, or this cast throws; markers set up elsewhere
		// must attach one.
		ParkInfo info2 = (ParkInfo)marker.getObject();
		TextView title = (TextView)info.findViewById(R.id.name);
		title.setText(info2.getPname());
		TextView length = (TextView)info.findViewById(R.id.distance);
		length.setText(info2.getPdistance());
		return info;
	}

}
