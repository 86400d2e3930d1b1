/*
 * Shows a screen of recommended users fetched from the server, grouped and ordered by the key that
 * AddFriend_Sorting_Arraylist assigns, with a letter indexer that scrolls the list and a search
 * box that refetches by keyword. Every request (full list, keyword search, add, delete) reports
 * back through the single requestListener, which branches on the request id. The list response
 * flows through pinyinSorting into showdata, and showdata is the list that the adapter, the
 * indexer and item clicks all index into. A successful add or delete closes the screen.
 */
package com.ct.lbs.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.usercenter.adapter.UserAddFriendsAdapter;
import com.ct.lbs.usercenter.model.RecomdedFriend;
import com.ct.lbs.usercenter.util.AddFriend_Sorting_Arraylist;
import com.ct.lbs.widget.SingerNameIndexer;
import com.ct.lbs.widget.SingerNameIndexer.OnSingerNameIndexerClicked;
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
import java.util.Map.Entry;
import java.util.TreeSet;

/**
 * Handles both the back button (OnClickListener) and row taps (OnItemClickListener) itself.
 */
public class UserAddFriendsActivity extends BaseActivity implements OnClickListener,OnItemClickListener{
	private ListView lvAddUserFreinds;
	private SingerNameIndexer indexer;
	private EditText etSearchInput;
	private UserAddFriendsAdapter userAddFriendsAdapter;
	/**
	 * Starts empty and is replaced on every sorted response; each entry pairs an index key with
	 * the users grouped under it.
	 */
	List<Entry<String, List<RecomdedFriend>>> sortMap = new ArrayList<Entry<String, List<RecomdedFriend>>>();
	HashMap<String, List<RecomdedFriend>> sorting_list;
	List<RecomdedFriend> UserFriendList;
	/**
	 * Flattened, key-ordered rows behind the adapter; row positions from onItemClick and indexer
	 * jumps are positions in this list.
	 */
	List<RecomdedFriend> showdata;
	public static LBSApplication application;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so
	 * destroying an older instance never clears a newer one.
	 */
	public static UserAddFriendsActivity UserAddFriendsActivity_this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		setContentView(R.layout.useraddfriendlist);
		setView();
		UserAddFriendsActivity_this = this;
	}

	@Override
	protected void onDestroy() {
		if (UserAddFriendsActivity_this == this) {
			UserAddFriendsActivity_this = null;
		}
		super.onDestroy();
	}
	
	private void setView() {
		lvAddUserFreinds = (ListView) findViewById(R.id.lvAddUserFreinds);
		lvAddUserFreinds.setOnItemClickListener(this);
		etSearchInput = (EditText) findViewById(R.id.etSearchInput);
		etSearchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Every edit sends a new request; deleting the last character falls back to the
				// unfiltered list instead of searching for an empty key.
				if(arg0.toString().length() != 0){
					//按条件检索好友搜索
					requestSelectData(arg0.toString());
				}else{
					//无条件请求好友列表
					requestData();
				}
			}
		});
		ImageView iv = (ImageView) findViewById(R.id.iv_user_top_back);
		iv.setOnClickListener(this);
		//进入添加好友默认加载好友列表
		requestData();
	}
	
	/**
	 * 获取推荐好友列表
	 */
		private void requestData() {
			// Always asks for page 1; the reply is handled by the USERRECOMMENDEDFRIENDLIST case
			// of requestListener.
			Map<String, String> VerificetionParam = new HashMap<String, String>();
			VerificetionParam.put("hashcode", application.getHashcode());
			VerificetionParam.put("mobileid", application.getImsi());
			VerificetionParam.put("page", "1");
			
			Requester requester = new Requester(this);
			requester.request(requestListener, HttpRequestID.V1.USERRECOMMENDEDFRIENDLIST,
					Utily.getWholeUrl(HttpRequestID.V1.USERRECOMMENDEDFRIENDLIST), VerificetionParam,
					0,false);				

	}
		
		
		/**
		 * 按关键字获取推荐好友列表
		 */
			private void requestSelectData(String keyword) {
				// Same endpoint and request id as requestData plus a "key" field, so search
				// results replace the list through the same listener branch.
				Map<String, String> VerificetionParam = new HashMap<String, String>();
				VerificetionParam.put("hashcode", application.getHashcode());
				VerificetionParam.put("mobileid", application.getImsi());
				VerificetionParam.put("key", keyword);
				VerificetionParam.put("page", "1");
				
				Requester requester = new Requester(this);
				requester.request(requestListener, HttpRequestID.V1.USERRECOMMENDEDFRIENDLIST,
						Utily.getWholeUrl(HttpRequestID.V1.USERRECOMMENDEDFRIENDLIST), VerificetionParam,
						0,false);				

		}
			
			/**
			 * 添加好友
			 */
				public void requestAddData(String userId) {
					// The reply is handled in the USERADDFRIEND case, which closes this screen
					// when retcode is "0" and otherwise toasts the server's retmsg.
					Map<String, String> VerificetionParam = new HashMap<String, String>();
					VerificetionParam.put("hashcode", application.getHashcode());
					VerificetionParam.put("mobileid", application.getImsi());
					VerificetionParam.put("objid", userId);

					Requester requester = new Requester(this);
					requester.request(requestListener, HttpRequestID.V1.USERADDFRIEND,
							Utily.getWholeUrl(HttpRequestID.V1.USERADDFRIEND), VerificetionParam,
							0,false);				

			}
				
				/**
				 * 取消添加好友
				 */
					public void requestDeleteData(String userId) {
						// The reply is handled in the USERDELETEFRIEND case, which likewise closes
						// the screen on retcode "0".
						Map<String, String> VerificetionParam = new HashMap<String, String>();
						VerificetionParam.put("hashcode", application.getHashcode());
						VerificetionParam.put("mobileid", application.getImsi());
						VerificetionParam.put("objid",userId);

						Requester requester = new Requester(this);
						requester.request(requestListener, HttpRequestID.V1.USERDELETEFRIEND,
								Utily.getWholeUrl(HttpRequestID.V1.USERDELETEFRIEND), VerificetionParam,
								0,false);				

				}

	// 调用拼音排序类，显示联系人名单
		private void pinyinSorting(List<RecomdedFriend> friend) {
			// Groups the users into a map from index key to users; a HashMap has no order, so the
			// entries are sorted below before being flattened.
			sorting_list = AddFriend_Sorting_Arraylist.intercept_data(friend);
			showdata = new ArrayList<RecomdedFriend>();
			sortMap = new ArrayList<Entry<String, List<RecomdedFriend>>>(
					sorting_list.entrySet());
			// Keys compare with String.compareTo, so "#" (char 35) sorts before "A" (char 65) and
			// "A" before "B"; the rows of each group then appear in that key order.
			Collections.sort(sortMap,
					new Comparator<Entry<String, List<RecomdedFriend>>>() {
						public int compare(Entry<String, List<RecomdedFriend>> o1,
								Entry<String, List<RecomdedFriend>> o2) {
							return o1.getKey().toString()
									.compareTo(o2.getKey());

						}
					});
			TreeSet<String> index = new TreeSet<String>();
			for (int i = 0; i < sortMap.size(); i++) {
				showdata.addAll(sortMap.get(i).getValue());
				//获取所有的字母下标索引
				index.add(sortMap.get(i).getKey().toString());
			}
			
			// A fresh adapter is built on every response and the list is scrolled back to the
			// first row.
			userAddFriendsAdapter = new UserAddFriendsAdapter(this, showdata);
			lvAddUserFreinds.setAdapter(userAddFriendsAdapter);
			lvAddUserFreinds.setSelection(0);
			userAddFriendsAdapter.notifyDataSetChanged();

			indexer = (SingerNameIndexer) this.findViewById(R.id.singerNameIndexView);
			// The listener is reinstalled after each sort; it reads the showdata field, so it
			// always uses the latest rows.
			indexer.setSingerClicker(new IndexerListener());
		}
	
		
		class IndexerListener implements OnSingerNameIndexerClicked
		{
			@Override
			public void singerNameItemClicked(String item)
			{
				// Linear scan for the first row whose pinyin equals the tapped item upper-cased;
				// for example, tapping "b" over rows with pinyin A, A, B selects position 2.
				for(RecomdedFriend c : showdata)
				{ 
					if (c.getPinyin().equals(item.toUpperCase()))
					{
						lvAddUserFreinds.setSelection(showdata.indexOf(c));
						break;
					} else if ("#".equals(item.toUpperCase())) {
						lvAddUserFreinds.setSelection(0);
						break;
					}else if(c==showdata.get(showdata.size()-1)){
					    Toast.makeText(getApplicationContext(), "\u6ca1\u6709\u6b64\u597d\u53cb\u4fe1\u606f\uff01", Toast.LENGTH_SHORT).show();
					    break;
					}
				}
			}
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_top_back:
			finish();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// An ismarked of "0" opens the profile with friendType 0; any other value opens it with
		// friendType 1; both pass the same name, uid and imgurl extras.
		if(showdata.get(position).getIsmarked().equals("0"))
		{
			Intent it=new Intent(this, UserOtherMainActivity.class);
			it.putExtra("name", showdata.get(position).getUsername());
			it.putExtra("uid", showdata.get(position).getUserid());
			it.putExtra("imgurl",showdata.get(position).getUserimage());
			it.putExtra("friendType", 0);//非好友状态
			startActivity(it);
		}else
		{
			Intent it=new Intent(this, UserOtherMainActivity.class);
			it.putExtra("name", showdata.get(position).getUsername());
			it.putExtra("uid", showdata.get(position).getUserid());
			it.putExtra("imgurl",showdata.get(position).getUserimage());
			it.putExtra("friendType", 1);//好友状态
			startActivity(it);
		}
	}
	
	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int id, HttpRequestID requestID,
				String addInfo) {
			// Only V1 request ids with status id 1 are processed; any other callback is ignored.
			if (requestID instanceof HttpRequestID.V1) {
				if (id == 1) {
					JSONObject json;
					try {
						// retmsg and retcode are read before the switch; any parsing exception is
						// caught below and only printed, leaving the current list on screen.
						json = JsonFriend.parseJSONObject(addInfo);
						String retmsg = json.getString("retmsg");
						String retcode = json.getString("retcode");
						HttpRequestID.V1 v1 = (HttpRequestID.V1) requestID;

						switch (v1) {
						case USERRECOMMENDEDFRIENDLIST:
							// A retcode of "0" means success; the users array is read from the
							// "users" field inside "retdata".
							if ("0".equals(retcode)) {
								JSONObject retdata = json
										.getJSONObject("retdata");
								JsonFriend<RecomdedFriend> UserFriendJF = new JsonFriend<RecomdedFriend>(
										RecomdedFriend.class);
								UserFriendList = UserFriendJF
										.parseArray(retdata
												.getString("users"));
								
								// An empty user list clears the rows that were shown before.
								if(UserFriendList.size() > 0){
								pinyinSorting(UserFriendList);
								}else{
									showdata = new ArrayList<RecomdedFriend>();
									userAddFriendsAdapter = new UserAddFriendsAdapter(UserAddFriendsActivity.this, showdata);
									lvAddUserFreinds.setAdapter(userAddFriendsAdapter);
								}
							}else{
								// A non-success retcode replaces the adapter with one built on a
								// null list, while showdata keeps its previous rows.
								userAddFriendsAdapter = new UserAddFriendsAdapter(UserAddFriendsActivity.this,null);
								lvAddUserFreinds.setAdapter(userAddFriendsAdapter);
							}
							break;
						case USERADDFRIEND:
							if ("0".equals(retcode)) {
								Toast.makeText(getApplicationContext(), "\u5173\u6ce8\u6210\u529f!",
										Toast.LENGTH_SHORT).show();
								// Closing on success returns to the previous screen; a failure
								// keeps the screen open and shows the server's message.
								finish();
							}else{
								Toast.makeText(getApplicationContext(), retmsg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						case USERDELETEFRIEND:
							if ("0".equals(retcode)) {
								Toast.makeText(getApplicationContext(), "\u53d6\u6d88\u5173\u6ce8\u6210\u529f!",
										Toast.LENGTH_SHORT).show();
								finish();
							}else{
								Toast.makeText(getApplicationContext(), retmsg,
										Toast.LENGTH_SHORT).show();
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

	@Override
	protected void onRestart() {
		// Reloads the list on every return to this screen, for example from
		// UserOtherMainActivity, using the text that is still in the search box.
		super.onRestart();
		//重新请求好友列表
		String keyword = etSearchInput.getText().toString();
		// Uses the same choice as afterTextChanged: empty text fetches the full list, otherwise a
		// keyword search.
		if(keyword.length() != 0){
			requestSelectData(keyword);
		}else{
			requestData();
		}
	}

	
}
