/*
 * Shows the user's friend list from the server and, while the search box holds text, the server's
 * keyword matches instead. requestData and requestSelectData both post the application's hashcode
 * and IMSI to the USERFRIENDLIST endpoint and report to the shared requestListener. On a
 * successful reply with users, the listener passes them to pinyinSorting, which builds showdata
 * and binds a new adapter. onItemClick and the side indexer both read showdata by row position, so
 * it must stay in the same order as the adapter rows.
 */
package com.ct.lbs.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.global.HttpRequestID.V1;
import com.ct.lbs.usercenter.adapter.UserFriendsAdapter;
import com.ct.lbs.usercenter.model.Friend;
import com.ct.lbs.usercenter.util.Friend_Sorting_Arraylist;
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

public class UserFriendsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	public static LBSApplication application; 
	private EditText etSearchInput;
	private ImageView ivFriendAdd;
	private ListView lvUserFreinds;
	private List<Friend>	userFriendList ;
	private UserFriendsAdapter userFriendsAdapter;
	/**
	 * Group key to friends, as returned by Friend_Sorting_Arraylist.intercept_data. Rebuilt on
	 * every successful reply.
	 */
	HashMap<String,List<Friend>> sorting_list;
	/**
	 * Flat list of friends in sorted group order that backs the adapter. Row positions in the
	 * ListView index into it.
	 */
	List<Friend> showdata;
	/**
	 * Map entries copied into a list so they can be ordered. Starts empty rather than null.
	 */
	List<Map.Entry<String, List<Friend>>> sortMap=new ArrayList<Map.Entry<String, List<Friend>>>();
	
	private SingerNameIndexer indexer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before setView, because setView ends with requestData, which reads the
		// hashcode and IMSI from it.
		application = (LBSApplication) getApplication();
		setContentView(R.layout.userfriendlist);
		setView();
	}
	private void setView() {
		ivFriendAdd  =  (ImageView) findViewById(R.id.ivFriendAdd);
		ivFriendAdd.setOnClickListener(this);
		lvUserFreinds = (ListView) findViewById(R.id.lvUserFreinds);
		lvUserFreinds.setOnItemClickListener(this);
		etSearchInput =(EditText) findViewById(R.id.etSearchInput);
		etSearchInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count) {}			
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			
			// Every edit sends a new request. Clearing the box loads the full list again rather
			// than searching with an empty keyword.
			public void afterTextChanged(Editable s) {
				if(s.toString().length() != 0){
					requestSelectData(s.toString());
				}else{
					requestData();
				}
				
			}
		});
		ImageView ivBack = (ImageView)findViewById(R.id.iv_user_top_back);
		ivBack.setOnClickListener(this);
		requestData();
	}

	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int current, HttpRequestID id,
				String responseContent) {
			if(id instanceof V1){
				// Replies are handled only when the status value is 1; any other status is
				// ignored.
				if(current == 1){
					// Any parse error or missing field lands in the catch below, so the list that
					// is already shown stays unchanged.
					try {
						JSONObject json = JsonFriend.parseJSONObject(responseContent);
						String retmsg = json.getString("retmsg");
						String retcode = json.getString("retcode");
						
						switch ((V1) id) {
						case USERFRIENDLIST:
							// A retcode of "0" is the success case. Any other code shows the
							// server's retmsg and binds an adapter with no data.
							if("0".equals(retcode)){
								JSONObject retdata = json.getJSONObject("retdata");
								JsonFriend<Friend> UserFriendJF = new JsonFriend<Friend>(Friend.class);
								userFriendList = UserFriendJF.parseArray(retdata.getString("users"));
								// With zero users, pinyinSorting is skipped and the list is
								// shown empty.
								if(userFriendList.size() > 0){
									pinyinSorting(userFriendList);
								}else{
									showdata = new ArrayList<Friend>();
									userFriendsAdapter = new UserFriendsAdapter(UserFriendsActivity.this,showdata);
									lvUserFreinds.setAdapter(userFriendsAdapter);
								}
							}else{
								Toast.makeText(getApplicationContext(), retmsg, Toast.LENGTH_SHORT).show();
								userFriendsAdapter = new UserFriendsAdapter(UserFriendsActivity.this,null);
								lvUserFreinds.setAdapter(userFriendsAdapter);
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
	/**
	 * 好友列表数据请求
	 */
	private void requestData() {
		Map<String, String> requestParam = new HashMap<String, String>();
		requestParam.put("hashcode",application.getHashcode());
		requestParam.put("mobileid",application.getImsi());
		Requester requester = new Requester(this);
		requester.request(requestListener, V1.USERFRIENDLIST,
				Utily.getWholeUrl(V1.USERFRIENDLIST),requestParam,0,false);
	}
	/**
	 * 好友查找请求
	 */
	private void requestSelectData(String keyword){
		Map<String, String> requestParam = new HashMap<String, String>();
		requestParam.put("hashcode",application.getHashcode());
		requestParam.put("mobileid",application.getImsi());
		// Same request as requestData plus the keyword, so the filtering is done by the server.
		requestParam.put("keyword", keyword);
		Requester requester = new Requester(this);
		requester.request(requestListener, V1.USERFRIENDLIST,
				Utily.getWholeUrl(V1.USERFRIENDLIST),requestParam,0,false);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.ivFriendAdd:
				intent.setClass(getApplicationContext(), UserAddFriendsActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_user_top_back:
					finish();
				break;
			default:
				break;
		}
		
	}
	/**
	 * 拼音排序
	 * @param arraylist
	 */
	private void pinyinSorting(List<Friend> arraylist){
		sorting_list=Friend_Sorting_Arraylist.intercept_data(arraylist);
		showdata= new ArrayList<Friend>();
		// A HashMap has no order, so its entries are copied into a list before sorting.
		sortMap=new ArrayList<Map.Entry<String, List<Friend>>>(sorting_list.entrySet());  
		Collections.sort(sortMap, new Comparator<Map.Entry<String, List<Friend>>>() {  
			//升序排序  
			public int compare(Map.Entry<String, List<Friend>> o1,  
					Map.Entry<String, List<Friend>> o2) {  
				// Plain String comparison, so keys order by character code. For example, "#"
				// (0x23) sorts before "A", and "A" sorts before "B".
				return o1.getKey().toString().compareTo(o2.getKey());  
			}  
		});
		
		//索引集合  
		TreeSet<String> index=new TreeSet<String>();  
		// Appends each group in key order. For example, groups B:[b1] and A:[a1,a2] give showdata
		// [a1, a2, b1].
		for(int i=0;i<sortMap.size();i++){  
			showdata.addAll(sortMap.get(i).getValue());  
			index.add(sortMap.get(i).getKey().toString());  
		} 
		userFriendsAdapter = new UserFriendsAdapter(UserFriendsActivity.this,showdata);
		lvUserFreinds.setAdapter(userFriendsAdapter);
		// Scrolls back to the first row after each reload.
		lvUserFreinds.setSelection(0);
		userFriendsAdapter.notifyDataSetChanged();
		// The indexer listener is attached only here, so index taps do nothing until a non-empty
		// list has loaded.
		indexer = (SingerNameIndexer) findViewById(R.id.singerNameIndexView);
		indexer.setSingerClicker(new IndexerListener());
	
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads when the user comes back to this screen, for example from the add-friend screen,
		// using the text that is still in the search box.
		String keyword = etSearchInput.getText().toString();
		if(keyword.length() != 0){
			requestSelectData(keyword);
		}else{
			requestData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list shows the sorted friends, so the clicked row maps to showdata
		Intent intent = new Intent(this,UserOtherMainActivity.class);
		// position is the row index into showdata.
		intent.putExtra("name",showdata.get(position).getObj_name());
		intent.putExtra("uid", showdata.get(position).getObj_id());
		intent.putExtra("imgurl",showdata.get(position).getObj_pic());
		intent.putExtra("friendType",1);
		startActivity(intent);
	}
	class IndexerListener implements SingerNameIndexer.OnSingerNameIndexerClicked{

		@Override
		public void singerNameItemClicked(String choice) {
			// Scans showdata from the top and jumps to the first friend whose pinyin equals the
			// upper-cased choice. For example, with "c" and pinyin [A, A, C], the scan selects row
			// 2. "#" jumps to the top, but only once the first friend fails to match. When the
			// scan reaches the last friend without a match, a toast says no such friend exists. An
			// empty showdata does nothing.
			for(Friend c : showdata){
				if(c.getPinyin().equals(choice.toUpperCase())){
					lvUserFreinds.setSelection(showdata.indexOf(c));
					break;
				}else if ("#".equals(choice.toUpperCase())){
					lvUserFreinds.setSelection(0);
					break;
				}else if(c == showdata.get(showdata.size() - 1)){
					Toast.makeText(getApplicationContext(), "没有此好友信息！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	
		
	}
	
}
