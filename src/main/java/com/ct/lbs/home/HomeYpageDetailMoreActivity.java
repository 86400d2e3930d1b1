/*
 * Shows a paged list of shop entries for the shop id passed in the launching Intent, loading each
 * page over an HTTP POST and supporting pull-to-refresh. initView reads the id, sets the shared
 * params map to page 1 and calls getShopInfoById. A header pull reloads page 1, and a footer pull
 * asks for the next page. The request callback shows a loading dialog while the status is -1, and
 * on status 1 parses the JSON, then either replaces or appends to shoplist and rebuilds the
 * adapter. The params map and currentPage are shared by all three entry points, so each caller
 * sets both keys before requesting.
 */
package com.ct.lbs.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.component.NewLoadingDialog;
import com.ct.lbs.component.WaitCancelListener;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.home.adapter.YPageMoInfoAdapter;
import com.ct.lbs.home.model.MShopVo;
import com.ct.lbs.widget.PullToRefreshView;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家页面----商家详细信息主页
 */
public class HomeYpageDetailMoreActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private ImageButton mBackBtn;
	private Intent intent;
	private String eShopId;
	/**
	 * Reused request body for every page load; each caller sets the keys eshopid and pageindex
	 * before calling getShopInfoById.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	private PullToRefreshView pullToRefreshView;
	private List<MShopVo> shoplist;
	private ListView mInfoLV;
	private YPageMoInfoAdapter adapter;
	/**
	 * Last page that loaded; the footer pull sends currentPage + 1, e.g. after pages 1 and 2 have
	 * loaded it sends "3".
	 */
	private int currentPage = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_ypage_detail_more);
		initView();	
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.home_ypage_detail_btnMoreInfoBack);
		mBackBtn.setOnClickListener(this);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.second_pulltorefreshviewypage);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		mInfoLV = (ListView) findViewById(R.id.moreInfo_listypage);
		intent = getIntent();
		// If the extra is absent this is null, and it is put into params unchanged.
		eShopId = intent.getStringExtra("eShopId");
		params.put("eshopid", eShopId);
		params.put("pageindex", String.valueOf(currentPage));
		getShopInfoById(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_ypage_detail_btnMoreInfoBack:
			finish();
			break;

		default:
			break;
		}
	}

	// 获取商家的详细信息
	private void getShopInfoById(Map<String, String> params) {
		final Requester requester = new Requester(this);
		// The page index is copied now because params is shared and may be rewritten by another
		// pull before this response arrives; the callback uses this copy to choose between
		// replacing and appending.
		final String pageIndex = params.get("pageindex");
		WaitCancelListener listener = new WaitCancelListener() {
			@Override
			public void onWaittingCancel() {
				// Cancelling the loading dialog aborts the pending request through the same
				// Requester.
				requester.cancel();
			}
		};
		final NewLoadingDialog dialog = new NewLoadingDialog(this, listener);

		requester.request(new RequestListener() {
			public void requestStatusChanged(int status,
					HttpRequestID requestID, String result) {
				if (requestID instanceof HttpRequestID.V1) {
					// Status -1 shows the dialog and any other status dismisses it; only status 1
					// is parsed.
					if (status == -1) {
						dialog.show();
					} else {
						dialog.dismiss();
					}
					if (status == 1) {
						try {
							HttpRequestID.V1 id = (HttpRequestID.V1) requestID;
							switch (id) {
							case HOME_YPAGE_MORE:
								JSONObject json = JsonFriend
										.parseJSONObject(result);
								JsonFriend<MShopVo> jsonFriend = new JsonFriend<MShopVo>(
										MShopVo.class);
								String code = json.getString("retcode");
								// Any other retcode leaves shoplist, the adapter and currentPage
								// as they were.
								if ("0".equals(code)) {
									List<MShopVo> lists = jsonFriend
											.parseArray(json.getJSONObject("retdata").getString("datalist"));
									// The page is taken from the request, so page 1 replaces the
									// list and later pages append to it; currentPage advances only
									// once a page has loaded.
									int page = Integer.parseInt(pageIndex);
									if(page==1){
										shoplist = lists;
										adapter = new YPageMoInfoAdapter(HomeYpageDetailMoreActivity.this, shoplist);
										mInfoLV.setAdapter(adapter);
									}else{
										// The old size is the index of the first appended row, so
										// setSelection scrolls there after the new adapter resets
										// the list; e.g. 10 rows plus 10 new ones scrolls to row
										// 10.
										int cou = shoplist.size();
										shoplist.addAll(lists);
										adapter = new YPageMoInfoAdapter(HomeYpageDetailMoreActivity.this, shoplist);
										mInfoLV.setAdapter(adapter);
										mInfoLV.setSelection(cou);
									}
									currentPage = page;
								}
								break;
							default:
								break;
							}
						} catch (Exception e) {
							// Parse failures, such as missing retdata or a non-numeric page, are
							// only printed.
							e.printStackTrace();
						}
					}
				}
			}

		}, HttpRequestID.V1.HOME_YPAGE_MORE,
				HttpRequestID.V1.HOME_YPAGE_MORE.getUrl(), params,
				HttpRequest.POST, false);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause below so the statistics service sees each visible
		// period.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Waits 900 ms, then reloads page 1; the header is closed right after the request is sent,
		// not when its response arrives.
		view.postDelayed(new Runnable() {
			public void run() {
				currentPage = 1;
				params.put("eshopid", eShopId);
				params.put("pageindex", String.valueOf(currentPage));
				getShopInfoById(params);
				view.onHeaderRefreshComplete();
			}
		}, 900);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		view.postDelayed(new Runnable() {
			public void run() {
				// The next page is requested (page 1 if nothing has loaded yet); the page number
				// advances only once it loads.
				params.put("eshopid", eShopId);
				params.put("pageindex", String.valueOf(shoplist == null ? 1 : currentPage + 1));
				getShopInfoById(params);
				view.onFooterRefreshComplete();
			}
		}, 900);
	}
}
