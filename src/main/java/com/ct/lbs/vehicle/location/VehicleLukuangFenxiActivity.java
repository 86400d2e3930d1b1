/*
 * Shows a road-traffic analysis around the device's last stored location. It reads latitude and
 * longitude from shared preferences, posts a road-event request with a 1500 radius, and handles
 * the reply in the listener. On success the listener fills a pie chart of the congestion shares
 * and a list of roads grouped by name. The listener runs in a fixed order: it collects road names
 * from the description, parses the evaluation and the roads, groups the roads under those names,
 * and then renders the header and the list.
 */
package com.ct.lbs.vehicle.location;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.manager.client.ImageCacheManager;
import com.ct.lbs.vehicle.adapter.LukuangFenxiAdapter;
import com.ct.lbs.vehicle.model.VehicleMainPointVO;
import com.ct.lbs.vehicle.model.VehicleShangquanEvaluationVO;
import com.ct.lbs.vehicle.pieChart.PieChart;
import com.ct.lbs.vehicle.pieChart.TitleValueColorEntity;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VehicleLukuangFenxiActivity extends BaseActivity {
	private LBSApplication application;
	private TextView txtShare, imgBack;
	private TextView txttittle;
	TextView txtData;
	private ListView mDslv;
	private LukuangFenxiAdapter mAdapter;
	private SharedPreferences mPrefs;
	/**
	 * These come from preferences and can be null. String concatenation then sends the text "null"
	 * inside the location parameter.
	 */
	private String lat, lng, range;
	ImageCacheManager imgCache;
	private ProgressDialog dialog;
	TextView yongduluTxt;
	List<String> roadnameList = new ArrayList<String>();
	VehicleShangquanEvaluationVO evaluationVO = new VehicleShangquanEvaluationVO();
	List<VehicleMainPointVO> roadList = new ArrayList<VehicleMainPointVO>();
	/**
	 * Maps each road name from the description to the road entries that carry that name. The
	 * adapter reads this map together with roadnameList.
	 */
	HashMap<String, List<VehicleMainPointVO>> roadMap = new HashMap<String, List<VehicleMainPointVO>>();

	private PieChart mPieChart;
	private LinearLayout layChart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.location_lukuang_fengxi_main);

		imgCache = SystemManager.getInstance(application).imgCacheMgr;
		getIntent();

		mPrefs = getSharedPreferences("LocationService", 0);
		lat = mPrefs.getString("latitude", null);
		// The key is spelled "longtitude" and must match the key used when the value was stored.
		lng = mPrefs.getString("longtitude", null);
		range = "1500";
		// 初始化View
		initView();
		requestRoadData();

	}

	// 初始化
	private void initView() {
		application = (LBSApplication) this.getApplication();

		txtShare = (TextView) findViewById(R.id.title_lukuangfengxi_shareTxt);
		mDslv = (ListView) findViewById(R.id.lukuangfengxi_list);
		txttittle = (TextView) findViewById(R.id.text_lukuangfengxi_poi);
		imgBack = (TextView) findViewById(R.id.title_lukuangfengxi_back);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VehicleLukuangFenxiActivity.this.finish();
			}
		});
		txtData = (TextView) findViewById(R.id.text_lukuangfengxi_date);
		layChart = (LinearLayout) findViewById(R.id.shangquan_header_chart);
		mPieChart = (PieChart) findViewById(R.id.pie_chart1);
		yongduluTxt = (TextView) findViewById(R.id.shangquan_header_yongduluTxt);
	}

	private void requestRoadData() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("加载中……");
		dialog.setCancelable(true);
		dialog.show();
		Map<String, String> Param = new HashMap<String, String>();
		// Longitude comes before latitude, so 116.3 and 39.9 give "116.3,39.9".
		Param.put("location", lng + "," + lat);
		Param.put("radius", range);
		Param.put("key", "YOUR_API_KEY");
		Param.put("extensions", "all");
		new Requester(this).request(requestListener, HttpRequestID.V1.ROAD_EVENT, Utily.getWholeUrl(HttpRequestID.V1.ROAD_EVENT), Param, HttpRequest.POST, false);
	}

	RequestListener requestListener = new RequestListener() {
		@Override
		public void requestStatusChanged(int status, HttpRequestID id, String message) {
			if (id instanceof HttpRequestID.V1) {
				// Only status 1 is processed. Other statuses do nothing here.
				if (status == 1) { // 成功了
					try {
						JSONObject result = JsonFriend.parseJSONObject(message);
						String retcode = result.getString("retcode");
						String retmsg = result.getString("retmsg");
						switch ((HttpRequestID.V1) id) {
							case ROAD_EVENT:
								// Nothing is parsed unless the reply's info field is exactly "OK".
								if ("OK".equals(result.getString("info"))) {
									JsonFriend<VehicleShangquanEvaluationVO> jfPoints = new JsonFriend<VehicleShangquanEvaluationVO>(VehicleShangquanEvaluationVO.class);
									JsonFriend<VehicleMainPointVO> jfroadPoints = new JsonFriend<VehicleMainPointVO>(VehicleMainPointVO.class);

									String str = result.getJSONObject("trafficinfo").getString("description");
									// Names are collected first, because getRoadMap groups
									// roadList under each of them.
									getRoadNameList(str, roadnameList);
									evaluationVO = jfPoints.parseObject(result.getJSONObject("trafficinfo").getString("evaluation"));
									roadList = jfroadPoints.parseArray(result.getJSONObject("trafficinfo").getString("roads"));
									getRoadMap();
									loadingHeaderData("我的位置");
									setListView();
									dialog.dismiss();
								}
								break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						dialog.dismiss();
					}
				}
			}
		}
	};

	/**
	 * Splits on full-width punctuation. "A路：畅通；B路：拥堵" splits on "；" into two parts, and the text
	 * before "：" in each gives "A路" and "B路". An empty description adds one empty name. Names are
	 * appended to the list passed in.
	 */
	public void getRoadNameList(String str, List<String> roadnameList) {
		String[] strs = str.split("；");

		for (int i = 0; i < strs.length; i++) {
			roadnameList.add(strs[i].split("：")[0]);
		}
	}

	/**
	 * Each name scans all roads, so the cost is names times roads. A name with no matching road
	 * maps to an empty list, and a repeated name puts the same result again. A road whose name is
	 * null throws, which the listener catches.
	 */
	private void getRoadMap() {
		for (int i = 0; i < roadnameList.size(); i++) {
			List<VehicleMainPointVO> newList = new ArrayList<VehicleMainPointVO>();
			String str = roadnameList.get(i);
			for (int j = 0; j < roadList.size(); j++) {
				if (roadList.get(j).getName().equals(str)) {
					newList.add(roadList.get(j));
				}
			}
			roadMap.put(str, newList);
		}
	}

	/**
	 * @param model
	 *            加载头部数据
	 */
	private void loadingHeaderData(String model) {
		if (model == null) {
			return;
		}
		txttittle.setText(model);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		txtData.setText(formatter.format(System.currentTimeMillis()) + "更新");
		// 饼状图
		int[] ITEM_COLORS = { Color.rgb(255, 131, 6), Color.rgb(6, 255, 6), Color.rgb(194, 0, 0) };
		float blocked, expedite, congested;

		// Each field is text such as "12.6%". The "%" is removed before parsing, giving 12.6. A
		// null or non-numeric field throws.
		blocked = Float.parseFloat(evaluationVO.getBlocked().replace("%", ""));
		expedite = Float.parseFloat(evaluationVO.getExpedite().replace("%", ""));
		congested = Float.parseFloat(evaluationVO.getCongested().replace("%", ""));

		yongduluTxt.setText("拥堵率\n" + Math.round(blocked) + "%");

		// This order matches ITEM_COLORS, so congested is orange, expedite is green and blocked is
		// dark red. Each value is rounded, so 12.6 becomes 13.0.
		float[] values = { Math.round(congested), Math.round(expedite), Math.round(blocked) };
		List<TitleValueColorEntity> mData = new ArrayList<TitleValueColorEntity>();

		for (int i = 0; i < 3; i++) {
			mData.add(new TitleValueColorEntity("", values[i], ITEM_COLORS[i]));
		}

		mPieChart.setData(mData);
		// Requests a redraw so the chart shows the newly set data.
		mPieChart.postInvalidate();
	}

	// 设置Listview列表
	private void setListView() {
		// The adapter receives the same list and map objects that the callback filled.
		mAdapter = new LukuangFenxiAdapter(this, roadnameList, roadMap);
		mDslv.setAdapter(mAdapter);
	}
}
