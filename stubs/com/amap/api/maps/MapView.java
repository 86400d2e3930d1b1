// Stand-in for the AMap 3D map SDK (not served by any registry; the renderer is not rebuilt): the map view is a plain FrameLayout that holds its AMap; the info window shown is its child.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private AMap map;
	private boolean loaded;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap(this);
		}
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * The map counts as loaded once it has drawn on the shown screen: attached and laid out in a window
	 * that has the focus. The map's loaded listener is told then, once.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		onWindowFocusChanged(hasWindowFocus());
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus && !loaded) {
			loaded = true;
			post(new Runnable() {
				public void run() {
					getMap().mapLoaded();
				}
			});
		}
	}
}
