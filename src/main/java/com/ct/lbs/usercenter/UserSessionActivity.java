/*
 * A chat screen for one conversation, with its rows held in sessionModels and shown by
 * sessionAdapter. Background threads post each server fetch to handler, which merges it into the
 * list on the main thread: the first load, pull-to-refresh, and a loop that polls every 10
 * seconds. Sending goes through Requester, and requestListener appends a local row flagged self; a
 * later successful merge drops that row. A long press deletes a message on the server first and
 * then from the list through deleteHandler. An expression panel pages GridViews of icons that
 * insert image spans into the input, or delete one, at the cursor.
 */
package com.ct.lbs.usercenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.define.BusiPoiType;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.usercenter.adapter.SessionAdapter;
import com.ct.lbs.usercenter.model.SessionModel;
import com.ct.lbs.usercenter.session.Expression;
import com.ct.lbs.usercenter.session.ExpressionImageAdapter;
import com.ct.lbs.usercenter.session.MyOnPageChangeListener;
import com.ct.lbs.usercenter.session.MyPagerAdapter;
import com.ct.lbs.widget.PullToRefreshView;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.ReturnData;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人中心-会话 页面
 */
public class UserSessionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	RelativeLayout rl_bottom;
	private ListView lvUserMessage;
	private ImageView iv_user_top_back;
	ImageView iv_add;
	Button btnSend;

	LBSApplication lbsApplication;
	SessionAdapter sessionAdapter;
	/**
	 * Backs sessionAdapter, which is given this same instance. Fetch threads never change it
	 * themselves; they post the merge to handler, so changes happen on the main thread.
	 */
	List<SessionModel> sessionModels = new ArrayList<SessionModel>();
	PullToRefreshView pullToRefreshView;
	String friendName;//聊天对象姓名
	private String messageid = "";
	EditText editText;
	String friendId;
	String messageContent;
	String imgurl;
	public LinearLayout ll_vp_selected_index ;
	LinearLayout ll_expression;
	int columns = 6;
	int rows = 3;
	/**
	 * 17 expressions plus the backspace key that initGridViewData adds give 18 cells per page,
	 * which equals columns × rows = 6 × 3.
	 */
	int pageExpressionCount = 17;
	ViewPager vp_id;
	ArrayList<GridView> grids;
	MyPagerAdapter myPagerAdapter;
	private List<Expression> expressionList = new ArrayList<Expression>();
	public static UserSessionActivity self;
	/**
	 * Formats the time on a row added locally after a send, as month, day and 24-hour time.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usersessionlist);

		lbsApplication = LBSApplication.getInstance();
		imgurl = getIntent().getStringExtra("imgurl");
		self = this;
		// Must run before setData and thread.start(): it reads friendId from the intent and
		// creates sessionAdapter, and both fetch paths and handler depend on them.
		setView();

		iv_add = (ImageView) findViewById(R.id.iv_message_add);
		iv_add.setOnClickListener(this);
		setData(true);

		// The polling loop sleeps before its first request, so the first poll comes about 10
		// seconds after the initial setData(true) load.
		thread.start();
	}
	/**
	 * Blocks a second send while one is in flight. sendMessage sets it, and requestListener clears
	 * it.
	 */
	boolean isSend = false;
	/** 
	 * 10秒刷新会话
	 */
	private volatile boolean isC = true;
	/**
	 * Polls the newest messages every 10 seconds until isC is cleared by the back button, the back
	 * key or onDestroy. The network call is synchronous and runs on this thread, and the merge
	 * runs on the main thread.
	 */
	private Thread thread = new Thread(new Runnable() {
		
		@Override
		public void run() {
			// isC is volatile, so clearing it on the main thread stops the loop at its next check.
			// A request that has already started still runs and posts its result.
			while(isC){
				try {
					// An interrupt is only logged, and the loop goes on to poll at once.
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("mobileid", lbsApplication.getImsi());
				hashMap.put("hashcode", lbsApplication.getHashcode());
				hashMap.put("apptype", "11");
				hashMap.put("objtype", "101");
				hashMap.put("objid", friendId);
				// An empty messageid asks for the newest page, as getNewMessage does when
				// refreshing.
				hashMap.put("messageid", "");
				HttpRequest http = new HttpRequest(UserSessionActivity.this);
				ReturnData returndata = http.doPostRequest(Global.SERVER_URL
						+ "AD_1_2_8.ashx", hashMap);
				String result = returndata.content;
				Log.i("test", "10秒刷新会话result = " + result);
				if (result != null) {
					JSONObject json = JsonFriend.parseJSONObject(result);
					String retcode = json.getString("retcode");
					if ("0".endsWith(retcode)) {
						JSONObject retdata = json.getJSONObject("retdata");
						json.getString("retmsg");
						if (retdata != null && !retdata.equals("")) {
							JSONObject retdata1 = json.getJSONObject("retdata");
							JsonFriend<SessionModel> sessionJF = new JsonFriend<SessionModel>(
									SessionModel.class);
							final List<SessionModel> uModels = sessionJF
									.parseArray(retdata1.getString("message"));
							final ArrayList<SessionModel> tailtemp = new ArrayList<SessionModel>();
							final ArrayList<SessionModel> headtemp = new ArrayList<SessionModel>();
							final ArrayList<SessionModel> delete = new ArrayList<SessionModel>();
							if (uModels != null) {
								// The parsed page is reversed before the merge, so its last
								// element lands nearest the bottom of the list.
								Collections.reverse(uModels);// 逆序
							}
							// The merge is posted to the main thread because it changes the
							// adapter's list.
							handler.post(new Runnable() {
								@Override
								public void run() {
							if (uModels == null) {
								return;
							}
							// 初始化sessionModels
							if (sessionModels == null
									|| sessionModels.size() == 0) {
								sessionModels.addAll(uModels);
								handler.dispatchMessage(handler.obtainMessage(0));
							} else {
								// An incoming row counts as present if any existing row has the
								// same id; only rows not present are merged.
								for (SessionModel s : uModels) {
									boolean isHave = false;
									for (int i = 0; i < sessionModels.size(); i++) {
										if (s.getId().equals(
												sessionModels.get(i).getId())) {
											isHave = true;
											break;
										}
									}
									// id小于首条id的插入前边，其余加到末尾
									if (!isHave
											&& Integer.parseInt(sessionModels
													.get(0).getId()) > Integer
													.parseInt(s.getId())) {
										headtemp.add(s);
									} else if (!isHave) {
										tailtemp.add(s);
									}
								}

								// Rows flagged self are the local copies added after a send; they
								// are removed here, leaving the rows that come from the server.
								for (int i = 0; i < sessionModels.size(); i++) {
									if (sessionModels.get(i).isSelf()) {
										delete.add(sessionModels.get(i));
									}
								}
								sessionModels.removeAll(delete);
								if (!delete.isEmpty()) {
									sessionAdapter.notifyDataSetChanged();
								}
								if (tailtemp != null && tailtemp.size() > 0) {
									sessionModels.addAll(tailtemp);
									// dispatchMessage calls handleMessage right away on this
									// thread instead of queueing it, so the list refreshes and
									// scrolls before the head rows are added.
									handler.dispatchMessage(handler.obtainMessage(0));
								}
								if (headtemp != null && headtemp.size() > 0) {
									// Inserting at index 0 keeps the head rows in the order they
									// arrived.
									sessionModels.addAll(0, headtemp);
									handler.dispatchMessage(handler.obtainMessage(0));
								}
							}
								}
							});
						}
					}
				}
			}
		}
	});
	/**
	 * 长按删除
	 */
	private Handler deleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Removes by object, using the model captured when the dialog opened, so rows that
			// moved meanwhile don't matter. The adapter is then rebuilt around the same list.
			sessionModels.remove(msg.obj);
			sessionAdapter = new SessionAdapter(getApplicationContext(),
					sessionModels, friendName, imgurl, friendId,UserSessionActivity.this);
			lvUserMessage.setAdapter(sessionAdapter);
			super.handleMessage(msg);
		}
	};
	/**
	 * Created on the main thread, so background threads post their changes to sessionModels here,
	 * and a message refreshes the list and scrolls to the last row.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			sessionAdapter.notifyDataSetChanged();
			// Selecting past the last index scrolls the list to its bottom row.
			lvUserMessage.setSelection(sessionAdapter.getCount());
			super.handleMessage(msg);
		}
	};

	/**
	 * 请求最新会话数据
	 * 
	 * @param isRefresh
	 *            是否刷新 true-请求最新数据 false-请求之前数据
	 */
	private void getNewMessage(final boolean isRefresh) {
		// Runs the request synchronously on the caller's thread; setData always calls it from a
		// new thread.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("mobileid", lbsApplication.getImsi());
		hashMap.put("hashcode", lbsApplication.getHashcode());
		hashMap.put("apptype", "11");
		hashMap.put("objtype", "101");
		hashMap.put("objid", friendId);
		// Refreshing, or an empty list, asks for the newest page. Otherwise the id of the top row
		// asks for the messages before it.
		if (isRefresh || sessionModels.isEmpty()) {
			hashMap.put("messageid", "");
		} else {
			hashMap.put("messageid", sessionModels.get(0).getId());
		}
		Log.i("test", "messageid = " + hashMap.get("messageid"));
		HttpRequest http = new HttpRequest(this);
		ReturnData returndata = http.doPostRequest(Global.SERVER_URL
				+ "AD_1_2_8.ashx", hashMap);
		String result = returndata.content;
		Log.i("test", "请求最新会话数据result = " + result);
		if (result != null) {
			JSONObject json = JsonFriend.parseJSONObject(result);
			String retcode = json.getString("retcode");
			if ("0".endsWith(retcode)) {
				JSONObject retdata = json.getJSONObject("retdata");
				json.getString("retmsg");
				if (retdata != null && !retdata.equals("")) {
					JSONObject retdata1 = json.getJSONObject("retdata");
					JsonFriend<SessionModel> sessionJF = new JsonFriend<SessionModel>(
							SessionModel.class);
					final List<SessionModel> uModels = sessionJF
							.parseArray(retdata1.getString("message"));
					final ArrayList<SessionModel> temp = new ArrayList<SessionModel>();// 需要加入的对象
					final ArrayList<SessionModel> delete = new ArrayList<SessionModel>();
					if (uModels != null) {
						Collections.reverse(uModels);// 逆序
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
					if (uModels == null) {
						return;
					}
					// 初始化sessionModels
					if (sessionModels == null || sessionModels.size() == 0) {
						sessionModels.addAll(uModels);
						handler.dispatchMessage(handler.obtainMessage(0));
						// Returns after the first fill, so the self-row cleanup below runs only
						// when the list already had rows.
						return;
					}
					for (SessionModel s : uModels) {
						boolean isHave = false;
						for (int i = 0; i < sessionModels.size(); i++) {
							if (s.getId().equals(sessionModels.get(i).getId())) {
								isHave = true;
								break;
							}
						}
						if (!isHave) {
							temp.add(s);
						}
					}
					for (int i = 0; i < sessionModels.size(); i++) {
						if (sessionModels.get(i).isSelf()) {
							delete.add(sessionModels.get(i));
						}
					}
					sessionModels.removeAll(delete);
					if (!delete.isEmpty()) {
						sessionAdapter.notifyDataSetChanged();
					}
					if (temp != null && temp.size() > 0) {
						// A refresh appends the new rows at the bottom, and an older page is put
						// above the existing rows.
						if (isRefresh) {
							sessionModels.addAll(temp);
						} else {
							sessionModels.addAll(0, temp);
						}
						handler.dispatchMessage(handler.obtainMessage(0));
					}
						}
					});
				}
			} else if ("3".endsWith(retcode)) {
				// For the conversation whose friendId is "0", a reply of retcode "3" shows one
				// fixed welcome row.
				if (friendId.equals("0")) {
					// 没有数据时给Id=0的对象添加固定回答
					final SessionModel sessionModel = new SessionModel();
					sessionModel.setSelf(false);
					sessionModel.setContent("欢迎使用乐搜小助手！有什么问题欢迎尽管提问哦.");
					sessionModel.setAuth_id("0");
					sessionModel.setAuth_type("0");
					sessionModel.setId("0");
					handler.post(new Runnable() {
						@Override
						public void run() {
					// Adds the welcome row at the top unless the top row is already a non-self row
					// with id "0". Repeated retcode-3 replies therefore don't stack copies, though
					// the refresh message is sent either way.
					if (sessionModels != null && (sessionModels.isEmpty()
							|| sessionModels.get(0).isSelf()
							|| !"0".equals(sessionModels.get(0).getId()))) {
						sessionModels.add(0, sessionModel);
					}
					handler.dispatchMessage(handler.obtainMessage(0));
						}
					});
				}
			}
		}
	}

	private void setView() {
		// The expression pages are built from this list in initGridViewData, so it must be set
		// before that call below.
		expressionList = BusiPoiType.expressionList;
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		btnSend = (Button) findViewById(R.id.btn_message_send);
		btnSend.setOnClickListener(this);
		friendId = getIntent().getStringExtra("id");
		friendName = getIntent().getStringExtra("name");
		messageid = getIntent().getStringExtra("messageid");
		TextView tv_session_title = (TextView) findViewById(R.id.tv_session_title);
		tv_session_title.setText("与" + friendName + "的会话");
		editText = (EditText) findViewById(R.id.et_message);
		lvUserMessage = (ListView) findViewById(R.id.lvUserSession);
		lvUserMessage.setOnItemClickListener(this);
		lvUserMessage
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> adapterView,
							View convertView, int i, long l) {
						// A delete is offered only for rows not written by the current user and
						// whose pic_url isn't "lbs". Returning false leaves the long press
						// unconsumed.
						if (!sessionModels.get(i)
								.getAuth_id()
								.equals(lbsApplication.getUserid())
								&& (sessionModels.get(i).getPic_url() == null || !sessionModels
										.get(i).getPic_url().equals("lbs"))) {
							dialog(i);
						}
						return false;
					}
				});
		sessionAdapter = new SessionAdapter(getApplicationContext(),
				sessionModels, friendName, imgurl, friendId,this);
		lvUserMessage.setAdapter(sessionAdapter);
		iv_user_top_back = (ImageView) findViewById(R.id.iv_user_top_back);
		iv_user_top_back.setOnClickListener(this);
		
		
		ll_vp_selected_index = (LinearLayout) findViewById(R.id.ll_vp_selected_index);
		ll_expression = (LinearLayout) findViewById(R.id.ll_expression);
		vp_id = (ViewPager) findViewById(R.id.vp_id);
		vp_id.setOnPageChangeListener(new MyOnPageChangeListener());
		// The pages and indicator dots are built only once, while no pager adapter exists yet.
		if (myPagerAdapter == null) {
			// 初始化GridView中的数据
			List<List<Expression>> lists = initGridViewData();
			grids = new ArrayList<GridView>();
			LinearLayout.LayoutParams lp = null;
			ImageView iv = null;
			int gv_padding_lr = (int) getResources().getDimension(
					R.dimen.chat_gv_padding_lr);
			int gv_padding_bt = (int) getResources().getDimension(
					R.dimen.chat_gv_padding_bt);
			int gv_spacing = (int) getResources().getDimension(
					R.dimen.chat_gv_spacing);
			int chat_dot_margin_lr = (int) getResources().getDimension(
					R.dimen.chat_dot_margin_lr);
			int chat_dot_wh = (int) getResources().getDimension(
					R.dimen.chat_dot_wh);
			// Each page gets one GridView and one indicator dot, and only the first dot starts
			// focused.
			for (int i = 0; i < lists.size(); i++) {
				final List<Expression> l = lists.get(i);
				if (l != null) {
					final GridView gv = new GridView(this);
					gv.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
					gv.setNumColumns(columns);
					gv.setGravity(Gravity.CENTER);
					gv.setPadding(gv_padding_lr, gv_padding_bt, gv_padding_lr, 0);
					gv.setHorizontalSpacing(gv_spacing);
					gv.setVerticalSpacing(gv_spacing);

					ExpressionImageAdapter expressionImageAdapter = new ExpressionImageAdapter(
							this, l);
					gv.setAdapter(expressionImageAdapter);

					gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							Expression e = (Expression) gv
									.getItemAtPosition(arg2);
							// content_forward is the text before the cursor; both backspace and
							// insertion work relative to this position.
							int index = editText.getSelectionStart();
							Editable edit = editText.getEditableText();

							String content_forward = edit.toString().substring(
									0, index);
							// Matches codes from [#1] to [#99], which are 4 or 5 characters long.
							final String reg = "\\[#[1-9][0-9]?\\]";// 正则表达式，表情正则
							// A negative drawable id marks the backspace key that initGridViewData
							// adds to each page.
							if (e.getDrableId() < 0) {
								if (index > 0) {// 防止为负数
									boolean delExpression = false;// 是否删除表情
									Pattern p = null;
									Matcher matcher = null;
									boolean find = false;
									p = Pattern.compile(reg);// 正则表达式
									matcher = p.matcher(content_forward);
									// The search starts 4 or 5 characters before the cursor, which
									// covers either code length. For example, with "a[#3]" and the
									// cursor at 5, find(0) matches "[#3]", which ends at the
									// cursor, so 4 characters are deleted.
									if (content_forward.length() >= 4) {
										if (content_forward.length() == 4) {
											find = matcher
													.find(content_forward
															.length() - 4);
										} else {
											find = matcher
													.find(content_forward
															.length() - 5);
										}
										if (find) {
											String flag = matcher.group();
											if (content_forward.substring(
													content_forward.length()
															- flag.length(),
													content_forward.length())
													.equals(flag)) {
												delExpression = true;
												edit.delete(index
														- flag.length(), index);
											}
										}
									}
									// When no code ends exactly at the cursor, a single character
									// is deleted.
									if (!delExpression)
										edit.delete(index - 1, index);
								}
							} else {
								// The span covers e.code, so the Editable's text still holds the
								// code, and that text is what sendMessage sends.
								ImageSpan imageSpan = new ImageSpan(
										BitmapFactory.decodeResource(
												getResources(), e.drableId));
								SpannableString spannableString = new SpannableString(
										e.code);
								spannableString.setSpan(imageSpan, 0,
										e.code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								// A cursor at the end of the text, or a negative one, appends the
								// span; otherwise it is inserted at the cursor.
								if (index < 0 || index >= edit.length()) {// 小于零或者大于length
									edit.append(spannableString);
								} else {
									edit.insert(index, spannableString);// 光标所在位置插入文字
								}

							}
						}
					});

					grids.add(gv);

					iv = new ImageView(this);
					lp = new LinearLayout.LayoutParams(chat_dot_wh,
							chat_dot_wh);
					lp.leftMargin = chat_dot_margin_lr;
					lp.rightMargin = chat_dot_margin_lr;
					iv.setLayoutParams(lp);
					if (i == 0) {
						iv.setBackgroundResource(R.drawable.page_focused);
					} else {
						iv.setBackgroundResource(R.drawable.page_unfocused);
					}
					ll_vp_selected_index.addView(iv);
				}
			}

			myPagerAdapter = new MyPagerAdapter(grids);
			vp_id.setAdapter(myPagerAdapter);

		}
	}

	/**
	 * 长按对话框
	 * @param i
	 */
	protected void dialog(final int i) {
		// The model is captured now, so the request and deleteHandler act on this row even if
		// positions shift before the reply arrives.
		final SessionModel model = sessionModels.get(i);
		Dialog alertDialog = new AlertDialog.Builder(this)
		.setTitle("确定删除？")
		.setMessage("您确定删除该条信息吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
            @Override
            public void onClick(DialogInterface dialog, int which) { 
					// The network call runs off the main thread, and deleteHandler then removes
					// the row on the main thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("hashcode",
									lbsApplication.getHashcode());
							hashMap.put("mobileid", lbsApplication.getImsi());
							// Deletes the message chosen at long press.
							// Only when the server returns retcode "0" is it removed locally.
							hashMap.put("messageid", model.getId());
							HttpRequest http = new HttpRequest(
									UserSessionActivity.this.getApplication());
							ReturnData returndata = http.doPostRequest(Global.SERVER_URL
									+ "AD_1_2_25.ashx", hashMap);
							String result = returndata.content;
							if (result != null) {
							JSONObject json = JsonFriend.parseJSONObject(result);
							String retcode = json.getString("retcode");
							if ("0".endsWith(retcode)) {
								deleteHandler.sendMessage(deleteHandler.obtainMessage(0, model));
							}
					}
                }}).start();
            }
        }) 
        .setNegativeButton("取消", new DialogInterface.OnClickListener() { 
            @Override
            public void onClick(DialogInterface dialog, int which) { 
            	dialog.dismiss(); 
            }
        }) 
        .create(); 
        alertDialog.show();
	}

	/**
	 * Each call starts its own thread, so fetches can overlap. Their merges still run one at a
	 * time, since each is posted to the main thread.
	 */
	private void setData(final boolean isRefresh) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getNewMessage(isRefresh);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_message_send:
			sendMessage();
			break;
		case R.id.iv_user_top_back:
			// Stops the polling loop before the screen closes.
			isC = false;
			finish();
			break;
		case R.id.iv_message_add:
			// Toggles the expression panel.
			if(ll_expression.getVisibility() == View.VISIBLE){
				ll_expression.setVisibility(View.GONE);
			}else {
				ll_expression.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * 发送消息
	 */
	private void sendMessage() {
		// Text that is empty or only whitespace is ignored, as is any send while another is in
		// flight.
		if (isSend || editText.getText().toString().trim().length() <= 0)
			return;
		// Kept in a field so requestListener can build the local row when the reply arrives. That
		// row shows the untrimmed text, while the request carries the trimmed text.
		messageContent = editText.getText().toString();// 发送的信息内容
		editText.setText("");
		isSend = true;
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("mobileid", lbsApplication.getImsi());
		hashMap.put("hashcode", lbsApplication.getHashcode());
		hashMap.put("apptype", "11");
		hashMap.put("objtype", "101");
		hashMap.put("objid", friendId);
		hashMap.put("content", messageContent.trim());
		// 请求数据
		new Requester(this).request(requestListener,
				HttpRequestID.V1.USER_POST_SESSION,
				Utily.getWholeUrl(HttpRequestID.V1.USER_POST_SESSION),
				hashMap, 0, false);

	}

	/**
	 * 请求后服务器返回的数据监听器
	 */
	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int statusCode, HttpRequestID requestId,
				String responseString) {
			if (requestId instanceof HttpRequestID.V1) {
				// isSend is cleared for a send reply with any status other than -1.
				if (requestId == HttpRequestID.V1.USER_POST_SESSION && statusCode != -1) {
					isSend = false;
				}
				// Only status 1 is parsed; a parse error is caught and logged.
				if (statusCode == 1) {
					try {
						JSONObject json = JsonFriend
								.parseJSONObject(responseString);
						String retmsg = json.getString("retmsg");
						String retcode = json.getString("retcode");
						json.getString("retdata");
						switch ((HttpRequestID.V1) requestId) {
						case USER_POST_SESSION:// 发送消息
							if (retcode.equals("0")) {
								SessionModel sessionModel = new SessionModel();
								sessionModel.setContent(messageContent);
								sessionModel.setPic_url(lbsApplication
										.getUserphoto());
								sessionModel.setPub_date(sdf
										.format(new Date()));
								sessionModel.setAuth_type("101");
								sessionModel.setAuth_id(lbsApplication.getUserid());
								// The id "0" and the self flag mark this as a local copy, which
								// the next merge that finds existing rows removes.
								sessionModel.setId("0");
								sessionModel.setSelf(true);
								sessionModels.add(sessionModel);
								sessionAdapter.notifyDataSetChanged();
								lvUserMessage.smoothScrollToPosition(sessionModels.size());
							} else {
								Toast.makeText(getApplicationContext(), retmsg,
										Toast.LENGTH_SHORT).show();
							}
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
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// Pulling the header loads older messages after 900 ms. The refresh indicator is closed as
		// soon as the fetch thread starts, not when its data arrives.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				setData(false);
				view.onHeaderRefreshComplete();
			}
		}, 900);
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Pulling the footer loads the newest messages.
				setData(true);
				view.onFooterRefreshComplete();
			}
		}, 900);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back stops polling and finishes, and returns false instead of passing the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击返回按钮
			isC = false;
			UserSessionActivity.this.finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		isC = false;
		super.onDestroy();
	}

	private List<List<Expression>> initGridViewData() {
		List<List<Expression>> lists = new ArrayList<List<Expression>>();
		List<Expression> list = null;
		for (int i = 0; i < expressionList.size(); i++) {
			// Splits the expressions into pages of 17 and ends each page with a backspace entry.
			// For example, 40 expressions give pages of 17, 17 and 6, that is 18, 18 and 7 cells;
			// an empty list gives no pages.
			if (i % pageExpressionCount == 0) {
				if (list != null) {
					list.add(new Expression(-1, "backSpace"));// 每页末尾添加退格键
					lists.add(list);
				}
				list = new ArrayList<Expression>();
			}
			list.add(expressionList.get(i));

			// The last index closes the final, possibly short page, which the modulo check above
			// would never close.
			if (i >= expressionList.size() - 1) {// 到最后一页了
				list.add(new Expression(-1, "backSpace"));// 每页末尾添加退格键
				lists.add(list);
			}

		}
		return lists;
	}
	
	

}
