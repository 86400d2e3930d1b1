// Stand-in for the AMap 3D map SDK (not served by any registry; the renderer is not rebuilt): a marker's icon: a drawable resource or a view (a bitmap is not kept).
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {

	private int resourceId;
	private View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	/** The drawable resource id, 0 when made otherwise. */
	public int getResourceId() {
		return resourceId;
	}

	public View getView() {
		return view;
	}
}
