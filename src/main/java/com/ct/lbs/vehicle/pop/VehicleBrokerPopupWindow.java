/*
 * Shows a broker-information popup inflated from vehicle_broker_info, sized to its content. The
 * constructor builds it ready to display; show(View) centres it over a view and hidden() dismisses
 * it.
 */
package com.ct.lbs.vehicle.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ct.vehicle.R;

/**
 * 经纪人信息
 *
 */
public class VehicleBrokerPopupWindow {

	private final PopupWindow popWindow;
	private final Activity context;
	private final View layout;
	String poiName;

	private Handler mHandler;

	/**
	 * The handler is stored but this class sends it nothing; the layout is inflated with no views
	 * bound.
	 */
	public VehicleBrokerPopupWindow(Activity context, Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
		LayoutInflater inflater = context.getLayoutInflater();
		layout = inflater.inflate(R.layout.vehicle_broker_info, null);
		popWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	public void hidden() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	public void show(View view) {
		if (popWindow != null) {
			// Centred in the window of view, 40 px below centre.
			popWindow.showAtLocation(view, Gravity.CENTER, 0, 40);
		}
	}
}
