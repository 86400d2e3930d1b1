/*
 * Runs the vehicle map screen. It inflates the search title, route title, content and bottom
 * panels, gives the map view to a LocationMapViewHolder, and sends clicks on those panels through
 * one onClick switch. Every launch intent, whether it reaches onCreate or onNewIntent, goes
 * through parseIntentData, which marks a given POI list, shows nearby businesses of a numeric
 * type, or searches a route to one POI. searchPathTraffic turns a drive path into one row per
 * distinct road and fills each row from its own traffic request. POI search history lives in the
 * shared UserManager.poiHis and is capped at three entries, and business markers come from one of
 * two HTTP backends chosen by LocationService.isDzdp.
 */
package com.ct.lbs.vehicle;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.ct.lbs.ActivitysManager;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.component.MessageDialog;
import com.ct.lbs.component.MessageDialogListener;
import com.ct.lbs.component.NewLoadingDialog;
import com.ct.lbs.component.WaitCancelListener;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.gourmet.DzdpUtily;
import com.ct.lbs.gourmet.model.TrafficInfo;
import com.ct.lbs.gourmet.model.TrafficStatus;
import com.ct.lbs.main.OpenPicActivity;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.manager.client.UserManager;
import com.ct.lbs.map.BaseMapFragmentActivity;
import com.ct.lbs.service.LocationService;
import com.ct.lbs.vehicle.adapter.RouteSearchAdapter;
import com.ct.lbs.vehicle.component.StartEndMessageDialog;
import com.ct.lbs.vehicle.map.LocationMapViewHolder;
import com.ct.lbs.vehicle.model.BusinessPoiModel;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.lbs.widget.VehicleTrafficBottomLinearLayout;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.log.Log;
import com.funlib.utily.DateTimeUtils;
import com.funlib.utily.Utily;
import com.tencent.stat.StatService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VehicleLocationActivity extends BaseMapFragmentActivity implements View.OnClickListener
{
    public final static String TAG = "VehicleLocationActivity";
    
    private LayoutInflater layInflater;
    private ViewGroup layContent;
    private ViewGroup layBottom;
    /**
     * Created in onCreate right after initView. Markers, routes, popups and POI search all go
     * through it, so it must exist before parseIntentData runs.
     */
    public LocationMapViewHolder mapHolder;
    
    /**
     * The search title and the route title take turns on screen: showDaoHang, hiddenLayRoute, the
     * location button and onBackPressed keep one visible and the other invisible.
     */
    public ViewGroup layTitle;
    public ViewGroup layTitleRoute;

    public Map<String, GeoPoint> poiMap = new HashMap<String, GeoPoint>();
    public String myLocation = "我的当前位置";
    public LatLng pointCurr = null;
    
    /**
     * POI type shown as business markers, 1201 by default. parseIntentData sets 0 when an explicit
     * POI list arrives, and the three type buttons set 1201, 1101 or 1102. searchBusiness reads it
     * to decide whether to send a poitype filter.
     */
    public int busiPoiShowType = 1201;
    public List<PoiInfo> poiList = new ArrayList<PoiInfo>();
    /**
     * Holds the POIs from the otherPoiList extra. It is cleared and refilled each time such an
     * intent arrives, never appended to.
     */
    public List<PoiInfo> otherPoiList = new ArrayList<PoiInfo>();
    
    
    private EditText etSearch;
    private ImageView btnVoice;
    private ImageView btnClear;
    private TextView tvMdd;
    
    private TextView tvHome;
    private TextView tvCompany;
    private TextView tvSet;
    
    /**
     * Keyword of the most recent searchTraffic(String) call.
     */
    private String poiName;
    
    /**
     * Value of the operate extra that makes parseIntentData search a route ending at the
     * trafficTipPoi extra. Both launch(Context, PoiInfo, int) and launchSearchRoute send it.
     */
    public final static int OPERATE_TRAFFIC_TIP = 101;
    
    /**
     * Starts true. parseIntentData clears it whenever an intent carries a non-zero type, a POI
     * list or a traffic-tip request, and nothing in this class sets it back to true.
     */
    public boolean isShowPopDefault = true;
    
	//定位按钮
	private ImageButton btnLocation;
	private ImageView ivNavigation;
    
    /**
     * Shared user state from SystemManager. This activity reads and changes its home, company,
     * poiHis and daohangList in place, and writes poiHis back to the cache itself.
     */
    public UserManager userMgr;
    
    /**
     * 路线查询控件
     * */
    public LinearLayout layRouteSearch;
    /**路线辅助辅助返回功能*/
    private Button routeBack; 
    
    /**
     * Static, so every instance of this activity shares one dialog object. onClick uses it for the
     * clear-history confirmation.
     */
    public static MessageDialog dialog = new MessageDialog();
    public static StartEndMessageDialog startEndDialog = new StartEndMessageDialog();
    
    /**
     * poi定位搜索
     */
    public View layPoiSearch;
    /**
     * Views of the POI search overlay (history block, result list, select-in-map entry and touch
     * mask), looked up once in initView. poiItems backs routeSearchAdapter and is only changed in
     * place by refreshPoiSearchList, never replaced.
     */
    static class PoiSearchViewHolder
    {
        View layHistory;
        View laySearchResult;
        View laySelInMap;
        ScrollView svDaoHang;
        TextView tvClearHis;
        ListView lvSearchResult;
        RouteSearchAdapter routeSearchAdapter;
        List<PoiInfo> poiItems = new ArrayList<PoiInfo>();
        View layInputMask;
    }
    PoiSearchViewHolder pvh;
    
    /**
     * Views of the bottom traffic panel plus the current drive path and its steps.
     * searchPathTraffic fills path and steps, and showPathTraffic then rewrites steps to one entry
     * per distinct road.
     */
    static class TrafficViewHolder
    {
        VehicleTrafficBottomLinearLayout layTraffic;
        Button btnTraffic;
        TextView tvDate;
        TextView tvStart;
        TextView tvEnd;
        TextView tvFee;
        ScrollView svTraffic;
        ImageView ivClose;
        RouteSearchAdapter routeSearchAdapter;
        List<DriveStep> steps = new ArrayList<DriveStep>();
        DrivePath path;
    }
    TrafficViewHolder tvh;

    /**
     * 天气请求回调：根据IP获取城市编码后，再按城市编码查询天气
     */
    RequestListener requestListener = new RequestListener()
    {
        @Override
        public void requestStatusChanged(int statusCode, HttpRequestID requestId, String responseString)
        {
            // Only successful (status 1) weather responses are handled. A GET_CITYCODE_BY_IP body
            // is split on ';' and its second part on '='. For example, "x;id=101;y" yields the
            // city id 101, which is put into the weather page address and requested.
            if (requestId instanceof HttpRequestID.WEATHER && statusCode == 1)
            {
                try
                {
                    switch ((HttpRequestID.WEATHER) requestId)
                    {
                    case GET_CITYCODE_BY_IP:
                        try
                        {
                            if (!TextUtils.isEmpty(responseString))
                            {
                                String[] arr = responseString.split(";");
                                // Needs at least three ';' parts, and the second part must split
                                // into exactly two pieces on '='. Any other shape is dropped
                                // without a log.
                                if (arr.length > 2)
                                {
                                    String[] ids = arr[1].split("=");
                                    if (ids.length == 2)
                                    {
                                        String cityId = ids[1];
                                        Log.d(TAG, cityId);
                                        // Passes this same listener again, so the follow-up
                                        // weather response comes back here with
                                        // GET_WEATHER_BY_CITY_ID and lands in the default branch.
                                        new Requester(VehicleLocationActivity.this).request(
                                                VehicleLocationActivity.this.requestListener,
                                                HttpRequestID.WEATHER.GET_WEATHER_BY_CITY_ID,
                                                "http://weather.api.114la.com/" + cityId + ".html", null,
                                                HttpRequest.GET, false);
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Applies one launch intent and is called from both onCreate and onNewIntent, so initView and
     * mapHolder must already be set up. A missing busiPoiShowType reads as 0 and becomes 1201,
     * with the default popup left on. A non-empty POI list forces type 0, marks those POIs scaled
     * to the screen size, and hides the side panels and bottom bar. The traffic-tip check is
     * independent and can combine with either branch.
     */
    public void parseIntentData(Intent it)
    {
        List<PoiInfo> pois = it.getParcelableArrayListExtra("otherPoiList");
        PoiInfo trafficPoi = it.getParcelableExtra("trafficTipPoi");
        busiPoiShowType = it.getIntExtra("busiPoiShowType", 0);
        if (busiPoiShowType != 0)
        {
            isShowPopDefault = false;
        } else {
            busiPoiShowType = 1201;
        }
        if (pois != null && pois.size() > 0)
        {
            // 有其它poi地点，搜索给定的地点
            isShowPopDefault = false;
            otherPoiList.clear();
            otherPoiList.addAll(pois);
            // Type 0 is stored before showMarkByType. A later searchBusiness on the default
            // backend therefore sends poitype 0, because 0 differs from 1201.
            busiPoiShowType = 0;
            mapHolder.markToMap(otherPoiList, Utily.getScreenW(this), Utily.getScreenH(this));
            mapHolder.showMarkByType(busiPoiShowType);
            layContent.findViewById(R.id.leftPanel).setVisibility(View.GONE);
            layContent.findViewById(R.id.rightPanel).setVisibility(View.GONE);
            layBottom.setVisibility(View.GONE);
        } else {
            // 搜索周边
            layContent.findViewById(R.id.leftPanel).setVisibility(View.VISIBLE);
            layContent.findViewById(R.id.rightPanel).setVisibility(View.VISIBLE);
            layBottom.setVisibility(View.VISIBLE);
        }
        // 显示路况
        int operate = it.getIntExtra("operate", 0);
        // Needs both the operate flag and a non-null POI. A launchSearchRoute call for an unset
        // home or company carries a null POI, so no route search starts.
        if (OPERATE_TRAFFIC_TIP == operate && trafficPoi != null)
        {
            isShowPopDefault = false;
            // Clears the route start before setting the end, the same sequence the home and
            // company shortcuts in onClick use.
            mapHolder.setRoute(null);
            mapHolder.setToEnd(trafficPoi, trafficPoi.getName());
            mapHolder.searchRoute();
        }
        it.getStringExtra("activity");
    }
    
    /**
     * Order matters here. initView must come before the map holder and parseIntentData, which use
     * layContent, layBottom and the panels. setPoiSearchHis needs pvh from initView and userMgr
     * set just before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_map);
        
        userMgr = SystemManager.getInstance(getApplication()).userMgr;
        
        initView();
        mapHolder = new LocationMapViewHolder(this, (MapView) findViewById(R.id.mvMap), savedInstanceState);

        Intent intent = getIntent();
        parseIntentData(intent);
        
        //放在地图加载后
        mapHolder.setHome();
        mapHolder.setCompany();
        mapHolder.setDaoHangHis();
        setPoiSearchHis();
    }
    
    /**
     * Reached when a launch helper's CLEAR_TOP|SINGLE_TOP intent finds this activity already on
     * top. The new intent is applied to the live map instead of recreating it, and getIntent keeps
     * returning the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (intent != null)
        {
            parseIntentData(intent);
        }
    }
    
    /**
     * Inflates the four panel layouts into their containers first, so that the later lookups can
     * reach the views those layouts add. It then wires every click, touch and text listener, and
     * sets up both view holders.
     */
    private void initView()
    {
        layTitle = (ViewGroup) findViewById(R.id.layTitle);
        layTitleRoute = (ViewGroup) findViewById(R.id.layTitle_route);
        layContent = (ViewGroup) findViewById(R.id.layContent);
        layBottom = (ViewGroup) findViewById(R.id.layBottom);
        layInflater = getLayoutInflater();
        layInflater.inflate(R.layout.comm_search, layTitle, true);
        layInflater.inflate(R.layout.vehicle_map_location_route_title, layTitleRoute, true);
        layInflater.inflate(R.layout.vehicle_map_location_bottom_v2, layBottom, true);
        layInflater.inflate(R.layout.vehicle_map_location_content, layContent, true);
        
        routeBack = (Button) findViewById(R.id.route_back);
        routeBack.setOnClickListener(this);
        
        layRouteSearch = (LinearLayout)findViewById(R.id.layRouteSearch);
        
        btnVoice = (ImageView) findViewById(R.id.btnVoice);
        btnClear = (ImageView) findViewById(R.id.btnClear);
        etSearch = (EditText) findViewById(R.id.etSearchInput);
        etSearch.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        // Only ACTION_UP opens the search overlay. Returning false lets the EditText
		        // handle the same touch as usual, so focus and cursor placement still happen.
		        if(event.getAction() == MotionEvent.ACTION_UP)
		        {
		        	layPoiSearch.setVisibility(View.VISIBLE);
		        	//每次点击刷新poi记录
		        	if(userMgr.poiHis.size()!=0)
		            {
		            setPoiSearchHis();
		            }
		        }
				return false;
			}
		});
        btnClear.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                // The voice and clear buttons swap places: the clear button shows only while there
                // is text, and the voice button only while the field is empty.
                if (TextUtils.isEmpty(s.toString()))
                {
                    btnClear.setVisibility(View.GONE);
                    btnVoice.setVisibility(View.VISIBLE);
                }
                else
                {
                    btnVoice.setVisibility(View.GONE);
                    btnClear.setVisibility(View.VISIBLE);
                }
                
                String input = s.toString();
                // Every non-empty edit starts a new POI search through the map holder. Emptying
                // the field only hides the result list and leaves pvh.poiItems as it was.
                if (!TextUtils.isEmpty(input))
                {
                    pvh.laySearchResult.setVisibility(View.VISIBLE);
                    mapHolder.poiSearchResult(input);
                }else {
                    pvh.laySearchResult.setVisibility(View.GONE);
                }
                
            }
        });
        /* 出发地,目的地输入框*/
        tvMdd = (TextView)findViewById(R.id.tvMdd);
        /**  点击到家  到公司快速选择   **/
        tvHome = (TextView)findViewById(R.id.tvHome);
        tvCompany = (TextView)findViewById(R.id.tvCompany);
        tvSet = (TextView)findViewById(R.id.tvSet);
        /*点击路线查询选择出发地按钮*/
        btnVoice.setOnClickListener(this);
        tvMdd.setOnClickListener(this);
        tvHome.setOnClickListener(this);
        tvCompany.setOnClickListener(this);
        tvSet.setOnClickListener(this);
        
        btnLocation = (ImageButton) layContent.findViewById(R.id.btnLocation);
        btnLocation.setOnClickListener(this);
        ivNavigation = (ImageView) findViewById(R.id.ivNavigation);
        ivNavigation.setOnClickListener(this);
        
        // poi定位搜索
        pvh = new PoiSearchViewHolder();
        layPoiSearch = findViewById(R.id.layPoiSearch);
        pvh.layHistory = layPoiSearch.findViewById(R.id.layHistory);
        pvh.laySearchResult = layPoiSearch.findViewById(R.id.laySearchResult);
        pvh.laySelInMap = layPoiSearch.findViewById(R.id.laySelInMap);
        pvh.lvSearchResult = (ListView) layPoiSearch.findViewById(R.id.lvSearchResult);
        pvh.svDaoHang = (ScrollView) layPoiSearch.findViewById(R.id.svDaoHang);
        pvh.tvClearHis = (TextView) layPoiSearch.findViewById(R.id.tvClearHis);
        pvh.layInputMask = layPoiSearch.findViewById(R.id.layInputMask);
        
        // Returning true consumes every touch on the mask, so views under it get no touch events
        // while it is shown.
        pvh.layInputMask.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
               return true;
            }
        });
        pvh.tvClearHis.setOnClickListener(this);
        pvh.laySelInMap.setOnClickListener(this);
        pvh.routeSearchAdapter = new RouteSearchAdapter(this, pvh.poiItems);
        pvh.lvSearchResult.setAdapter(pvh.routeSearchAdapter);
        pvh.lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The adapter was built on pvh.poiItems, so the clicked position indexes that same
                // list.
                PoiInfo startpoiItem = pvh.poiItems.get(position);
                // 搜索完成后，该地点加入到搜索历史
                userMgr.poiHis.add(0, startpoiItem);
                // New picks go to the front, and every entry past index 2 is removed. For example,
                // picking D with history [A, B, C] gives [D, A, B, C] and then [D, A, B].
                // Duplicates are not checked, so picking A from [A, B, C] gives [A, A, B].
                if (userMgr.poiHis.size() > 3)
                {
                    Iterator<PoiInfo> it = userMgr.poiHis.iterator();
                    int i = 0;
                    while(it.hasNext())
                    {
                        it.next();
                        if(i >= 3)
                        {
                            it.remove();
                        }
                        i++;
                    }
                }
                // The whole history is written back under poihis as a JSON array after every pick.
                // The history list is rebuilt before the overlay closes and the chosen POI is
                // marked.
                userMgr.saveCache("poihis", JSON.toJSONString(userMgr.poiHis));
                
                // 显示搜索的地点
                setPoiSearchHis();
                layPoiSearch.setVisibility(View.GONE);
                mapHolder.showSearchMark(startpoiItem);
            }
        });
        
        // 交通详情
        tvh = new TrafficViewHolder();
        tvh.layTraffic = (VehicleTrafficBottomLinearLayout) findViewById(R.id.layTraffic); 
        tvh.btnTraffic = (Button) tvh.layTraffic.findViewById(R.id.btnTraffic);
        tvh.tvDate = (TextView) tvh.layTraffic.findViewById(R.id.tvDate);
        // The date text is filled once here from the current time and is not refreshed afterwards.
        tvh.tvDate.setText(DateTimeUtils.formatCalendarToMiddleString(Calendar.getInstance()));
        tvh.tvStart = (TextView) tvh.layTraffic.findViewById(R.id.tvStart);
        tvh.tvEnd = (TextView) tvh.layTraffic.findViewById(R.id.tvEnd);
        tvh.tvFee = (TextView) tvh.layTraffic.findViewById(R.id.tvFee);
        tvh.ivClose = (ImageView) tvh.layTraffic.findViewById(R.id.ivClose);
        tvh.svTraffic = (ScrollView) tvh.layTraffic.findViewById(R.id.svTraffic);
        tvh.btnTraffic.setOnClickListener(this);
        tvh.ivClose.setOnClickListener(this);
        
        // poi类型设置
        findViewById(R.id.btnMs).setOnClickListener(this);
        findViewById(R.id.btnTcc).setOnClickListener(this);
        findViewById(R.id.btnJyz).setOnClickListener(this);
    }

    /**
     * POSTs the keyword to the realtime route traffic endpoint. A NewLoadingDialog shows while the
     * request reports status -1 and is dismissed on any other status. Cancelling the wait dialog
     * cancels this same Requester.
     */
    public void searchTraffic(String input)
    {
        poiName = input;
        Map<String, String> params = new HashMap<String, String>();
        params.put("keywords", input);
        Log.d(TAG, params.toString());
        final Requester req = new Requester(this);
        WaitCancelListener waitListener = new WaitCancelListener()
        {
            @Override
            public void onWaittingCancel()
            {
                req.cancel();
            }
        };
        final NewLoadingDialog dialog = new NewLoadingDialog(VehicleLocationActivity.this, waitListener);
        req.request(new RequestListener()
        {
            @Override
            public void requestStatusChanged(int statusCode, HttpRequestID requestId, String responseString)
            {
                try
                {
                    if( statusCode == -1 ){
                        dialog.show();
                    } else {
                        dialog.dismiss();
                    }
                    if( statusCode == 1 ){
                        JSONObject jsObj = JsonFriend.parseJSONObject(responseString);
                        String trafficInfo = jsObj.getString("trafficInfo");
                        String ret = jsObj.getString("ret");
                        if("200".equals(ret))
                        {
                            JsonFriend<TrafficInfo> js = new JsonFriend<TrafficInfo>(TrafficInfo.class);
                            TrafficInfo ti = js.parseObject(trafficInfo);
                            if(ti != null)
                            {
                                List<TrafficStatus> tss = ti.getTrafficStatus();
                                if(tss != null && tss.size() > 0)
                                {
                                    for(int i = 0; i < tss.size(); i++)
                                    {
                                        TrafficStatus ts = (TrafficStatus) tss.get(i);
                                        String desc = ts.getDesc();
                                        if(!TextUtils.isEmpty(desc))
                                        {
                                            String[] infos = desc.split("[|]");
                                            if( infos != null && infos.length > 0 ){
                                                for (String string : infos)
                                                {
                                                    
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, HttpRequestID.CTB.REALTIME_ROUTE_TRAFFIC, Utily.getWholeUrl(HttpRequestID.CTB.REALTIME_ROUTE_TRAFFIC), 
                params, HttpRequest.POST, false);
    }
    
	/**
	 * Returns true as soon as data equals the fastjson serialization of any map in
	 * userMgr.daohangList. The comparison is on whole strings, so the caller must serialize its
	 * map the same way to get a match. An empty list returns false.
	 */
	public boolean compareCacheIsExist(String data)
	{
		boolean z = false;
		int count = userMgr.daohangList.size();
		if(count!=0)
		{
			for (int i = 0; i < count; i++)
			{
				Map<String,PoiInfo> dm = userMgr.daohangList.get(i);
				String temp = JSON.toJSONString(dm);
				if(data.equals(temp))
				{
					return true;
				}
			}
		}
		return z;
	}
    
    /**
     * Single click dispatcher for every view registered in initView, including the overlay's
     * clear-history link. Each case either changes panel visibility, starts a route search, opens
     * the home/company setup screen, or switches the business type.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ivClose:
            	tvh.layTraffic.setVisibility(View.INVISIBLE);
            	break;  
            case R.id.btnClear:
            	etSearch.setText("");
            	break;
            case R.id.tvClearHis:
            	// Asks for confirmation in the shared static dialog. Button 0 empties the shared
            	// history, saves the empty list under poihis and rebuilds the overlay. Any other
            	// button only closes the dialog.
            	dialog.showDialogOKCancel(this, "是否清空选择记录？", new MessageDialogListener() {
					@Override
					public void onMessageDialogClick(MessageDialog dialog, int which) {
			     		if ((which == 0)) 
			     		{
			     			dialog.dismissMessageDialog();
					try {
						userMgr.poiHis.clear();
						userMgr.saveCache("poihis", JSON.toJSONString(userMgr.poiHis));
		                setPoiSearchHis();
		            } catch (Exception e) {
		            	e.printStackTrace();
					}
			     		} 
			     		else 	
			     		{
			     			dialog.dismissMessageDialog();
			     		}
					}
				});
				
            	break;
            // With no home saved, opens the setup screen with searchType 3, and onActivityResult
            // reloads home and company markers on return. Otherwise it searches a route ending at
            // home, labelled with its name or, when the name is empty, its address.
            case R.id.tvHome:
            	// 到家
		    	 if(userMgr.home == null){
		    		 // 没有设置，进入设置页面
			    	 Intent intent = new Intent(this, VehicleSetHomeCompanyActivity.class);
			    	 intent.putExtra("searchType", 3);
					 startActivityForResult(intent, REQEST_CODE_HOMECOMPANYSET);
			     } else {
			     	mapHolder.setRoute(null);
				    mapHolder.setToEnd(userMgr.home, TextUtils.isEmpty(userMgr.home.getName()) ? userMgr.home.getAddress() : userMgr.home.getName());
				    mapHolder.searchRoute();
			    }
            	break;
            // Same flow as the home shortcut, but uses searchType 4 and userMgr.company.
            case R.id.tvCompany:
            	//到公司
		        if(userMgr.company == null){
	    		    // 没有设置，进入设置页面
			    	 Intent com = new Intent(this, VehicleSetHomeCompanyActivity.class);
			    	 com.putExtra("searchType", 4);
					 startActivityForResult(com, REQEST_CODE_HOMECOMPANYSET);
			     } else {
			    	mapHolder.setRoute(null);
				    mapHolder.setToEnd(userMgr.company, TextUtils.isEmpty(userMgr.company.getName()) ? userMgr.company.getAddress() : userMgr.company.getName());
				    mapHolder.searchRoute();
			     }
            	break;
            // Toggles the route panel, then clears the route start, exactly like the tvMdd case.
            case R.id.ivNavigation:
            	//显示地图上的路线查询
            	showDaoHang();
            	
		    	//清空起点
		    	mapHolder.setRoute(null);
            	break;
            // Switches the traffic panel between full height and the mapTrafficBottom dimension.
            // Any height other than FILL_PARENT, including the initial layout height, expands it.
            case R.id.btnTraffic:
            	ViewGroup.LayoutParams layParam = tvh.layTraffic.getLayoutParams();
            	if( layParam.height == android.view.ViewGroup.LayoutParams.FILL_PARENT )
            	{
	            	layParam.height = getResources().getDimensionPixelSize(R.dimen.mapTrafficBottom);
	            	tvh.layTraffic.setLayoutParams(layParam);
	            	tvh.layTraffic.invalidate();
            	} else {
            		layParam.height = android.view.ViewGroup.LayoutParams.FILL_PARENT;
            		tvh.layTraffic.setLayoutParams(layParam);
	            	tvh.layTraffic.invalidate();
            	}
            	break;
            case R.id.tvMdd:
            	//地图上显示路线查询
            	showDaoHang();
            	//清空起点
		    	mapHolder.setRoute(null);
            	break;
            // Always opens setup with searchType 3, the same value the home shortcut uses, whether
            // or not a home is already saved.
            case R.id.tvSet:
            	 Intent intent = new Intent(this, VehicleSetHomeCompanyActivity.class);
            	 intent.putExtra("searchType", 3);
            	 startActivityForResult(intent, REQEST_CODE_HOMECOMPANYSET);
            	break;
            case R.id.btnMs:
            	showMarkByType(1201);
            	break;
            case R.id.btnTcc:
            	showMarkByType(1101);
            	break;
            case R.id.btnJyz:
            	showMarkByType(1102);
            	break;
            // Recenters on the current position and shows its popup. If the route title is
            // showing, it also switches back to the search title and hides the route panel, the
            // same as the first branch of showDaoHang.
            case R.id.btnLocation:
            	//返回到当前位置
            	mapHolder.markCurrPointToCenter();
            	mapHolder.showCurrMarkPop();
            	//如果按钮在显示 隐藏
        		if(layTitleRoute.isShown())
        		{
        			layTitleRoute.setVisibility(View.INVISIBLE);
        			layTitle.setVisibility(View.VISIBLE);
        			layRouteSearch.setVisibility(View.INVISIBLE);
        		}
            	break;
            case R.id.route_back:
            	hiddenLayRoute();
            	break;
        }
    }
    
    /**
     * Toggles between the route title with the route panel and the search title. isShown also
     * requires every ancestor to be visible, so a hidden parent sends this down the show branch.
     */
    public void showDaoHang(){
		//如果按钮在显示 隐藏
		if(layTitleRoute.isShown())
		{
			layTitleRoute.setVisibility(View.INVISIBLE);
			layTitle.setVisibility(View.VISIBLE);
			layRouteSearch.setVisibility(View.INVISIBLE);
		}
		else
		{
			layTitleRoute.setVisibility(View.VISIBLE);
			layTitle.setVisibility(View.INVISIBLE);
			layRouteSearch.setVisibility(View.VISIBLE);
		}
    }

    /**
     * Unlike the toggle, this hides the route panel with GONE so it takes no layout space. The
     * route back button and onBackPressed both use it.
     */
    public void hiddenLayRoute(){
    	layTitleRoute.setVisibility(View.INVISIBLE);
    	layTitle.setVisibility(View.VISIBLE);
    	layRouteSearch.setVisibility(View.GONE);
    }
    
    /**
     * After the base teardown, if ActivitysManager reports no top activity name, OpenPicActivity
     * is started in a new task with CLEAR_TOP.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemManager.getInstance(getApplication());
        String top = ActivitysManager.getTopActivityName(this);
        if(top == null){
            Intent it = new Intent(this, OpenPicActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
        }
    }
    
    /**
     * Request codes matched in onActivityResult. The home, company and set shortcuts all use
     * REQEST_CODE_HOMECOMPANYSET.
     */
    public final static int REQEST_CODE_POISERCH = 10;
    public final static int REQEST_CODE_HOMECOMPANYSET = 11;
    /**
     * For a POI search result, the poiItem extra must be JSON with address, name and a point
     * object holding latitude and longitude. It becomes a type-2 PoiInfo and is handed to the map
     * holder together with the unchanged resultCode. Missing fields throw, and the exception is
     * caught and printed. A setup result reloads both home and company markers whatever resultCode
     * was, cancel included.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(REQEST_CODE_POISERCH == requestCode)
        {
            if(data != null)
            {
                String poiStr = data.getStringExtra("poiItem");
                try
                {
                    JSONObject jo = JsonFriend.parseJSONObject(poiStr);
                    if(jo != null)
                    {
                        PoiInfo poi = new PoiInfo();
                        poi.setType(2);
                        poi.setAddress(jo.getString("address"));
                        poi.setName(jo.getString("name"));
                        JSONObject point = jo.getJSONObject("point");
                        poi.setPoint(new LatLonPoint(point.getDoubleValue("latitude"), point
                                .getDoubleValue("longitude")));
                        
                        mapHolder.setRoutePoiItem(resultCode, poi);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }else if( REQEST_CODE_HOMECOMPANYSET == requestCode ){
            // 设置地图上的家和公司
            mapHolder.setHome();
            mapHolder.setCompany();
        }
    }
    
    /**
     * Back closes one layer at a time in a fixed order: the route title, then any map popup, then
     * the traffic panel. Only when none of these is showing does it fall through to the base
     * handling.
     */
    @Override
    public void onBackPressed()
    {
        if (layTitleRoute.getVisibility() == View.VISIBLE){
        	//返回键盘隐藏地图路线查询
        	hiddenLayRoute();
        } else if( mapHolder.hasPopShowing() ) {
            mapHolder.hiddenPop();
        } else if( tvh.layTraffic.getVisibility() == View.VISIBLE ) {
            tvh.layTraffic.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }
    
    /**
     * 在起点到终点之间搜索路况
     * @param path
     */
    public void searchPathTraffic( DrivePath path )
    {
        // path must be non-null. Its steps are copied into tvh.steps so that showPathTraffic can
        // collapse them by road.
        tvh.layTraffic.setVisibility(View.VISIBLE);
        tvh.path = path;
        tvh.steps.clear();
        tvh.steps.addAll(tvh.path.getSteps());
        tvh.layTraffic.setVisibility(View.VISIBLE);
        DecimalFormat df = new DecimalFormat("#0.0");
	// Shows the distance in kilometres and a taxi estimate of 6.0 plus 1.8 per kilometre, both to
	// one decimal. For a 12345 m path, 12.345 km prints as 12.3, and 6.0 + 22.221 = 28.221 prints
	// as 28.2.
	String feeTip = "<font color='red'>"+df.format(path.getDistance()/1000f)+"</font>公里   打车约<font color='red'>"+df.format((6.0+path.getDistance()/1000f*1.8))+"</font>元";
        tvh.tvFee.setText(Html.fromHtml(feeTip));
        showPathTraffic();
    }
    
    /**
     * Clears and refills pvh.poiItems in place, then notifies the adapter that was built on that
     * same list.
     */
    public void refreshPoiSearchList(List<PoiInfo> poiItems)
    {
        pvh.poiItems.clear();
        pvh.poiItems.addAll(poiItems);
        pvh.routeSearchAdapter.notifyDataSetChanged();
    }
    
    /**
     * Rebuilds the history overlay from userMgr.poiHis on every call: old content is removed, one
     * row per entry is added in list order, and the block is hidden when the list is empty. Each
     * row keeps its PoiInfo as the tvEnd tag, and a click reads the POI back from the tag, closes
     * the overlay and marks it on the map.
     */
    public void setPoiSearchHis()
    {
    	pvh.svDaoHang.removeAllViews();
        LinearLayout lin = new LinearLayout(this);
        lin.setOrientation(LinearLayout.VERTICAL);
        lin.setGravity(Gravity.CENTER);
        int count = userMgr.poiHis.size();
        if( count == 0 ){
            pvh.layHistory.setVisibility(View.GONE);
        } else {
            pvh.layHistory.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            
            pvh.svDaoHang.setLayoutParams(p);
        }
        for (int i = 0; i < count; i++)
        {
            final PoiInfo poi = userMgr.poiHis.get(i);
            FrameLayout fLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.vehicle_map_daohang_history_item, null);
            TextView tvEnd = (TextView) fLayout.findViewById(R.id.tvEnd);
            tvEnd.setSelected(true);
            tvEnd.setText(poi.getName());
            tvEnd.setTag(poi);
            fLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // 搜索完成后，显示搜索的地点
                    TextView tvEnd = (TextView) v.findViewById(R.id.tvEnd);
                    PoiInfo enPoi = (PoiInfo) tvEnd.getTag();
                    layPoiSearch.setVisibility(View.GONE);
                    mapHolder.showSearchMark(enPoi);
                }
            });
            lin.addView(fLayout);
        }
        pvh.svDaoHang.addView(lin);
    }
    
    public void setTrafficStartEndInfo(String st, String end)
    {
        tvh.tvStart.setText(st);
        tvh.tvEnd.setText(end);
    }
    
    /**
     *显示路况信息 
     */
    public void showPathTraffic()
    {
        // Old rows are removed first, so calling this twice does not stack rows.
        tvh.svTraffic.removeAllViews();
        LinearLayout lin = new LinearLayout(this);
        lin.setOrientation(LinearLayout.VERTICAL);
        lin.setGravity(Gravity.CENTER);
        int count = tvh.steps.size();
        // With no steps, the panel visibility and scroll layout are left alone and only an empty
        // container is added.
        if( count != 0 ){
            tvh.layTraffic.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvh.svTraffic.setLayoutParams(p);
        }
        // The duplicate check compares each road against those already kept. For example, roads
        // [A, empty, B, A] become [A, B].
        List<DriveStep> ds = new ArrayList<DriveStep>();
        for (DriveStep d : tvh.steps){
            if(TextUtils.isEmpty(d.getRoad()))
                continue;//去掉无效的数据
	    boolean isExsit = false;
	    for(DriveStep dd : ds){
	    	if(d.getRoad().equals(dd.getRoad())){
	    		//已经存在
	    		isExsit = true;
	    		break;
	    	}
	    }
	    if(!isExsit){
	    	ds.add(d);
	    }
        }
        tvh.steps.clear();
        tvh.steps.addAll(ds);
        for (int i=0; i<tvh.steps.size(); i++)
        {
            DriveStep step = tvh.steps.get(i);
            LinearLayout fLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.vehicle_map_traffic_item, null);
            TextView tvRoute = (TextView) fLayout.findViewById(R.id.tvRoute);
            TextView tvTraffic = (TextView) fLayout.findViewById(R.id.tvTraffic);
            ImageView ivTraffic = (ImageView) fLayout.findViewById(R.id.ivTraffic);
            TrafficItemViewHolder vh = new TrafficItemViewHolder(); 
            vh.ivTraffic = ivTraffic;
            vh.tvRoute = tvRoute;
            vh.tvTraffic = tvTraffic;
            
            tvRoute.setText(step.getRoad());
            tvTraffic.setText("查询路况中…");
            // The divider is hidden on the last row only.
            if( i == tvh.steps.size()-1 )
            {
            	fLayout.findViewById(R.id.tvVLine).setVisibility(View.GONE);
            }
            // Each request closes over its own row holder, so answers arriving in any order update
            // the right row.
            searchTraffic(step.getRoad(), vh);
            lin.addView(fLayout);
        }
        tvh.svTraffic.addView(lin);
    }
    
    /**
     *根据路段名称获取路况
     */
    public void searchTraffic(String search, final TrafficItemViewHolder vh)
    {
        final String road = search;
        Map<String, String> params = new HashMap<String, String>();
        params.put("keywords", road);
        params.put("key", "YOUR_CTB_API_KEY");
        Log.d(TAG, "keywords=" + road);
        Requester req = new Requester(this);
        req.request(new RequestListener()
        {
            @Override
            public void requestStatusChanged(int statusCode, HttpRequestID requestId, String responseString)
            {
                try
                {
                    if( statusCode == 1 ){
                        JSONObject jsObj = JsonFriend.parseJSONObject(responseString);
                        String trafficInfo = jsObj.getString("trafficInfo");
                        String ret = jsObj.getString("ret");
                        if("200".equals(ret))
                        {
                            JsonFriend<TrafficInfo> js = new JsonFriend<TrafficInfo>(TrafficInfo.class);
                            TrafficInfo ti = js.parseObject(trafficInfo);
                            if(ti != null)
                            {
                                Log.d(TAG, ti.toString());
                                List<TrafficStatus> tss = ti.getTrafficStatus();
                                if(tss != null)
                                {
                                	boolean succ = false;
                                	for(int i = 0; i < tss.size(); i++)
                                	{
                                		TrafficStatus ts = tss.get(i);
                                		String desc = ts.getDesc();
                                		if(!TextUtils.isEmpty(desc))
                                		{
                                			String[] infos = desc.split("[|]");
                                			if( infos != null && infos.length > 0 )
                                			{
                                				for (String str : infos)
                                				{
                                					if( str != null && str.contains(road) )
                                					{
                                						String[] arr = str.split("：");
                                						if(arr.length >= 2)
                                						{
                                							vh.tvTraffic.setText(arr[1]);
                                						}
                                						// indexOf(...) > 0 ignores a keyword at index 0 of
                                						// the segment. For "X：拥堵", 堵 sits at index 3 and
                                						// gives hen_du.
                                						if( str.indexOf("堵") > 0 || str.indexOf("非常缓慢") > 0 )
                                						{
                                							vh.ivTraffic.setBackgroundResource(R.drawable.hen_du);
                                						} else if( str.indexOf("缓") > 0 ) {
                                							vh.ivTraffic.setBackgroundResource(R.drawable.bijiao_du);
                                						} else {
                                							vh.ivTraffic.setBackgroundResource(R.drawable.bu_du);
                                						}
                                						succ = true;
                                						break;
                                					} else if( str != null ) {
                                						String[] arr = str.split("：");
                                						if(arr.length >= 2)
                                						{
                                							vh.tvTraffic.setText(arr[1]);
                                						}
                                						if( str.indexOf("堵") > 0 || str.indexOf("非常缓慢") > 0 )
                                						{
                                							vh.ivTraffic.setBackgroundResource(R.drawable.hen_du);
                                						} else if( str.indexOf("缓") > 0 ) {
                                							vh.ivTraffic.setBackgroundResource(R.drawable.bijiao_du);
                                						} else {
                                							vh.ivTraffic.setBackgroundResource(R.drawable.bu_du);
                                						}
                                						succ = true;
                                					}
                                				}
                                			}
                                		}
                                	}
                                	// The row shows 未查询到路况 when no segment was applied, when the
                                	// status list is null, when the request reports status 0, or
                                	// when parsing throws. A ret other than 200 leaves the
                                	// placeholder text in place.
                                	if(!succ){
                                	    vh.tvTraffic.setText("未查询到路况");
                                	}
                                } else {
                                    vh.tvTraffic.setText("未查询到路况");
                                }
                            }
                        }
                    } else if(statusCode == 0){
                        vh.tvTraffic.setText("未查询到路况");
                    }
                }
                catch (Exception e)
                {
                    vh.tvTraffic.setText("未查询到路况");
                	e.printStackTrace();
                }
            }
        }, HttpRequestID.CTB.REALTIME_ROUTE_TRAFFIC, Utily.getWholeUrl(HttpRequestID.CTB.REALTIME_ROUTE_TRAFFIC), 
                params, HttpRequest.POST, false);
    }
    
    /**
     * Fetches business POIs around the location in params and passes any non-empty result to
     * mapHolder.refreshBusiMark. Any type other than 1201 adds poitype to the caller's own map.
     * 1101 sends poitype=1101, while for 1201 both tests fail because 1201 - 1201%1200 = 1200, so
     * no filter is sent.
     */
    public void searchBusiness( Map<String, String> params )
    {
        if( busiPoiShowType != 1201 || busiPoiShowType - busiPoiShowType%1200 != 1200 )
        {
            // 不是美食，其它的都可以使用poi筛选
            params.put("poitype", String.valueOf(busiPoiShowType));
        }
        Requester req = new Requester(this);
        // Default backend: a POST to BUSINESS_POILIST. Only retcode 0 is used, and the shops array
        // under retdata is parsed into BusinessPoiModel.
        if(!LocationService.isDzdp){
		String url = Utily.getWholeUrl(HttpRequestID.V1.BUSINESS_POILIST);
		req.request(new RequestListener() {

		    @Override
		    public void requestStatusChanged(int statusCode,
			    HttpRequestID requestId, String responseString) {
			if( statusCode == 1 ){
				try {
				    JSONObject json = JsonFriend.parseJSONObject(responseString);
				    String retcode = json.getString("retcode");
				    json.getString("retmsg");
				    
				    // requestId is cast to the enum each callback expects inside the try, so an id
				    // of another type throws and is caught.
				    switch ((HttpRequestID.V1) requestId) {
				    case BUSINESS_POILIST:
					if("0".equals(retcode)){
					    JSONObject retdata = json.getJSONObject("retdata");
					    
					    JsonFriend<BusinessPoiModel> js = new JsonFriend<BusinessPoiModel>(BusinessPoiModel.class);
					    List<BusinessPoiModel> parks = js.parseArray(retdata.getString("shops"));
					    if(parks != null && parks.size() > 0){
						mapHolder.refreshBusiMark(parks);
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
		}, HttpRequestID.V1.BUSINESS_POILIST, url, params, HttpRequest.POST, false);
        }else{//dzdp
            // The alternative backend takes a GET with appkey, latitude, longitude and radius,
            // read from params' lat, lng and range keys. The sign is computed over the three
            // location fields only, and poitype is not sent.
            String url = DzdpUtily.url + "business/find_businesses";
            Map<String, String> DZDPParam = new HashMap<String, String>();
            DZDPParam.put("appkey",DzdpUtily.DZDP_KEY);
            DZDPParam.put("latitude", params.get("lat"));
            DZDPParam.put("longitude", params.get("lng"));
            DZDPParam.put("radius", params.get("range"));
            Log.d("VehicleLocationActivity", "####DZDPParam:" + DZDPParam.toString());
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("latitude", params.get("lat"));
            paramMap.put("longitude", params.get("lng"));
            paramMap.put("radius", params.get("range"));
            
            DZDPParam.put("sign", DzdpUtily.DzdpSign(paramMap));
            req.request(new RequestListener() {

		@Override
		public void requestStatusChanged(int statusCode,HttpRequestID requestId, String responseString) {
		    if( statusCode == 1 ){
			try {
					JSONObject json = JsonFriend.parseJSONObject(responseString);
					
					String status = json.getString("status");
					
					switch ((HttpRequestID.V2) requestId) {
					case DZDP_SHOP_LIST:
					    // Only status OK is accepted. The businesses array is converted by
					    // DzdpUtily before the markers are refreshed.
					    if ("OK".equals(status)) {
						List<BusinessPoiModel> parks = new ArrayList<BusinessPoiModel>();
						
						JSONArray array = json.getJSONArray("businesses");
						parks.addAll(DzdpUtily.getDzdpListPOIData(array));
						
						if (parks != null && parks.size() > 0) {
						    mapHolder.refreshBusiMark(parks);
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
		
            }, HttpRequestID.V2.DZDP_SHOP_LIST, url, DZDPParam, HttpRequest.GET, false);
        }
    }
    
    /**
     * Stores the type first, because searchBusiness reads busiPoiShowType for its filter. It then
     * asks the map holder to show markers of that type.
     */
    public void showMarkByType(int type)
    {
        busiPoiShowType = type;
        mapHolder.showMarkByType(busiPoiShowType);
    }
    
    /**
     * 根据POI地点显示
     * @param context
     * @param poiList
     */
    public static void launch( Context context, ArrayList<PoiInfo> poiList )
    {
        final Intent it = new Intent( context, VehicleLocationActivity.class );
        it.putParcelableArrayListExtra("otherPoiList", poiList);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(it);
    }
    
    /**
     * Shows nearby businesses of the given type. A type of 0 reads the same as a missing extra and
     * becomes 1201.
     */
    public static void launch( Context context, int type )
    {
        final Intent it = new Intent( context, VehicleLocationActivity.class );
        it.putExtra("busiPoiShowType", type);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(it);
    }
    
    /**
     * Same as the type launcher, but also carries an activity string extra.
     */
    public static void launch( Context context, int type, String activity )
    {
        final Intent it = new Intent( context, VehicleLocationActivity.class );
        it.putExtra("busiPoiShowType", type);
        it.putExtra("activity", activity);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(it);
    }
    
    /**
     * 显示到该地点的路线路况
     * @param context
     * @param poi
     * @param flag
     */
    public static void launch( Context context, PoiInfo poi, int flag )
    {
        final Intent it = new Intent( context, VehicleLocationActivity.class );
        it.putExtra("trafficTipPoi", poi);
        it.putExtra("operate", OPERATE_TRAFFIC_TIP);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(it);
    }
    
    /**
     * Picks the company for type 1 and home for any other value from the shared UserManager.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as the application start it. If the
     * chosen place is unset, no route is searched and only the default panel setup applies.
     */
    public static void launchSearchRoute( Context context, int type )
    {
        final Intent it = new Intent( context, VehicleLocationActivity.class );
        UserManager userMgr = SystemManager.getInstance(LBSApplication.getInstance()).userMgr;
        if( type == 1 ){
            it.putExtra("trafficTipPoi", userMgr.company);
        } else {
            it.putExtra("trafficTipPoi", userMgr.home);
        }
        it.putExtra("operate", OPERATE_TRAFFIC_TIP);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(it);
    }
    
    /**
     * Views of one road row in the traffic panel, filled asynchronously by searchTraffic(String,
     * TrafficItemViewHolder).
     */
    static class TrafficItemViewHolder
    {
        TextView tvRoute;
        TextView tvTraffic;
        ImageView ivTraffic;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // 腾讯数据分析
        StatService.onResume(this);
    }
    
    /**
     * Pairs the analytics pause with onResume. It also unregisters any shake listener left by
     * registerSensor, so the accelerometer is not held while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 腾讯数据分析
        StatService.onPause(this);
        if( sel != null )
        {
            manager.unregisterListener(sel);
            sel = null;
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        LocationService.actionStart(this, 1);
    }
    
    /**
     * Fixed notification id, so each shake notification replaces the previous one instead of
     * adding another.
     */
    private int NOTIFICATION_FLAG = 123456789;
    private SensorManager manager;    
    private long mLastUpdateTime;    
    /**
     * Minimum gap in milliseconds between evaluated accelerometer events. Events arriving sooner
     * are dropped without updating the last reading.
     */
    private static final int UPDATE_INTERVAL = 100;    
    /**
     * Last evaluated reading, starting at zero. For the first event mLastUpdateTime is 0, so
     * diffTime is the whole current time and the computed speed is near zero, which makes that
     * event a baseline.
     */
    private float mLastX;    
    private float mLastY;    
    private float mLastZ;
    private SensorEventListener sel;
    
    /**
     * Arms a one-shot shake detector, and does nothing if one is already armed. On a shake it runs
     * rb, posts a sound-only notification, unregisters itself and hides the traffic panel.
     */
    public void registerSensor(final Runnable rb) {
    	if(sel == null)
    	{
            //获得传感器管理器的实例
            manager = (SensorManager) getSystemService(SENSOR_SERVICE);
            //监听加速传感器，摇动时触发回调
            sel = new SensorEventListener() {
                
                @Override
                public void onSensorChanged(SensorEvent event) {    
                    long currentTime = System.currentTimeMillis();    
                    long diffTime = currentTime - mLastUpdateTime;
                    if (diffTime > UPDATE_INTERVAL) {    
                        mLastUpdateTime = currentTime;    
                        float x = event.values[0];    
                        float y = event.values[1];    
                        float z = event.values[2];    
                            
                        float deltaX = x - mLastX;
                        float deltaY = y - mLastY;    
                        float deltaZ = z - mLastZ;    
                            
                        mLastX = x;    
                        mLastY = y;    
                        mLastZ = z;    
                        // speed is the change between readings divided by elapsed milliseconds,
                        // times 10000, so firing needs a change larger than half the elapsed
                        // milliseconds. For example, (36, 48, 0) over 110 ms gives 60 / 110 *
                        // 10000 ≈ 5454 and fires, while the same change over 130 ms gives about
                        // 4615 and does not.
                        float speed = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000;
                        if(speed > 5000)
                        {
	            			rb.run();
							NotificationManager no = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); 
							Notification n = new Notification(); 
							n.icon = R.drawable.ic_launcher;
							n.defaults = Notification.DEFAULT_SOUND; 
							no.notify(NOTIFICATION_FLAG, n); 
							manager.unregisterListener(sel);
							// sel is cleared after unregistering so that a later registerSensor
							// call can arm a new detector.
							sel = null;
							tvh.layTraffic.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    
                }
            };
            manager.registerListener(sel, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    	}
    }
}
