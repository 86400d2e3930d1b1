// Stand-in for the AMap search SDK (geocoding server, not to be had): reverse geocodes a point from the
// nearest place of the places data file (com.amap.api.services.core.PlaceData).
package com.amap.api.services.geocoder;

import java.util.List;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {

	public static final String AMAP = "autonavi";
	public static final String GPS = "gps";
	/** Result code when the places data cannot be read (the SDK's network error). */
	public static final int NETWORK_ERROR = 27;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** Answers at once; code 0 is success. */
	public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
		LatLonPoint pt = query.getPoint();
		PlaceData.Place near = PlaceData.nearest(pt.getLatitude(), pt.getLongitude());
		if (near == null) {
			return null;
		}
		RegeocodeAddress a = new RegeocodeAddress();
		a.province = near.province;
		a.city = near.city;
		a.district = near.district;
		a.township = near.township;
		a.neighborhood = near.neighborhood;
		a.building = near.building;
		a.adCode = near.adcode;
		a.cityCode = near.citycode;
		float d = (float) PlaceData.distance(pt, near.point());
		a.streetNumber = new StreetNumber(near.street, near.number, near.point(), d);
		a.formatAddress = s(near.province) + s(near.city) + s(near.district) + s(near.township) + s(near.street)
				+ s(near.number);
		List<PlaceData.Place> ps = PlaceData.around(pt.getLatitude(), pt.getLongitude(), query.getRadius());
		for (PlaceData.Place p : ps) {
			PoiItem item = p.toPoiItem();
			item.setDistance((int) Math.round(PlaceData.distance(pt, p.point())));
			a.pois.add(item);
		}
		return a;
	}

	/** Delivers the answer to the listener on the main thread. */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		PlaceData.post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				RegeocodeAddress a;
				try {
					a = getFromLocation(query);
				} catch (IllegalStateException e) {
					// the data file is the server: unreadable is a network error
					listener.onRegeocodeSearched(null, NETWORK_ERROR);
					return;
				}
				listener.onRegeocodeSearched(a == null ? null : new RegeocodeResult(query, a), 0);
			}
		});
	}

	private static String s(String v) {
		return v == null ? "" : v;
	}
}
