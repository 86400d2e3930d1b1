/*
 * Shows a pageable list of shops fetched by POST, either by a search keyword or by a code,
 * depending on the "enter_flag" extra the activity was started with. initView wires the views and
 * sends the request for page 1. A header pull resets to page 1 and a footer pull advances the
 * page, and each one rebuilds the shared params map from the same intent extras. Both request
 * methods read the "shops" array from a reply whose "retcode" is "0", then replace the list on
 * page 1 or append to it on later pages. Any failure calls rollbackPage, so currentPage stays
 * advanced only after a successful load.
 */
package com.ct.lbs.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.component.NewLoadingDialog;
import com.ct.lbs.component.WaitCancelListener;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.home.adapter.MoreInfoApapter;
import com.ct.lbs.home.model.ShopRSVo;
import com.ct.lbs.widget.PullToRefreshView;
import com.ct.lbs.widget.PullToRefreshView.OnFooterRefreshListener;
import com.ct.lbs.widget.PullToRefreshView.OnHeaderRefreshListener;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeMoreInfoActivity extends Activity implements
		OnClickListener, OnHeaderRefreshListener,
		OnFooterRefreshListener {
	private ImageButton mBackBtn;
	private TextView mAddView;
	private PullToRefreshView pullToRefreshView;
	private ListView mInfoLV;
	private MoreInfoApapter adapter;
	private ShopRSVo model;
	private Intent intent;
	/**
	 * Request parameters shared by both query methods and every refresh; entries are overwritten
	 * in place rather than the map being replaced, so a "key" or "code" put earlier stays in it.
	 */
	private Map<String,String> params=new HashMap<String, String>();
	/**
	 * Rows behind the list view; item clicks index into it by position, and later pages are
	 * appended to it.
	 */
	private List<ShopRSVo> shopList;
	/**
	 * 1-based page number sent as "page"; raised by a footer pull, reset by a header pull, and
	 * lowered again by rollbackPage when a later page fails to load.
	 */
	private int currentPage=1;
	/**
	 * Static, so it is shared by every instance; each refresh reads it again from this activity's
	 * intent.
	 */
	public static String FLAG;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_ypage_list);
		initView();
	}
	
	private void initView() {
			mBackBtn=(ImageButton) findViewById(R.id.btnMoreInfoBack);
			mBackBtn.setOnClickListener(this);
			mAddView=(TextView) findViewById(R.id.tvYpageAdd);
			mAddView.setOnClickListener(this);
			pullToRefreshView = (PullToRefreshView) findViewById(R.id.frist_pulltorefreshviewypage);
			pullToRefreshView.setOnFooterRefreshListener(this);
		  pullToRefreshView.setOnHeaderRefreshListener(this);

			mInfoLV=(ListView) findViewById(R.id.listypage);
			mInfoLV.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position maps straight into shopList because the adapter is built over
					// that same list.
					model=shopList.get(position);
					String flagId1=model.getIs_key_user();
					String flagId2=model.getIs_smsg_user();
					String flagId3=model.getIs_yellow_user();
					Intent intent=new Intent();
					intent.putExtra("eShopId", model.getE_shop_id());
					// A shop with "1" in any of the key, smsg or yellow user fields opens the
					// yellow-page detail screen; all others open the life detail screen, and only
					// eShopId is passed either way.
					if("1".equals(flagId1)||"1".equals(flagId2)||"1".equals(flagId3)){
						intent.setClass(getApplicationContext(), HomeYpageDetailActiviy.class);
					}else{
						intent.setClass(getApplicationContext(), HomeLifeDetailActivity.class);
					}
					startActivity(intent);
				}
			});
			
			intent=getIntent();
		    FLAG=intent.getStringExtra("enter_flag");
		    // "1" and "2" both search by keyword and "3" queries by code; any other value or a
		    // missing extra sends no request, so the list stays empty and shopList stays null.
		    if("1".equals(FLAG)||("2").equals(FLAG)){
		    	params.put("city",intent.getStringExtra("city"));
				params.put("key",intent.getStringExtra("key"));
				params.put("page",String.valueOf(currentPage));
				getMoreInfoListByKey(params);
			    }
		    if("3".equals(FLAG)){
		    	params.put("city",intent.getStringExtra("city"));
				params.put("code",intent.getStringExtra("code"));
				params.put("page",String.valueOf(currentPage));
				getYPageInfoByCode(params);
		    }

	}

	@Override
	public void onClick(View v) {
		// Back closes the screen; the add text opens the add screen.
		switch (v.getId()) {
		case R.id.btnMoreInfoBack:
			finish();
			break;
		case R.id.tvYpageAdd:
			Intent intent=new Intent();
			intent.setClass(this, HomeYpageAddActiviy.class);
			startActivity(intent);
			
		default:
			break;
		}
	}

	/**
	 * @param parm
	 * 请求关键字搜索列表
	 * **/
	private void getMoreInfoListByKey(Map<String, String> parm) {
		// Final so that cancelling the loading dialog can abort this same request through the
		// listener below.
		final Requester req = new Requester(this);
		WaitCancelListener canliner = new WaitCancelListener() {
			@Override
			public void onWaittingCancel() {
				req.cancel();
			}
		};
		final NewLoadingDialog dialog = new NewLoadingDialog(this, canliner);
		req.request(new RequestListener() {
			@Override
			public void requestStatusChanged(int status,HttpRequestID id, String resp) {
				if (id instanceof HttpRequestID.V1) {
					// -1: request running, 1: request succeeded
					if (status == -1) {
						dialog.show();
					} 
					else {
						dialog.dismiss();
						// Any final status other than 1 counts as a failed load, so the page
						// advanced by a footer pull is undone here.
						if (status != 1) {
							rollbackPage();
						}
					}
					if (status == 1) {
						try {
							HttpRequestID.V1 endIDx = (HttpRequestID.V1) id;
							switch (endIDx) {
							case KEY_WORD_QUERY:                //根据关键字查询
								JSONObject job=JsonFriend.parseJSONObject(resp);
								JsonFriend<ShopRSVo> jf=new JsonFriend<ShopRSVo>(ShopRSVo.class);
								String retCode=job.getString("retcode");
								// Only a retcode of "0" is treated as data; its retdata.shops
								// string is parsed as a ShopRSVo array.
								if("0".equals(retCode)){
									String retDate=job.getJSONObject("retdata").getString("shops");
									List<ShopRSVo> voList=jf.parseArray(retDate);
									// Page 1 replaces the whole list, which is what a header pull
									// or the first load needs.
									if(currentPage==1){									
									shopList=voList;
									adapter=new MoreInfoApapter(HomeMoreInfoActivity.this, shopList);
									mInfoLV.setAdapter(adapter);
									}
										else{
												// The size before appending is the index of the
												// first new row. For example, with 20 rows shown and
												// 20 more received, the list jumps to row 20 so the
												// new page starts at the top.
												int page=shopList.size();
												shopList.addAll(voList);
												adapter=new MoreInfoApapter(HomeMoreInfoActivity.this, shopList);
												mInfoLV.setAdapter(adapter);
												mInfoLV.setSelection(page);
												
											}
								}else{
									rollbackPage();
								}
								break;
							default:
								break;
							}
						} catch (Exception e) {
							// Malformed replies, such as one without retdata, land here and also
							// roll the page back.
							e.printStackTrace();
							rollbackPage();
						}
					}
				}
			}
		}, HttpRequestID.V1.KEY_WORD_QUERY, HttpRequestID.V1.KEY_WORD_QUERY.getUrl(), parm, HttpRequest.POST, false);
	}
	
	/**
	 *YPage根据code查询
	 * **/
	private void getYPageInfoByCode(Map<String,String> params) {
		// Follows the same status, parse and paging steps as the keyword search, but sends
		// HOME_YPAGE_QUERY and its URL. Replies carrying any other id are ignored.
		final Requester req=new Requester(this);
		WaitCancelListener canceler=new WaitCancelListener(){
			@Override
			public void onWaittingCancel() {
				req.cancel();
			}	
		};
		final NewLoadingDialog dialog=new NewLoadingDialog(this, canceler);
		req.request(new RequestListener() {
			
			@Override
			public void requestStatusChanged(int status, HttpRequestID id, String resp) {
				if(id instanceof HttpRequestID.V1){
					if(status==-1){
						dialog.show();
					}else {
						dialog.dismiss();
						if(status!=1){
							rollbackPage();
						}
					}
					if(status==1){
						try {
							HttpRequestID.V1 VID=(HttpRequestID.V1) id;
							switch (VID) {
							case HOME_YPAGE_QUERY:
								JSONObject job=JsonFriend.parseJSONObject(resp);
								JsonFriend<ShopRSVo> jf=new JsonFriend<ShopRSVo>(ShopRSVo.class);
								String retCode=job.getString("retcode");
								// As in the keyword search, a retcode other than "0" is a failure
								// and undoes the page step.
								if("0".equals(retCode)){
									String retDate=job.getJSONObject("retdata").getString("shops");
									List<ShopRSVo> voList=jf.parseArray(retDate);
									if(currentPage==1){									
									shopList=voList;
									adapter=new MoreInfoApapter(HomeMoreInfoActivity.this, shopList);
									mInfoLV.setAdapter(adapter);
									}
										else{
												// Same append arithmetic as the keyword search: the
												// old size becomes the scroll target for the first
												// new row.
												int page=shopList.size();
												shopList.addAll(voList);
												adapter=new MoreInfoApapter(HomeMoreInfoActivity.this, shopList);
												mInfoLV.setAdapter(adapter);
												mInfoLV.setSelection(page);
												
											}
								}else{
									rollbackPage();
								}
								break;

							default:
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							rollbackPage();
						}
					}
					
				}
				
			}
		}, HttpRequestID.V1.HOME_YPAGE_QUERY, HttpRequestID.V1.HOME_YPAGE_QUERY.getUrl(), params, HttpRequest.POST, false);
	}

	// Steps back from a later page whose load did not succeed, so the next pull asks for it again.
	private void rollbackPage() {
		// Page 1 is the floor, so a failed first load or header refresh leaves the page at 1.
		if (currentPage > 1) {
			currentPage--;
		}
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// The request is sent 900 ms after the pull. The footer is marked complete as soon as the
		// request is issued, not when its response arrives.
		view.postDelayed(new Runnable() {

      @Override
      public void run() {
    	// Incremented before the request is sent, so a failed load needs rollbackPage for the next
    	// pull to ask for this page again.
    	currentPage++;  
    	FLAG=intent.getStringExtra("enter_flag");
    	    if("1".equals(FLAG)||("2").equals(FLAG)){
    	    	params.put("city",intent.getStringExtra("city"));
    			params.put("key",intent.getStringExtra("key"));
    			params.put("page",String.valueOf(currentPage));
    			getMoreInfoListByKey(params);
    		    }
    	    if("3".equals(FLAG)){
    	    	params.put("city",intent.getStringExtra("city"));
    			params.put("code",intent.getStringExtra("code"));
    			params.put("page",String.valueOf(currentPage));
    			getYPageInfoByCode(params);
    	    }
        // Only ends the footer's refresh state; the list itself changes later in the request
        // callback.
        view.onFooterRefreshComplete();
      }
    }, 900);	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		view.postDelayed(new Runnable() {

      @Override
      public void run() {
        // Resetting to 1 makes the response replace shopList instead of appending to it.
        currentPage=1;
        FLAG=intent.getStringExtra("enter_flag");  
    	    if("1".equals(FLAG)||("2").equals(FLAG)){
    	    	params.put("city",intent.getStringExtra("city"));
    			params.put("key",intent.getStringExtra("key"));
    			params.put("page",String.valueOf(currentPage));
    			getMoreInfoListByKey(params);
    	      }
    	    if("3".equals(FLAG)){
    	    	params.put("city",intent.getStringExtra("city"));
    			params.put("code",intent.getStringExtra("code"));
    			params.put("page",String.valueOf(currentPage));
    			getYPageInfoByCode(params);
    	    }
        // Like the footer, the header is completed before the reply for page 1 arrives.
        view.onHeaderRefreshComplete();
      }
    }, 900);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// Reports this screen's resume and pause to StatService in step with the activity
		// lifecycle.
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		StatService.onPause(this);
	}
	
}
