/*
 * Shows a small popup, inflated from pop_bus_my_position_model, whose four views forward their
 * clicks to the host activity. The constructor inflates the layout, wires the views and builds the
 * PopupWindow, so callers only toggle it with isShowing(View), hidden() and show().
 */
package com.ct.lbs.vehicle.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ct.vehicle.R;

public class BussMyPositionModelPopupWindow implements OnClickListener {

	private static String TAG = "VehicleLocationPopupWindow";

	private ImageButton c7;
	private LinearLayout c1, c2, c3;
	private PopupWindow popWindow;
	private Activity context;
	String poiName;
	private OnClickListener clicker;
	private View layout;

	public BussMyPositionModelPopupWindow(Activity context, View anchor) {
		this.context = context;

		clicker = clicker;

		LayoutInflater inflater = context.getLayoutInflater();
		// Inflating with a null root means the root's own layout params are not applied; the
		// PopupWindow's WRAP_CONTENT size is used instead.
		layout = inflater.inflate(R.layout.pop_bus_my_position_model, null);

		initView();
		popWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);
		// On Android a PopupWindow needs a background drawable for outside touches to dismiss it,
		// so this pairs with setOutsideTouchable(true).
		popWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	private void initView() {
		c1 = (LinearLayout) layout.findViewById(R.id.c1);
		c2 = (LinearLayout) layout.findViewById(R.id.c2);
		c3 = (LinearLayout) layout.findViewById(R.id.c3);
		c7 = (ImageButton) layout.findViewById(R.id.c7);
		// The activity passed in must implement View.OnClickListener, otherwise these casts throw
		// ClassCastException during construction.
		c1.setOnClickListener((OnClickListener) context);
		c2.setOnClickListener((OnClickListener) context);
		c3.setOnClickListener((OnClickListener) context);
		c7.setOnClickListener((OnClickListener) context);
		Log.e(TAG, "return view");
	}

	@Override
	public void onClick(View v) {

	}

	public void hidden() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	/**
	 * Displays the popup centred over the window that holds view, shifted 40 px down; nothing
	 * happens until this is called.
	 */
	public void isShowing(View view) {
		if (popWindow != null) {
			popWindow.showAtLocation(view, Gravity.CENTER, 0, 40);
		}
	}

	/**
	 * Reports whether the popup is currently visible, without changing it.
	 */
	public boolean show() {
		if (popWindow != null && popWindow.isShowing()) {
			return true;
		} else {
			return false;
		}
	}
}
