/*
 * Main screen for vehicle owners. It shows a traffic map centred on the current location, a
 * scrolling announcement line, the user header, weather and air quality, and buttons that open
 * other vehicle screens. onCreate builds the map holder, fills the weather views from cached
 * Global values, then requests announcements and user info. Weather is fetched by a chain of
 * requests: from the city name, use a city id cached in the "WeatherConfig" preferences, or look
 * up a code by name, or by IP. Each city id leads to a weather request and then an air-quality
 * request. In the "vehicle" channel, onStart and onDestroy also check for app updates.
 */
package com.ct.lbs.vehicle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.component.HelpPage;
import com.ct.lbs.component.MessageDialog;
import com.ct.lbs.component.MessageDialogListener;
import com.ct.lbs.component.NewToast;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.global.HttpRequestID.V1;
import com.ct.lbs.global.HttpRequestID.WEATHER;
import com.ct.lbs.gourmet.model.GMainUserInfoVo;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.manager.client.ImageCacheManager;
import com.ct.lbs.map.BaseMapFragmentActivity;
import com.ct.lbs.map.MapViewHolderImpl;
import com.ct.lbs.service.DownloadService;
import com.ct.lbs.service.LocationService;
import com.ct.lbs.usercenter.UserMainActivity;
import com.ct.lbs.utily.BackUtil;
import com.ct.lbs.utily.MapUtil;
import com.ct.lbs.vehicle.model.AqiModel;
import com.ct.lbs.vehicle.model.GaoDeAddress;
import com.ct.lbs.vehicle.model.NoticeModel;
import com.ct.lbs.vehicle.model.PoiInfo;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.tencent.mapapi.map.GeoPoint;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车主码头主界面
 * 
 */
public class VehicleActivity extends BaseMapFragmentActivity implements OnClickListener{
	private static final String TAG = "VehicleActivity";
	public MainMapViewHolder mapHolder;
	public HollowImageView hivCityPic;
	private TextView tvCityName;
	private ImageView ivVoice;
	private VehicleMainMorePopupWindow popMore;
	public View layBtn,layNormalMap;
	private TextView tvGaosu,tvBusniess,tvVehicle,tvBroke,tvTraffic;
	private ImageView ivWeatherPic;
	private TextView tvAqi, tvTemp, tvWeather, tvWashCar;
	private TextView tvGonggao;
	public Map<String, GeoPoint> poiMap = new HashMap<String, GeoPoint>();
	public String myLocation="我的当前位置";
	private LBSApplication application;
	public SharedPreferences mPrefs;
	public SharedPreferences mWeatherPrefs;
	private TextView userInfo ;
	private LinearLayout layHead;
	private TextView userName;
	private ImageView imgHead;
	private ImageView imgHome;
	String temp = "";//温度
	String weather1;//天气
	String index_cl; //洗车指数
	String aqi;//pm2.5
	private HelpPage helpPage;
	public  LinearLayout layWeather;
	/**
	 * Set to true by the weather and air-quality handlers; while it stays false, each address the
	 * map holder receives triggers another weather request.
	 */
	boolean isWeatherLoadSucc = false;
	private SharedPreferences spFirst;
	private Button button; 
	/**
	 * Number of times the help button has been pressed, stored under "isCarHelp" in the
	 * "ISOPENFIRST" preferences; once it exceeds 10, the button is hidden.
	 */
	private int helpCount=0;
	/**
	 * cityName is copied from the map holder; cityId is read from the weather cache or parsed from
	 * an IP lookup reply.
	 */
	String cityName,cityId,pm2_5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		// Mode 0 is the same value as Context.MODE_PRIVATE.
		mPrefs = getSharedPreferences("LocationService", 0);//第一个参数是保存的xml文件名
		mWeatherPrefs = getSharedPreferences("WeatherConfig", Context.MODE_PRIVATE);
		setContentView(R.layout.vehicle_main);
		// Must come after setContentView, because the map view is found in the inflated layout;
		// the holder's constructor also writes cityName back into this activity.
		mapHolder = new MainMapViewHolder(this, (MapView) findViewById(R.id.mvMap), savedInstanceState);
		spFirst=getSharedPreferences("ISOPENFIRST", MODE_PRIVATE);
		// The help page opens only when "isCarFirst" is true (the default here is false), and the
		// flag is then cleared, so it opens at most once for each time that flag is set.
		if (spFirst!=null) {
			boolean bool=spFirst.getBoolean("isCarFirst", false);
			if (bool) {
				helpPage=new HelpPage(this,R.drawable.car_help_page,0);
				SharedPreferences.Editor shEdit = spFirst.edit();  
				shEdit.putBoolean("isCarFirst", false);
				shEdit.commit(); 
			}
		}
		 helpCount=spFirst.getInt("isCarHelp", 0);
		// initView has to run first: the announcement listener and initWeatherData write into the
		// views it looks up.
		initView();
		requestGonggao();
		initWeatherData();
	}
    /**
     * Binds the user header views and the help button; every press of the help button reopens the
     * help page and persists the new count.
     */
    public void initHeader() {
    	layHead=(LinearLayout) findViewById(R.id.lay_head_user);
		userName=(TextView) findViewById(R.id.tv_gmain_name);
		userInfo=(TextView) findViewById(R.id.tv_gmain_info);
		imgHead=(ImageView) findViewById(R.id.iv_gmain_heard);
		imgHome= (ImageView) findViewById(R.id.ivHome);
		imgHead.setOnClickListener(this);
		imgHome.setOnClickListener(this);
		button=(Button) findViewById(R.id.btnmianhelp);
		// Hidden once the count passes 10: a stored count of 10 still shows the button, and the
		// next press makes it 11 and hides it.
		if (helpCount>10)
		{
		button.setVisibility(View.GONE);
		}
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				helpPage=new HelpPage(VehicleActivity.this,R.drawable.car_help_page,0);
				helpCount=helpCount+1;
				SharedPreferences.Editor shEdit = spFirst.edit();
				shEdit.putInt("isCarHelp", helpCount);
				shEdit.commit(); 
				if (helpCount>10)
				button.setVisibility(View.GONE);
			}
		});
		
	}
	private void initView() {
		initHeader();
		hivCityPic = (HollowImageView) findViewById(R.id.hivCityPic);
		ivVoice = (ImageView) findViewById(R.id.ivVoice);
		tvCityName = (TextView) findViewById(R.id.tvCityName);
		tvGonggao = (TextView) findViewById(R.id.tvGonggao);
		tvGonggao.setSelected(true);
		ivVoice.setOnClickListener(this);
		layBtn=findViewById(R.id.layBtn);
		tvGaosu=(TextView)findViewById(R.id.tvGaosu);
		tvBusniess=(TextView)findViewById(R.id.tvBusiness);
		tvVehicle=(TextView)findViewById(R.id.tvVehicle);
		tvBroke=(TextView)findViewById(R.id.tvBroke);
		tvTraffic=(TextView)findViewById(R.id.tvTraffic);
		layWeather=(LinearLayout)findViewById(R.id.layWeather);
		tvGaosu.setOnClickListener(this);
		tvBusniess.setOnClickListener(this);
		tvVehicle.setOnClickListener(this);
		tvBroke.setOnClickListener(this);
		tvTraffic.setOnClickListener(this);
		//天气信息
		ivWeatherPic = (ImageView) findViewById(R.id.ivWeatherPic);
		tvAqi = (TextView) findViewById(R.id.tvAqi);
		tvTemp = (TextView) findViewById(R.id.tvTemp);
		tvWeather = (TextView) findViewById(R.id.tvWeather);
		tvWashCar = (TextView) findViewById(R.id.tvWashCar);
		layNormalMap=this.findViewById(R.id.layNormalMap);
	}
	
	/**
	 * Shows the last weather values saved in Global by requestListenerWeather; each empty value is
	 * replaced by a placeholder string, so the views show something before any network reply
	 * arrives.
	 */
	private void initWeatherData(){
		temp = !TextUtils.isEmpty(Global.weatherTemp) ? Global.weatherTemp : "气温无";//温度
		index_cl = !TextUtils.isEmpty(Global.carClean) ? Global.carClean : "指数无";//洗车指数
		weather1 = !TextUtils.isEmpty(Global.weatherPic) ? Global.weatherPic : "天气无";//天气
		aqi = !TextUtils.isEmpty(Global.weatherAqi) ? Global.weatherAqi : "暂无";
		tvTemp.setText(temp);
		tvWeather.setText(weather1);
		// The weather icon drawable is chosen from the weather text, so a placeholder text also
		// gets an icon from WeaterUtil.
		ivWeatherPic.setBackgroundResource(WeaterUtil.TextToImage(weather1));
		tvWashCar.setText("洗车"+index_cl);
		tvAqi.setText(aqi);
	}
	/**
	 * Shared by both requests from requestGonggao and told apart by request id; only phase 1
	 * replies are parsed, and any parse failure is caught and leaves the views unchanged.
	 */
	RequestListener gonggaoListener = new RequestListener() {
		@Override
		public void requestStatusChanged(int phase, HttpRequestID requestId,String resultString) {
			if (!(requestId instanceof HttpRequestID.V1)) return;
			try {
				if (phase == 1) {
					JSONObject parent = JsonFriend.parseJSONObject(resultString);
					String retcode = parent.getString("retcode");
					JSONObject retdata = parent.getJSONObject("retdata");
					parent.getString("retmsg");
					switch ((V1) requestId) {
					case VEHICLE_GONGGAO:
						if ("0".equals(retcode)) {
							JsonFriend<NoticeModel> js = new JsonFriend<NoticeModel>(NoticeModel.class);
							
							// The notice texts are joined, each followed by six spaces, and the
							// trailing spaces are trimmed before the text is shown in the
							// announcement view.
							List<NoticeModel> noticeList = js.parseArray(retdata.getString("datalist"));
							StringBuffer sb = new StringBuffer();
							for ( NoticeModel model : noticeList) {
								sb.append(model.getInfo() + "      ");
							}
							String rs = sb.toString().trim();
							tvGonggao.setText(rs);
						}
						break;
					case USERINFO:{
						if ("0".equals(retcode)) {
							JsonFriend<GMainUserInfoVo> themeJF = new JsonFriend<GMainUserInfoVo>(GMainUserInfoVo.class);
							List<GMainUserInfoVo> userinfoList =themeJF.parseArray(retdata.getString("datalist"));
							Log.d(TAG,"用户信息themeList="+userinfoList.toString());
							// Only the first entry is used; an empty list throws here, and the
							// outer catch then leaves the header text as it was.
							GMainUserInfoVo userInfoVo=(GMainUserInfoVo) userinfoList.get(0);
							if(null!=userInfoVo){
								userInfo.setText((userInfoVo.getScore()+"积分 " + userInfoVo.getNotecount()+"发帖 共"+userInfoVo.getConcerned()+"关注"));
								
							}
						}
						break;				  
					}
					default:
						break;
					}
				}
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
	};
 
	/**
	 * Sends two requests to the same listener: the announcements as a POST with no parameters, and
	 * the user info with the application's IMSI and hash code as parameters.
	 */
	public void requestGonggao() {
		Requester requester = new Requester(this);
		requester.request(gonggaoListener, V1.VEHICLE_GONGGAO, Utily.getWholeUrl(V1.VEHICLE_GONGGAO),null, HttpRequest.POST, false);
		Map<String,String> userInfoParam = new HashMap<String, String>();
		userInfoParam.put("mobileid", application.getImsi());
		userInfoParam.put("hashcode", application.getHashcode());
		Requester reqUser = new Requester(this);
		reqUser.request(gonggaoListener, V1.USERINFO, Utily.getWholeUrl(V1.USERINFO),userInfoParam);
	}
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_gmain_heard: {
			Intent intentUser = new Intent(this, UserMainActivity.class);
			startActivity(intentUser);
			break;
		}
		case R.id.ivHome://主页图标点击事件
		{
			Intent itHome=new Intent(this,VehicleMainActivity.class);
			startActivity(itHome);
			break;
		}
		case R.id.tvTraffic://路况
			Intent it=new Intent(this,VehicleLocationActivity.class);
			startActivity(it);
			break;
		case R.id.tvBusiness:
			Intent itBus=new Intent(this,VehicleHotBusinessActivity.class);
			startActivity(itBus);
			break;
		case R.id.tvBroke:
			// The popup is created lazily and anchored on tvBroke for both buttons, so tvGaosu and
			// tvBroke share one instance.
			if(popMore==null){
				popMore = new VehicleMainMorePopupWindow(this, tvBroke, this);
			}
			popMore.show(tvBroke);
			break;
		case R.id.tvGaosu:
			if(popMore==null){
				popMore = new VehicleMainMorePopupWindow(this, tvBroke, this);
			}
			if(popMore!=null)
			popMore.showGaosu();
			break;
		case R.id.tvVehicle:
			Intent i=new Intent();
			// A car id counts as bound unless it is null, "0" or empty. Bound users get the "mine"
			// screen, which receives the current weather text and wash index; other users get the
			// binding screen.
			if(application.getCarid() != null && !application.getCarid().equals("0") && !application.getCarid().equals("")){
				i.setClass(getApplicationContext(), LVehicleMineActivity.class);
				i.putExtra("weather1", weather1);
				i.putExtra("index_cl", index_cl);
				startActivity(i);
			}else{
				i.setClass(getApplicationContext(), LVehicleActivity.class);
				startActivity(i);
			}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only for the "vehicle" channel: check for updates again, start the location service with
		// mode 2, and clear and destroy the shared image loader.
		if ("vehicle".equals(Global.CNZZ＿CHANNEL_ID)) {
			appVersionUpdateCheck();
			LocationService.actionStart(this, 2);
			ImageCacheManager imgCacheMgr = SystemManager.getInstance(this).imgCacheMgr;
			ImageLoader imgLoader = imgCacheMgr.getImageLoader();
			imgLoader.clearMemoryCache();
			imgLoader.destroy();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Sets the map container's height to the width reported by the city picture's map frame,
		// so the map area matches that frame.
		ViewGroup.LayoutParams lp = layNormalMap.getLayoutParams();
		int mapframeHght = hivCityPic.getMapFrameWidth();
		lp.height = mapframeHght;
		layNormalMap.setLayoutParams(lp);
		layNormalMap.invalidate();
		StatService.onResume(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		// A back press first goes to the popup; if removeFragment reports that it closed
		// something, the key is consumed.
		boolean handleByFragment = false;
		if (popMore!=null) {
			handleByFragment = popMore.removeFragment();
		}
		if(handleByFragment){
			return true;
		}else{
			if (helpPage != null)
			helpPage.onDestory();
			// In the "vehicle" channel, BackUtil decides whether this press exits. If it does not,
			// false is returned without calling the superclass.
			if ("vehicle".equals(Global.CNZZ＿CHANNEL_ID)) {
				boolean exit = new BackUtil().doubleClickBackExit(VehicleActivity.this);
				if(exit){
					super.onBackPressed();
				}else {
					return false;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	protected void onStart() {
		super.onStart();
		 //判断是否登录显示用户信息
		if(!TextUtils.isEmpty(application.getUserid()) && !application.getUserid().equals("1"))
		{
			layHead.setVisibility(View.VISIBLE);
			if (application.getUserid() != null && !application.getUserid().equals("1")) {
				ImageCacheManager imgCacheMgr = SystemManager.getInstance(this).imgCacheMgr;
				ImageLoader imgLoader = imgCacheMgr.getImageLoader();
				// The avatar URL is the picture server prefix followed by the user's photo path,
				// and the loaded bitmap is set on the head image.
				imgLoader.displayImage(Global.PIC_SERVER_URL+application.getUserphoto(), imgHead,imgCacheMgr.getOptions(1) ,new SimpleImageLoadingListener(){
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							imgHead.setImageBitmap(loadedImage);
						}
				});
			}
			 else{
				 imgHead.setBackgroundResource(R.drawable.gourmet_user_headbg);
			 }
			  userName.setText(application.getNickName());
		}
		else{
			userName.setText("未登录");
			userInfo.setVisibility(View.GONE);
		}
		
		
		// Starts the location service with mode 1 on every start, while onDestroy uses mode 2.
		LocationService.actionStart(this, 1);
		if ("vehicle".equals(Global.CNZZ＿CHANNEL_ID)) {
			appVersionUpdateCheck();
			// Asks for weather by city name; if no address has arrived yet, cityName is empty and
			// the IP lookup is used instead.
			requestWeatherCitycode(true);
			imgHome.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	/**
	 * Map holder for this screen: it keeps its activity, turns on the traffic layer, marks the
	 * resolved address as the current marker, and passes address updates back to the activity.
	 */
	public class MainMapViewHolder extends MapViewHolderImpl {
		VehicleActivity mContext;
		protected MainMapViewHolder(VehicleActivity mContext , MapView mMapView,Bundle mBcontext) {
			super(mContext,mMapView,mBcontext);
			this.mContext = mContext;
			// Registers itself with the activity and copies the holder's current city name. If an
			// address is already known, that address is turned into the current marker.
			this.mContext.setMapHolder(this);
			this.mContext.cityName=mCityName;
			if(mAddress!=null){
				PoiInfo poi  = new PoiInfo(new LatLonPoint(mAddress.getLatitude(),mAddress.getLongtitude()),
						mAddress.getPoiname(), mAddress.getAddress(),null);
				this.mCurrMark = markBusiPoiToMap(poi,false,true);
			}
		}
		@Override
		protected void onMapConfig() {
			// Traffic is shown, this holder serves as the location source, zoom buttons are hidden
			// but scroll and zoom gestures are allowed, and then the receiver is registered.
			mMap.setTrafficEnabled(true);
			mMap.setLocationSource(this);
			mMap.setOnMapLoadedListener(this);
			mMap.setOnMarkerClickListener(this);

			mUiSettings.setZoomControlsEnabled(false);
			mUiSettings.setScrollGesturesEnabled(true);
			mUiSettings.setZoomGesturesEnabled(true);
			registeReceiver();
		}

		@Override
		protected void onReceiveAddress(GaoDeAddress gdAddress) {
			// Each new address updates the city label. Weather is requested again only while no
			// weather has loaded, and the camera is recentred.
			mContext.cityName=mCityName;
			mContext.tvCityName.setText(mCityName);
			if(!mContext.isWeatherLoadSucc){
			  mContext. requestWeatherCitycode(true);
			}
			markCurrPointToCenter();
		}

		@Override
		protected void onReceiveLocation(double iLatitu, double iLongti) {
		}

		@Override
		public boolean onMarkerClick(Marker mark) {
			// Only the current-position marker toggles its info window. true is returned for every
			// marker, so the map never handles a marker click itself.
			if(mark.equals(mCurrMark)){
				if(mark.isInfoWindowShown()){
					mark.hideInfoWindow();
				}else{
					mark.showInfoWindow();
				}
			}
			return true;
		}
		
		public void toParkList(){
			// Opens the parking list only when the current marker carries a PoiInfo object,
			// passing it as JSON in the "poi" extra; otherwise a wait message is shown.
			if(mCurrMark!=null && mCurrMark.getObject() != null){
			  PoiInfo poi = (PoiInfo) mCurrMark.getObject();
			  Intent it = new Intent(mContext,VehicleParkingActivity.class);
			  it.putExtra("poi", JSON.toJSONString(poi));
			  mContext.startActivity(it);
			}else {
				NewToast.show(mContext, "当前位置尚未定位成功请稍等");
			}
		}
		
		@Override
		public void markCurrPointToCenter(){
			if(mCurrPoint!=null){
				// Camera target is the current point, with zoom 18, tilt 30 and bearing 0; nothing
				// happens until a point is known.
				this.changeCamera(	
						CameraUpdateFactory.newCameraPosition(new CameraPosition(mCurrPoint,18, 30, 0)), null);
			}
		}
		@Override
		public void onMapLoaded() {
			// Recentres once the map has loaded, because a location received before loading could
			// not be shown yet.
			super.onMapLoaded();
			markCurrPointToCenter();
		};
		
	}
	
	public void appVersionUpdateCheck(){
		try {
			Map<String,String> param = new HashMap<String, String>();
			// Posts apptype "11"; the reply goes to updateListener, and any exception while
			// sending is only printed.
			param.put("apptype", "11");
			Requester req =  new Requester(this);
			req.request(updateListener, V1.CHECK_APP_UPDATE,Utily.getWholeUrl(V1.CHECK_APP_UPDATE),param, com.funlib.http.HttpRequest.POST, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	RequestListener updateListener = new RequestListener() {
		@Override
		public void requestStatusChanged(int phase, HttpRequestID requestId,String resultString) {
			if (!(requestId instanceof HttpRequestID.V1)) return;
			// Replies that arrive after the activity has started finishing are ignored, so no
			// dialog is shown on a closing screen.
			if (phase == 1 && !isFinishing()) {
				JSONObject parent = JsonFriend.parseJSONObject(resultString);
				String retcode = parent.getString("retcode");
				parent.getString("retmsg");
				switch ((V1) requestId) {
				case CHECK_APP_UPDATE:
					if ("0".equals(retcode)) {
						String version = parent.getString("version");//版本号
						String versioncode = parent.getString("versioncode");//版本号
						String appurl = parent.getString("appurl");//下载地址
						String versioninfo = parent.getString("versioninfo");//更新内容
						Utily.getVersionName(VehicleActivity.this);
						String curversioncode = Utily.getVersionCode(VehicleActivity.this);//当前版本号
						// The "version" field is compared as an integer with the installed version
						// code, and only when it is all digits. For example, "12" against an
						// installed 11 shows the dialog, while "1.2" is skipped.
						if (!TextUtils.isEmpty(version) && version.matches("\\d+")) {
							int newversion = Integer.parseInt(version);
							int oldversion = Integer.parseInt(curversioncode);
					
							if (newversion > oldversion ) {//如果最新版本大于当前版本
								MessageDialog updateDialog = new MessageDialog();
								updateDialog.initDialogRes(0, 0, R.string.update_text, R.string.update_cancel, false);
								String updateTip = "检测到新版本，请更新，版本号：" + versioncode;
								updateTip += TextUtils.isEmpty(versioninfo) ? "" : ("\n" + versioninfo);
								final String url = appurl;
								updateDialog.showDialogOKCancel(VehicleActivity.this, updateTip, new MessageDialogListener() {
									@Override
									public void onMessageDialogClick(MessageDialog dialog,int result) {
										// Result 1 only dismisses the dialog; any other result
										// starts DownloadService with the URL from the reply.
										if(result == 1){
											dialog.dismissMessageDialog();
										} else {
											DownloadService.actionStart(VehicleActivity.this, url);
										}
									}
								});
							}
						}
					}
					break;
				default:
					break;
				}
			}
		}
	};
	/**
	 * 获取城市code并请求天气
	 * @param byCityname 是否根据城市名查询，否则根据ip查询
	 */
	public void requestWeatherCitycode(boolean byCityname) {
		// Three paths. With a city name, a cached city id is used directly, or a code lookup is
		// sent. Without a name, or when the name lookup fails later, the code is looked up by IP.
		if(byCityname && !TextUtils.isEmpty(cityName)){//根据城市名获取城市code

			// The cache key is the name returned by MapUtil.getCityNameExcludeShi. The weather
			// handler stores entries under the reply's "city" field, so a hit needs those two
			// strings to match.
			cityId = mWeatherPrefs.getString(MapUtil.getCityNameExcludeShi(cityName), null);
			if(!TextUtils.isEmpty(cityId)){
				Requester requester = new Requester(this);
				requester.request(requestListenerWeather, WEATHER.GET_WEATHER_BY_CITY_ID, "http://weather.api.114la.com/" + cityId + ".html",null, HttpRequest.GET, false);
			}else{
				// No cached id: the code lookup sends the normalized city name with encode=utf-8,
				// and the reply handler falls back to the IP path when it gets an empty body.
				Map<String,String> param = new HashMap<String, String>();
				param.put("encode", "utf-8");
				param.put("city", MapUtil.getCityNameExcludeShi(cityName));
				Requester requester = new Requester(this);
				requester.request(requestListenerWeather, WEATHER.GET_CITYCODE_BY_SINA,WEATHER.GET_CITYCODE_BY_SINA.getUrl(), param,HttpRequest.GET, false);
			}
		}else{
			Requester requester = new Requester(this);
			requester.request(requestListenerWeather,WEATHER.GET_CITYCODE_BY_IP,Utily.getWholeUrl(WEATHER.GET_CITYCODE_BY_IP), null,HttpRequest.GET, false);
		}
	}

	
	/**
	 * Handles the same weather request chain as requestWeatherCitycode. Every request it sends
	 * comes back to this listener. It does not write Global, and on failure it shows its own
	 * placeholder texts.
	 */
	RequestListener requestListener = new RequestListener() {
		@Override
		public void requestStatusChanged(int phase, HttpRequestID requestId,String resultString) {
			if (!(requestId instanceof HttpRequestID.WEATHER)) return;
			try {
				if (phase == 1) {
					
					switch ((WEATHER) requestId) {
					case GET_CITYCODE_BY_IP:
						try {
							if(!TextUtils.isEmpty(resultString)){
							// The IP reply is split on ';' and must have more than two parts; the
							// second part must be "key=value" with exactly one '='. For
							// "a;id=101;b", the id is "101".
							String[] resultArr = resultString.split(";");
								if (resultArr.length > 2) {
									String codearr = resultArr[1];
									String[] parr = codearr.split("=");
									if (parr.length == 2) {
										String cityId = parr[1];
										Log.d(TAG,cityId);
										Requester requester = new Requester(VehicleActivity.this);
										requester.request(requestListener, WEATHER.GET_WEATHER_BY_CITY_ID, "http://weather.api.114la.com/" + cityId + ".html",null, HttpRequest.GET, false);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case GET_CITYCODE_BY_SINA:
						try {
							if(!TextUtils.isEmpty(resultString)){
								String citycode = resultString;
								Log.d(TAG,citycode);
								Requester requester = new Requester(VehicleActivity.this);
								requester.request(requestListener, WEATHER.GET_WEATHER_BY_CITY_ID, "http://weather.api.114la.com/" + citycode + ".html",null, HttpRequest.GET, false);
							}else{
								requestWeatherCitycode(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
							requestWeatherCitycode(false);
						}
						break;
					case GET_WEATHER_BY_CITY_ID:
						try {
							JSONObject parent = JsonFriend.parseJSONObject(resultString);
							JSONObject weatherinfo = parent.getJSONObject("weatherinfo");
							String city = weatherinfo.containsKey("city")?weatherinfo.getString("city"):null;
							String temp2 = weatherinfo.containsKey("temp1")?weatherinfo.getString("temp1"):"气温无";
							// These two handlers write the index_cl and weather1 fields, so a
							// later tap on the vehicle button passes the newest values.
							index_cl = weatherinfo.containsKey("index_cl")?weatherinfo.getString("index_cl"):"指数无";
							weather1 = weatherinfo.containsKey("weather1")?weatherinfo.getString("weather1"):"天气无";
							String img1 = weatherinfo.containsKey("img1")?weatherinfo.getString("img1"):null;
							String cityid = weatherinfo.containsKey("cityid")?weatherinfo.getString("cityid"):null;
							
							if(!TextUtils.isEmpty(city) && !TextUtils.isEmpty(cityid)){
								SharedPreferences.Editor editor = mWeatherPrefs.edit();
								editor.putString(city, cityid);
								editor.commit();
							}
							
							
							tvTemp.setText(temp2);
							tvWeather.setText(weather1);
							ivWeatherPic.setBackgroundResource(WeaterUtil.TextToImage(weather1));
							tvWashCar.setText("洗车"+index_cl);
							isWeatherLoadSucc = true;
							if(!TextUtils.isEmpty(city)){
								Map<String,String> param = new HashMap<String, String>();
								param.put("token",getResources().getString(R.string.pm25_key_lbs));
								param.put("avg","true");
								param.put("stations","no");
								param.put("city", city);
								Requester request = new Requester(VehicleActivity.this);
								request.request(requestListener, WEATHER.AQI_DETAIL, Utily.getWholeUrl(WEATHER.AQI_DETAIL), param, HttpRequest.GET, false);
							}
						} catch (Exception e) {
							e.printStackTrace();
							tvTemp.setText("无温度");
							tvWeather.setText("无天气");
							tvWashCar.setText("无洗车");
						}
						break;
					case AQI_DETAIL:
						try {
							JsonFriend<AqiModel> aqiJson = new JsonFriend<AqiModel>(AqiModel.class);
							List<AqiModel> aqiList = aqiJson.parseArray(resultString);
							AqiModel aqi = aqiList.get(0);
					        tvAqi.setText("PM2.5 "+aqi.getAqi()+" "+aqi.getQuality());
						} catch (Exception e) {
							e.printStackTrace();
							tvAqi.setText("无空气质量指数");
						}
						break;
					default:
						break;
					}
				}
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Listener used by requestWeatherCitycode. Each step sends the next request to this same
	 * listener. After a weather reply, it updates the views and the Global values and starts the
	 * air-quality request.
	 */
	RequestListener requestListenerWeather = new RequestListener() {
		@Override
		public void requestStatusChanged(int phase, HttpRequestID requestId,String resultString) {
			if (!(requestId instanceof HttpRequestID.WEATHER)) return;
			try {
				if (phase == 1) {
					
					switch ((WEATHER) requestId) {
					case GET_CITYCODE_BY_IP:
						// Reset to "0" before parsing, so a malformed IP reply leaves cityId as
						// "0" and sends no weather request.
						cityId = "0";
						try {
							if(!TextUtils.isEmpty(resultString)){
							String[] resultArr = resultString.split(";");
								if (resultArr.length > 2) {
									String codearr = resultArr[1];
									String[] parr = codearr.split("=");
									if (parr.length == 2) {
										cityId = parr[1];
										Requester requester = new Requester(VehicleActivity.this);
										requester.request(requestListenerWeather, WEATHER.GET_WEATHER_BY_CITY_ID, "http://weather.api.114la.com/" + cityId + ".html",null, HttpRequest.GET, false);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case GET_CITYCODE_BY_SINA:
						try {
							// A non-empty body is used whole as the city code. An empty body or an
							// exception falls back to the IP lookup.
							if(!TextUtils.isEmpty(resultString)){
								String citycode = resultString;
								Requester requester = new Requester(VehicleActivity.this);
								requester.request(requestListenerWeather, WEATHER.GET_WEATHER_BY_CITY_ID, "http://weather.api.114la.com/" + citycode + ".html",null, HttpRequest.GET, false);
							}else{
								requestWeatherCitycode(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
							requestWeatherCitycode(false);
						}
						break;
					case GET_WEATHER_BY_CITY_ID:
						try {
							JSONObject parent = JsonFriend.parseJSONObject(resultString);
							JSONObject weatherinfo = parent.getJSONObject("weatherinfo");
							// Each missing field gets a placeholder string, or null for city and
							// cityid, so the views are always given text.
							String city = weatherinfo.containsKey("city")?weatherinfo.getString("city"):null;
							String temp2 = weatherinfo.containsKey("temp1")?weatherinfo.getString("temp1"):"气温无";
							index_cl = weatherinfo.containsKey("index_cl")?weatherinfo.getString("index_cl"):"指数无";
							weather1 = weatherinfo.containsKey("weather1")?weatherinfo.getString("weather1"):"天气无";
							String img1 = weatherinfo.containsKey("img1")?weatherinfo.getString("img1"):null;
							String cityid = weatherinfo.containsKey("cityid")?weatherinfo.getString("cityid"):null;
							
							// Saves city to cityid in the weather preferences, so the next
							// name-based request can skip the code lookup for that city.
							if(!TextUtils.isEmpty(city) && !TextUtils.isEmpty(cityid)){
								SharedPreferences.Editor editor = mWeatherPrefs.edit();
								editor.putString(city, cityid);
								editor.commit();
							}
							
							
							tvTemp.setText(temp2);
							tvWeather.setText(weather1);
							ivWeatherPic.setBackgroundResource(WeaterUtil.TextToImage(weather1));
							tvWashCar.setText("洗车"+index_cl);
							// Saved in Global so initWeatherData can show them the next time the
							// screen is created.
							Global.weatherTemp = temp2;
							Global.weatherPic = weather1;
							Global.carClean = index_cl;
							isWeatherLoadSucc = true;
							// The air-quality request is sent only when the reply names a city. It
							// uses the token string resource, asks for averaged values and
							// excludes station details.
							if(!TextUtils.isEmpty(city)){
								Map<String,String> param = new HashMap<String, String>();
								param.put("token",getResources().getString(R.string.pm25_key_lbs));
								param.put("avg","true");
								param.put("stations","no");
								param.put("city", city);
								Requester request = new Requester(VehicleActivity.this);
								request.request(requestListenerWeather, WEATHER.AQI_DETAIL, Utily.getWholeUrl(WEATHER.AQI_DETAIL), param, HttpRequest.GET, false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
						case AQI_DETAIL:
							// strPm is assigned on both the success and the failure path, so the
							// text view is always updated. An empty list makes get(0) throw and
							// shows the failure text.
							String strPm;
							try {
								JsonFriend<AqiModel> aqiJson = new JsonFriend<AqiModel>(AqiModel.class);
								List<AqiModel> aqiList = aqiJson.parseArray(resultString);
								AqiModel aqi = aqiList.get(0);
								 strPm = "pm2.5 " + aqi.getPm2_5() + "/" + aqi.getQuality();
								String pm25Line = "\npm2.5 "+aqi.getPm2_5()+"/"+aqi.getQuality();
								// Only a successful parse stores the formatted text in Global for
								// initWeatherData.
								Global.weatherAqi = strPm;
								isWeatherLoadSucc = true;
								
							} catch (Exception e) {
								e.printStackTrace();
								strPm = "无空气质量";
							}
							tvAqi.setText(strPm);
						break;
					default:
						break;
					}
				}
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
	};
}
