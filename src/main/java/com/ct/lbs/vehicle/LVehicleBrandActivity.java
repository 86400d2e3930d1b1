/*
 * Shows a vehicle-brand picker: a grid of hot brands as the list header, above a list of all
 * brands grouped by letter, with a letter index bar for jumping. onCreate sets the layout and
 * setView wires the views, then fires two HTTP requests whose replies both go to requestListener.
 * The ROTLVEHICLEBRAND reply fills the grid, and the LVEHICLEBRAND reply goes to pinyinSorting,
 * which builds showdata. Both the list adapter and IndexerListener read showdata, and the index
 * bar gets its listener only once pinyinSorting runs. Taps on the grid or the list open
 * LVehicleModelActivity with the tapped item's id as "brandid".
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.vehicle.adapter.LVehicleBrandAdapter;
import com.ct.lbs.vehicle.adapter.LVehicleBrandHeadAdapter;
import com.ct.lbs.vehicle.model.LvehicleBrandModel;
import com.ct.lbs.vehicle.util.Sorting_Arraylist;
import com.ct.lbs.widget.SingerNameIndexer;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class LVehicleBrandActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener
{
	private Button btBack;
	private ListView lvVehicle;
	private GridView gvVehicle;
	private LVehicleBrandAdapter lVehicleBrandAdapter;
	private LVehicleBrandHeadAdapter lVehicleBrandHeadAdapter;
	private List<LvehicleBrandModel> lvehicleBrand_list_data;
	/**
	 * Hot brands shown in the header grid, kept apart from the full brand list.
	 */
	private List<LvehicleBrandModel> RotlvehicleBrand_list_data;
	private LBSApplication application;
	private SingerNameIndexer indexer;
	/**
	 * Flattened brand rows in letter order, shared by the list adapter and the index bar lookup.
	 */
	List<LvehicleBrandModel> showdata;
	HashMap<String,List<LvehicleBrandModel>> sorting_list;
	List<Map.Entry<String,List<LvehicleBrandModel>>> sortMap = new ArrayList<Map.Entry<String,List<LvehicleBrandModel>>>();//自然排序集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		// Only an xml type of 0 sets a content view here.
		switch (application.getXml_type()) {
		case 0:
			setContentView(R.layout.lvehicle_brand);
			break;
		}
		setView();
	}
	
	private void setView(){
		application.arrayAddList.add(this);
		lvVehicle=(ListView) findViewById(R.id.lvVehicle);
		View view= LayoutInflater.from(this).inflate(R.layout.lvehicle_brand_head, null);
		gvVehicle=(GridView) view.findViewById(R.id.gvVehicle);
		gvVehicle.setOnItemClickListener(this);
		// The header is added before any adapter is set, and it shifts every list position by one,
		// which the index bar lookup compensates for.
		lvVehicle.addHeaderView(view);
		lvVehicle.setOnItemClickListener(this);
		btBack=(Button) findViewById(R.id.btBack);
		btBack.setOnClickListener(this);
		requestData();
	}
	
	//请求品牌数据
	private void requestData(){
		Map<String, String> VerificetionParam = new HashMap<String, String>();
		// Both requests share the same empty parameter map and listener, and their replies are
		// told apart only by request id.
		new Requester(this).request(requestListener, HttpRequestID.V1.ROTLVEHICLEBRAND,Utily.getWholeUrl(HttpRequestID.V1.ROTLVEHICLEBRAND),VerificetionParam,0,false);
		new Requester(this).request(requestListener, HttpRequestID.V1.LVEHICLEBRAND,Utily.getWholeUrl(HttpRequestID.V1.LVEHICLEBRAND),VerificetionParam,0,false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btBack:
			finish();
			break;
		}
	}
	
	RequestListener requestListener = new RequestListener(){

		@Override
		public void requestStatusChanged(int ret, HttpRequestID requestId,
				String info) {
			if (requestId instanceof HttpRequestID.V1) {
				// Only a status of 1 is handled, and any other status is dropped without feedback.
				if (ret == 1) {
					try {
						JSONObject json = JsonFriend.parseJSONObject(info);
						String retcode = json.getString("retcode");
						JSONObject retdata = json.getJSONObject("retdata");
						json.getString("retmsg");
						HttpRequestID.V1 requestV1 = (HttpRequestID.V1) requestId;
						switch(requestV1){
						case ROTLVEHICLEBRAND:
							// A retcode other than "0", or an empty datalist, leaves the grid
							// without an adapter.
							if ("0".equals(retcode)) {
								JsonFriend<LvehicleBrandModel> rotLvehicleBrandJF = new JsonFriend<LvehicleBrandModel>(LvehicleBrandModel.class);
								RotlvehicleBrand_list_data =  rotLvehicleBrandJF.parseArray(retdata.getString("datalist"));
								if (RotlvehicleBrand_list_data.size() > 0) {
									lVehicleBrandHeadAdapter = new LVehicleBrandHeadAdapter(LVehicleBrandActivity.this,RotlvehicleBrand_list_data);
									gvVehicle.setAdapter(lVehicleBrandHeadAdapter);
									lVehicleBrandHeadAdapter.notifyDataSetChanged();
								}
							}
							break;
						case LVEHICLEBRAND:
							if ("0".equals(retcode)) {
								JsonFriend<LvehicleBrandModel> lvehicleBrandJF = new JsonFriend<LvehicleBrandModel>(LvehicleBrandModel.class);
								lvehicleBrand_list_data =  lvehicleBrandJF.parseArray(retdata.getString("dateList"));
								if (lvehicleBrand_list_data.size() > 0) {
									pinyinSorting (lvehicleBrand_list_data);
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
		}
	};
	
	//将数据放入有字母排序的集合
	private void pinyinSorting (List<LvehicleBrandModel> lvehicleBrand_list_data)
	{		
		// The result maps each group key string to its list of brand models.
		sorting_list=Sorting_Arraylist.intercept_data(lvehicleBrand_list_data);//将数据放入经过字母分组的集合
		showdata = new ArrayList<LvehicleBrandModel>();
		sortMap = new ArrayList<Map.Entry<String,List<LvehicleBrandModel>>>(sorting_list.entrySet());//将HashMap的键值对存入List
		
		//自然排序
		Collections.sort(sortMap,new Comparator<Map.Entry<String,List<LvehicleBrandModel>>>(){
			@Override
			public int compare(Map.Entry<String, List<LvehicleBrandModel>> o1,
					Map.Entry<String, List<LvehicleBrandModel>> o2) {
				return o1.getKey().toString().compareTo(o2.getKey());
			}
		});
		TreeSet<String> index= new TreeSet<String>();
		for (int i=0;i<sortMap.size();i++){
			// For example, groups B=[BMW, Benz] and A=[Audi] give showdata [Audi, BMW, Benz], with
			// each group's inner order as the map gave it.
			showdata.addAll(sortMap.get(i).getValue());//注意并集方法(addAll)的使用
			index.add(sortMap.get(i).getKey().toString());
		}
		
		lVehicleBrandAdapter = new LVehicleBrandAdapter(LVehicleBrandActivity.this,showdata);
		lvVehicle.setAdapter(lVehicleBrandAdapter);
		// Scrolls back to the top, which shows the hot-brand header.
		lvVehicle.setSelection(0);
		lVehicleBrandAdapter.notifyDataSetChanged();
		
		//字母索引条
		indexer = (SingerNameIndexer) findViewById(R.id.singerNameIndexView);
		indexer.setSingerClicker(new IndexerListener());		
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		switch (arg0.getId()) {
		case R.id.gvVehicle://热门品牌list Head
			intent.setClass(getApplicationContext(), LVehicleModelActivity.class);
			// The adapter's item id becomes the brand id string passed to the next screen.
			intent.putExtra("brandid", String.valueOf(arg3));
			startActivity(intent);
			break;
		case R.id.lvVehicle://车辆品牌listview
			// List rows whose id is 0 open nothing.
			if (arg3 != 0) {
				intent.setClass(getApplicationContext(), LVehicleModelActivity.class);
				intent.putExtra("brandid", String.valueOf(arg3));
				startActivity(intent);
			}
			break;
		}
	}
	
	class IndexerListener implements SingerNameIndexer.OnSingerNameIndexerClicked {
		/**
		 * 字母索引点击回调方法
		 * @param name 点击的字母
		 */
		@Override
		public void singerNameItemClicked(String name) {
			// The scan stops at the first match, so the first row whose brand name equals the
			// upper-cased letter wins. With an empty showdata nothing happens, not even for "#".
			for (LvehicleBrandModel mode : showdata) {
				if (mode.getBrandname().equals(name.toUpperCase())) {//找到与该字母相符的第一项后停止
					// For example, a match at index 3 with one header view selects list position
					// 4.
					lvVehicle.setSelection(showdata.indexOf(mode) + lvVehicle.getHeaderViewsCount());
					break;
				}else if ("#".equals(name.toUpperCase())) {
					lvVehicle.setSelection(0);
					break;
				}else if (mode == showdata.get(showdata.size()-1)) {
					Toast.makeText(getApplicationContext(), "没有该类车辆品牌信息！", Toast.LENGTH_SHORT).show();//提示用户没有该类数据
					break;
				}
			}
		}
	}
}
