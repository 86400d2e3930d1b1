// Stand-in for the AMap 3D map SDK (not served by any registry; the renderer is not rebuilt): makes marker icons.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptorFactory {

	public static final float HUE_RED = 0.0F;
	public static final float HUE_ORANGE = 30.0F;
	public static final float HUE_YELLOW = 60.0F;
	public static final float HUE_GREEN = 120.0F;
	public static final float HUE_AZURE = 210.0F;
	public static final float HUE_BLUE = 240.0F;

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDescriptor(0, null);
	}

	public static BitmapDescriptor fromView(View view) {
		return view == null ? null : new BitmapDescriptor(0, view);
	}

	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor(0, null);
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(0, null);
	}
}
