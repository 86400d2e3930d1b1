/*
 * Builds the personal centre home page: a profile header, a six-page photo wall, a tab area that
 * swaps between friends, orders and trips, and a diary list. setData sends the profile, friend and
 * diary requests on create and on every restart. The order and trip requests go out only when
 * their tabs are tapped. All replies arrive in requestListener, which switches on the request id
 * and fills the matching view, so each view keeps its earlier content until its reply succeeds.
 * The activity publishes itself and the application through two static fields.
 */
package com.ct.lbs.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.usercenter.adapter.FriendAdapter;
import com.ct.lbs.usercenter.adapter.UserAdapter;
import com.ct.lbs.usercenter.adapter.UserMainScheduleAdapter;
import com.ct.lbs.usercenter.model.OtherHome;
import com.ct.lbs.usercenter.model.UserDiary;
import com.ct.lbs.usercenter.model.UserFriend;
import com.ct.lbs.usercenter.model.UserOrder;
import com.ct.lbs.usercenter.model.UserOther;
import com.ct.lbs.usercenter.model.UserSchedule;
import com.ct.lbs.usercenter.model.WallPhotoModel;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.lbs.widget.ShopListView;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心首页: 头像、签名、积分、照片墙, 好友/订单/出行三个页签, 下面是我的日志
 */
public class UserMainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate. userMainActivity_this points at the live instance until its onDestroy.
	 */
	public static LBSApplication lbsApplication;
	public static Activity userMainActivity_this;

	/**
	 * RGB_565 uses half the bitmap memory of ARGB_8888 but drops transparency. Images are cached
	 * in memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	ImageLoader imageLoader;
	ImageView iv_photo;
	TextView tv_username, tv_score, tv_comment, tv_sign;
	ViewPager viewPager;
	/**
	 * views holds the six photo-wall ImageViews in slot order, and vpHeadViews holds the matching
	 * page indicators. Index i is the same slot in both.
	 */
	final ArrayList<View> views = new ArrayList<View>();
	final ArrayList<View> vpHeadViews = new ArrayList<View>();
	LinearLayout layUserMainView;
	View viewFriend;
	ListView lvOrder, lvSchedule;
	GridView gvFriend;
	ShopListView lv;
	UserAdapter userAdapter;
	List<UserFriend> userFriends = new ArrayList<UserFriend>();
	List<UserDiary> userDiaries = new ArrayList<UserDiary>();
	/**
	 * The last score from the profile reply, passed to the points screen. It stays "0" until that
	 * reply arrives.
	 */
	String score = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lbsApplication = (LBSApplication) getApplication();
		userMainActivity_this = this;
		setContentView(R.layout.usercenter);
		// The shared ImageLoader is set up here before setView, which already displays images.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		setView();
		setData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		setData();
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points at this instance, so a newer instance made
		// before this one is destroyed keeps its reference.
		if (userMainActivity_this == this) {
			userMainActivity_this = null;
		}
		super.onDestroy();
	}

	private void setView() {
		iv_photo = (ImageView) findViewById(R.id.iv_user_photo);
		tv_username = (TextView) findViewById(R.id.tv_user_main_username);
		tv_score = (TextView) findViewById(R.id.tv_user_myscore_i);
		tv_score.setOnClickListener(this);
		tv_comment = (TextView) findViewById(R.id.tv_user_my_comment_i);
		tv_sign = (TextView) findViewById(R.id.tv_user_sign);
		tv_sign.setOnClickListener(this);
		((Button) findViewById(R.id.btn_user_main_setting)).setOnClickListener(this);
		findViewById(R.id.btn_user_main_message_count).setOnClickListener(this);
		findViewById(R.id.iv_user_myfriend).setOnClickListener(this);
		findViewById(R.id.iv_user_myorder).setOnClickListener(this);
		findViewById(R.id.iv_user_schedule).setOnClickListener(this);
		findViewById(R.id.tv_user_schedule).setOnClickListener(this);
		findViewById(R.id.iv_user_mycar).setOnClickListener(this);

		// 照片墙, 默认6张图, 与他人主页相同
		viewPager = (ViewPager) findViewById(R.id.vf_user_main);
		int[] walls = { R.id.view_user_wall_1, R.id.view_user_wall_2, R.id.view_user_wall_3,
				R.id.view_user_wall_4, R.id.view_user_wall_5, R.id.view_user_wall_6 };
		for (int i = 0; i < walls.length; i++) {
			vpHeadViews.add(findViewById(walls[i]));
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The placeholder for slot i is resource id photowall1 + i, so the six placeholder
			// drawables must have consecutive ids in slot order.
			imageLoader.displayImage("drawable://" + (R.drawable.photowall1 + i), imageView, options);
			views.add(imageView);
		}
		// The pages are the prebuilt ImageViews, added on instantiate and removed on destroy, so
		// showUser can load into them whether or not they are on screen.
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(View arg0, int arg1, Object arg2) {
				((ViewPager) arg0).removeView(views.get(arg1));
			}

			@Override
			public Object instantiateItem(View arg0, int arg1) {
				((ViewPager) arg0).addView(views.get(arg1));
				return views.get(arg1);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only the indicator for the selected page is visible. The others are INVISIBLE so
				// the row keeps its layout.
				for (int i = 0; i < vpHeadViews.size(); i++) {
					vpHeadViews.get(i).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
				}
			}
		});

		// 三个页签的内容
		LayoutInflater inflater = LayoutInflater.from(this);
		layUserMainView = (LinearLayout) findViewById(R.id.lay_user_main_view);
		viewFriend = inflater.inflate(R.layout.user_main_view_friend, null);
		gvFriend = (GridView) viewFriend.findViewById(R.id.gv_main_friend);
		gvFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's count is passed so the two trailing cells can be told apart from
				// friend cells.
				onFriendClick(position, parent.getCount());
			}
		});
		lvOrder = (ListView) inflater.inflate(R.layout.user_main_view_order, null);
		lvSchedule = (ListView) inflater.inflate(R.layout.user_main_view_schedule, null);
		showTab(viewFriend);

		// 我的日志, 第0行是"今天"(写日志)
		lv = (ShopListView) findViewById(R.id.lv_user_main);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the write-diary row, so row p shows userDiaries[p - 1]. Only objtype
				// "101" entries open a detail page, and other rows do nothing.
				if (position == 0) {
					startActivity(new Intent(UserMainActivity.this, UserDiaryPostActivity.class));
				} else if ("101".equals(userDiaries.get(position - 1).getObjtype())) {
					Intent intent = new Intent(UserMainActivity.this, UserDiaryDetailActivity.class);
					intent.putExtra("data", userDiaries.get(position - 1));
					intent.putExtra("id", userDiaries.get(position - 1).getId());
					startActivity(intent);
				}
			}
		});
	}

	private void showTab(View view) {
		layUserMainView.removeAllViews();
		layUserMainView.addView(view);
	}

	private void onFriendClick(int position, int count) {
		Intent intent = new Intent();
		// The grid ends with two extra cells after the friends: the friend list, then the
		// assistant chat. With a count of 5, positions 0 to 2 open userFriends[0..2], 3 opens the
		// friend list and 4 the assistant chat.
		if (position == count - 2) {
			intent.setClass(this, UserFriendsActivity.class);
		} else if (position == count - 1) {
			intent.setClass(this, UserSessionActivity.class);
			intent.putExtra("id", "0");
			intent.putExtra("imgurl", "lbs");
			intent.putExtra("name", "乐搜小助手");
		} else {
			UserFriend friend = userFriends.get(position);
			intent.setClass(this, UserOtherMainActivity.class);
			intent.putExtra("uid", friend.getFriendid());
			intent.putExtra("name", friend.getUnickname());
			intent.putExtra("imgurl", friend.getFriendpic());
			intent.putExtra("friendType", 1);
		}
		startActivity(intent);
	}

	private void setData() {
		request(HttpRequestID.V1.USER_CENTER, null);
		request(HttpRequestID.V1.USER_FRIEND, null);
		// Only the diary request sends a page, fixed at the first page here.
		request(HttpRequestID.V1.USER_DIARY, "1");
	}

	private void request(HttpRequestID.V1 id, String page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("hashcode", lbsApplication.getHashcode());
		params.put("mobileid", lbsApplication.getImsi());
		if (page != null) {
			params.put("page", page);
		}
		// Each request uses its V1 id as the request id as well, which is how requestListener
		// tells the replies apart.
		new Requester(this).request(requestListener, id, Utily.getWholeUrl(id), params, 0, false);
	}

	RequestListener requestListener = new RequestListener() {
		@Override
		public void requestStatusChanged(int status, HttpRequestID id, String content) {
			// status 1 is taken as a completed request. Others, and non-V1 ids, are ignored
			// without notice.
			if (!(id instanceof HttpRequestID.V1) || status != 1) {
				return;
			}
			// Parse or model errors in any reply are printed and dropped, leaving that view
			// unchanged.
			try {
				JSONObject json = JsonFriend.parseJSONObject(content);
				if (!"0".equals(json.getString("retcode"))) {
					// A non-zero retcode shows the server's retmsg as a toast instead of updating
					// views.
					Toast.makeText(getApplicationContext(), json.getString("retmsg"), Toast.LENGTH_SHORT).show();
					return;
				}
				JSONObject retdata = json.getJSONObject("retdata");
				switch ((HttpRequestID.V1) id) {
				case USER_CENTER:
					showUser(JSON.parseObject(retdata.toJSONString(), OtherHome.class));
					break;
				case USER_FRIEND:
					// userFriends is replaced, not appended to, so onFriendClick indexes the same
					// list the grid shows.
					userFriends = new JsonFriend<UserFriend>(UserFriend.class).parseArray(retdata.getString("datalist"));
					gvFriend.setAdapter(new FriendAdapter(UserMainActivity.this, userFriends));
					break;
				case USER_ORDER:
					List<UserOrder> orders = new JsonFriend<UserOrder>(UserOrder.class).parseArray(retdata.getString("datalist"));
					lvOrder.setAdapter(new UserMainOrderAdapter(UserMainActivity.this, orders));
					break;
				case USER_SCHEDULE:
					List<UserSchedule> schedules = new JsonFriend<UserSchedule>(UserSchedule.class).parseArray(retdata.getString("datalist"));
					lvSchedule.setAdapter(new UserMainScheduleAdapter(UserMainActivity.this, schedules));
					break;
				case USER_DIARY:
					// Diaries sit under "ucomments", not "datalist" like the other lists.
					userDiaries = new JsonFriend<UserDiary>(UserDiary.class).parseArray(retdata.getString("ucomments"));
					for (UserDiary userDiary : userDiaries) {
						if (userDiary.getPics() != null && !userDiary.getPics().equals("")) {
							List<String> urls = new ArrayList<String>();
							// pics holds URLs separated by "|", which is escaped because split
							// takes a regex: "a.jpg|b.jpg" becomes [a.jpg, b.jpg].
							for (String url : userDiary.getPics().split("\\|")) {
								urls.add(url);
							}
							userDiary.setUrl(urls);
						}
					}
					userAdapter = new UserAdapter(UserMainActivity.this, userDiaries);
					lv.setAdapter(userAdapter);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void showUser(OtherHome home) {
		// A reply without user info leaves the header unchanged.
		if (home == null || home.getUserInfos().isEmpty()) {
			return;
		}
		UserOther user = home.getUserInfos().get(0);
		tv_username.setText(user.getUname() + "");
		score = user.getUscore();
		tv_score.setText(score + "");
		tv_comment.setText(user.getUcomments() + "");
		tv_sign.setText(user.getUremark() + "");
		if (user.getUimage() != null && !user.getUimage().equals("")) {
			imageLoader.displayImage(Global.PIC_SERVER_URL + user.getUimage(), iv_photo, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							iv_photo.setImageBitmap(SetRoundBitmap.round(loadedImage, 140f));
						}
					});
		}
		for (WallPhotoModel wallPhoto : home.getPhotowall()) {
			// worder is a 1-based slot number, so "3" loads into views[2]. A value outside 1 to 6,
			// or one that is not a number, throws, and the listener's catch skips the remaining
			// wall photos.
			ImageView iv = (ImageView) views.get(Integer.parseInt(wallPhoto.getWorder()) - 1);
			imageLoader.displayImage(Global.PIC_SERVER_URL + wallPhoto.getPic(), iv, options);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_user_main_setting:
			// 未注册的用户先注册
			if (lbsApplication.getPhoneNumber() == null || lbsApplication.getPhoneNumber().equals("")) {
				intent.setClass(this, OtherRegistActivity.class);
			} else {
				intent.setClass(this, PersonalDataActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.btn_user_main_message_count:
			intent.setClass(this, UserMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_user_sign:
			intent.setClass(this, UserSignatureActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_user_myscore_i:
			intent.setClass(this, UserIntegralActivity.class);
			intent.putExtra("Intergral", score);
			startActivity(intent);
			break;
		case R.id.iv_user_myfriend:
			showTab(viewFriend);
			break;
		case R.id.iv_user_myorder:
			showTab(lvOrder);
			// Orders and trips are fetched each time their tab is tapped, and the list's adapter
			// is replaced when the reply arrives.
			request(HttpRequestID.V1.USER_ORDER, null);
			break;
		case R.id.iv_user_schedule:
			showTab(lvSchedule);
			request(HttpRequestID.V1.USER_SCHEDULE, "1");
			break;
		case R.id.tv_user_schedule:
			intent.setClass(this, UserTripActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_user_mycar:
			// Opens the UserMainActivity in com.ct.lbs.user, a different class from this one.
			intent.setClass(this, com.ct.lbs.user.UserMainActivity.class);
			startActivity(intent);
			break;
		}
	}
}
