/*
 * Shows one parking lot on a map screen. launch packs a ParkInfo and a start LatLng into the
 * intent, and onCreate reads them back, centers the map on the start, fills in the name and price,
 * and starts an asynchronous driving route search to the lot. When that search returns,
 * onDriveRouteSearched draws the route. The start and target points set in onCreate are reused by
 * onClick to open navigation or street view, share, or show a dialog built from the lot's address.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.map.street.StreetMapActivity;
import com.ct.lbs.utily.DeviceUtil;
import com.ct.lbs.utily.MapUtil;
import com.ct.lbs.utily.Utily;
import com.ct.lbs.vehicle.map.BaseMapFragmentActivity;
import com.ct.lbs.vehicle.model.ParkInfo;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.lbs.vehicle.widget.AddressSelectDialog;
import com.ct.lbs.vehicle.widget.ParkThereDialog;
import com.ct.vehicle.R;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

public class VehicleParkDetailActivity extends BaseMapFragmentActivity
		implements RouteSearch.OnRouteSearchListener,View.OnClickListener {

	private AMap map;
	/**
	 * Target and start are both set in onCreate before any click listener is attached, so onClick
	 * can rely on them being filled.
	 */
	private LatLonPoint target;
	private LatLonPoint start;
	private ParkThereDialog there;
	private ParkInfo info;
	private TextView price;
	private TextView name;
	private LBSApplication application;
	private String shareTitle;
	private String shareResUri;
	private String shareContent;
    private Bitmap bmp;
    private String shareImgPath;
    private IWXAPI wxapi;
    private AddressSelectDialog error;
	/**
	 * The extras are keyed by class names, and onCreate reads them back with the same keys;
	 * changing one side breaks the other.
	 */
	public static void launch(Activity activity,ParkInfo info,LatLng start){
		 Intent intent=new Intent(activity,VehicleParkDetailActivity.class);
		 intent.putExtra(ParkInfo.class.getName(), info);
		 intent.putExtra(LatLng.class.getName(), start);
		 activity.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState, Intent intent) {

		setContentView(R.layout.vehicle_park_detail);
		application=(LBSApplication) getApplication();
		// The row height is a quarter of the screen width minus 40 px. For example, a 1080 px
		// screen gives (1080-40)/4 = 260 px.
		int w=(DeviceUtil.getScreenW()-40)/4;
		findViewById(R.id.linear).getLayoutParams().height=w;
		mapView = (MapView) findViewById(R.id.mapView);
		map = mapView.getMap();
		map.setTrafficEnabled(true);
		RouteSearch routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);

		// The start point comes from the launch extra, and the camera opens on it at zoom 18 with
		// no tilt or bearing.
		LatLng latLng=intent.getParcelableExtra(LatLng.class.getName());
		map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
						latLng, 18, 0, 0)));
		start = MapUtil.convertToLatLonPoint(latLng);
		info=(ParkInfo) intent.getSerializableExtra(ParkInfo.class.getName());
		// The lot's latitude and longitude arrive as strings and are parsed with Double.valueOf,
		// so a non-numeric value throws NumberFormatException here.
		target= MapUtil.convertToLatLonPoint(new LatLng(Double.valueOf(info.getPlat()), Double.valueOf(info.getPlng())));
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start,
				target);
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
				fromAndTo, 2, null, null, null);// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		// The result is delivered later to onDriveRouteSearched, because this activity registered
		// itself as the listener above.
		routeSearch.calculateDriveRouteAsyn(query);
		there=new ParkThereDialog(this, info.getPaddress());
		price=(TextView) findViewById(R.id.price);
		price.setText(info.getPprice());
		
		// Only type "2" switches to a red price and the charge icon; every other type keeps the
		// layout's defaults.
		if ("2".equals(info.getPtype())) {
			price.setTextColor(Color.RED);
			((ImageView)findViewById(R.id.imgPark)).setBackgroundResource(R.drawable.vehicle_park_charge);
		}

		name=(TextView) findViewById(R.id.name);
		name.setText(info.getPname());
		findViewById(R.id.qunar).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.street).setOnClickListener(this);
		findViewById(R.id.there).setOnClickListener(this);
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		// Only error code 0 with a non-empty path list draws anything; any other outcome leaves
		// the map without a route.
		if (errorCode == 0) {
			if (result != null ) {
				final List<DrivePath> paths = result.getPaths();
				if (paths != null && paths.size() > 0) {
					// Only the first path returned is drawn, between the start and target
					// positions reported by the result.
					DrivingRouteOverlay routeOverlay = new DrivingRouteOverlay(
							this, map, paths.get(0), result.getStartPos(),
							result.getTargetPos());
					routeOverlay.removeFromMap();
					routeOverlay.addToMap();
				}
			} 
		} 
	}


	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int arg1) {

	}
	/**
	 * Stores the share title, link, image and text in fields, but only scene 4 actually sends
	 * them; any other scene just updates the fields.
	 */
	private void yueShareSend(int scene) {
		String content = getResources().getString(R.string.share_content_main);
		String friendCircle = getResources().getString(R.string.share_content_main_friend);
		String title = "乐搜智行";
        String logoUrl = "http://www.share-host.example/lf/d/logo.png";
        // The shared link carries the current user's id as a query parameter.
        String url = "http://www.share-host.example/lf/d/?uid="+application.getUserid();
		
		shareTitle = title;
		shareImgPath = logoUrl;
		shareResUri = url;
		shareContent = content;
		
		switch (scene) {
		// share through the system share chooser
		case 4:
			Utily.shareMsg(this, "分享", shareTitle, shareContent, shareImgPath);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			error.hidden();
			break;
		case R.id.qunar:
			Intent intent=new Intent(this, NaviCustomActivity.class);
			// The navigation screen receives the same start and target points used for the route
			// search, under the keys "start" and "target".
			intent.putExtra("start", start);
			intent.putExtra("target", target);
			startActivity(intent);
			break;
		case R.id.share:
			yueShareSend(4);
			break;
		case R.id.street:
			ArrayList<PoiInfo> otherPoiList=new ArrayList<PoiInfo>();
			PoiInfo info2=new PoiInfo();
			info2.setName(info.getPname());
			info2.setPoint(target);
			info2.setPanoid(info.getPpanoid());
			// Pitch and heading are parsed from strings with Float.valueOf, so a non-numeric value
			// throws NumberFormatException before the street view opens.
			info2.setPitch(Float.valueOf(info.getPpitch()));
			info2.setHeading( Float.valueOf(info.getPheading()));
			otherPoiList.add(info2);
			Intent intent2=new Intent(this,StreetMapActivity.class);
			// Street view gets a one-element list holding just this lot, under the key
			// "otherPoiList".
			intent2.putParcelableArrayListExtra("otherPoiList", otherPoiList);
			startActivity(intent2);
			break;
		case R.id.there:
			there.show(mapView);
			break;
		default:
			break;
		}
	}

}
