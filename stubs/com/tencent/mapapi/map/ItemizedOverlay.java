// Stand-in for the Tencent (SOSO) map SDK (not served by any registry; the renderer is not rebuilt): an overlay of marked points; a tap within
// 20 pixels of an item is that item's.
package com.tencent.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private static final int TAP_RADIUS = 20;

	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items through createItem. */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public Item getItem(int i) {
		return items.get(i);
	}

	/** The item at index was tapped. */
	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		Projection pr = mapView.getProjection();
		Point at = pr.toPixels(point, null);
		int best = -1;
		double bestD = TAP_RADIUS;
		for (int i = 0; i < items.size(); i++) {
			Point p = pr.toPixels(items.get(i).getPoint(), null);
			double d = Math.hypot(p.x - at.x, p.y - at.y);
			if (d <= bestD) {
				bestD = d;
				best = i;
			}
		}
		return best >= 0 && onTap(best);
	}
}
