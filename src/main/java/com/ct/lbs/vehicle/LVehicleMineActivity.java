/*
 * Builds the car home screen: car details, oil prices, two traffic-violation lists, and nearby gas
 * stations and car washes, each in a panel that opens and closes. Startup runs two chains side by
 * side. setView ends by calling requestMineData; its car response stores carid and then calls
 * requestData to fetch both violation lists. Meanwhile onCreate reads the saved location and, if
 * it is usable, starts a map search for gas stations. That callback fills StationList, asks the
 * server for more stations, and only then starts the car-wash search, which runs the same way. Tab
 * taps go through showView, which shows at most one panel at a time, and list taps open detail or
 * map screens.
 */
package com.ct.lbs.vehicle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.vehicle.adapter.LVehicleIllegalAdapter;
import com.ct.lbs.vehicle.adapter.LVehicleStationAdapter;
import com.ct.lbs.vehicle.adapter.LVehicleWashcarAdapter;
import com.ct.lbs.vehicle.model.GaoDeAddress;
import com.ct.lbs.vehicle.model.IllegalModel;
import com.ct.lbs.vehicle.model.LvehicleMineMapListModel;
import com.ct.lbs.vehicle.model.MineCarHomeModel;
import com.ct.lbs.vehicle.model.OilModel;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.lbs.vehicle.util.WeaterUtil;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的爱车主界面
 * 
 */
public class LVehicleMineActivity extends Activity implements OnClickListener,
		OnItemClickListener, OnPoiSearchListener {
	/**
	 * Both are read from the launching Intent's extras in onCreate. The weather icon and car-wash
	 * text that setView shows are read from Global instead.
	 */
	String index_cl, weather1;
	/**
	 * Earth radius in kilometres, so GetDistance returns kilometres.
	 */
	private static final double EARTH_RADIUS = 6378.137;
	private LBSApplication application;
	/**
	 * Opened on the "LocationService" preferences file, which holds the saved address JSON
	 * ("gaodeAddress") and the coordinate strings ("latitude", "longtitude").
	 */
	private SharedPreferences share;
	/**
	 * Bound in setView. The violation summary labels, station and car-wash labels, and the vehicle
	 * name and type labels get a black text shadow there.
	 */
	private TextView tvlvIllegal_number, tvIllegal, tvNewIllegal,tvlvNewIllegal_number, tvStation,
			tvWashcar, tvAccidents, tvOil, tvNianJian,// 下次年检时间
			tvAccident,// 事故理赔
			tvHelp,// 救援
			tvYizhifu,// 一鍵付
			tvLvehicleName, tvIndex_cl, tvLvehicleBand, tvResponsible,// 违章责任
			tvInsurance,// 交通保险
			tvCarInsurance,// 车险预约
			tvIllegalFines,// 违章罚款
			tvIllegalDp, tvNewIllegalFines,// 已处理扣分
			tvNewIllegalDp, tvTishi,// 未处理扣分
			tvPhoto;// 拍照
	private Button btBack, btUpdata;
	private ImageView ivStation, ivWashcar, ivResponsible, ivBackground;// 图标
	private LinearLayout laySecond,
			layThree,
			layFour,
			layFive, laySix, layYizhifu,// 一鍵付
			layNewIllegal,// 最新违章
			laySixSubclass, layIllegal;// 违章

	/**
	 * One adapter class serves both violation lists. Each adapter is rebuilt from scratch whenever
	 * its response arrives.
	 */
	private LVehicleIllegalAdapter lVehicleIllegalAdapter, lVehicleNewIllegalAdapter;
	/**
	 * IllegalList comes from the ILLEGAL response and is totalled under the processed label.
	 * NewIllegalList comes from NEWILLEGAL, and onItemClick indexes it with a one-row offset for
	 * the list header.
	 */
	private List<IllegalModel> IllegalList, NewIllegalList;
	private LVehicleStationAdapter lVehicleStationAdapter;

	private ListView lvIllegal, lvNewIllegal, lvStation, lvWashcar;

	/**
	 * Map-search stations are added first, then server stations at new coordinates. The adapter,
	 * the tvYizhifu tap and onItemClick all read this list, so its order decides what index 0 and
	 * each tapped row mean.
	 */
	private List<LvehicleMineMapListModel> StationList = new ArrayList<LvehicleMineMapListModel>();
	/**
	 * Same layout as StationList, filled by the car-wash map search and then by the server
	 * car-wash response.
	 */
	private List<LvehicleMineMapListModel> WashcarList = new ArrayList<LvehicleMineMapListModel>();
	private LVehicleWashcarAdapter lVehicleWashcarAdapter;

	/**
	 * Running totals that each violation response adds to with +=. They must be zeroed before the
	 * lists are requested again, which onRestart does.
	 */
	private int NewIllegalDp = 0, NewIllegalFines = 0;
	private int IllegalDp = 0, IllegalFines = 0;
	/**
	 * Device coordinates parsed from preferences. Zero means unread or unparsable, and onCreate
	 * then skips the searches. They are also the origin for GetDistance and the lat/lng sent to
	 * the server.
	 */
	double iLongti = 0, iLatitu = 0;

	// 参数
	private String carid;// 车ID

	// 地图
	private PoiSearch.Query query;
	/**
	 * Last successful map-search result, kept in onPoiSearched.
	 */
	private PoiResult poiResult;
	/**
	 * City name from the saved address JSON. If it is null, onCreate starts no search.
	 */
	String cityname;
	/**
	 * 0 sends results to StationList and 1 sends them to WashcarList. serachContent sets it just
	 * before each search and onPoiSearched reads it. This works because the car-wash search starts
	 * only from inside the station callback, so the two searches never overlap.
	 */
	private int mapType = 0;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in setView and passed to every displayImage call.
	 */
	DisplayImageOptions options;

	/**
	 * Weather icon. Its background is chosen by WeaterUtil.TextToImage from Global.weatherPic.
	 */
	private ImageView tvWeather1;

	/**
	 * setView runs before the location is read, so the car and oil requests do not wait for it.
	 * The map chain starts only when latitude, longitude and city name are all present.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		Intent i = getIntent();
		weather1 = i.getStringExtra("weather1");
		index_cl = i.getStringExtra("index_cl");

		setContentView(R.layout.lvehicle_mine);
		setView();
		// The preferences must be opened after setView, but only the location code below uses
		// them.
		share = getSharedPreferences("LocationService",
				Context.MODE_PRIVATE);
		String address = share.getString("gaodeAddress", null);

		JsonFriend<GaoDeAddress> gdJs = new JsonFriend<GaoDeAddress>(
				GaoDeAddress.class);
		GaoDeAddress gdAddress = gdJs.parseObject(address);

		// cityname is read only when the address parsed to an object.
		if (gdAddress != null) {
			cityname = gdAddress.getCityname();

		}
		// If the latitude string is malformed, longitude is never parsed; if only longitude is
		// malformed, it stays 0. Either way one value is 0 and the check below skips the search.
		try {
			iLatitu = Double.valueOf(share.getString("latitude", "0"));
			iLongti = Double.valueOf(share.getString("longtitude", "0"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (iLatitu != 0 && iLongti != 0 && cityname != null) {
			// Type 0 marks this as the station search. The car-wash search is chained from its
			// callback rather than started here.
			serachContent("加油站", cityname, iLatitu, iLongti, 0);
		}

	}

	/**
	 * Binds every view and listener and configures the shared ImageLoader, then starts the car and
	 * oil requests. It must run after setContentView, and its final call assumes all the views it
	 * writes to are bound.
	 */
	private void setView() {
		laySecond = (LinearLayout) findViewById(R.id.second_layout);
		laySecond.setOnClickListener(this);
		layThree = (LinearLayout) findViewById(R.id.three_layout);
		layThree.setOnClickListener(this);
		layFour = (LinearLayout) findViewById(R.id.four_layout);
		layFour.setOnClickListener(this);
		layFive = (LinearLayout) findViewById(R.id.five_layout);
		layFive.setOnClickListener(this);
		laySix = (LinearLayout) findViewById(R.id.six_layout);
		laySix.setOnClickListener(this);

		layNewIllegal = (LinearLayout) findViewById(R.id.layNewIllegal);
		layNewIllegal.setOnClickListener(this);
		layIllegal = (LinearLayout) findViewById(R.id.layIllegal);
		layIllegal.setOnClickListener(this);

		lvNewIllegal = (ListView) findViewById(R.id.lvNewIllegal);
		lvNewIllegal.setOnItemClickListener(this);
		// The tip header is added to lvNewIllegal before any adapter is set. Android versions
		// before 4.4 reject headers added after setAdapter. The header moves every data row down
		// one position.
		View view = LayoutInflater.from(this).inflate(
				R.layout.lvehicle_illegal_tishi, null);
		tvTishi = (TextView) view.findViewById(R.id.tvTishi);
		lvNewIllegal.addHeaderView(view);

		tvYizhifu = (TextView) findViewById(R.id.tvYizhifu);
		tvYizhifu.setSelected(true);
		layYizhifu = (LinearLayout) findViewById(R.id.layYizhifu);

		tvYizhifu.setOnClickListener(this);
		tvNianJian = (TextView) findViewById(R.id.tvNianJian);

		lvIllegal = (ListView) findViewById(R.id.lvIllegal);
		tvWeather1 = (ImageView) findViewById(R.id.tvWeather1);
		findViewById(R.id.layWashcar).setOnClickListener(this);
		// If Global.weatherPic is null, the icon keeps whatever background the layout gives it.
		if (Global.weatherPic != null) {
			tvWeather1.setBackgroundResource(WeaterUtil
					.TextToImage(Global.weatherPic));
		}
		tvIndex_cl = (TextView) findViewById(R.id.tvIndex_cl);
		if (Global.carClean != null) {
			// Global.carClean is shown with "洗车" appended.
			tvIndex_cl.setText(Global.carClean + "洗车");
		}
		lvIllegal.setOnItemClickListener(this);

		lvStation = (ListView) findViewById(R.id.lvStation);
		lvStation.setOnItemClickListener(this);
		lvWashcar = (ListView) findViewById(R.id.lvWashcar);
		lvWashcar.setOnItemClickListener(this);

		laySixSubclass = (LinearLayout) findViewById(R.id.six_subclass_layout);
		tvPhoto = (TextView) findViewById(R.id.tvPhoto);
		tvPhoto.setOnClickListener(this);
		tvResponsible = (TextView) findViewById(R.id.tvResponsible);
		tvResponsible.setOnClickListener(this);
		tvInsurance = (TextView) findViewById(R.id.tvInsurance);
		tvInsurance.setOnClickListener(this);
		tvCarInsurance = (TextView) findViewById(R.id.tvCarInsurance);
		tvCarInsurance.setOnClickListener(this);
		tvHelp = (TextView) findViewById(R.id.tvHelp);
		tvHelp.setOnClickListener(this);
		tvAccident = (TextView) findViewById(R.id.tvAccident);
		tvAccident.setOnClickListener(this);
		tvlvNewIllegal_number = (TextView) findViewById(R.id.tvlvNewIllegal_number);
		tvlvNewIllegal_number.setOnClickListener(this);
		tvIllegal = (TextView) findViewById(R.id.tvIllegal);
		// Shadow radius 4 with an offset of 4 across and 2 down, in pixels. The same values are
		// used on every shadowed label.
		tvIllegal.setShadowLayer(4, 4, 2, Color.BLACK);
		tvNewIllegal = (TextView) findViewById(R.id.tvNewIllegal);
		tvNewIllegal.setShadowLayer(4, 4, 2, Color.BLACK);
		tvlvIllegal_number = (TextView) findViewById(R.id.tvlvIllegal_number);
		tvlvIllegal_number.setOnClickListener(this);
		ivStation = (ImageView) findViewById(R.id.ivStation);
		ivStation.setOnClickListener(this);
		ivWashcar = (ImageView) findViewById(R.id.ivWashcar);
		ivWashcar.setOnClickListener(this);
		ivResponsible = (ImageView) findViewById(R.id.ivResponsible);
		ivResponsible.setOnClickListener(this);
		tvNewIllegalFines = (TextView) findViewById(R.id.tvNewIllegalFines);
		tvNewIllegalFines.setShadowLayer(4, 4, 2, Color.BLACK);
		tvNewIllegalDp = (TextView) findViewById(R.id.tvNewIllegalDp);
		tvNewIllegalDp.setShadowLayer(4, 4, 2, Color.BLACK);
		tvIllegalFines = (TextView) findViewById(R.id.tvIllegalFines);
		tvIllegalFines.setShadowLayer(4, 4, 2, Color.BLACK);
		tvIllegalDp = (TextView) findViewById(R.id.tvIllegalDps);
		tvIllegalDp.setShadowLayer(4, 4, 2, Color.BLACK);
		btBack = (Button) findViewById(R.id.btBack);
		btBack.setOnClickListener(this);
		tvStation = (TextView) findViewById(R.id.tvStation);
		tvStation.setShadowLayer(4, 4, 2, Color.BLACK);
		tvStation.setOnClickListener(this);

		tvWashcar = (TextView) findViewById(R.id.tvWashcar);
		tvWashcar.setShadowLayer(4, 4, 2, Color.BLACK);
		tvWashcar.setOnClickListener(this);
		tvAccidents = (TextView) findViewById(R.id.tvAccidents);
		tvAccidents.setOnClickListener(this);
		tvLvehicleName = (TextView) findViewById(R.id.tvLvehicleName);
		tvLvehicleName.setShadowLayer(4, 4, 2, Color.BLACK);
		tvLvehicleBand = (TextView) findViewById(R.id.tvLvehicleBand);
		tvLvehicleBand.setShadowLayer(4, 4, 2, Color.BLACK);
		btUpdata = (Button) findViewById(R.id.btUpdata);
		btUpdata.setOnClickListener(this);
		tvOil = (TextView) findViewById(R.id.tvOil);
		ivBackground = (ImageView) findViewById(R.id.ivBackground);

		// Configures the process-wide ImageLoader singleton. LIFO loads the most recently
		// requested image first, and disk cache files are named by the MD5 of the URL.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
		// No memory cache but a disk cache, and RGB_565 decoding uses 2 bytes per pixel instead of
		// 4.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Called last, so the response handlers find every label and list already bound.
		requestMineData();
	}

	/**
	 * Starts an asynchronous AMap keyword search for the first page of up to 30 results inside a
	 * 3000-metre circle around the point. Results come back to onPoiSearched on this activity. Any
	 * non-zero Type counts as a car-wash search. The cityCode argument gets the city name.
	 */
	private void serachContent(String keyword, String cityCode, double iLatitu,
			double iLongti, int Type) {
		if (Type == 0) {
			mapType = 0;
		} else {
			mapType = 1;
		}
		query = new PoiSearch.Query(keyword, "", cityCode);
		query.setPageSize(30);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查第一页

		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setBound(new SearchBound(new LatLonPoint(iLatitu, iLongti),
				3000));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	/**
	 * Only rcode 0 with a non-null result and query is handled. An empty result ends the chain: no
	 * server request is sent, and after a station search no car-wash search starts.
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		if (rcode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				poiResult = result;
				List<PoiItem> poiItems = poiResult.getPois();
				// 取得第一页的poiitem数据，页数从数字0开始
				if (poiItems != null && poiItems.size() > 0) {
					// The same field-by-field copy feeds StationList here and WashcarList below;
					// mapType picks the target.
					if (mapType == 0) {
						for (PoiItem poiItem : poiItems) {
							LvehicleMineMapListModel lvehicleMineMapListModel = new LvehicleMineMapListModel();
							lvehicleMineMapListModel.setTel(poiItem.getTel());
							lvehicleMineMapListModel.setAddress(poiItem
									.getSnippet());
							// Coordinates are stored as String.valueOf(double) text. The server
							// merge compares them as text, so "39.9" and "39.90" count as
							// different places.
							lvehicleMineMapListModel.setLongtitude(String
									.valueOf(poiItem.getLatLonPoint()
											.getLongitude()));
							lvehicleMineMapListModel.setLatitude(String
									.valueOf(poiItem.getLatLonPoint()
											.getLatitude()));
							lvehicleMineMapListModel.setName(poiItem.getTitle());
							// Map results keep the distance PoiItem reports. Server entries get
							// theirs from GetDistance in requestListener.
							lvehicleMineMapListModel.setDistance(String
									.valueOf(poiItem.getDistance()));
							StationList.add(lvehicleMineMapListModel);
						}
						// The server station request goes out first. Then the car-wash search is
						// started, and serachContent switches mapType to 1 before it runs.
						requestStationData();
						serachContent("洗车", cityname, iLatitu, iLongti, 1);
					} else {
						for (PoiItem poiItem : poiItems) {
							LvehicleMineMapListModel lvehicleMineMapListModel = new LvehicleMineMapListModel();
							lvehicleMineMapListModel.setTel(poiItem.getTel());
							lvehicleMineMapListModel.setAddress(poiItem
									.getSnippet());
							lvehicleMineMapListModel.setLongtitude(String
									.valueOf(poiItem.getLatLonPoint()
											.getLongitude()));
							lvehicleMineMapListModel.setLatitude(String
									.valueOf(poiItem.getLatLonPoint()
											.getLatitude()));
							lvehicleMineMapListModel.setName(poiItem.getTitle());
							lvehicleMineMapListModel.setDistance(String
									.valueOf(poiItem.getDistance()));
							WashcarList.add(lvehicleMineMapListModel);
							// 获取洗车
						}
						// Car-wash items are already in WashcarList, so the server response can be
						// merged against them.
						requestWashcarData();

					}

				}

			}
		}
	}

	/**
	 * Required by OnPoiSearchListener. This activity starts no detail searches, so the body is
	 * empty.
	 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

	}

	/**
	 * One Intent is reused by whichever case fires. Several views share each toggle case so that
	 * both an icon and its label react.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btBack:
			finish();
			break;
		case R.id.btUpdata:
			// carid arrives only with the SHOWMINECAR response. Before that the user gets a wait
			// message instead of the edit screen.
			if (carid != null && !"".equals(carid)) {
				intent.setClass(getApplicationContext(),
						LVehicleUpdataActivity.class);
				intent.putExtra("carid", carid);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "您当前数据未加载完！请等待加载完成在修改！",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.tvlvNewIllegal_number:
		case R.id.layNewIllegal:
			// A visibility of 0 is View.VISIBLE. Tapping the tab of the open panel collapses
			// everything with showView(6); otherwise it opens that panel.
			if (lvNewIllegal.getVisibility() == 0) {
				showView(6);
			} else {
				showView(1);
			}
			break;
		case R.id.tvlvIllegal_number:
		case R.id.layIllegal:
			if (lvIllegal.getVisibility() == 0) {
				showView(6);
			} else {
				showView(2);
			}
			break;
		case R.id.ivStation:
		case R.id.tvStation:
			if (lvStation.getVisibility() == 0) {
				showView(6);
			} else {
				showView(3);
			}
			break;
		case R.id.ivWashcar:
		case R.id.tvWashcar:
		case R.id.layWashcar:
			if (lvWashcar.getVisibility() == 0) {
				showView(6);
			} else {
				showView(4);
			}
			break;
		// These two views toggle the accident sub-menu laySixSubclass, panel 5.
		case R.id.tvAccidents:
		case R.id.ivResponsible:
			if (laySixSubclass.getVisibility() == 0) {
				showView(6);
			} else {
				showView(5);
			}
			break;
		case R.id.tvResponsible:
			intent.setClass(getApplicationContext(),
					LvehicleResponsibleActivity.class);
			startActivity(intent);
			break;
		case R.id.tvInsurance:
			intent.setClass(getApplicationContext(),
					LvehicleInsuranceActivity.class);
			startActivity(intent);
			break;
		case R.id.tvHelp:
			intent.setClass(getApplicationContext(), LvehicleHelpActivity.class);
			startActivity(intent);
			break;
		case R.id.tvCarInsurance:
			intent.setClass(getApplicationContext(),
					LvehicleCarInsuranceActivity.class);
			startActivity(intent);
			break;
		case R.id.tvAccident:
			intent.setClass(getApplicationContext(),
					LvehicleAccidentActivity.class);
			startActivity(intent);
			break;
		// Asks a camera app to write the photo to a fixed file path. The result comes back to this
		// activity with request code 3.
		case R.id.tvPhoto:
			Intent imageCaptureIntent = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File("/mnt/sdcard/lbs_photo")));
			startActivityForResult(imageCaptureIntent, 3);
			break;
		// Passes the name, address and coordinate strings of StationList's first entry, normally
		// the first map result. When the list is empty the tap does nothing and shows no message.
		case R.id.tvYizhifu:
			if (StationList.size() != 0) {
				intent.setClass(getApplicationContext(),
						LvehicleYizhifuActivity.class);
				intent.putExtra("name", StationList.get(0).getName());
				intent.putExtra("address", StationList.get(0).getAddress());
				intent.putExtra("lat", StationList.get(0).getLatitude());
				intent.putExtra("lng", StationList.get(0).getLongtitude());
				startActivity(intent);
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the two violation responses. Any status other than 1 is ignored. A parse or number
	 * error is printed and ends the handling of that response.
	 */
	RequestListener icillegalrequestlistener = new RequestListener() {

		@Override
		public void requestStatusChanged(int status, HttpRequestID id,
				String jsonString) {
			// status 1: request succeeded
			if (id instanceof HttpRequestID.V1
					&& status == 1) {
				try {
					JSONObject data = JsonFriend.parseJSONObject(jsonString);
					String retcode = data.getString("retcode");
					data.getString("retmsg");
					switch ((HttpRequestID.V1) id) {
					// IllegalList is replaced by the new array, and the list height follows its
					// size in raw pixels. With 0 records it wraps its content, with 1 it is 220
					// tall, and with 2 or more it is 300 tall; all three cases get 30-pixel side
					// margins.
					case ILLEGAL:
						if ("0".equals(retcode)) {
							JsonFriend<IllegalModel> IllegalJF = new JsonFriend<IllegalModel>(
									IllegalModel.class);
							IllegalList = IllegalJF.parseArray(data
									.getString("retdata"));
							if (IllegalList.size() < 1) {
								LinearLayout.LayoutParams laypam = new LinearLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT);
								laypam.setMargins(30, 0, 30, 0);
								lvIllegal.setLayoutParams(laypam);
							} else if (IllegalList.size() < 2) {
								LinearLayout.LayoutParams laypam = new LinearLayout.LayoutParams(
										LayoutParams.MATCH_PARENT, 220);
								laypam.setMargins(30, 0, 30, 0);
								lvIllegal.setLayoutParams(laypam);
							} else {
								LinearLayout.LayoutParams laypam = new LinearLayout.LayoutParams(
										LayoutParams.MATCH_PARENT, 300);
								laypam.setMargins(30, 0, 30, 0);
								lvIllegal.setLayoutParams(laypam);
							}
							lVehicleIllegalAdapter = new LVehicleIllegalAdapter(
									LVehicleMineActivity.this, IllegalList);
							lvIllegal.setAdapter(lVehicleIllegalAdapter);
							// The record count goes on the tab badge that toggles this list.
							tvlvIllegal_number.setText(String.valueOf(IllegalList
									.size()));
							// Fines and points are strings parsed as ints. Records with fines
							// "200" and "50" and points "3" and "0" give "已处理共扣3分" and "罚款250元". A
							// non-numeric value throws, and the two total labels are then not
							// updated.
							for (IllegalModel illegalModel : IllegalList) {
								IllegalFines += Integer.parseInt(illegalModel
										.getFines());
								IllegalDp += Integer.parseInt(illegalModel
										.getIllDp());
							}
							tvIllegalDp.setText("已处理共扣" + IllegalDp + "分");
							tvIllegalFines.setText("罚款" + IllegalFines + "元");
						}
						break;
					// Mirrors ILLEGAL but fills the unprocessed list, its totals and the header
					// tip.
					case NEWILLEGAL:
						if ("0".equals(retcode)) {
							JsonFriend<IllegalModel> IllegalJF = new JsonFriend<IllegalModel>(
									IllegalModel.class);
							NewIllegalList = IllegalJF.parseArray(data
									.getString("retdata"));
							if (NewIllegalList.size() < 1) {

								LinearLayout.LayoutParams laypam = new LinearLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT);
								laypam.setMargins(30, 0, 30, 0);
								lvNewIllegal.setLayoutParams(laypam);
							} else if (NewIllegalList.size() < 2) {
								LinearLayout.LayoutParams laypam = new LinearLayout.LayoutParams(
										LayoutParams.MATCH_PARENT, 220);
								laypam.setMargins(30, 0, 30, 0);
								lvNewIllegal.setLayoutParams(laypam);
							} else {
								LinearLayout.LayoutParams laypam = new LinearLayout.LayoutParams(
										LayoutParams.MATCH_PARENT, 300);
								laypam.setMargins(30, 0, 30, 0);
								lvNewIllegal.setLayoutParams(laypam);
							}
							lVehicleNewIllegalAdapter = new LVehicleIllegalAdapter(
									LVehicleMineActivity.this, NewIllegalList);
							lvNewIllegal
									.setAdapter(lVehicleNewIllegalAdapter);
							tvlvNewIllegal_number.setText(String
									.valueOf(NewIllegalList.size()));
							for (IllegalModel illegalModel : NewIllegalList) {
								NewIllegalFines += Integer
										.parseInt(illegalModel.getFines());
								NewIllegalDp += Integer.parseInt(illegalModel
										.getIllDp());
							}
							tvNewIllegalDp.setText("未处理共扣" + NewIllegalDp + "分");
							tvNewIllegalFines.setText("罚款" + NewIllegalFines
									+ "元");
							// The tip depends on the record count. 0 gets praise, 1–3 gets a
							// gentle warning, 4–5 says the licence is at risk, 6–10 mentions
							// retaking the test, and more than 10 suggests driving school. For
							// example, 4 records picks the third message. Together the branches
							// cover every non-negative count.
							if (NewIllegalList.size() == 0) {
								tvTishi.setText("您的违章记录为零！真是标准好司机！");
							} else if (NewIllegalList.size() > 0
									&& NewIllegalList.size() < 4) {
								tvTishi.setText("您的违章记录为"
										+ NewIllegalList.size()
										+ "，开车还是要再小心一点喔！不然，钱包可受罪咯！");
							} else if (NewIllegalList.size() > 3
									&& NewIllegalList.size() < 6) {
								tvTishi.setText("您的违章记录为"
										+ NewIllegalList.size() + "，驾照岌岌可危咯！");
							} else if (NewIllegalList.size() > 5
									&& NewIllegalList.size() < 11) {
								tvTishi.setText("您的违章记录为"
										+ NewIllegalList.size()
										+ "，再考一次驾照，很痛苦的噢。");
							} else if (NewIllegalList.size() > 10) {
								tvTishi.setText("您的违章记录为"
										+ NewIllegalList.size()
										+ "，亲，要不咱们再回驾校深造一下吧？");
							}
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	/**
	 * Handles car info, oil prices, and server station and car-wash lists. Only status 1 is
	 * processed. retdata is read as an object before the switch because every case reads from it.
	 */
	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int status, HttpRequestID id,
				String jsonString) {
			// status 1: request succeeded
			if (id instanceof HttpRequestID.V1
					&& status == 1) {
				try {
					JSONObject data = JsonFriend.parseJSONObject(jsonString);
					String retcode = data.getString("retcode");
					JSONObject retData = data.getJSONObject("retdata");
					data.getString("retmsg");
					switch ((HttpRequestID.V1) id) {
					// Only the first car in carInfo is shown. It supplies the upper-cased plate,
					// the car type, the next inspection date in bold HTML, and carid.
					case SHOWMINECAR:
						if ("0".equals(retcode)) {
							JsonFriend<MineCarHomeModel> MineCarHomeJF = new JsonFriend<MineCarHomeModel>(
									MineCarHomeModel.class);
							List<MineCarHomeModel> MineCarHomeList = MineCarHomeJF
									.parseArray(retData.getString("carInfo"));
							if (MineCarHomeList.size() > 0) {
								tvLvehicleName.setText(MineCarHomeList.get(0)
										.getCarcode().toUpperCase());
								tvLvehicleBand.setText(MineCarHomeList.get(0)
										.getCartype());
								tvNianJian.setText(Html.fromHtml("<font size='10'>"+
										"<b>"+ MineCarHomeList.get(0)
										.getNextdate()+"</b></font>"));
								carid = MineCarHomeList.get(0).getCarid();

								if (MineCarHomeList.get(0).getBgpic() != null
										&& !MineCarHomeList.get(0).getBgpic()
												.equals("")) {
									// Inserts "_003" before the last dot of the image name.
									// "pic/a.jpg" becomes "pic/a_003.jpg", which is loaded from
									// Global.PIC_SERVER_URL plus that path.
									String url = MineCarHomeList
											.get(0)
											.getBgpic()
											.substring(
													0,
													MineCarHomeList.get(0)
															.getBgpic()
															.lastIndexOf("."))
											+ "_003"
											+ MineCarHomeList.get(0)
													.getBgpic()
													.substring(
															MineCarHomeList
																	.get(0)
																	.getBgpic()
																	.lastIndexOf(
																			"."),
															MineCarHomeList
																	.get(0)
																	.getBgpic()
																	.length());

									imageLoader.displayImage(
											Global.PIC_SERVER_URL + url,
											ivBackground, options);
								}
								// The violation requests need carid, so they start only here,
								// after a car has been read.
								requestData();
								break;
							}
						}
						break;
					// Only entries named N93 or N97 are added, with the leading letter dropped. A
					// price of 7.20 for "N93" adds "￥7.20/93# ". If neither name appears, the
					// label is set to an empty string.
					case SHOWOILPRICE:
						String ss = "";
						if ("0".equals(retcode)) {
							JsonFriend<OilModel> OilJF = new JsonFriend<OilModel>(
									OilModel.class);
							List<OilModel> OilList = OilJF.parseArray(retData
									.getString("oilprice"));
							if (OilList.size() > 0) {

								for (OilModel oil : OilList) {
									if (oil.getOilname().equals("N93")
											|| oil.getOilname().equals("N97")) {
										ss += "￥" + oil.getOilprice() + "/"
												+ oil.getOilname().toString()
														.substring(1, oil.getOilname().length())
												+ "# ";
									}
								}
								tvOil.setText(ss);
								tvOil.setSelected(true);
							}
						}
						break;
					// There are three paths. If map stations exist and the server sent some, the
					// new ones are appended after a duplicate check. If map stations exist and the
					// server sent none, only the size and adapter are refreshed. If there are no
					// map stations, all server entries get distances and are appended. In every
					// path fewer than 2 rows wrap their content and 2 or more make the list 300
					// pixels tall.
					case LVEHICLEMINESTATION:
						if ("0".equals(retcode)) {
							JsonFriend<LvehicleMineMapListModel> StationJF = new JsonFriend<LvehicleMineMapListModel>(
									LvehicleMineMapListModel.class);
							List<LvehicleMineMapListModel> StationLists = StationJF
									.parseArray(retData.getString("List"));
							if (StationList.size() > 0) {
								if (StationLists.size() > 0) {
									for (LvehicleMineMapListModel stationModel : StationLists) {
										// An entry counts as a duplicate only if both coordinate
										// strings match exactly. The inner scan runs over
										// StationList as it grows, so repeats within one server
										// response are dropped too.
										boolean exists = false;
										for (LvehicleMineMapListModel stationMapModel : StationList) {
											if (stationModel.getLatitude()
													.equals(stationMapModel
															.getLatitude())
													&& stationModel
															.getLongtitude()
															.equals(stationMapModel
																	.getLongtitude())) {
												exists = true;
												break;
											}
										}
										if (!exists) {
											// Server entries carry no distance, so it is computed
											// in kilometres from the device coordinates.
											stationModel
													.setDistance(String
															.valueOf(GetDistance(
																	iLatitu,
																	iLongti,
																	Double.parseDouble(stationModel
																			.getLatitude()),
																	Double.parseDouble(stationModel
																			.getLongtitude()))));
											StationList
													.add(stationModel);
										}
									}
									if (StationList.size() < 2) {
										LinearLayout.LayoutParams laypam = new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT);
										laypam.setMargins(30, 0, 30, 0);
										lvStation.setLayoutParams(laypam);
									} else {
										LinearLayout.LayoutParams laypam = new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT, 300);
										laypam.setMargins(30, 0, 30, 0);
										lvStation.setLayoutParams(laypam);
									}
									lVehicleStationAdapter = new LVehicleStationAdapter(
											LVehicleMineActivity.this,
											StationList);
									lvStation
											.setAdapter(lVehicleStationAdapter);
								} else {
									if (StationList.size() < 2) {
										LinearLayout.LayoutParams laypam = new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT);
										laypam.setMargins(30, 0, 30, 0);
										lvStation.setLayoutParams(laypam);
									} else {
										LinearLayout.LayoutParams laypam = new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT, 300);
										laypam.setMargins(30, 0, 30, 0);
										lvStation.setLayoutParams(laypam);
									}
									lVehicleStationAdapter = new LVehicleStationAdapter(
											LVehicleMineActivity.this,
											StationList);
									lvStation
											.setAdapter(lVehicleStationAdapter);
								}
							} else {
								if (StationLists.size() > 0) {
									if (StationLists.size() < 2) {
										LinearLayout.LayoutParams laypam = new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT);
										laypam.setMargins(30, 0, 30, 0);
										lvStation.setLayoutParams(laypam);
									} else {
										LinearLayout.LayoutParams laypam = new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT, 300);
										laypam.setMargins(30, 0, 30, 0);
										lvStation.setLayoutParams(laypam);
									}
									for (LvehicleMineMapListModel stationModel : StationLists) {
										stationModel
												.setDistance(String
														.valueOf(GetDistance(
																iLatitu,
																iLongti,
																Double.parseDouble(stationModel
																		.getLatitude()),
																Double.parseDouble(stationModel
																		.getLongtitude()))));
									}
									StationList.addAll(StationLists);
									lVehicleStationAdapter = new LVehicleStationAdapter(
											LVehicleMineActivity.this,
											StationList);
									lvStation
											.setAdapter(lVehicleStationAdapter);
								}
							}
						}
						break;
					// Same merge as the station case, applied to WashcarList and lvWashcar.
					case LVEHICLEMINEWASHCAR:
						if ("0".equals(retcode)) {
							JsonFriend<LvehicleMineMapListModel> WashcarJF = new JsonFriend<LvehicleMineMapListModel>(
									LvehicleMineMapListModel.class);
							List<LvehicleMineMapListModel> WashcarLists = WashcarJF
									.parseArray(retData.getString("List"));
							if (WashcarList.size() > 0) {
								if (WashcarLists.size() > 0) {
									for (LvehicleMineMapListModel stationModel : WashcarLists) {
										boolean exists = false;
										for (LvehicleMineMapListModel stationMapModel : WashcarList) {
											if (stationModel.getLatitude()
													.equals(stationMapModel
															.getLatitude())
													&& stationModel
															.getLongtitude()
															.equals(stationMapModel
																	.getLongtitude())) {
												exists = true;
												break;
											}
										}
										if (!exists) {
											stationModel
													.setDistance(String
															.valueOf(GetDistance(
																	iLatitu,
																	iLongti,
																	Double.parseDouble(stationModel
																			.getLatitude()),
																	Double.parseDouble(stationModel
																			.getLongtitude()))));
											WashcarList
													.add(stationModel);
										}
									}
									if (WashcarList.size() < 2) {
										LinearLayout.LayoutParams laypam = new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT);
										laypam.setMargins(30, 0, 30, 0);
										lvWashcar.setLayoutParams(laypam);
									} else {
										LinearLayout.LayoutParams laypam = new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT, 300);
										laypam.setMargins(30, 0, 30, 0);
										lvWashcar.setLayoutParams(laypam);
									}

									lVehicleWashcarAdapter = new LVehicleWashcarAdapter(
											LVehicleMineActivity.this,
											WashcarList);
									lvWashcar
											.setAdapter(lVehicleWashcarAdapter);
								} else {
									if (WashcarList.size() < 2) {
										LinearLayout.LayoutParams laypam = new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT);
										laypam.setMargins(30, 0, 30, 0);
										lvWashcar.setLayoutParams(laypam);
									} else {
										LinearLayout.LayoutParams laypam = new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT, 300);
										laypam.setMargins(30, 0, 30, 0);
										lvWashcar.setLayoutParams(laypam);
									}
									lVehicleWashcarAdapter = new LVehicleWashcarAdapter(
											LVehicleMineActivity.this,
											WashcarList);
									lvWashcar
											.setAdapter(lVehicleWashcarAdapter);
								}
							} else {
								if (WashcarLists.size() > 0) {
									if (WashcarLists.size() < 2) {
										LinearLayout.LayoutParams laypam = new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT);
										laypam.setMargins(30, 0, 30, 0);
										lvWashcar.setLayoutParams(laypam);
									} else {
										LinearLayout.LayoutParams laypam = new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT, 300);
										laypam.setMargins(30, 0, 30, 0);
										lvWashcar.setLayoutParams(laypam);
									}
									for (LvehicleMineMapListModel stationModel : WashcarLists) {
										stationModel
												.setDistance(String
														.valueOf(GetDistance(
																iLatitu,
																iLongti,
																Double.parseDouble(stationModel
																		.getLatitude()),
																Double.parseDouble(stationModel
																		.getLongtitude()))));
									}
									WashcarList.addAll(WashcarLists);
									lVehicleWashcarAdapter = new LVehicleWashcarAdapter(
											LVehicleMineActivity.this,
											WashcarList);
									lvWashcar
											.setAdapter(lVehicleWashcarAdapter);
								}
							}

						}
						break;
					// The submit response is accepted and nothing further is done with it.
					case SUBMITILLEGAL:
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	/** 获取违章记录 */
	private void requestData() {
		// Sends two requests, NEWILLEGAL and page 1 of ILLEGAL, both to icillegalrequestlistener.
		// Each case writes only its own views, so the responses may arrive in either order.
		Map<String, String> illegalParam = new HashMap<String, String>();
		illegalParam.put("carid", carid);
		illegalParam.put("mobileid", application.getImsi());
		illegalParam.put("hashcode", application.getHashcode());
		Requester requester = new Requester(this);
		requester.request(icillegalrequestlistener,
				HttpRequestID.V1.NEWILLEGAL,
				Utily.getWholeUrl(HttpRequestID.V1.NEWILLEGAL), illegalParam,
				0, false);

		Map<String, String> cillegalParam = new HashMap<String, String>();
		cillegalParam.put("carid", carid);
		cillegalParam.put("mobileid", application.getImsi());
		cillegalParam.put("hashcode", application.getHashcode());
		cillegalParam.put("page", "1");
		new Requester(this).request(icillegalrequestlistener, HttpRequestID.V1.ILLEGAL,
				Utily.getWholeUrl(HttpRequestID.V1.ILLEGAL), cillegalParam, 0,
				false);

	}

	/**
	 * 违章提交接口
	 * 
	 * @param retdata
	 */
	private void requestSubmitData(String retdata) {
		// Sends the given retdata string together with the car and device parameters. The
		// SUBMITILLEGAL case receives the response.
		Map<String, String> submitillegalParam = new HashMap<String, String>();
		submitillegalParam.put("carid", carid);
		submitillegalParam.put("mobileid", application.getImsi());
		submitillegalParam.put("hashcode", application.getHashcode());
		submitillegalParam.put("retdata", retdata);
		Requester requester = new Requester(this);
		requester.request(requestListener, HttpRequestID.V1.SUBMITILLEGAL,
				Utily.getWholeUrl(HttpRequestID.V1.SUBMITILLEGAL),
				submitillegalParam, 0, false);
	}

	/**
	 * 获取我的车的信息主页相关信息
	 */
	private void requestMineData() {
		// One parameter map, with carorder "1", serves both the car-info and oil-price requests.
		Map<String, String> NewillegalParam = new HashMap<String, String>();
		NewillegalParam.put("mobileid", application.getImsi());
		NewillegalParam.put("hashcode", application.getHashcode());
		NewillegalParam.put("carorder", "1");
		Requester requester = new Requester(this);
		requester.request(requestListener, HttpRequestID.V1.SHOWMINECAR,
				Utily.getWholeUrl(HttpRequestID.V1.SHOWMINECAR),
				NewillegalParam, 0, false);

		new Requester(this).request(requestListener, HttpRequestID.V1.SHOWOILPRICE,
				Utily.getWholeUrl(HttpRequestID.V1.SHOWOILPRICE),
				NewillegalParam, 0, false);

	}

	/**
	 * 获取我的车的信息主页相关加油站信息
	 */
	private void requestStationData() {
		// Sends the device coordinates as decimal strings with range "3000" and poitype "1102".
		// onItemClick gives a tapped station the same type code.
		Map<String, String> StationParam = new HashMap<String, String>();
		StationParam.put("lat", String.valueOf(iLatitu));
		StationParam.put("lng", String.valueOf(iLongti));
		StationParam.put("range", String.valueOf("3000"));// 范围
		StationParam.put("poitype", String.valueOf("1102"));
		Requester requester = new Requester(this);
		requester.request(requestListener,
				HttpRequestID.V1.LVEHICLEMINESTATION,
				Utily.getWholeUrl(HttpRequestID.V1.LVEHICLEMINESTATION),
				StationParam, 0, false);

	}

	/**
	 * 获取我的车的信息主页相关洗车场信息
	 */
	private void requestWashcarData() {
		// Same as the station request but with poitype "1103", the code onItemClick gives car-wash
		// points.
		Map<String, String> WashcarParam = new HashMap<String, String>();
		WashcarParam.put("lat", String.valueOf(iLatitu));
		WashcarParam.put("lng", String.valueOf(iLongti));
		WashcarParam.put("range", String.valueOf("3000"));// 范围
		WashcarParam.put("poitype", String.valueOf("1103"));
		Requester requester = new Requester(this);
		requester.request(requestListener,
				HttpRequestID.V1.LVEHICLEMINEWASHCAR,
				Utily.getWholeUrl(HttpRequestID.V1.LVEHICLEMINEWASHCAR),
				WashcarParam, 0, false);

	}

	/**
	 * 根据经纬度算出距离
	 */
	public static double GetDistance(double lat1, double lng1, double lat2,
			double lng2) {
		// Computes the great-circle (haversine) distance in kilometres, rounded to four decimals.
		// From (0,0) to (0,1), a is 0 and b is -0.017453 rad. The square-root term is
		// sin(0.0087266) ≈ 0.0087265, so s ≈ 0.0174533 rad. Multiplied by 6378.137 this gives
		// 111.3195.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Multiplies by 10000, rounds to a long, and divides by 10000.0. 111.319491 becomes
		// 1113194.91, then 1113195, then 111.3195.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	private static double rad(double d) {
		// Converts degrees to radians; 180 gives π.
		return d * Math.PI / 180.0;
	}

	/**
	 * 1 shows new violations, 2 processed violations, 3 stations, 4 car washes, 5 the accident
	 * sub-menu, and 6 hides all panels. Each case sets every panel and every tab highlight, so the
	 * screen depends only on the last call. Any other value changes nothing.
	 */
	@SuppressLint("ResourceAsColor")
	private void showView(int ivType) {

		switch (ivType) {
		case 1:
			lvNewIllegal.setVisibility(View.VISIBLE);
			lvIllegal.setVisibility(View.GONE);
			lvStation.setVisibility(View.GONE);
			lvWashcar.setVisibility(View.GONE);
			laySixSubclass.setVisibility(View.GONE);

			tvlvNewIllegal_number.setTextColor(Color.BLUE);
			tvlvIllegal_number.setTextColor(Color.WHITE);
			ivStation.setImageResource(R.drawable.station_white);
			ivWashcar.setImageResource(R.drawable.washcar);
			ivResponsible.setImageResource(R.drawable.lvehicle_accident_white);
			
			tvlvNewIllegal_number.setBackgroundResource(R.drawable.lvehicle_white_yuan);
			tvlvIllegal_number.setBackgroundResource(R.drawable.lvehicle_tra_yuan);
			findViewById(R.id.layStation).setBackgroundResource(
					R.drawable.lvehicle_tra_yuan);
			findViewById(R.id.layWashcar).setBackgroundResource(
					R.drawable.lvehicle_tra_yuan);
			findViewById(R.id.layResponsible).setBackgroundResource(
					R.drawable.lvehicle_tra_yuan);
			break;
		case 2:

			lvNewIllegal.setVisibility(View.GONE);
			lvIllegal.setVisibility(View.VISIBLE);
			lvStation.setVisibility(View.GONE);
			lvWashcar.setVisibility(View.GONE);
			laySixSubclass.setVisibility(View.GONE);

			tvlvNewIllegal_number.setTextColor(Color.WHITE);
			tvlvIllegal_number.setTextColor(Color.BLUE);
			ivStation.setImageResource(R.drawable.station_white);
			ivWashcar.setImageResource(R.drawable.washcar);
			ivResponsible.setImageResource(R.drawable.lvehicle_accident_white);
			
			tvlvNewIllegal_number.setBackgroundResource(R.drawable.lvehicle_tra_yuan);
			tvlvIllegal_number.setBackgroundResource(R.drawable.lvehicle_white_yuan);

			findViewById(R.id.layStation).setBackgroundResource(
					R.drawable.lvehicle_tra_yuan);
			findViewById(R.id.layWashcar).setBackgroundResource(
					R.drawable.lvehicle_tra_yuan);
			findViewById(R.id.layResponsible).setBackgroundResource(
					R.drawable.lvehicle_tra_yuan);
			break;
		case 3:

			lvNewIllegal.setVisibility(View.GONE);
			lvIllegal.setVisibility(View.GONE);
			lvStation.setVisibility(View.VISIBLE);
			lvWashcar.setVisibility(View.GONE);
			laySixSubclass.setVisibility(View.GONE);

			tvlvNewIllegal_number.setTextColor(Color.WHITE);
			tvlvIllegal_number.setTextColor(Color.WHITE);
			ivStation.setImageResource(R.drawable.station_blue);
			ivWashcar.setImageResource(R.drawable.washcar);
			ivResponsible.setImageResource(R.drawable.lvehicle_accident_white);
			
			tvlvNewIllegal_number.setBackgroundResource(R.drawable.lvehicle_tra_yuan);
			tvlvIllegal_number.setBackgroundResource(R.drawable.lvehicle_tra_yuan);

			findViewById(R.id.layStation).setBackgroundResource(
					R.drawable.lvehicle_white_yuan);
			findViewById(R.id.layWashcar).setBackgroundResource(
					R.drawable.lvehicle_tra_yuan);
			findViewById(R.id.layResponsible).setBackgroundResource(
					R.drawable.lvehicle_tra_yuan);
			break;
		case 4:

			lvNewIllegal.setVisibility(View.GONE);
			lvIllegal.setVisibility(View.GONE);
			lvStation.setVisibility(View.GONE);
			lvWashcar.setVisibility(View.VISIBLE);
			laySixSubclass.setVisibility(View.GONE);

			tvlvNewIllegal_number.setTextColor(Color.WHITE);
			tvlvIllegal_number.setTextColor(Color.WHITE);
			ivStation.setImageResource(R.drawable.station_white);
			ivWashcar.setImageResource(R.drawable.washcar_blue);
			ivResponsible.setImageResource(R.drawable.lvehicle_accident_white);
			
			tvlvNewIllegal_number.setBackgroundResource(R.drawable.lvehicle_tra_yuan);
			tvlvIllegal_number.setBackgroundResource(R.drawable.lvehicle_tra_yuan);
			findViewById(R.id.layStation).setBackgroundResource(
					R.drawable.lvehicle_tra_yuan);
			findViewById(R.id.layWashcar).setBackgroundResource(
					R.drawable.lvehicle_white_yuan);
			findViewById(R.id.layResponsible).setBackgroundResource(
					R.drawable.lvehicle_tra_yuan);
			break;

		case 5:

			lvNewIllegal.setVisibility(View.GONE);
			lvIllegal.setVisibility(View.GONE);
			lvStation.setVisibility(View.GONE);
			lvWashcar.setVisibility(View.GONE);
			laySixSubclass.setVisibility(View.VISIBLE);

			tvlvNewIllegal_number.setTextColor(Color.WHITE);
			tvlvNewIllegal_number.setBackgroundResource(R.drawable.lvehicle_tra_yuan);
			tvlvIllegal_number.setTextColor(Color.WHITE);
			tvlvIllegal_number.setBackgroundResource(R.drawable.lvehicle_tra_yuan);
			ivStation.setImageResource(R.drawable.station_white);
			findViewById(R.id.layStation).setBackgroundResource(
					R.drawable.lvehicle_tra_yuan);
			ivWashcar.setImageResource(R.drawable.washcar);
			findViewById(R.id.layWashcar).setBackgroundResource(
					R.drawable.lvehicle_tra_yuan);
			ivResponsible.setImageResource(R.drawable.lvehicle_accident_blue);
			findViewById(R.id.layResponsible).setBackgroundResource(
					R.drawable.lvehicle_white_yuan);
			break;

		case 6:

			lvNewIllegal.setVisibility(View.GONE);
			lvIllegal.setVisibility(View.GONE);
			lvWashcar.setVisibility(View.GONE);
			lvStation.setVisibility(View.GONE);
			laySixSubclass.setVisibility(View.GONE);

			tvlvNewIllegal_number.setTextColor(Color.WHITE);
			tvlvIllegal_number.setTextColor(Color.WHITE);
			ivStation.setImageResource(R.drawable.station_white);
			ivWashcar.setImageResource(R.drawable.washcar);
			ivResponsible.setImageResource(R.drawable.lvehicle_accident_white);
			
			tvlvNewIllegal_number.setBackgroundResource(R.drawable.lvehicle_tra_yuan);
			tvlvIllegal_number.setBackgroundResource(R.drawable.lvehicle_tra_yuan);
			findViewById(R.id.layStation).setBackgroundResource(
					R.drawable.lvehicle_tra_yuan);
			findViewById(R.id.layWashcar).setBackgroundResource(
					R.drawable.lvehicle_tra_yuan);
			findViewById(R.id.layResponsible).setBackgroundResource(
					R.drawable.lvehicle_tra_yuan);
			break;
		}

	}

	/**
	 * Zeroing the totals before requestMineData matters, because SHOWMINECAR triggers requestData
	 * again and the handlers add onto these fields; without the reset the totals would double. The
	 * map searches run only from onCreate, so the station and car-wash lists are not refreshed
	 * here.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		NewIllegalDp = 0;
		NewIllegalFines = 0;
		IllegalDp = 0;
		IllegalFines = 0;
		requestMineData();
	}

	/**
	 * On lvNewIllegal, position 0 is the tip header and does nothing. Row n maps to NewIllegalList
	 * item n-1 and is passed with "number" set to n. Station and car-wash lists have no header, so
	 * position indexes them directly. The tapped entry becomes a single PoiInfo with its type code
	 * and coordinates for VehicleLocationActivity. Taps on lvIllegal reach the default case.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		switch (parent.getId()) {
		case R.id.lvNewIllegal:
			if (position > 0) {
				intent.setClass(getApplicationContext(),
						LVehicleIllegalDeatilActivity.class);
				intent.putExtra("vo", NewIllegalList.get(position-1));
				intent.putExtra("number", String.valueOf(position));
				startActivity(intent);
			}
			break;
		// 加油站跳转
		case R.id.lvStation:
			ArrayList<PoiInfo> poiList1 = new ArrayList<PoiInfo>();
			PoiInfo poiInfo1 = new PoiInfo();
			LatLonPoint point = new LatLonPoint(Double.parseDouble(StationList
					.get(position).getLatitude()), Double.parseDouble(StationList
					.get(position).getLongtitude()));

			poiInfo1.setType(1102);
			poiInfo1.setPoint(point);
			poiInfo1.setAddress(StationList.get(position).getAddress());
			poiInfo1.setName(StationList.get(position).getName());
			poiList1.add(poiInfo1);
			VehicleLocationActivity.launch(this, poiList1);
			break;
		// 洗车跳转
		case R.id.lvWashcar:
			ArrayList<PoiInfo> poiList2 = new ArrayList<PoiInfo>();
			PoiInfo poiInfo2 = new PoiInfo();
			LatLonPoint point1 = new LatLonPoint(Double.parseDouble(WashcarList
					.get(position).getLatitude()), Double.parseDouble(WashcarList
					.get(position).getLongtitude()));

			poiInfo2.setType(1103);
			poiInfo2.setPoint(point1);
			poiInfo2.setAddress(WashcarList.get(position).getAddress());
			poiInfo2.setName(WashcarList.get(position).getName());
			poiList2.add(poiInfo2);
			VehicleLocationActivity.launch(this, poiList2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause below so the analytics service can time each visit to
		// this screen.
		StatService.onResume(this); // 腾讯分析
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this); // 腾讯分析
	}
}
