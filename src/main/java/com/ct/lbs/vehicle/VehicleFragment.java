/*
 * Drives the vehicle home screen. It loads the saved location and city from the "LocationService"
 * preferences, fetches weather through a chain of HTTP requests, and routes taps to other screens.
 * Every request shares requestListener, which branches on the request id and issues the next
 * request. A city id lookup (by cached id, by city name, or by IP) leads to the weather request,
 * and a weather reply that names a city leads to the air quality request. City ids learned from
 * weather replies are cached in the "WeatherConfig" preferences, keyed by city name.
 */
package com.ct.lbs.vehicle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.ct.lbs.BaseFragment;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.utily.MapUtil;
import com.ct.lbs.vehicle.model.AqiModel;
import com.ct.lbs.vehicle.model.GaoDeAddress;
import com.ct.lbs.vehicle.pop.VehicleMainMorePopupWindow;
import com.ct.lbs.vehicle.util.WeaterUtil;
import com.ct.lbs.widget.HollowImageView;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.log.Log;
import com.funlib.utily.Utily;
import com.tencent.mapapi.map.GeoPoint;

import java.util.HashMap;
import java.util.Map;

public class VehicleFragment extends BaseFragment implements
		View.OnClickListener {

	private static final String TAG = "VehicleActivity";

	// map location
	public SharedPreferences mPrefs, mWeatherPrefs;

	public String cityName;
	public HollowImageView hivCityPic;

	private TextView tvCityName, tvGonggao;
	private View layMore;
	private ImageView ivVoice;

	private TextView tvParking, tvBusniess, tvVehicle, tvBroke;
	private ImageView ivWeatherPic;
	private TextView tvAqi, tvTemp, tvWeather, tvWashCar;

	public Map<String, GeoPoint> poiMap = new HashMap<String, GeoPoint>();

	public View layBtn;

	public String myLocation = "我的当前位置";
	public LatLng pointCurr = null;
	public LinearLayout layWeather;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both preference files are opened before requestWeatherCitycode, which reads
		// mWeatherPrefs. cityName is only filled later by initData in onCreateView, so unless it
		// is set from outside, this first call takes the IP lookup branch.
		mPrefs = context.getSharedPreferences(
				"LocationService", Context.MODE_PRIVATE);
		mWeatherPrefs = context.getSharedPreferences(
				"WeatherConfig",
				Context.MODE_PRIVATE);
		requestWeatherCitycode(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.vehicle_main, container, false);
		initView();
		initData();
		return view;
	}

	private void initData() {
		try {
			// Coordinates are stored as strings. A missing key gives "0" and so a point at 0,0,
			// while an unparsable value is caught and leaves pointCurr unchanged (null on first
			// load).
			double latitude = Double.valueOf(mPrefs.getString("latitude",
					"0"));
			double longtitude = Double.valueOf(mPrefs.getString(
					"longtitude", "0"));
			pointCurr = new LatLng(latitude, longtitude);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String gdAddressStr = mPrefs.getString("gaodeAddress", null);
		JsonFriend<GaoDeAddress> gdJs = new JsonFriend<GaoDeAddress>(
				GaoDeAddress.class);
		GaoDeAddress gdAddress = gdJs.parseObject(gdAddressStr);
		// The city label and cityName change only when the saved address parses to a non-null
		// object.
		if (gdAddress != null) {
			cityName = MapUtil.getCityNameExcludeShi(gdAddress.getCityname());
			tvCityName.setText(cityName);
		}
	}

	private void initView() {
		hivCityPic = (HollowImageView) view.findViewById(R.id.hivCityPic);
		ivVoice = (ImageView) view.findViewById(R.id.ivVoice);
		tvCityName = (TextView) view.findViewById(R.id.tvCityName);
		tvGonggao = (TextView) view.findViewById(R.id.tvGonggao);
		tvGonggao.setSelected(true);

		// ------------------------top end ----------------------------
		ivVoice.setOnClickListener(this);

		layBtn = view.findViewById(R.id.layBtn);

		tvParking = (TextView) view.findViewById(R.id.tvGaosu);
		tvBusniess = (TextView) view.findViewById(R.id.tvBusiness);
		tvVehicle = (TextView) view.findViewById(R.id.tvVehicle);
		tvBroke = (TextView) view.findViewById(R.id.tvBroke);

		layMore = view.findViewById(R.id.layMore);
		layWeather = (LinearLayout) view.findViewById(R.id.layWeather);

		tvParking.setOnClickListener(this);
		tvBusniess.setOnClickListener(this);
		tvVehicle.setOnClickListener(this);
		tvBroke.setOnClickListener(this);

		ivWeatherPic = (ImageView) view.findViewById(R.id.ivWeatherPic);
		tvAqi = (TextView) view.findViewById(R.id.tvAqi);
		tvTemp = (TextView) view.findViewById(R.id.tvTemp);
		tvWeather = (TextView) view.findViewById(R.id.tvWeather);
		tvWashCar = (TextView) view.findViewById(R.id.tvWashCar);
	}

	public void requestWeatherCitycode(boolean byCityname) {
		// There are three paths. With a city name and a cached id, the weather is fetched
		// directly. With a name but no cached id, the id is looked up by name, and a failed lookup
		// falls back to IP. Without a name, or when byCityname is false, the id is looked up by
		// IP.
		if (byCityname && !TextUtils.isEmpty(cityName)) {
			// A cache hit needs the name from MapUtil.getCityNameExcludeShi to equal a city string
			// saved earlier from a weather reply.
			String cityid = mWeatherPrefs.getString(
					MapUtil.getCityNameExcludeShi(cityName), null);
			if (!TextUtils.isEmpty(cityid)) {
				new Requester(context).request(requestListener,
						HttpRequestID.WEATHER.GET_WEATHER_BY_CITY_ID,
						"http://weather.api.114la.com/" + cityid + ".html",
						null, HttpRequest.GET, false);
			} else {
				Map<String, String> param = new HashMap<String, String>();
				param.put("encode", "utf-8");
				param.put("city", MapUtil.getCityNameExcludeShi(cityName));
				new Requester(context).request(requestListener,
						HttpRequestID.WEATHER.GET_CITYCODE_BY_SINA,
						HttpRequestID.WEATHER.GET_CITYCODE_BY_SINA.getUrl(),
						param, HttpRequest.GET, false);
			}
		} else {
			new Requester(context).request(requestListener,
					HttpRequestID.WEATHER.GET_CITYCODE_BY_IP,
					Utily.getWholeUrl(HttpRequestID.WEATHER.GET_CITYCODE_BY_IP),
					null, HttpRequest.GET, false);
		}
	}

	/**
	 * Hold the weather text and washing index from the last parsed weather reply. They stay null
	 * until one arrives and are passed as extras when LVehicleMineActivity is opened.
	 */
	String index_cl, weather1;
	RequestListener requestListener = new RequestListener() {
		@Override
		public void requestStatusChanged(int httpStats, HttpRequestID reqId,
				String content) {

			// Only WEATHER ids with httpStats 1 are handled. Any other status or id is ignored, so
			// a failed request ends its chain without a message.
			if (reqId instanceof HttpRequestID.WEATHER
					&& httpStats == 1) {
				try {
					switch ((HttpRequestID.WEATHER) reqId) {

					case AQI_DETAIL:
						try {
							JsonFriend<AqiModel> aqiJson = new JsonFriend<AqiModel>(
									AqiModel.class);
							// The reply is parsed as an array and only its first entry is shown.
							// An empty array or a parse error lands in the catch and shows the
							// no-index text.
							AqiModel aqi = (AqiModel) aqiJson.parseArray(content).get(0);
							tvAqi.setText(aqi.getAqi() + " " + aqi.getQuality());
						} catch (Exception e) {
							e.printStackTrace();
							tvAqi.setText("无空气质量指数");

						}
						break;

					case GET_CITYCODE_BY_IP:
						try {
							if (!TextUtils.isEmpty(content)) {
								// Expects a reply that splits on ";" into more than two parts,
								// whose second part is "key=value". For example, "a;k=123;b" gives
								// city id "123", and any other shape issues no request.
								String[] arr = content.split(";");
								if (arr.length > 2) {
									String[] ids = arr[1].split("=");
									if (ids.length == 2) {
										String cityId = ids[1];
										Log.d(TAG, cityId);
										new Requester(context).request(
												requestListener,
												HttpRequestID.WEATHER.GET_WEATHER_BY_CITY_ID,
												"http://weather.api.114la.com/"
														+ cityId + ".html",
												null, HttpRequest.GET, false);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;

					case GET_CITYCODE_BY_SINA:
						try {
							if (!TextUtils.isEmpty(content)) {
								// The whole reply body is used as the city id. An empty reply or
								// an error falls back to the IP lookup through
								// requestWeatherCitycode(false).
								String cityId = content;
								Log.d(TAG, cityId);
								new Requester(context).request(requestListener,
										HttpRequestID.WEATHER.GET_WEATHER_BY_CITY_ID,
										"http://weather.api.114la.com/"
												+ cityId + ".html", null,
										HttpRequest.GET, false);
							} else {
								requestWeatherCitycode(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
							requestWeatherCitycode(false);
						}

						break;

					case GET_WEATHER_BY_CITY_ID:
						try {
							JSONObject parent = JsonFriend
									.parseJSONObject(content);
							JSONObject weather = parent
									.getJSONObject("weatherinfo");

							// Missing keys fall back to placeholder text, or to null for city,
							// img1 and cityid.
							String city = weather.containsKey("city") ? weather
									.getString("city") : null;
							String temp1 = weather.containsKey("temp1") ? weather
									.getString("temp1") : "气温无";
							index_cl = weather.containsKey("index_cl") ? weather
									.getString("index_cl") : "指数无";
							weather1 = weather.containsKey("weather1") ? weather
									.getString("weather1") : "天气无";
							String img1_url = weather.containsKey("img1") ? weather
									.getString("img1") : null;
							String cityid = weather.containsKey("cityid") ? weather
									.getString("cityid") : null;

							// Caches city to cityid so a later name-based request can skip the
							// lookup. It is written only when both values are non-empty.
							if (!TextUtils.isEmpty(city)
									&& !TextUtils.isEmpty(cityid)) {
								SharedPreferences.Editor edit = mWeatherPrefs.edit();
								edit.putString(city, cityid);
								edit.commit();
							}

							tvTemp.setText(temp1);
							tvWeather.setText(weather1);
							ivWeatherPic.setBackgroundResource(WeaterUtil
									.TextToImage(weather1));
							tvWashCar.setText("洗车" + index_cl);
							isWeatherLoadSucc = true;

							// Air quality is requested only when the reply named a city, sending
							// the pm25 token string resource and that city. The reply is handled
							// in the AQI_DETAIL case.
							if (!TextUtils.isEmpty(city)) {
								Map<String, String> param = new HashMap<String, String>();
								param.put("token", getResources().getString(
										R.string.pm25_key_lbs));
								param.put("avg", "true");
								param.put("stations", "no");
								param.put("city", city);

								new Requester(context)
										.request(requestListener,
												HttpRequestID.WEATHER.AQI_DETAIL,
												Utily.getWholeUrl(HttpRequestID.WEATHER.AQI_DETAIL),
												param, HttpRequest.GET, false);
							}
						} catch (Exception e) {
							// A reply with no weatherinfo object, or one that fails to parse, sets
							// the three weather labels to their no-data texts.
							e.printStackTrace();
							tvTemp.setText("无温度");
							tvWeather.setText("无天气");
							tvWashCar.setText("无洗车");
						}
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	boolean isWeatherLoadSucc = false;

	private VehicleMainMorePopupWindow popMore;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBusiness:
			Intent it = new Intent(context, VehicleHotBusinessActivity.class);
			startActivity(it);
			break;
		case R.id.tvBroke:
			// The popup is built on the first tap and reused afterwards.
			if (popMore == null) {
				popMore = new VehicleMainMorePopupWindow(context, tvBroke, this);
			}
			popMore.show(tvBroke);
			break;
		case R.id.tvVehicle:
			// The positive button opens LVehicleActivity with no extras. The negative one opens
			// LVehicleMineActivity with weather1 and index_cl, which are null if no weather reply
			// has been parsed yet.
			new AlertDialog.Builder(context).setTitle("温馨提示")
					.setPositiveButton("无车辆信息进入",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent i = new Intent();
									i.setClass(context,
											LVehicleActivity.class);
									startActivity(i);
									dialog.cancel();
								}

							})
					.setNegativeButton("有车辆信息进入",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent i = new Intent();
									i.setClass(context,
											LVehicleMineActivity.class);
									i.putExtra("weather1", weather1);
									i.putExtra("index_cl", index_cl);
									startActivity(i);
									dialog.cancel();
								}

							}).show();
			break;
		}
	}

}
