/*
 * Runs a bus-route planning screen. The user gives a start and an end place, the activity turns
 * each into coordinates, and then it asks the AMap route service for bus plans. Text that already
 * has coordinates skips the place search: a marker label, home or work. Other text goes through an
 * asynchronous POI search, and the user picks a point from the results, first for the start and
 * then for the end. Both points live in public static fields, and the route callback hands the
 * paths to the next activity. A network location request runs alongside, with a one-off 20-second
 * check that reports failure if no fix has come in.
 */
package com.ct.lbs.vehicle;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.usercenter.util.ObjectFile;
import com.ct.lbs.vehicle.model.CompanyAddressModel;
import com.ct.lbs.vehicle.model.HomeAddressModel;
import com.ct.lbs.vehicle.widget.BussPositionDialog;
import com.ct.lbs.vehicle.util.ToastUtil;
import com.ct.vehicle.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Of all the listener interfaces, only the POI, bus-route, click and AMap location callbacks do
 * work; the map, marker and info-window ones are empty or return null or false. It is a Runnable
 * so the same object can be posted to the handler as the location timeout.
 */
public class BussMainActivity extends BaseActivity implements  
AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener, View.OnClickListener
, AMapLocationListener,Runnable{

	TextView query,go_home,go_work,my_position;
	private LocationManagerProxy aMapLocManager=null;
	/**
	 * Stays null until the first non-null fix arrives and is never cleared after that.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时
	private Handler handler=new Handler();
	ImageView iv_exchange;

	/**
	 * Coordinates of the two route ends. The search stages reuse them only when the matching text
	 * field shows a marker label, so each point must stay paired with its field; change() swaps
	 * both together.
	 */
	public static LatLonPoint startPoint=null;
	public static LatLonPoint endPoint=null;
	private ProgressDialog progDialog = null;// 搜索时进度条
	private BusRouteResult busRouteResult;// 公交结果
	private RouteSearch routeSearch;
	private String strStart;
	private String strEnd;
	private PoiSearch.Query endSearchQuery;
	private PoiSearch.Query startSearchQuery;
	/**
	 * Static references to the arrow and input views, assigned in setControl and replaced whenever
	 * a new instance runs it.
	 */
	public static TextView start_arrow;
	public static TextView end_arrow;
	public static EditText et_start_position; 
	public static EditText et_end_position; 
	public ArrayAdapter<String> aAdapter;

	private int busMode = RouteSearch.BusDefault;// 公交默认模式

	/**
	 * searchRouteResult issues a query only when this is 1; no other value has a branch.
	 */
	private int routeType = 1;// 1代表公交模式

	ImageView yuyin1;

	ImageView yuyin2;

	private SharedPreferences mSharedPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_main);

		mSharedPreferences = getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
		setControl();
	}
	String mylat,mylng;

	/**
	 * Must run after setContentView because it looks up views in the bus_main layout. It wires up
	 * location, the timeout, the cached coordinates, the position dialog, route search and every
	 * click listener.
	 */
	public void setControl(){
		aMapLocManager=LocationManagerProxy.getInstance(BussMainActivity.this);
		// Requests network-based fixes, with 2000 ms and 10 m as the time and distance thresholds,
		// delivered to onLocationChanged.
		aMapLocManager.requestLocationUpdates(	LocationProviderProxy.AMapNetwork, 2000, 10, this);
		

		// run() fires once, 20 s later; if no fix has arrived by then, location is reported as
		// failed and stopped.
		handler.postDelayed(this, 20000);
		
		// Home, work and my-position coordinates come only from these cached strings, read once
		// here (the key is spelled "longtitude"). Later fixes do not update them, and either may
		// be null, which the click handlers check before parsing.
		SharedPreferences sp=getSharedPreferences("LocationService",0);
		mylat=sp.getString("latitude", null);
		mylng=sp.getString("longtitude", null);

		dialog=new BussPositionDialog(BussMainActivity.this);

		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		start_arrow=(TextView)findViewById(R.id.hc_start_arrow);
		start_arrow.setOnClickListener(this);
		end_arrow=(TextView)findViewById(R.id.end_arrow);
		end_arrow.setOnClickListener(this);
		et_end_position=(EditText)findViewById(R.id.end_position);
		et_end_position.setOnClickListener(this);
		et_start_position=(EditText)findViewById(R.id.start_position);
		et_start_position.setOnClickListener(this);
		yuyin1=(ImageView)findViewById(R.id.yuyin1);
		yuyin1.setOnClickListener(this);
		yuyin2=(ImageView)findViewById(R.id.yuyin2);
		yuyin2.setOnClickListener(this);
		iv_exchange=(ImageView)findViewById(R.id.iv_exchange);
		iv_exchange.setOnClickListener(this);
		// All three watcher callbacks are empty, so edits to the end field trigger nothing.
		et_end_position.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		query=(TextView)findViewById(R.id.query);
		query.setOnClickListener(this);
		
		go_home=(TextView)findViewById(R.id.go_home);
		go_home.setOnClickListener(this);
		go_work=(TextView)findViewById(R.id.go_work);
		go_work.setOnClickListener(this);
		my_position=(TextView)findViewById(R.id.my_position);
		my_position.setOnClickListener(this);
	}
	
	// 转换起点和终点
	private void change() {
		// Text and coordinates are swapped together, so each static point still belongs to the
		// field showing its label; swapping only the text would route from the old end.
		String tempString = et_start_position.getText().toString().trim();
		et_start_position.setText(et_end_position.getText().toString().trim());
		et_end_position.setText(tempString);
		
		LatLonPoint tempLatLonPoint = startPoint;
		startPoint = endPoint;
		endPoint = tempLatLonPoint;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location updates stop whenever the screen pauses, and aMapLocManager is left null.
		stopLocation();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(this);
		super.onDestroy();
	}

	/**
	   * 停止定位
	   */
	  private void stopLocation() {
	    // The null check lets both run() and onPause call this in either order; the second call
	    // finds the manager already null.
	    if (aMapLocManager != null) {
	    	aMapLocManager.removeUpdates(this);
	    	aMapLocManager.destory();
	    }

	  aMapLocManager = null;

	  }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	/**
	 * 开始搜索路径规划方案
	 */

	public void searchRoute() {
		// Checks run in order: empty start, then empty end, then identical text. Only input that
		// passes all three starts the two-stage lookup. The equality test compares strings, not
		// points, so start "A" and end "A" get the walking hint even if their stored points
		// differ.
		strStart = et_start_position.getEditableText().toString().trim();
		strEnd = et_end_position.getEditableText().toString().trim();
		if (strStart == null || strStart.length() == 0) {
			ToastUtil.show(BussMainActivity.this, "请选择起点");
		} else if (strEnd == null || strEnd.length() == 0) {
			ToastUtil.show(BussMainActivity.this, "请选择终点");
		} else if (strStart.equals(strEnd)) {
			ToastUtil.show(BussMainActivity.this, "起点与终点距离很近，您可以步行前往");
		}else{
			startSearchResult();
		}
	}

	/**
	 * First stage, which resolves the start. A non-null startPoint is reused only when the field
	 * holds one of the two labels checked here. Any other text is searched as a keyword, even if a
	 * point is stored, and the chosen POI overwrites startPoint in onPoiSearched.
	 */
	public void startSearchResult() {
		strStart = et_start_position.getText().toString().trim();
		if (startPoint != null && strStart.equals("地图上的起点")) {
			endSearchResult();
		} else if (startPoint != null && strStart.equals("当前位置")) {
			endSearchResult();
		} else {
			showProgressDialog();
			// Keyword search with an empty category, using the same city code as the bus query. It
			// asks for page 0 with up to 20 items, which fill the pick dialog.
			startSearchQuery = new PoiSearch.Query(strStart, "", "0731");
			startSearchQuery.setPageNum(0);
			startSearchQuery.setPageSize(20); // 设置每页最多返回多少条poiitem
			PoiSearch poiSearch = new PoiSearch(this, startSearchQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		}
	}

	/**
	 * Second stage, reached directly from startSearchResult or from the start-pick dialog. It
	 * applies the same rule to the end with three accepted labels: map end, company and home. Its
	 * POI branch continues in onPoiSearched, where picking an end calls searchRouteResult.
	 */
	public void endSearchResult() {
		strEnd = et_end_position.getText().toString().trim();
		if (endPoint != null && strEnd.equals("地图上的终点")) {
			searchRouteResult(startPoint, endPoint);
		} else if (endPoint != null && strEnd.equals("公司")) {
			searchRouteResult(startPoint, endPoint);
		}else if (endPoint != null && strEnd.equals("我的家")) {
			searchRouteResult(startPoint, endPoint);
		}else {
			showProgressDialog();
			endSearchQuery = new PoiSearch.Query(strEnd, "", "0731");
			endSearchQuery.setPageNum(0);
			endSearchQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
			PoiSearch poiSearch = new PoiSearch(this, endSearchQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		}
	}

	/**
	 * 进行路径规划搜索
	 * 
	 * @param startPoint
	 * @param endPoint
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		// onBusRouteSearched dismisses this spinner when the reply comes in.
		showProgressDialog();
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				startPoint, endPoint);
		if (routeType == 1) {// 公交路径规划
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(
					fromAndTo, busMode, "0731", 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		}
	}

	/**
	 * One dialog is created lazily and reused, so each stage of the search chain reshows the same
	 * instance. Being cancelable lets the user close it while a request is pending.
	 */
	private void showProgressDialog() {
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	public static BussPositionDialog dialog;
	@Override
	public void onClick(View v) {
		// Reads the cached address JSON on every click. smylocation joins the "distinct" and
		// "poiname" values, or is empty when nothing is stored; only the now_position case uses
		// it.
		SharedPreferences sp=getSharedPreferences("LocationService",0);
		JSONObject json1=JSONObject.parseObject(sp.getString("gaodeAddress", null));
		String smylocation=json1==null?"":json1.getString("distinct")+json1.getString("poiname");
		int id=v.getId();
		switch (id) {
		case R.id.query:
			
			searchRoute();
			
			break;
		case R.id.iv_exchange:
			change();

			break;

		// Each arrow records which end the position dialog will fill, switches to the down arrow
		// while the dialog is open, and shows the dialog with go_work as its argument.
		case R.id.hc_start_arrow:
			type="start";
			findViewById(R.id.hc_start_arrow).setBackgroundResource(R.drawable.down_arrow);

			dialog.show(go_work);

			break;
		case R.id.end_arrow:
			type="end";
			findViewById(R.id.end_arrow).setBackgroundResource(R.drawable.down_arrow);

			dialog.show(go_work);
			break;
		case R.id.go_home:
			// home is a field, so if loading throws IOException it keeps whatever an earlier click
			// loaded, which is null on the first try.
			try {
				home=(HomeAddressModel) ObjectFile.loadObjectFromFile("/mnt/sdcard/vehicle/","home");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// With a saved address but no cached coordinates, the user sees a location failure.
			// With both, the route runs from the cached point to home directly, skipping the POI
			// stages and leaving the text fields unchanged.
			if(home!=null&&(mylat==null||mylng==null)){
				ToastUtil.show(BussMainActivity.this, "定位失败");
			}else if(home!=null){

				startPoint=new LatLonPoint(Double.parseDouble(mylat), Double.parseDouble(mylng));
				endPoint=new LatLonPoint(home.getLat(), home.getLng());
				searchRouteResult(startPoint, endPoint);

			}else{
				Toast.makeText(getApplicationContext(), "请先到个人中心设置家庭地址", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.go_work:
			try {
				// Same flow as go_home, using the serialized "company" object and its own
				// saved-address prompt.
				company=(CompanyAddressModel) ObjectFile.loadObjectFromFile("/mnt/sdcard/vehicle/","company");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(company!=null&&(mylat==null||mylng==null)){
				ToastUtil.show(BussMainActivity.this, "定位失败");
			}else if(company!=null){
				startPoint=new LatLonPoint(Double.parseDouble(mylat), Double.parseDouble(mylng));
				endPoint=new LatLonPoint(company.getLat(), company.getLng());
				searchRouteResult(startPoint, endPoint);
			}else{
				Toast.makeText(getApplicationContext(), "请先到个人中心设置公司地址", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.my_position:
			
			// Both cached strings must be present; they are parsed to doubles and sent as the
			// "lat" and "lng" extras.
			if(mylat==null||mylng==null){
				ToastUtil.show(BussMainActivity.this, "定位失败");
				break;
			}
			Intent intent1=new Intent(BussMainActivity.this, BussMyPositionActivity.class);
			intent1.putExtra("lat", Double.parseDouble(mylat));
			intent1.putExtra("lng", Double.parseDouble(mylng));
			startActivity(intent1);
			break;

		case R.id.now_position:
			// type defaults to "start", so this fills the start field unless the end arrow was
			// tapped last. Only the text changes; the stored points are left as they were.
			if(type.equals("start")){
				et_start_position.setText(smylocation);
				findViewById(R.id.hc_start_arrow).setBackgroundResource(R.drawable.right_arrow);
			
			}else if(type.equals("end")){
				
				et_end_position.setText(smylocation);
				findViewById(R.id.end_arrow).setBackgroundResource(R.drawable.right_arrow);

			}

			dialog.hidden();
			break;
		case R.id.select_by_map:
			Intent intent=new Intent(BussMainActivity.this, MyPositionMapActivity.class);
			System.out.println("busmain-type-->"+type);
			// Sends the current type as the "type" extra. The dialog stays open here, unlike in
			// the now_position and quxiao cases.
			intent.putExtra("type", type);
			startActivity(intent);

			break;

		case R.id.quxiao:
			// Cancel resets both arrows, whichever one opened the dialog.
			findViewById(R.id.hc_start_arrow).setBackgroundResource(R.drawable.right_arrow);
			findViewById(R.id.end_arrow).setBackgroundResource(R.drawable.right_arrow);
			dialog.hidden();
			break;

		}

	}
	/**
	 * Drop-down state built by initPopupWindow: the adapter over the name rows and the popup that
	 * holds the list.
	 */
	private MyAdapter m_dropDownAdapter;
	private PopupWindow m_dropdownPopupWindow;
	/**
	 * Default names; the delete handler set up in initPopupWindow sets this array to null.
	 */
	String[] data={"荷花路口","火车站"};
	class ViewHolder{
		public TextView tv;
	}
	/**
	 * Adapter over maps keyed by "name". getItem and getItemId both return the position, so
	 * callers get an Integer, not the row map.
	 */
	private class MyAdapter extends SimpleAdapter{

		private List<HashMap<String, Object>> data;
		public MyAdapter(Context context,
				List<HashMap<String, Object>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
			this.data = data; 
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
			// hands it back, so findViewById runs once per row view.
			ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(BussMainActivity.this).inflate(R.layout.dropdown_item, null);
				holder.tv=(TextView)convertView.findViewById(R.id.textview);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}

			if(data!=null){

				holder.tv.setText(data.get(position).get("name").toString());

				// Each bind installs a fresh listener that captures this position. A tap copies
				// that row's name into the end field and closes the popup; any exception is
				// printed instead of thrown.
				holder.tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							et_end_position.setText(data.get(position).get("name").toString());
							m_dropdownPopupWindow.dismiss(); 

						} catch (Exception e) {
							e.printStackTrace();
							System.out.println("cursor not close");
						}
					}
				});
			}
			return convertView;
		}

	}

	/**
	 * Wraps each name in a map under "name" and binds the maps to the list in the dropdown layout.
	 * It then creates a focusable popup as wide as the end field is when this method runs.
	 */
	private void initPopupWindow(String[] nameStrings){
		List<HashMap<String, Object>> data=new ArrayList<HashMap<String,Object>>();

		for (int i = 0; i <nameStrings.length ; i++) {
			HashMap<String, Object> itemHashMap=new HashMap<String, Object>();
			itemHashMap.put("name", nameStrings[i]);

			data.add(itemHashMap);

		}
		m_dropDownAdapter=new MyAdapter(BussMainActivity.this, data, R.layout.dropdown_item, new String[]{"name"},new int[]{R.id.textview});

		LayoutInflater layoutInflater=LayoutInflater.from(BussMainActivity.this);

		View contentView = layoutInflater.inflate(R.layout.dropdown,null);
		ListView listView = (ListView)contentView.findViewById(R.id.listview);

		// delete is looked up in the activity layout, not in contentView.
		TextView delete=(TextView)findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {//清除历史记录
			@Override
			public void onClick(View v) {
				BussMainActivity.this.data=null;	

			}
		});

		listView.setAdapter(m_dropDownAdapter);
		m_dropdownPopupWindow = new PopupWindow(contentView, et_end_position.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		m_dropdownPopupWindow.setFocusable(true);
		m_dropdownPopupWindow.setOutsideTouchable(true);
		m_dropdownPopupWindow.setBackgroundDrawable(null);
	}

	/**
	 * With rCode 0 and at least one path, the result is stored on the application object and the
	 * plan screen opens. Every other outcome only shows a toast.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		dissmissProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
			&& result.getPaths().size() > 0) {
				busRouteResult = result;
				((LBSApplication)getApplication()).setBusRouteResult(result);
				// The log list below walks only the first path, but every path goes to the next
				// screen.
				final ArrayList<BusPath> busPath = (ArrayList<BusPath>) busRouteResult
				.getPaths();

				// Each entry is a one-character tag plus text: 1 for a walk instruction, 2 for the
				// boarding station, 3 for each stop passed, 4 for the alighting station. A step
				// with two walk instructions and three pass stations yields 1,1,2,3,3,3,4. Each
				// part has its own try, so a missing walk or bus line drops only that part.
				List<String> list=new ArrayList<String>();

				List<BusStep> busStep=(ArrayList<BusStep> )busPath.get(0).getSteps();
				int size=busStep.size();
				for(int i=0;i<size;i++){

					BusStep step;
					try {
						step=busStep.get(i);
					} catch (NullPointerException e) {
						e.printStackTrace();
						break;
					}
					try {
						List<WalkStep> stepWalk=(ArrayList<WalkStep>)step.getWalk().getSteps();
						int wsize=stepWalk.size();
						for (int j = 0; j < wsize; j++) {
							String ss="1"+stepWalk.get(j).getInstruction();	
							list.add(ss);
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					try {
						String instruction="2"+step.getBusLine().getDepartureBusStation().getBusStationName();
						list.add(instruction);

					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					try {
						List<BusStationItem> stationitem=(ArrayList<BusStationItem>)step.getBusLine().getPassStations();
						int sizea=stationitem.size();
						for (int j = 0; j < sizea; j++) {
							String ss="3"+stationitem.get(j).getBusStationName();	
							list.add(ss);
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					try {
						String instruction="4"+step.getBusLine().getArrivalBusStation().getBusStationName();
						list.add(instruction);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}

				// Reads the tag back with substring(0, 1) and only prints each entry; nothing else
				// uses the list. Every entry has at least the tag character.
				for (int i = 0; i < list.size(); i++) {

					String str= list.get(i).substring(0, 1);
					System.out.println("str--"+str);
					if(str.equals("1")){//步行
						System.out.println("步行---->"+list.get(i));
					}
					else if(str.equals("2")){//上车
						System.out.println("上车---->"+list.get(i));
					}
					else if(str.equals("3")){//途径站
						System.out.println("中间站---->"+list.get(i));
					}
					else if(str.equals("4")){//下车
						System.out.println("下车站---->"+list.get(i));
					}

				}
				// The extras carry both field texts, all paths and the two static points.
				Intent intent = new Intent(this, VehicleBusFAHelperActivity.class);				
				intent.putExtra("startPosition", et_start_position.getText().toString().trim());
				intent.putExtra("endPosition", et_end_position.getText().toString().trim());
				intent.putParcelableArrayListExtra("listData", busPath);	
				intent.putExtra("startPoint", startPoint);
				intent.putExtra("endPoint", endPoint);
				this.startActivity(intent);


			} else {
				ToastUtil.show(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(this, "错误的appkey!");
		} else {
			ToastUtil.show(this, "未知错误" + rCode);
		}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail item, int rCode) {
		
	}

	/**
	 * Start and end replies are told apart by comparing result.getQuery() with the two stored
	 * query objects. A result matching neither shows nothing.
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		dissmissProgressDialog();// 隐藏对话框
		if (rCode == 0) {
			if (result != null && result.getQuery() != null
					&& result.getPois() != null && result.getPois().size() > 0) {// 搜索poi的结果
				if (result.getQuery().equals(startSearchQuery)) {
					List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(
							this, poiItems);
					dialog.setTitle("您要找的起点是:");
					dialog.show();
					dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
						@Override
						public void onListItemClick(
								RouteSearchPoiDialog dialog, PoiItem startpoiItem) {
							// Picking a start stores its point and title, then moves on to the end
							// stage, so the end is resolved only after a start is chosen.
							startPoint = startpoiItem.getLatLonPoint();
							strStart = startpoiItem.getTitle();
							et_start_position.setText(strStart);

							endSearchResult();
						}

					});
				} else if (result.getQuery().equals(endSearchQuery)) {
					List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(
							this, poiItems);
					dialog.setTitle("您要找的终点是:");
					dialog.show();
					dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
						@Override
						public void onListItemClick(
								RouteSearchPoiDialog dialog, PoiItem endpoiItem) {

							// Picking an end completes both points and issues the bus query.
							endPoint = endpoiItem.getLatLonPoint();
							strEnd = endpoiItem.getTitle();
							et_end_position.setText(strEnd);
							searchRouteResult(startPoint, endPoint);

						}

					});
				}
			} else {
				ToastUtil.show(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(this, "错误的appkey!");
		} else {
			ToastUtil.show(this, "未知错误" + rCode);
		}
		
	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
		
		
	}

	@Override
	public void onMapClick(LatLng arg0) {
		
		
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		
		return false;
	}

	@Override
	public void onProviderDisabled(String arg0) {
		
		
	}

	@Override
	public void onProviderEnabled(String arg0) {
		
		
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		
		
	}

	/**
	 * Fails only if no fix has arrived at all; it does not check how recent the last fix is.
	 */
	@Override
	public void run() {
		if(aMapLocation==null){
			ToastUtil.show(BussMainActivity.this, "定位失败");
			stopLocation();
		}
	}

	private String myLocation;
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if(amapLocation!=null){

			aMapLocation =amapLocation;//获取定位信息
			String desc="";
			Bundle locBundle = amapLocation.getExtras();
			if(locBundle != null){
				desc = locBundle.getString("desc");
			}
			myLocation=desc;
		}
		
	}

	/**
	 * The plain Location overload is empty; fixes are handled by the AMapLocation overload above.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
		
		
	}
	
	/**
	 * The last loaded home and company addresses, kept between clicks. type is "start" or "end",
	 * set by the arrow taps.
	 */
	HomeAddressModel home;
	CompanyAddressModel company;
	String type="start";
}
