// Stand-in for the AMap 3D map SDK (not served by any registry; the renderer is not rebuilt): a marker's icon: a drawable resource, a bitmap or a view.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptor {

	private int resourceId;
	private Bitmap bitmap;
	private View view;

	BitmapDescriptor(int resourceId, Bitmap bitmap, View view) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
		this.view = view;
	}

	/** The drawable resource id, 0 when made otherwise. */
	public int getResourceId() {
		return resourceId;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public View getView() {
		return view;
	}
}
