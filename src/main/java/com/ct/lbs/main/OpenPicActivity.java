/*
 * Runs the launch screen and routes to the main vehicle screen. It starts AMap location updates
 * with a 20-second cut-off and copies the fixes into LBSApplication's static fields. A
 * first-launch flag in shared preferences, together with the channel id, picks one of three
 * screens: a first-open image that is tapped to continue, a three-page guide pager for the
 * "vehicle" channel, or a timed splash. The last two move on once a worker thread posts OK to
 * loginHandler. IntentActivity then picks the target activity by channel and finishes this one.
 * The heartbeat service is restarted when no phone number is known.
 */
package com.ct.lbs.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.ct.lbs.BaseFragmentActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.Global;
import com.ct.lbs.main.adapter.SectionPagerAdapter;
import com.ct.lbs.main.fragment.TopicFragment;
import com.ct.lbs.manager.SystemInit;
import com.ct.lbs.service.HeartbeatService;
import com.ct.lbs.utily.Utily;
import com.ct.lbs.vehicle.VehicleActivity;
import com.ct.lbs.vehicle.VehicleMainActivity;
import com.ct.lbs.vehicle.util.AMapUtil;
import com.ct.vehicle.R;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动Menu界面
 */
public class OpenPicActivity extends BaseFragmentActivity implements AMapLocationListener,Runnable,ViewPager.OnPageChangeListener {
	/**
	 * Message codes for loginHandler. Only OK leads anywhere; NO is handled as a no-op.
	 */
	private static final int OK = 1;
	private static final int NO = 0;
	private SharedPreferences spFirst;
	
	/**
	 * Splash delay in milliseconds, waited by the worker thread before OK is posted.
	 */
	int splashTime = 3000;
	private FragmentManager manager;
	private ViewPager viewPager;
	private List<TopicFragment> list;
	private SectionPagerAdapter adapter;
    private LBSApplication application;
    private LinearLayout layOpen;
	
	private static final String TAG = "OpenPicActivity";
	
	public static final int WOMAN_FEST = 38;
	
	/**
	 * Set to null by stopLocation, so the pause stop and the timeout stop can both run without a
	 * double release.
	 */
	private LocationManagerProxy aMapLocManager=null;
    /**
     * Runs this activity's run() as the location timeout.
     */
    private Handler handler= new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		/**
		 * 对错误收集--初始化系统，和其他
		 * */
		application = (LBSApplication) getApplication();
		 aMapLocManager = LocationManagerProxy.getInstance(this);
		 // Asks for fixes at most every 2000 ms and after at least 10 m of movement, delivered to
		 // onLocationChanged(AMapLocation).
		 aMapLocManager.requestLocationUpdates(
		            "lbs", 2000, 10, this);
	     // If no fix has come within 20 s, run() stops location updates.
	     handler.postDelayed(this, 20000);//设置超过20秒还没有定位到就停止定位
		 SystemInit.getInstance().init();
		 StatConfig.setAutoExceptionCaught(true);
        StatConfig.setStatSendStrategy(StatReportStrategy.INSTANT);
        StatService.trackCustomEvent(this, "onCreate", "");
		
		spFirst = getSharedPreferences("ISOPENFIRST", Activity.MODE_PRIVATE);
		// The flag defaults to true, so a missing preference counts as a first launch. The
		// "vehicle" channel skips this screen and goes to the guide pager instead.
		if (null != spFirst && spFirst.getBoolean("isOpenFirst", true) && !Global.CNZZ＿CHANNEL_ID.equals("vehicle")) {
			setContentView(R.layout.lbs_first_open);
				// Copies the QR image off the UI thread, since it writes to external storage.
				new Thread(){
					
					public void run(){
						Utily.copyShareQRCodeToSDCard(getApplicationContext());
					}
				}.start();
			
			/*当手机号为空或用户id为1的时候开启心跳服务*/
			if(application.getPhoneNumber() == null||application.getPhoneNumber().equals("")||"1".equals(application.getUserid())){
				startService();
			}
			
			ImageView imageView = (ImageView) findViewById(R.id.ivFirststart);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first-launch flag is cleared only on tap, so leaving before tapping
					// shows this screen again next time.
					SharedPreferences.Editor edit = spFirst.edit();
					edit.putBoolean("isOpenFirst", false);
					edit.commit();
					IntentActivity();
				}
			});
		}else{
			if (null != spFirst && spFirst.getBoolean("isOpenFirst", true)){
				setContentView(R.layout.lbs_vehicle_guide);
				viewPager = (ViewPager) findViewById(R.id.viewPager);
				manager = this.getSupportFragmentManager();
				list = new ArrayList<TopicFragment>();
				list.add(new TopicFragment(R.drawable.lbs_vehicle_topic1));
				list.add(new TopicFragment(R.drawable.lbs_vehicle_topic2));
				list.add(new TopicFragment(R.drawable.vehicle_topic));
				adapter = new SectionPagerAdapter(manager, list);
				viewPager.setAdapter(adapter);
				// With three pages the limit is 2, so every guide fragment stays alive while
				// swiping.
				viewPager.setOffscreenPageLimit(list.size()-1);
				viewPager.setCurrentItem(0);
				viewPager.setOnPageChangeListener(this);

				// Unlike the first-open image, the guide clears the flag as soon as it is shown.
				SharedPreferences.Editor edit = spFirst.edit();
				edit.putBoolean("isOpenFirst", false);
				edit.commit();
				
			}else{
				setContentView(R.layout.lbs_open_pic);
				layOpen = (LinearLayout) findViewById(R.id.layOpenPic);
				if(Global.CNZZ＿CHANNEL_ID.equals("vehicle")){
					layOpen.setBackgroundResource(R.drawable.vehicle_topic);
				}
				/*当手机号为空的时候开启心跳服务*/
				if(application.getPhoneNumber() == null||application.getPhoneNumber().equals("")){
					startService();
				}
				
				new Thread(){
					public void run(){
					try {
						// wait() requires holding the monitor of the object it is called on, here
						// the anonymous Thread itself. That is why the block synchronizes on this.
						synchronized (this) {
							Utily.copyShareQRCodeToSDCard(getApplicationContext());
							wait(splashTime);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}finally{
						
						// Sent from finally, so the move to the next screen still happens if the
						// wait is interrupted.
						Message msg = new Message();
						msg.what = OK;
						loginHandler.sendMessage(msg);
					}
					}
				}.start();
				
			}
		}

	}
	private void stopLocation(){
	      // removeUpdates runs before destory so no callback arrives on a released manager.
	      if (aMapLocManager != null) {
	    	  aMapLocManager.removeUpdates(this);
	    	  aMapLocManager.destory();
	      }
	      aMapLocManager = null;
	  }

	@Override
	protected void onPause() {
		super.onPause();
		// Location stops whenever the activity is paused, including when IntentActivity finishes
		// it.
		stopLocation();
	}
	/**
	 * Created on the main thread, so OK messages from the worker threads run IntentActivity on the
	 * UI thread.
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OK:
                
                IntentActivity();
				break;
			case NO:
				break;
			default:
			}
		}
	};

	private void IntentActivity() {
		Intent intent = new Intent();
		// "leso" opens VehicleActivity and "vehicle" opens VehicleMainActivity.
		if (Global.CNZZ＿CHANNEL_ID.equals("leso")) {
			intent.setClass(this, VehicleActivity.class);
		} else if (Global.CNZZ＿CHANNEL_ID.equals("vehicle")) {
			intent.setClass(this, VehicleMainActivity.class);
		}
		startActivity(intent);
		// Finishing removes the launch screen, so Back from the target does not return here.
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, ">=====onStart=====<");
	
	}
	@Override
	public  void onResume(){
		Log.d(TAG, "===onResume===");
		super.onResume();
	}

	@Override
	public  void onStop(){
		super.onStop();
		Log.d(TAG, ">=====onStop=====<");	
	}
	

	 /*app启动服务*/
    public void startService(){
    	// When the heartbeat is already running it is stopped and then started again, so either
    	// way a fresh start follows.
    	if (!isstartService()) {  //如果没有启动服务，手动启动
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), HeartbeatService.class);
			startService(intent);
		} else {  //如果已经启动服务，手动关闭，之后重新启动。
			stopService();
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), HeartbeatService.class);
			startService(intent);
		}
   }
    /*停止服务---心跳服务*/
    public void stopService(){
    	// Only sends a stop request when the service is found running.
    	if (isstartService()) {
			Intent intents = new Intent();
			intents.setClass(getApplicationContext(),
					HeartbeatService.class);
			stopService(intents);
		}
    }
	
	
	/**
	 * Enables StrictMode thread and VM policies.
	 */

	private void initStrictMode() {
		// Thread violations and leaked SQLite objects are only logged.
		StrictMode
				.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectDiskReads().detectDiskWrites().detectNetwork()
						.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog()
				.build());
	}
	
	   /*判断心跳服务是否启动*/
    public boolean isstartService(){
   	// Matches running services by the fully qualified class name, so renaming or moving
   	// HeartbeatService would make this always return false.
   	boolean isheartbeat = false;
   	ActivityManager myManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		 List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(Integer.MAX_VALUE);
		 for (int i = 0; i < runningService.size(); i++) {
			 if (("com.ct.lbs.service.HeartbeatService"
					.equals(runningService.get(i).service.getClassName()))) {
				 isheartbeat = true;
				 break;
			 }
		 }
		 return isheartbeat;	
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	private AMapLocation aMapLocation;// 用于判断定位超时
	@Override
	    public void run() {
		// aMapLocation is set by the first fix, so a null here means 20 s passed without one.
		if(aMapLocation ==null){
            stopLocation();//销毁掉定位
        }
	}
	@Override
	public void onLocationChanged(AMapLocation location) {
			if (location != null) {
				// Recording the fix stops the timeout in run() from cancelling updates.
				aMapLocation =location;//判断超时机制
				Double geoLat = location.getLatitude();
				Double geoLng = location.getLongitude();
				String cityCode = "";
				String desc = "";
				Bundle locBundle = location.getExtras();
				if (locBundle != null) {
					cityCode = locBundle.getString("citycode");
					desc = locBundle.getString("desc");
				}
				// Builds a multi-line summary of coordinates, accuracy, provider, time, codes and
				// region names. It is shown only in the Toast below.
				String str = ("定位成功:(" + geoLng + "," + geoLat + ")"+"\n"
						+ "精    度    :" + location.getAccuracy() + "米"+"\n"
						+ "定位方式:" + location.getProvider() + "\n" 
						+ "定位时间:" + AMapUtil.convertToTime(location.getTime()) + "\n"
						+ "城市编码:" + cityCode + "\n" 
						+ "位置描述:" + desc + "\n" + "省:" + location.getProvince()
						+ "\n" + "市:" + location.getCity() + "\n"
						+ "区(县):" + location.getDistrict() + "\n" + "区域编码:"
						+ location.getAdCode());
				String city = location.getCity();
				String address = null;
				if (!TextUtils.isEmpty(desc)) {
					// Keeps the text after the first "市". When that character is absent, indexOf
					// gives -1, so the substring starts at 0 and the whole description is kept.
					address = desc.substring(desc.indexOf("市") + 1);
				}
				Toast.makeText(getApplicationContext(), "位置描述"+str, Toast.LENGTH_LONG).show();
				// Each fix overwrites the application-wide location fields, which other screens
				// read.
				LBSApplication.province = location.getProvince();
				LBSApplication.city = city;
				LBSApplication.address = address;
				LBSApplication.mLocationLat = geoLat;
				LBSApplication.mLocationLon = geoLng;
		}
	}
	@Override
	public void onPageScrollStateChanged(int index) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int index) {
		// Index 2 is the third and last guide page. Reaching it disables swiping, then moves on
		// after a 1500 ms wait, using the same wait-then-post pattern as the splash.
		if(index==2){
			//设置为不可滑动
			viewPager.getParent().requestDisallowInterceptTouchEvent(true); 
			viewPager.setEnabled(false);
			viewPager.setFocusable(false);
			new Thread(){
				public void run(){
				try {
					synchronized (this) {
						Utily.copyShareQRCodeToSDCard(getApplicationContext());
						wait(1500);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}finally{
					Message msg = new Message();
					msg.what = OK;
					loginHandler.sendMessage(msg);
				}
				}
			}.start();		}
	}
}
