/*
 * Lets the user pick a home or company address on a map and set the weekday and time for its push
 * reminders, then saves the address locally and sends it to the server. After the map loads, the
 * user taps to drop a marker. Tapping the marker's info window starts a reverse geocode, and its
 * callback fills in the address text. The "sure" button writes a model file and sends the request
 * whose result goes to mListner. The "type" intent extra, either "home" or "company", chooses
 * which UserManager fields (homeWeek/homeTime or companyWeek/companyTime) every handler reads and
 * writes, and which alarm number it restarts.
 */
package com.ct.lbs.user;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.component.WaitCancelListener;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.manager.client.UserManager;
import com.ct.lbs.service.LocationService;
import com.ct.lbs.usercenter.util.ObjectFile;
import com.ct.lbs.vehicle.util.ToastUtil;
import com.ct.lbs.vehicle.map.BaseMapActivity;
import com.ct.lbs.vehicle.model.CompanyAddressModel;
import com.ct.lbs.vehicle.model.HomeAddressModel;
import com.ct.lbs.vehicle.net.HttpExecutor;
import com.ct.lbs.vehicle.net.HttpListner;
import com.ct.lbs.vehicle.net.HttpRequestID;
import com.ct.lbs.vehicle.net.HttpTask;
import com.ct.lbs.vehicle.util.AMapUtil;
import com.ct.lbs.widget.WiperSwitch;
import com.ct.vehicle.R;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;

import java.util.HashMap;
import java.util.Map;

/**
 * Map screen for editing one saved address; it acts as the listener for map, marker, geocode and
 * click events.
 */
public class UserEditByMapActivity extends BaseMapActivity implements AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.OnInfoWindowClickListener,
        AMap.InfoWindowAdapter, PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener,View.OnClickListener ,AMap.OnMapLoadedListener,GeocodeSearch.OnGeocodeSearchListener{
    private AMap aMap;
    private MapView mapView;
    BusRouteResult busRouteResult;
    private ProgressDialog progDialog = null;// 搜索时进度条
	private Marker startMk;
	private Marker targetMk;
	/**
	 * Map taps add a marker only while one of these two mode flags is set; onInfoWindowClick
	 * clears both once a point is chosen.
	 */
	private boolean isClickStart = false;
	private boolean isClickTarget = false;
	private GeocodeSearch geocoderSearch;
	TextView address;
	TextView back;
	LinearLayout ll_switch;
	TextView tv_tuisong;
	TextView setting_time2;
	LinearLayout ll_tuisong_time1;
	LinearLayout ll_tuisong_time2;
	LinearLayout ll_tuisong_time;
	TextView show_time;
	/**
	 * The coordinates of the last chosen marker, read later by the geocode callback and by the
	 * "sure" button.
	 */
	private LatLonPoint latLonPoint;
	/**
	 * District plus township text from the last successful reverse geocode; it is saved as the
	 * address name.
	 */
	String addressName;
	private String type;
	TextView title;
	TextView sure;
	ImageView iv_tocenter;
	WiperSwitch mySwitch;
	private UserManager userMgr;
	LBSApplication application;
	/**
	 * Weekday labels from Monday to Sunday; index i matches index i of userMgr.homeWeek and
	 * userMgr.companyWeek.
	 */
	String[] weekStr=new String[]{"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
	/**
	 * Id that onCreateDialog answers with the reminder time picker.
	 */
	private final int Time_DIALOG = 2;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.user_main_home_address);
		application = (LBSApplication) this.getApplication();
	    userMgr = SystemManager.getInstance(application).userMgr;
        // The intent must carry "type"; every later type.equals call runs on this value.
        type = getIntent().getStringExtra("type");
		address = (TextView) findViewById(R.id.address);
		back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);
		tv_tuisong = (TextView) findViewById(R.id.tv_tuisong);
        setting_time2 = (TextView) findViewById(R.id.setting_time2);
        setting_time2.setOnClickListener(this);
		show_time = (TextView) findViewById(R.id.show_time);
		ll_tuisong_time = (LinearLayout) findViewById(R.id.ll_tuisong_time);
		ll_tuisong_time1 = (LinearLayout) findViewById(R.id.ll_tuisong_time1);
		ll_tuisong_time2 = (LinearLayout) findViewById(R.id.ll_tuisong_time2);
		
		iv_tocenter = (ImageView) findViewById(R.id.iv_tocenter);
		iv_tocenter.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		sure = (TextView) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		ll_switch = (LinearLayout)findViewById(R.id.ll_switch);
		if (type.equals("home")) {
			title.setText("家");
		}else if (type.equals("company")) {
			title.setText("公司");
		}
		mySwitch = (WiperSwitch) findViewById(R.id.myswitch);
		// The switch starts off, so the weekday buttons are built only when the user turns it on.
		mySwitch.setChecked(false);
		mySwitch
				.setOnChangedListener(new WiperSwitch.OnChangedListener() {

					@Override
					public void OnChanged(WiperSwitch wiperSwitch,
							boolean checkState) {
						// When on, the single time row is hidden, the weekday row and the time
						// setting row are shown, and the weekday buttons are rebuilt from the
						// stored flags.
						if (checkState) {
							ll_switch
									.setBackgroundResource(R.drawable.bg_on);
							tv_tuisong
									.setTextColor(Color.BLACK);
							ll_tuisong_time.setVisibility(View.GONE);
							ll_tuisong_time1.setVisibility(View.VISIBLE);
							ll_tuisong_time2.setVisibility(View.VISIBLE);
							setWeekHis();
							Toast.makeText(getApplicationContext(), "打开推送", Toast.LENGTH_SHORT).show();
						} else {
							ll_switch
							.setBackgroundResource(R.drawable.bg_off);
							tv_tuisong.setTextColor(Color.GRAY);
							ll_tuisong_time.setVisibility(View.VISIBLE);
							ll_tuisong_time1.setVisibility(View.GONE);
							ll_tuisong_time2.setVisibility(View.GONE);
							Toast.makeText(getApplicationContext(), "关闭推送", Toast.LENGTH_SHORT).show();
						}
					}
				});
		busRouteResult = ((LBSApplication) this.getApplication())
				.getBusRouteResult();
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must get onCreate before init calls getMap, and it is driven by the
		// lifecycle methods below.
		mapView.onCreate(bundle);
		init();

	}

	/**
	 * Turns on start-marker mode, so the next map taps drop the address marker, and registers the
	 * map listeners again.
	 */
	private void startImagePoint() {
		ToastUtil.show(this, "点击地图选取地址");
		isClickStart = true;
		isClickTarget = false;
		registerListener();
	}

  /**
   * Rebuilds the seven weekday buttons from the stored flag array, so calling it again does not
   * duplicate them. A nonzero flag shows the "on" background. Each button's tag is its index,
   * which the click handler uses to flip the matching flag between 0 and 1. For example, tapping
   * the third button while homeWeek[2] is 0 sets it to 1. The array is then stored as JSON, and
   * the alarm is restarted with 3 for home or 4 for company.
   */
  public void setWeekHis() {
        ll_tuisong_time1.removeAllViews();
        int[] temp=null;
        if (type.equals("home")) {
			temp = userMgr.homeWeek;
		}else if (type.equals("company")) {
			temp = userMgr.companyWeek;
		}
        for (int i=0;i<weekStr.length;i++) {
          Button tvWeek = (Button) getLayoutInflater().inflate(R.layout.vehicle_home_company_week_textview, null);
          tvWeek.setText(weekStr[i]);
          
          tvWeek.setTag(i);
          if (temp[i]!=0) {
			tvWeek.setBackgroundResource(R.drawable.weekon);
		}else {
			tvWeek.setBackgroundResource(R.drawable.week);
		}
          tvWeek.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Integer status = (Integer)v.getTag();
				if (type.equals("home")) {
					if (userMgr.homeWeek[status] != 0) {
						v.setBackgroundResource(R.drawable.week);
						userMgr.homeWeek[status] = 0;
					} else {
						v.setBackgroundResource(R.drawable.weekon);
						userMgr.homeWeek[status] = 1;
					}
					// 路况提示
					userMgr.saveCache("homeWeek",
							JSON.toJSONString(userMgr.homeWeek));
					LocationService.actionStartAlarm(getBaseContext(),
							3);
				}else {
					if (userMgr.companyWeek[status] != 0) {
						v.setBackgroundResource(R.drawable.week);
						userMgr.companyWeek[status] = 0;
					} else {
						v.setBackgroundResource(R.drawable.weekon);
						userMgr.companyWeek[status] = 1;
					}
					// 路况提示
					userMgr.saveCache("companyWeek",
							JSON.toJSONString(userMgr.companyWeek));
					LocationService.actionStartAlarm(getBaseContext(),
							4);
				}
				
			}
		});
          ll_tuisong_time1.addView(tvWeek);
        }
        
	}
	/**
	 * Builds the add/modify address request from the current address text, the position of startMk
	 * and the stored reminder settings, then sends it without waiting. The reply arrives in
	 * mListner. startMk must be set, which means a marker was placed. The branches differ only in
	 * addresstype and in which time and week fields they read. remindtime gets ":00" added, so
	 * "7:30" becomes "7:30:00". remindday joins the seven flags, so {1,1,1,1,1,0,0} becomes
	 * "1111100". Any other type sends the request with no parameters.
	 */
	public void sendHomeCompany(String type, final boolean needBack) {
    	HashMap<String, String> addParams = new HashMap<String, String>();
    	if (type.equals("home")) {
        	addParams.put("hashcode",
        			application.getHashcode());
        	addParams.put("mobileid", application.getImsi());
        	addParams.put("addresstype", "2");
        	addParams.put("uaddressid", "0");
        	addParams.put("apptype", "11");
        	addParams.put("addressname", address.getText().toString().trim());
        	addParams.put("lat", String.valueOf(startMk.getPosition().latitude));
        	addParams.put("lng", String.valueOf(startMk.getPosition().longitude));
        	addParams.put("remindtime", String.valueOf(userMgr.homeTime+":00"));
    		StringBuffer sb = new StringBuffer(20);
    		for (int i : userMgr.homeWeek) {
    			sb.append(i);
    		}
    		addParams.put("remindday", sb.toString());
    		
		}else if(type.equals("company"))	{
        	addParams.put("hashcode",
        			application.getHashcode());
        	addParams.put("mobileid", application.getImsi());
        	addParams.put("apptype", "11");
        	addParams.put("uaddressid", "0");
        	addParams.put("addresstype", "1");
        	addParams.put("addressname", address.getText().toString().trim());
        	addParams.put("lat", String.valueOf(startMk.getPosition().latitude));
        	addParams.put("lng", String.valueOf(startMk.getPosition().longitude));
        	addParams.put("remindtime", String.valueOf(userMgr.companyTime+":00"));
    		
    		StringBuffer sb2 = new StringBuffer(20);
    		for (int i : userMgr.companyWeek) {
    			sb2.append(i);
    		}
    		addParams.put("remindday", sb2.toString());
		}
        
        
        HttpTask task = new HttpTask(mListner,
                HttpRequestID.GET.USER_MODIFY_ADD_ADDRESS, addParams);
        		
		HttpExecutor.request(task);
    }

	/**
	 * Handles the reply of the address request. Only a 200 response for USER_MODIFY_ADD_ADDRESS is
	 * checked. A retcode of "0" shows the success toast and any other retcode shows the failure
	 * toast. A body that does not parse to a JSON object shows nothing.
	 */
	private final HttpListner mListner = new HttpListner() {

        @Override
        public void handle(int responseCode, Object responseData,
                HttpRequestID requestId, Map<String, String> requestParams) {
        	System.out.println("result-->" + responseCode);
            if (responseCode == 200 && requestId.equals(HttpRequestID.GET.USER_MODIFY_ADD_ADDRESS)) {

                JSONObject json = JsonFriend.parseJSONObject((String) responseData);
                if (json != null) {
					if (json.getString("retcode").equals("0")) {

						Toast.makeText(
								getApplicationContext(),
								"地址编辑保存成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								getApplicationContext(),
								"地址编辑失败",
								Toast.LENGTH_SHORT).show();
					}
				}
            }

        }
    };
	/**
	 * Builds the reminder time picker. Because the Activity caches dialogs made here, later
	 * showDialog calls reuse it with the time it last held.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case Time_DIALOG:
			TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

				// Formats the chosen time with the minute padded but the hour not, so 8:05 becomes
				// "8:05" and 17:20 stays "17:20". It stores the time, caches it and restarts the
				// alarm for the current type.
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					String time = "";
					if (minute >= 10) {
						time = String.valueOf(hourOfDay)+":"+String.valueOf(minute);
					}else {
						time = String.valueOf(hourOfDay)+":0"+String.valueOf(minute);
					}
					
					show_time.setText(time);
					if (type.equals("home")) {
						userMgr.homeTime = time;
						userMgr.saveCache("homeTime", time);
						LocationService.actionStartAlarm(getBaseContext(),
								3);
					}else {
						userMgr.companyTime = time;
						userMgr.saveCache("companyTime", time);
						LocationService.actionStartAlarm(getBaseContext(),
								4);
					}
				}
			};
			String[] s = null;
			String timeStr = null;
			// The defaults are 17:20 for home and 7:30 for company. They are used when no valid
			// "H:M" time is stored.
			int hourStr = 17;
			int minuteStr = 20;
			if (type.equals("home")) {
				timeStr = userMgr.homeTime;
			}else{
				timeStr = userMgr.companyTime;
				hourStr = 7;
				minuteStr = 30;
			}
			if (timeStr == null) {
				timeStr = "";
			}
			// An empty or null stored time splits into one part, so the length check below keeps
			// the defaults. "8:05" splits into "8" and "05" and gives hour 8, minute 5.
			s = timeStr.split(":");

			// 截取每一部分中的数字
			try {
				if (s != null && s.length == 2) {
					if (s[0] != null && s[0].matches("\\d+")) { // 验证是否为数字
						hourStr = Integer.parseInt(s[0]);
					}

					if (s[1] != null && s[1].matches("\\d+")) { // 验证是否为数字，
						minuteStr = Integer.parseInt(s[1]);
					}

				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			dialog = new TimePickerDialog(this, timeListener, hourStr,
					minuteStr, true);
			break;
		}
		return dialog;
	}

	/**
	 * 逆地理编码获取地址
	 */
	
    public void getAddress(final LatLonPoint latLonPoint) {
		showDialog();
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 搜索范围根据实际情况更改
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * 显示进度框
	 */
	public void showDialog() {
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在获取地址");
		progDialog.show();
	}

	/**
	 * 隐藏进度框
	 */
	public void dismissDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}
	
	
	/**
	 * 初始化AMap对象
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			registerListener();
		}
        geocoderSearch = new GeocodeSearch(this);
	    geocoderSearch.setOnGeocodeSearchListener(this);
		progDialog = new ProgressDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	public void markCurrPointToCenter() {
		if (startMk != null) {
			// Centers on the address marker at zoom 18 with 30 degrees of tilt and bearing 0. It
			// does nothing when no marker was placed.
			changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
					startMk.getPosition(), 18, 30, 0)), null);
		}
	}

	/**
	 * 移动地图到指定的位置
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// The camera jumps there right away; the callback argument is not passed on.
		aMap.moveCamera(update);
	}

	
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		// Returning false keeps the map's default marker click handling after the info window is
		// shown.
		return false;
	}
	@Override
	public void onMapClick(LatLng latng) {
		// Every tap in start mode adds a new marker and points startMk at it; markers from earlier
		// taps stay on the map.
		if (isClickStart) {
			startMk = aMap.addMarker(new MarkerOptions()
			.anchor(0.5f, 1)
			.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.vehicle_mypoi))
			.position(latng)
			.title("点击选择地址"));
			startMk.showInfoWindow();
		}else if(isClickTarget){
			targetMk = aMap.addMarker(new MarkerOptions()
			.anchor(0.5f, 1)
			.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.point))
			.position(latng)
			.title("点击选择为目的地"));
			targetMk.showInfoWindow();
		}
	}
		@Override
	public View getInfoContents(Marker marker) {
		// Returning null here and in getInfoWindow keeps the default info window, which shows the
		// marker title.
		return null;
	}
		@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}
	
	/**
	 * Sets this activity as the handler for map clicks, marker clicks, info window clicks, info
	 * window content and map load.
	 */
	private void registerListener() {
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMapLoadedListener(this);
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		
	}

	/**
	 * Cancels the wrapped Requester when the user cancels a waiting indicator.
	 */
	class MyWaitCancelListener implements WaitCancelListener {
        Requester req;

        public MyWaitCancelListener(Requester req) {
            this.req = req;
        }

        @Override
        public void onWaittingCancel() {
            req.cancel();
        }

    }
	/**
	 * Empty override of the BaseMapActivity callback; setup happens in onCreate(Bundle).
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState, Intent data) {
		
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.sure:
			// An empty address text means no point has been resolved yet, so "sure" does nothing.
			if (address.getText().toString().trim().equals("")) {
			}else{
				// Writes the model with addressName and latLonPoint from the last geocoded point
				// to a file for its type, then sends the same point to the server.
				if (type.equals("home")) {
					HomeAddressModel home = new HomeAddressModel();
					home.setHome(addressName);
					home.setLat(latLonPoint.getLatitude());
					home.setLng(latLonPoint.getLongitude());
					ObjectFile.saveObjectToFile(home, "/mnt/sdcard/vehicle/home");
				}else if (type.equals("company")) {
					CompanyAddressModel company = new CompanyAddressModel();
					company.setCompany(addressName);
					company.setLat(latLonPoint.getLatitude());
					company.setLng(latLonPoint.getLongitude());
					ObjectFile.saveObjectToFile(company, "/mnt/sdcard/vehicle/company");
				}
				sendHomeCompany(type, true);
			}
			break;
		case R.id.iv_tocenter:
			markCurrPointToCenter();
			break;
		case R.id.setting_time2:
			
			showDialog(Time_DIALOG);
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onInfoWindowClick(Marker marker) {
		// Clearing both modes stops later map taps from adding markers once a point is chosen.
		isClickStart = false;
		isClickTarget = false;
		if (startMk != null && startMk.equals(marker)) {
			// The geocode request goes out before latLonPoint is assigned, but its callback reads
			// latLonPoint only when the result arrives. The marker is then removed from the map,
			// while startMk still holds its position for sendHomeCompany.
			getAddress(AMapUtil.convertToLatLonPoint(startMk.getPosition()));
			latLonPoint = AMapUtil.convertToLatLonPoint(startMk.getPosition());
			startMk.hideInfoWindow();
			startMk.remove();
		}else if (targetMk != null && targetMk.equals(marker)) {
			getAddress(AMapUtil.convertToLatLonPoint(targetMk.getPosition()));
			latLonPoint = AMapUtil.convertToLatLonPoint(targetMk.getPosition());
			targetMk.hideInfoWindow();
			targetMk.remove();
		}
	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		dismissDialog();
		// 0 means success. The name is built from district plus township, so "A区" and "B街道" give
		// "A区B街道", and the camera animates to latLonPoint at zoom 15. 27 shows the network error
		// toast, 32 shows the app key error toast, and any other code is shown after the unknown
		// error text.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				 addressName = result.getRegeocodeAddress().getDistrict()+result.getRegeocodeAddress().getTownship();
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(latLonPoint), 15));
				address.setText(addressName);
					
			} else {
				ToastUtil.show(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(this, "错误的appkey");
		} else {
			ToastUtil.show(this,"未知错误" + rCode );
		}
	}
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}
	@Override
	public void onMapLoaded() {
		// Reads the last position stored under "LocationService". The marker and camera move
		// happen only when both the "latitude" and "longtitude" keys, spelled as stored, are
		// present.
		SharedPreferences sp = getSharedPreferences(
				"LocationService", MODE_PRIVATE);
      String mylat = sp.getString("latitude", null);
      String mylng = sp.getString("longtitude", null);
      if (mylat != null && mylng != null) {
      // The stored strings must parse as doubles; the camera moves to that position at zoom 17
      // with no tilt or bearing.
      LatLng position = new LatLng(Double.valueOf(mylat),Double.valueOf(mylng));
      MarkerOptions op = new MarkerOptions();
      op.icon(BitmapDescriptorFactory.fromResource(R.drawable.lsman));
      op.title("我的位置");
      op.position(position);
      aMap.addMarker( op);
      aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                  position, 17, 0, 0)));
      }
		// Picking is enabled whether or not a stored position was found.
		startImagePoint();
	}

}
