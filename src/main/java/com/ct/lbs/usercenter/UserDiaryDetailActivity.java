/*
 * Shows one diary entry passed in through the launching intent: the author's rounded avatar, name,
 * time, text, a grid of photos and a list of comments, and lets the user post a new comment.
 * onCreate reads the extras and configures the shared image loader, setView binds the widgets, and
 * setData requests the comments and fills the photo grid. The comment fetch and the comment post
 * both report to the same requestListener, which branches on the request id. A successful post
 * calls refreshComment, which runs setData again so the comment list is reloaded.
 */
package com.ct.lbs.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.usercenter.adapter.DiaryDetailCommentAdapter;
import com.ct.lbs.usercenter.adapter.DiaryDetailPhotoAdapter;
import com.ct.lbs.usercenter.model.UserDiary;
import com.ct.lbs.usercenter.model.UserDiaryComment;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.lbs.utily.Utily;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserDiaryDetailActivity extends BaseActivity implements
		View.OnClickListener {

	ImageView iv_photo;

	Button btn_user_diary_back;

	Button btn_send;

	GridView gridView;

	ListView listView;

	EditText et_content;

	TextView tv_time;

	TextView tv_name;

	TextView tv_content;

	// 动态实体
	UserDiary userDiary;

	// 动态详情的照片集
	DiaryDetailPhotoAdapter diaryPhotoAdapter;

	DiaryDetailCommentAdapter diaryDetailCommentAdapter;

	// 图片服务器集
	List<String> urls = new ArrayList<String>();
	// 评论集
	List<UserDiaryComment> comments = new ArrayList<UserDiaryComment>();

	// 全局变量
	LBSApplication lbsApplication;

	// 动态的id号
	String id = "";
	// 用户名
	String name = "";
	// 图片url地址
	String url = "";

	String sendMessage;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The diary id is sent as "commentid" by both the comment fetch and the comment post.
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		url = getIntent().getStringExtra("url");
		lbsApplication = LBSApplication.getInstance();
		// The serialized diary supplies the text, the publish date and the photo paths that feed
		// the grid adapter.
		userDiary = (UserDiary) getIntent().getSerializableExtra("data");
		urls = userDiary.getUrl();
		// 设置图片所需的一系列属性
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// RGB_565 stores two bytes per pixel instead of four, roughly halving the bitmap memory.
		// Images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// ImageLoader is a singleton, so this configures the shared instance. It has to run before
		// setView issues any displayImage call.
		ImageLoader.getInstance().init(config);
		// The layout must be inflated before setView, because findViewById looks up views in it.
		setContentView(R.layout.user_diary_detail);
		setView();
		setData();
	}

	private void setView() {
		iv_photo = (ImageView) findViewById(R.id.iv_user_diary_detail_photo);
		tv_name = (TextView) findViewById(R.id.tv_user_diary_detail_name);
		tv_time = (TextView) findViewById(R.id.tv_user_diary_detail_time);
		tv_content = (TextView) findViewById(R.id.tv_user_diary_detail_content);
		et_content = (EditText) findViewById(R.id.et_user_diary_comment);
		tv_content.setText(userDiary.getC_content());
		tv_time.setText(userDiary.getC_pub_date());
		// A name passed by the caller takes priority. A missing or empty name falls back to the
		// logged-in user's nickname.
		if (name != null && !name.equals("")) {
			tv_name.setText(name);
		} else {
			tv_name.setText(lbsApplication.getNickName() + "");
		}
		btn_user_diary_back = (Button) findViewById(R.id.btn_user_diary_back);
		btn_user_diary_back.setOnClickListener(this);
		// The avatar follows the same fallback as the name: the intent's path, otherwise the
		// logged-in user's photo. Either path is appended to Global.PIC_SERVER_URL.
		if (url != null && !url.equals("")) {
			imageLoader.displayImage(Global.PIC_SERVER_URL + url, iv_photo,
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Once loading finishes, the plain bitmap is replaced with a rounded
							// copy made with radius 140.
							iv_photo.setImageBitmap(SetRoundBitmap.round(
									loadedImage, 140f));
						}
					});
		} else {
			imageLoader.displayImage(Global.PIC_SERVER_URL
					+ lbsApplication.getUserphoto(), iv_photo, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							iv_photo.setImageBitmap(SetRoundBitmap.round(
									loadedImage, 140f));
						}
					});
		}
		btn_send = (Button) findViewById(R.id.btn_user_diary_comment_send);
		btn_send.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gv_user_diary);
		listView = (ListView) findViewById(R.id.lv_user_diary_detail);
		// Tapping a photo opens UserDiaryPhotoActivity with the whole diary and the tapped index,
		// sent as "location", so that screen can start at that picture.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(UserDiaryDetailActivity.this,
						UserDiaryPhotoActivity.class);
				intent.putExtra("data", userDiary);
				intent.putExtra("location", position);
				startActivity(intent);

			}
		});
	}

	private void setData() {

		// Only page "0" is requested. Each response replaces the whole comment list rather than
		// appending to it.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("commentid", id);
		hashMap.put("page", "0");
		// The request is asynchronous. Its result arrives in requestListener under
		// USER_DIARY_COMMENT_GET.
		new Requester(UserDiaryDetailActivity.this).request(requestListener,
				HttpRequestID.V1.USER_DIARY_COMMENT_GET,
				com.funlib.utily.Utily.getWholeUrl(HttpRequestID.V1.USER_DIARY_COMMENT_GET), hashMap, 0,
				false);
		if ((userDiary == null)) {
			finish();
		} else {
			diaryPhotoAdapter = new DiaryDetailPhotoAdapter(
					getApplicationContext(), urls);
			// With no photos the grid is hidden, but an adapter is still attached to it.
			if ((urls == null) || (urls.size() == 0)) {
				gridView.setVisibility(View.GONE);
			}

			gridView.setAdapter(diaryPhotoAdapter);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_user_diary_back:
			finish();
			break;
		case R.id.btn_user_diary_comment_send:
			post();
			break;
		}

	}

	// 发送评论的请求
	private void post() {
		// The field is cleared before the request is sent. A second tap therefore sends nothing
		// until new text is typed.
		if (et_content.getText().length() > 0) {
			sendMessage = et_content.getText().toString().trim();
			et_content.setText("");
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// The hashcode and mobileid values from the application object identify the posting
			// user to the server.
			hashMap.put("hashcode", lbsApplication.getHashcode());
			hashMap.put("mobileid", lbsApplication.getImsi());
			hashMap.put("content", sendMessage);
			hashMap.put("commentid", id);
			new Requester(UserDiaryDetailActivity.this).request(
					requestListener, HttpRequestID.V1.USER_DIARY_COMMENT_POST, com.funlib.utily.Utily
							.getWholeUrl(HttpRequestID.V1.USER_DIARY_COMMENT_POST), hashMap,
					0, false);
		}
	}

	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int eventState,
				HttpRequestID key, String responseString) {
			// Only V1 request ids with event state 1 are handled. Every other state is ignored, so
			// the screen is left as it was.
			if ((key instanceof HttpRequestID.V1) && (eventState == 1)) {
				try {
					JSONObject jsonObject = JsonFriend
							.parseJSONObject(responseString);
					String retmsg = jsonObject.getString("retmsg");
					String retcode = jsonObject.getString("retcode");
					HttpRequestID.V1 getKey = (HttpRequestID.V1) key;
					switch (getKey) {

					case USER_DIARY_COMMENT_POST:
						Log.d("回帖json", "json---" + jsonObject.toString());
						// A retcode of "0" means the post was accepted. The server's retmsg is
						// shown in every other case.
						if ((retcode.equals("0"))) {
							// The "score" value in retdata is shown afterwards as a "+score"
							// toast. For example, a score of 5 displays "+5".
							String add = jsonObject.getJSONObject("retdata")
									.getString("score");
							Toast.makeText(getApplicationContext(), "评论发表成功,请等待审核",
									Toast.LENGTH_SHORT).show();
							try {
								// Pauses the calling thread for half a second so the score toast
								// follows the acceptance toast instead of appearing together with
								// it.
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Utily.showMyToast(getApplicationContext(), "+"
									+ add);
							// Reloads the comments so the list reflects the server's state after
							// the post.
							refreshComment();
						} else {
							Toast.makeText(getApplicationContext(), retmsg,
									Toast.LENGTH_SHORT).show();
						}
						break;
					case USER_DIARY_COMMENT_GET:
						// The "subcontents" string inside retdata is parsed into UserDiaryComment
						// objects. A new adapter is then built and set, replacing the previous
						// list.
						JSONObject retdata = jsonObject
								.getJSONObject("retdata");
						JsonFriend<UserDiaryComment> jsonFriendC = new JsonFriend<UserDiaryComment>(
								UserDiaryComment.class);
						comments = jsonFriendC.parseArray(retdata
								.getString("subcontents"));
						diaryDetailCommentAdapter = new DiaryDetailCommentAdapter(
								UserDiaryDetailActivity.this, comments);
						listView.setAdapter(diaryDetailCommentAdapter);

						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};

	// 刷新评论信息

	private void refreshComment() {
		// Running setData again resends the page-0 fetch and also rebuilds the photo grid adapter
		// from the same urls.
		setData();
	}

}
