/*
 * Shows one shop comment handed over in the launching intent (author, text, date, avatar and
 * attached pictures) and pages through its replies from the server, with a bar for posting a new
 * reply. onCreate reads the comment and calls initView to bind and fill the views, then fetches
 * the first reply page through requestData. Both the reply-list GET and the reply POST report to
 * the single requestListener, which branches on the request id. The listener shares the page
 * counter, the comments list and the isReply flag with the pull-to-refresh callbacks and onClick.
 * A successful post resets to page 1 and reloads the list.
 */
package com.ct.lbs.gourmet.theme;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.component.NewToast;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.gourmet.adapter.CommentGridViewAdapter;
import com.ct.lbs.usercenter.adapter.DiaryDetailCommentAdapter;
import com.ct.lbs.gourmet.model.ShopCommentListVo;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.manager.client.ImageCacheManager;
import com.ct.lbs.usercenter.model.UserDiaryComment;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.lbs.widget.PullToRefreshView;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreCommentReplyActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, 
PullToRefreshView.OnFooterRefreshListener, View.OnClickListener{
	private TextView name,conetent,date,btnback;
	private GridView grid;
	private ImageView img;
	private LinearLayout laycontent,layRely,layJiazai,layBack;
	private ProgressBar progressBar;
	private TextView tvTishi;
	private Button btnRes,btnSend;
	private PullToRefreshView mPullToRefreshView;
	private ShopCommentListVo commentListVo;
	private DiaryDetailCommentAdapter adapter;
	private CommentGridViewAdapter saImageItems;
	private EditText edtContent;
	private ListView listView;
	private LBSApplication application;
	ImageCacheManager imgCache;
	private ProgressDialog dialog;
    /**
     * Backs the list adapter: a page 1 load replaces it with a freshly parsed list, and later
     * pages are appended to it.
     */
    private List<UserDiaryComment> comments = new ArrayList<UserDiaryComment>();
	/**
	 * True while the reply input bar is shown and false while the back bar is shown; onClick and
	 * the response listener both switch it along with the two layouts.
	 */
	private boolean isReply = true;
	private String commentId = "";
	/**
	 * Last page requested; the footer refresh increments it before sending, and failure paths
	 * decrement it so it points back at the last page that loaded.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		setContentView(R.layout.theme_store_comment_reply);
		imgCache = SystemManager.getInstance(application).imgCacheMgr;
		
		Intent intent = getIntent();
		// The intent must carry a ShopCommentListVo under "commentVo", because commentListVo is
		// dereferenced on the next lines and in initView.
		commentListVo = (ShopCommentListVo) intent.getSerializableExtra("commentVo");
		// Defaults to false, so the back bar is shown unless the caller asks for the reply bar.
		isReply = intent.getBooleanExtra("isReply", false);
		commentId = commentListVo.getCommentid();
		initView();
		String replies = commentListVo.getReplies();
		// Replies are fetched only for a non-empty comment id with a non-empty reply count other
		// than "0"; otherwise the list stays empty and the loading panel stays hidden.
		if(commentId !=null&&commentId.length()>0&&replies!=null&&!replies.equals("0")&& replies.length() > 0)
		    requestData(page);
	}

	private void initView() {
		name = (TextView) findViewById(R.id.tvstorecommentname);
		conetent = (TextView) findViewById(R.id.tvstorecommentcontent);
		date = (TextView) findViewById(R.id.tvstorecommentdate);
		grid = (GridView) findViewById(R.id.gvCommentPic);
		img = (ImageView) findViewById(R.id.ivstorecomment);
		btnRes = (Button) findViewById(R.id.btnstorecomment);
		btnRes.setOnClickListener(this);
		laycontent = (LinearLayout) findViewById(R.id.laystorecommentcontent);
		laycontent.setOnClickListener(this);
		
		layRely = (LinearLayout) findViewById(R.id.layThemeReplyComment);
		layBack = (LinearLayout) findViewById(R.id.layThemeReplyCommentBack);
		btnSend = (Button) findViewById(R.id.btnThemeCommentReplySend);
		btnback = (TextView) findViewById(R.id.btnThemeCommentReplyBack);
		btnSend.setOnClickListener(this);
		btnback.setOnClickListener(this);
		
		edtContent = (EditText) findViewById(R.id.evThemeReplyComment);
		
		name.setText(commentListVo.getUsername() + ":");
		conetent.setText(commentListVo.getContent());
		date.setText(commentListVo.getPubdate());
		
		String picUrl = commentListVo.getUserimage();
		// The avatar is loaded only for a non-blank path, appended to the media host; once loaded,
		// the bitmap is replaced by the result of SetRoundBitmap.round with 140.0F.
		if(picUrl != null && picUrl.trim().length()>0){
			String url = "http://media.example"+ picUrl;
			imgCache.getImageLoader().displayImage(url,
					img, imgCache.getOptions(3),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							img.setImageBitmap(SetRoundBitmap.round(loadedImage, 140.0F));
						}
					});
		}else{
			img.setImageDrawable(null);
		}
		
		String pic = commentListVo.getPics();
		// Picture paths are '|'-separated, and the pipe is escaped because split takes a regex;
		// "a.jpg|b.jpg" gives two grid items, while a single path without '|' gives one. A value
		// of three characters or fewer after trimming leaves the grid without an adapter.
		if(pic != null && pic.trim().length() > 3){
			String[] pics;
			List<String> ls_pic = new ArrayList<String>();
			if(pic.contains("|")){
				pics = pic.split("\\|");
				for(int i=0 ;i<pics.length ;i++){
					ls_pic.add(pics[i]);
				}
			}else{
				ls_pic.add(pic);
			}
			saImageItems = new CommentGridViewAdapter(StoreCommentReplyActivity.this, ls_pic);
			grid.setAdapter(saImageItems);
		}
		
		layJiazai = (LinearLayout) findViewById(R.id.lvcommentreplyjiazai);
		tvTishi = (TextView) findViewById(R.id.tvtishiinfo);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Hidden until requestData shows it for a page 1 load.
		layJiazai.setVisibility(View.GONE);
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.reply_pulltorefreshview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.liststorereply);
		
		// Initial bar visibility follows the isReply extra read in onCreate.
		if(isReply){
			edtContent.setFocusable(true);
			layRely.setVisibility(View.VISIBLE);
			layBack.setVisibility(View.GONE);
		}else{
			layRely.setVisibility(View.GONE);
			layBack.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * A page 1 load swaps the list for the loading panel, while later pages keep the list visible
	 * under the footer spinner. The page number and comment id go to the GET request, and the
	 * result arrives in requestListener.
	 */
	private void requestData(int page) {
		if(page == 1){
			// 设置为加载中界面为可见
			layJiazai.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			tvTishi.setText("加载中……");
			mPullToRefreshView.setVisibility(View.GONE);
		}
		
		Map<String, String> shopParam = new HashMap<String, String>();
		shopParam.put("page", String.valueOf(page));
		shopParam.put("commentid",commentId );
		new Requester(StoreCommentReplyActivity.this).request(
					requestListener,
					HttpRequestID.V1.USER_DIARY_COMMENT_GET,
					Utily.getWholeUrl(HttpRequestID.V1.USER_DIARY_COMMENT_GET),
					shopParam);
	}
	
	/**
	 * The dialog is kept in a field so that requestListener can dismiss it when the POST finishes,
	 * whether it succeeds or fails.
	 */
	private void requestReplyData() {
		 // 提交请求时显示loading对话框
		dialog = new ProgressDialog(StoreCommentReplyActivity.this);
		dialog.setMessage("提交中……");
		dialog.show();
		
		Map<String, String> shopParam = new HashMap<String, String>();
		shopParam.put("hashcode", application.getHashcode());
		shopParam.put("mobileid", application.getImsi());
		shopParam.put("commentid",commentId );
		shopParam.put("content", edtContent.getText().toString());
		
		new Requester(StoreCommentReplyActivity.this).request(
					requestListener,
					HttpRequestID.V1.USER_DIARY_COMMENT_POST,
					Utily.getWholeUrl(HttpRequestID.V1.USER_DIARY_COMMENT_POST),
					shopParam);
	}

	//刷新和加载更多
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a one-second delay, ends the header animation and reloads page 1, which rebuilds
		// the list from scratch.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
				page = 1;
				requestData(page);
			}
		}, 1000);
		
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Increments page before requesting; for example, with page 2 loaded a pull asks for page
		// 3, and a failure sets page back to 2.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = page + 1;
				requestData(page);
			}
		}, 1000);
		
	}
	
	/**
	 * Handles both GET and POST responses; the GET branches use the current page to tell a first
	 * load from an appended page.
	 */
	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int statusCode,
				HttpRequestID requestId, String responseString) {
			// the start of a request is not handled
			if(!(requestId instanceof HttpRequestID.V1) || statusCode == -1) {
				return ;
			}
			
			if(statusCode != 1 && statusCode != -1){
				// A failed first page shows the failure panel and forces the back bar; a failed
				// later page only ends the footer animation and rolls page back.
				if(page==1 && requestId.equals(HttpRequestID.V1.USER_DIARY_COMMENT_GET)){
					mPullToRefreshView.setVisibility(View.GONE);
					layJiazai.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					tvTishi.setText("加载失败!o(︶︿︶)o ");
					layRely.setVisibility(View.GONE);
					layBack.setVisibility(View.VISIBLE);
					isReply = false;
			    }else if(page > 1 && requestId.equals(HttpRequestID.V1.USER_DIARY_COMMENT_GET)){
					mPullToRefreshView.onFooterRefreshComplete();
					page = page - 1;
				}
				if (dialog != null) {
					dialog.dismiss();
				}
				return;
			}
			try {
				// A retcode of "0" means success; the list is made visible again before branching
				// on which request answered.
				JSONObject j = JsonFriend.parseJSONObject(responseString);
				String retcode = j.getString("retcode");
				j.getString("retmsg");
				mPullToRefreshView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				layJiazai.setVisibility(View.GONE);
				// A successful post clears the input and reloads page 1 so that the new reply
				// shows up.
				if (requestId.equals(HttpRequestID.V1.USER_DIARY_COMMENT_POST)) {
					if (dialog != null) {
						dialog.dismiss();
					}
					if (retcode.equals("0")) {
						NewToast.show(getApplicationContext(), "回复成功!");
						edtContent.setText("");
						page = 1;
						requestData(page);
					}else{
	                   NewToast.show(getApplicationContext(), "回复失败!");						
					}
				}else if(requestId.equals(HttpRequestID.V1.USER_DIARY_COMMENT_GET)){
					 if (retcode.equals("0")) {
						JSONObject retdata = j.getJSONObject("retdata");
						JsonFriend<UserDiaryComment> jsonFriend = new JsonFriend<UserDiaryComment>(UserDiaryComment.class);
						// Later pages are appended to the existing list and the existing adapter
						// is set again; page 1 builds a new list and adapter.
						if (page > 1) {
							comments.addAll(jsonFriend.parseArray(retdata
									.getString("subcontents")));
							mPullToRefreshView.onFooterRefreshComplete();
						} else {
							// If page 1 arrives while the list was empty, the reply bar is opened;
							// if replies were already shown, the bar is left as it is.
							if(comments != null && comments.size() >0){
								comments.clear();
							}else{
								//显示回复框
								layRely.setVisibility(View.VISIBLE);
								layBack.setVisibility(View.GONE);
								isReply = true;
							}
							comments = jsonFriend.parseArray(retdata
									.getString("subcontents"));
							adapter = new DiaryDetailCommentAdapter(StoreCommentReplyActivity.this,
									comments);
						}
						listView.setAdapter(adapter);
					} else {
						// Server-side failure: a later page rolls back page and ends the footer
						// animation, while the first page shows the failure panel and closes the
						// reply bar.
						if (page > 1) {
							mPullToRefreshView.onFooterRefreshComplete();
						}
						if(page == 1){
							layRely.setVisibility(View.GONE);
							layBack.setVisibility(View.VISIBLE);
							isReply = false;
							
							mPullToRefreshView.setVisibility(View.GONE);
							layJiazai.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
							tvTishi.setText("加载失败!o(︶︿︶)o ");
						}else{
							page = page - 1;
						}
					}
				}
			} catch (Exception e) {
				// Parse errors or missing fields land here: a first-page GET shows the no-data
				// panel and closes the reply bar, and every other case shows a toast; later GET
				// pages roll back page.
				e.printStackTrace();
				if (page > 1 && requestId.equals(HttpRequestID.V1.USER_DIARY_COMMENT_GET)) {
					mPullToRefreshView.onFooterRefreshComplete();
				}
				if(page == 1 && requestId.equals(HttpRequestID.V1.USER_DIARY_COMMENT_GET)){
					mPullToRefreshView.setVisibility(View.GONE);
					layJiazai.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					tvTishi.setText("暂无数据!"+"o(︶︿︶)o ");
					
					layRely.setVisibility(View.GONE);
					layBack.setVisibility(View.VISIBLE);
					isReply = false;
				}else{
				    Toast.makeText(getApplicationContext(),"没有数据信息",Toast.LENGTH_SHORT).show();
				}
				if (page > 1 && requestId.equals(HttpRequestID.V1.USER_DIARY_COMMENT_GET)) {
					page = page - 1;
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}

	};

	@Override
	public void onClick(View v) {
		// Tapping the comment body closes an open reply bar, the reply button opens it, send
		// requires text that is non-blank after trimming, and back finishes the activity.
		switch (v.getId()) {
		case R.id.laystorecommentcontent:
			if(isReply){
				layRely.setVisibility(View.GONE);
				layBack.setVisibility(View.VISIBLE);
				isReply = false;
			}
			break;
		case R.id.btnstorecomment:
			edtContent.setFocusable(true);
			isReply = true;
		    layRely.setVisibility(View.VISIBLE);
		    layBack.setVisibility(View.GONE);
			break;
		case R.id.btnThemeCommentReplySend:
			if(edtContent.getText().toString().trim().length()>0){
				requestReplyData();
			}else{
				NewToast.show(getApplicationContext(), "回复内容不能为空!");
			}
			break;
		case R.id.btnThemeCommentReplyBack:
			finish();
			break;
		default:
			break;
		}
	}

}
