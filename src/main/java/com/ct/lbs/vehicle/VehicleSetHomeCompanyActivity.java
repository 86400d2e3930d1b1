/*
 * Sets the saved home (searchType 3) or company (4) place. Pressing btnEnter searches the trimmed
 * keyword in LBSApplication.city and loads the results into a VehiclePoiSearchListPopupWindow
 * anchored to the input. showPoiMark takes the chosen PoiInfo, stores it on the UserManager,
 * caches it as JSON under "home" or "company", and finishes with RESULT_OK. searchType is the
 * single piece of state deciding which slot a pick fills.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.manager.client.UserManager;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.lbs.vehicle.pop.VehiclePoiSearchListPopupWindow;
import com.ct.vehicle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置家和公司的位置：选择家或公司（searchType 3 家，4 公司），输入关键字搜索，在结果中选定后保存
 */
public class VehicleSetHomeCompanyActivity extends Activity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {

	private UserManager userMgr;
	private int searchType;
	private EditText etInput;
	private VehiclePoiSearchListPopupWindow searchPop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_home_company_set);
		// home and company on this UserManager are what showHomeCompany reads and showPoiMark
		// replaces.
		userMgr = SystemManager.getInstance(getApplication()).userMgr;
		etInput = (EditText) findViewById(R.id.etInput);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.laySetHome).setOnClickListener(this);
		findViewById(R.id.laySetCompany).setOnClickListener(this);
		findViewById(R.id.btnEnter).setOnClickListener(this);
		searchPop = new VehiclePoiSearchListPopupWindow(this, etInput, null);
		// Defaults to 3 (home) when the extra is absent.
		setSearchType(getIntent().getIntExtra("searchType", 3));
		showHomeCompany();
	}

	private void setSearchType(int type) {
		// Any value other than 4 counts as home, for the title, the selected tab and later saving.
		searchType = type;
		((TextView) findViewById(R.id.tvTitle)).setText(type == 4 ? "设置公司" : "设置家");
		findViewById(R.id.laySetHome).setSelected(type != 4);
		findViewById(R.id.laySetCompany).setSelected(type == 4);
	}

	private void showHomeCompany() {
		((TextView) findViewById(R.id.tvHomeTitle)).setText(userMgr.home == null ? "家：未设置" : "家：" + userMgr.home.getName());
		((TextView) findViewById(R.id.tvCompanyTitle)).setText(userMgr.company == null ? "公司：未设置" : "公司：" + userMgr.company.getName());
	}

	/**
	 * 选中的地点设为家或公司，保存后返回
	 */
	public void showPoiMark(PoiInfo poi) {
		searchPop.hidden();
		// The type stored on the PoiInfo (3 or 4) is set before serializing, so the cached JSON
		// records which slot it belongs to.
		if (searchType == 4) {
			poi.setType(4);
			userMgr.company = poi;
			userMgr.saveCache("company", JSON.toJSONString(poi));
		} else {
			poi.setType(3);
			userMgr.home = poi;
			userMgr.saveCache("home", JSON.toJSONString(poi));
		}
		showHomeCompany();
		// The caller sees RESULT_OK only after a place is saved. Leaving through back gives the
		// default canceled result.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.laySetHome:
			setSearchType(3);
			break;
		case R.id.laySetCompany:
			setSearchType(4);
			break;
		case R.id.btnEnter:
			// The input is trimmed, so whitespace-only text starts no search.
			String input = etInput.getText().toString().trim();
			if (!TextUtils.isEmpty(input)) {
				PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query(input, "", LBSApplication.city));
				poiSearch.setOnPoiSearchListener(this);
				poiSearch.searchPOIAsyn();
			}
			break;
		}
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// A fresh list is built for each response and handed to the popup, rather than changing a
		// shared one.
		List<PoiInfo> pois = new ArrayList<PoiInfo>();
		if (rCode == 0 && result != null && result.getPois() != null) {
			for (PoiItem item : result.getPois()) {
				pois.add(new PoiInfo(item.getLatLonPoint(), item.getTitle(), item.getSnippet(), null));
			}
		}
		// A failed search (nonzero rCode or null pois) still passes an empty list. The popup is
		// then hidden and shown again at etInput.
		searchPop.refreshPoiList(pois);
		searchPop.hidden();
		searchPop.show(etInput);
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
	}
}
