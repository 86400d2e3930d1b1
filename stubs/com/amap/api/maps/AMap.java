// Stand-in for the AMap 3D map SDK (not served by any registry; the renderer is not rebuilt): the map
// keeps its markers, lines, camera, settings and listeners in memory, calls the app's listeners as the
// real map does, and lets a run read what is on it (getMapScreenMarkers, getPolylines,
// getCameraPosition). What a user does on the map surface comes in through clickMarker, clickMap,
// longClickMap and clickInfoWindow (a tap on the shown info window view does the last as well).
package com.amap.api.maps;

import java.util.ArrayList;
import java.util.List;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

public class AMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	static final float MIN_ZOOM = 3, MAX_ZOOM = 20;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
	private boolean myLocationEnabled;
	private LocationSource locationSource;
	private boolean loaded;

	private OnMarkerClickListener markerClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private OnMapClickListener mapClickListener;
	private OnMapLongClickListener mapLongClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMapLoadedListener mapLoadedListener;
	private InfoWindowAdapter infoWindowAdapter;

	private Marker infoWindowMarker;
	private View infoWindowView;

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setTrafficEnabled(boolean enabled) {
	}

	public void setMapType(int type) {
	}

	// ---- markers and lines

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(this, options);
		markers.add(m);
		return m;
	}

	/** The visible markers, in the order they were added. */
	public List<Marker> getMapScreenMarkers() {
		List<Marker> res = new ArrayList<Marker>();
		for (Marker m : markers) {
			if (m.isVisible()) {
				res.add(m);
			}
		}
		return res;
	}

	/** Called by Marker.remove(). */
	public void removeMarker(Marker m) {
		markers.remove(m);
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline p = new Polyline(this, options);
		polylines.add(p);
		return p;
	}

	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	/** Called by Polyline.remove(). */
	public void removePolyline(Polyline p) {
		polylines.remove(p);
	}

	/** Removes every marker and line. */
	public void clear() {
		if (infoWindowMarker != null) {
			hideInfoWindow(infoWindowMarker);
		}
		for (Marker m : new ArrayList<Marker>(markers)) {
			m.remove();
		}
		polylines.clear();
	}

	// ---- camera

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		applyCamera(update, null);
	}

	public void animateCamera(CameraUpdate update) {
		applyCamera(update, null);
	}

	public void animateCamera(CameraUpdate update, CancelableCallback callback) {
		applyCamera(update, callback);
	}

	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		applyCamera(update, callback);
	}

	/** The camera moves at once; the change listener and the callback hear of it on the main thread. */
	private void applyCamera(CameraUpdate update, final CancelableCallback callback) {
		CameraPosition p = update.change.apply(camera, this);
		float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, p.zoom));
		float tilt = Math.max(0, Math.min(45, p.tilt));
		camera = new CameraPosition(p.target, zoom, tilt, p.bearing);
		final CameraPosition now = camera;
		handler.post(new Runnable() {
			public void run() {
				if (cameraChangeListener != null) {
					cameraChangeListener.onCameraChange(now);
					cameraChangeListener.onCameraChangeFinish(now);
				}
				if (callback != null) {
					callback.onFinish();
				}
			}
		});
	}

	/** Metres one screen pixel covers at the camera's zoom and latitude. */
	public float getScalePerPixel() {
		return (float) metresPerPixel(camera.target.latitude, camera.zoom);
	}

	private double metresPerPixel(double lat, float zoom) {
		return 156543.03392 * Math.cos(Math.toRadians(lat)) / Math.pow(2, zoom) / density();
	}

	private float density() {
		return view.getResources().getDisplayMetrics().density;
	}

	private int[] size() {
		int w = view.getWidth(), h = view.getHeight();
		if (w <= 0 || h <= 0) {
			DisplayMetrics dm = view.getResources().getDisplayMetrics();
			w = dm.widthPixels;
			h = dm.heightPixels;
		}
		return new int[] { w, h };
	}

	/** The largest zoom at which the bounds fit width x height (the view's size when 0) less the padding. */
	float zoomToFit(LatLngBounds b, int width, int height, int padding) {
		int[] s = width > 0 && height > 0 ? new int[] { width, height } : size();
		double w = Math.max(1, s[0] - 2 * padding), h = Math.max(1, s[1] - 2 * padding);
		double lat = b.getCenter().latitude;
		double spanX = AMapUtils.calculateLineDistance(new LatLng(lat, b.southwest.longitude),
				new LatLng(lat, b.northeast.longitude));
		double spanY = AMapUtils.calculateLineDistance(new LatLng(b.southwest.latitude, b.southwest.longitude),
				new LatLng(b.northeast.latitude, b.southwest.longitude));
		double mpp = Math.max(spanX / w, spanY / h);
		if (mpp <= 0) {
			return MAX_ZOOM;
		}
		double z = Math.log(156543.03392 * Math.cos(Math.toRadians(lat)) / density() / mpp) / Math.log(2);
		return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.floor(z)));
	}

	// ---- my location

	public void setLocationSource(LocationSource source) {
		if (locationSource != null && myLocationEnabled) {
			locationSource.deactivate();
		}
		locationSource = source;
		if (source != null && myLocationEnabled) {
			activateSource();
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource != null) {
			if (enabled) {
				activateSource();
			} else {
				locationSource.deactivate();
			}
		}
	}

	private void activateSource() {
		locationSource.activate(new LocationSource.OnLocationChangedListener() {
			public void onLocationChanged(Location location) {
				// nothing draws the position
			}
		});
	}

	public void setMyLocationStyle(MyLocationStyle style) {
	}

	// ---- listeners

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener l) {
		cameraChangeListener = l;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		mapClickListener = l;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener l) {
		mapLongClickListener = l;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
		infoWindowClickListener = l;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener l) {
		mapLoadedListener = l;
	}

	/** Called by MapView once it is on screen. */
	void mapLoaded() {
		if (!loaded) {
			loaded = true;
			if (mapLoadedListener != null) {
				mapLoadedListener.onMapLoaded();
			}
		}
	}

	// ---- what a user does on the map surface

	/** A tap on the marker: the listener decides; without one, or when it returns false, the info window shows. */
	public void clickMarker(Marker m) {
		boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(m);
		if (!consumed) {
			m.showInfoWindow();
		}
	}

	/** A tap on the map away from markers: the shown info window closes. */
	public void clickMap(LatLng point) {
		if (infoWindowMarker != null) {
			infoWindowMarker.hideInfoWindow();
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	public void longClickMap(LatLng point) {
		if (mapLongClickListener != null) {
			mapLongClickListener.onMapLongClick(point);
		}
	}

	public void clickInfoWindow(Marker m) {
		if (infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(m);
		}
	}

	// ---- info window

	/** The marker whose info window shows, or null. */
	public Marker getInfoWindowMarker() {
		return infoWindowMarker;
	}

	/** Called by Marker.showInfoWindow(): the adapter's view (or title and snippet) goes into the map view. */
	public void showInfoWindow(final Marker m) {
		if (infoWindowMarker != null) {
			hideInfoWindow(infoWindowMarker);
		}
		View v = null;
		if (infoWindowAdapter != null) {
			v = infoWindowAdapter.getInfoWindow(m);
			if (v == null) {
				v = infoWindowAdapter.getInfoContents(m);
			}
		}
		if (v == null) {
			if (m.getTitle() == null && m.getSnippet() == null) {
				return;
			}
			TextView tv = new TextView(view.getContext());
			tv.setText(m.getSnippet() == null ? m.getTitle() : m.getTitle() + "\n" + m.getSnippet());
			v = tv;
		}
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View clicked) {
				clickInfoWindow(m);
			}
		});
		view.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		infoWindowMarker = m;
		infoWindowView = v;
		m.setInfoWindowShown(true);
	}

	/** Called by Marker.hideInfoWindow(). */
	public void hideInfoWindow(Marker m) {
		if (m == infoWindowMarker) {
			view.removeView(infoWindowView);
			infoWindowMarker = null;
			infoWindowView = null;
		}
		m.setInfoWindowShown(false);
	}
}
