/*
 * Shows a content-sized popup inflated from pop_vehicle_map_model whose eight clickable views all
 * forward their clicks to the host activity. Everything is set up in the constructor; callers then
 * only call show(View) and hidden(), and react to the clicks in the activity's own onClick.
 */
package com.ct.lbs.vehicle.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ct.vehicle.R;

public class VehicleLocationModelPopupWindow {

	private static String TAG = "VehicleLocationPopupWindow";

	/**
	 * Final fields, each assigned exactly once in the constructor from the inflated layout.
	 */
	private final LinearLayout c1, c2, c3, c4, c5, c6;
	private final ImageButton c7;
	private final PopupWindow popWindow;
	private final Activity context;
	String poiName;
	private final View layout;

	public VehicleLocationModelPopupWindow(Activity context, View anchor) {
		this.context = context;

		LayoutInflater inflater = context.getLayoutInflater();
		layout = inflater.inflate(R.layout.pop_vehicle_map_model, null);

		// The PopupWindow is built before the views are looked up; both only need the inflated
		// layout, so this order is free.
		popWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		c1 = (LinearLayout) layout.findViewById(R.id.c1);
		c2 = (LinearLayout) layout.findViewById(R.id.c2);
		c3 = (LinearLayout) layout.findViewById(R.id.c3);
		c4 = (LinearLayout) layout.findViewById(R.id.c4);
		c5 = (LinearLayout) layout.findViewById(R.id.c5);
		c6 = (LinearLayout) layout.findViewById(R.id.c6);
		c7 = (ImageButton) layout.findViewById(R.id.c7);
		// The activity must implement View.OnClickListener; the casts throw ClassCastException
		// otherwise, before the constructor finishes.
		c1.setOnClickListener((OnClickListener) context);
		c2.setOnClickListener((OnClickListener) context);
		c3.setOnClickListener((OnClickListener) context);
		c4.setOnClickListener((OnClickListener) context);
		c5.setOnClickListener((OnClickListener) context);
		c6.setOnClickListener((OnClickListener) context);
		c7.setOnClickListener((OnClickListener) context);
		// c8 is not kept in a field; it only gets the same activity listener, so it can be told
		// apart only by its id.
		layout.findViewById(R.id.c8).setOnClickListener(
				(OnClickListener) context);
	}

	public void hidden() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	public void show(View view) {
		if (popWindow != null) {
			// Centred in the window of view, 40 px below centre; repeated calls are not guarded by
			// an isShowing check.
			popWindow.showAtLocation(view, Gravity.CENTER, 0, 40);
		}
	}
}
