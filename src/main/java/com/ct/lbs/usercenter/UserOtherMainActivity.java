/*
 * Shows another user's profile: the target uid, name and avatar come from the launching intent,
 * then the screen fetches that user's home data and paged diary entries and fills the header, a
 * six-page photo-wall pager and a diary list. onCreate initializes the image loader before
 * setView, because setView already displays placeholder drawables through it; setData then sends
 * the home request followed by the first diary page. Every response goes to the one
 * requestListener, which dispatches by request ID. The field cPage is shared by getDiary and the
 * listener to track the next page, and onRestart resets it so a reload replaces the list.
 */
package com.ct.lbs.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.component.NewLoadingDialog;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.usercenter.adapter.DiaryOtherAdapter;
import com.ct.lbs.usercenter.model.OtherHome;
import com.ct.lbs.usercenter.model.UserDiary;
import com.ct.lbs.usercenter.model.UserOther;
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
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserOtherMainActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Shared by every displayImage call here; RGB_565 uses 2 bytes per pixel instead of 4 for
	 * ARGB_8888, at the cost of alpha.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true).cacheOnDisc(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
TextView tv_username,tv_score,tv_comment,tv_sign;
	ImageView iv_photo;
	Button btn_setting;
	/**
	 * Next diary page to request, kept as a string because it goes straight into the request map;
	 * "1" makes the next diary response replace the list instead of appending.
	 */
	String cPage="1";
	/**
	 * Index of the visible photo-wall indicator, updated in onPageSelected.
	 */
	int viewCurrent=0;
	private TextView btn_user_main_message_count;
	/**
	 * Static fields outlive this screen; userName is filled from each home response.
	 */
	public static String userName;
	public static LBSApplication lbsApplication;
	public static UserOtherMainActivity UserOtherMainActivity_this;
	/**
	 * List position p maps to userDiaries index p-1, because position 0 is not a diary entry.
	 */
	List<UserDiary> userDiaries = new ArrayList<UserDiary>();
	NewLoadingDialog dialog;
	ShopListView lv;
    ImageLoader imageLoader;
    DiaryOtherAdapter diaryOtherAdapter;
    /**
     * views supplies the pager's pages; ivLists holds the same ImageViews so wall photos can
     * replace the placeholders by slot; vpHeadViews are the six indicators, one per page.
     */
    final ArrayList<View> views = new ArrayList<View>();	
	final  ArrayList<View> vpHeadViews = new ArrayList<View>();
	final ArrayList<ImageView> ivLists = new ArrayList<ImageView>();
    ViewPager viewPager;
	ScrollView customScrollView;
    Button lvButton;
    View view_1,view_2,view_3,
    	view_4,view_5,view_6;
    OtherHome otherHome;
	UserOther user;
	WallPhotoModel wallPhotoModel;
	private String uid;
	private String name;
	private String imgurl;
	/**
	 * Ensures the "查看更多" footer is added to the list at most once.
	 */
	boolean isFirst = true;
	/**
	 * 0 means not yet followed, so the action button sends a follow request; any other value makes
	 * it open a chat. Set to 1 after a successful follow.
	 */
	private int friendType = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lbsApplication = (LBSApplication) getApplication();
		UserOtherMainActivity_this = this;
		setContentView(R.layout.user_other_main);
		customScrollView = (ScrollView) findViewById(R.id.sv_custom_user_main);
		// Must run before setView, which already calls displayImage on the singleton.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		// uid is required: setView calls uid.equals, so a missing extra throws a
		// NullPointerException.
		uid = getIntent().getStringExtra("uid");
		name = getIntent().getStringExtra("name");
		imgurl = getIntent().getStringExtra("imgurl");
		friendType = getIntent().getIntExtra("friendType", 0);
		setView();
		setData();
	}
	/**
	 * Sends a follow request for userId; the answer arrives in requestListener under
	 * USERADDFRIEND.
	 */
	private void requestAddData(String userId) {
		Map<String, String> VerificetionParam = new HashMap<String, String>();
		VerificetionParam.put("hashcode", lbsApplication.getHashcode());
		VerificetionParam.put("mobileid", lbsApplication.getImsi());
		VerificetionParam.put("objid", userId);
		Requester requester = new Requester(this);
		String wholeUrl = Utily.getWholeUrl(HttpRequestID.V1.USERADDFRIEND);
		requester.request(requestListener, HttpRequestID.V1.USERADDFRIEND,
				 wholeUrl, VerificetionParam, 0, false);
	}
	@Override
	protected void onRestart() {
		// Resetting the page first makes the reload replace the list instead of appending
		// duplicates.
		cPage="1";
		setData();
		super.onRestart();
	}
	
	private void setView() {
		tv_username=(TextView) findViewById(R.id.tv_user_main_username);
		btn_user_main_message_count=(TextView) findViewById(R.id.btn_user_main_message_count);
		btn_user_main_message_count.setVisibility(View.VISIBLE);
		btn_user_main_message_count.setOnClickListener(this);
		// The action button is hidden on the user's own profile.
		if(uid.equals(lbsApplication.getUserid())){
			btn_user_main_message_count.setVisibility(View.GONE);
		}else{
			btn_user_main_message_count.setVisibility(View.VISIBLE);
			if(friendType==0){
				btn_user_main_message_count.setText("关注");
			}else{
				btn_user_main_message_count.setText("聊天");
			}
			
		}
		btn_setting=(Button) findViewById(R.id.btn_user_main_setting);
		btn_setting.setOnClickListener(this);
		
		view_1= findViewById(R.id.view_user_wall_1);
		view_2= findViewById(R.id.view_user_wall_2);
		view_3= findViewById(R.id.view_user_wall_3);
		view_4= findViewById(R.id.view_user_wall_4);
		view_5= findViewById(R.id.view_user_wall_5);
		view_6= findViewById(R.id.view_user_wall_6);
		viewPager = (ViewPager) findViewById(R.id.vf_user_main);
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the ScrollView from stealing horizontal swipes; returning false still lets
				// the pager handle the event.
				customScrollView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
		vpHeadViews.add(view_1);
		vpHeadViews.add(view_2);
		vpHeadViews.add(view_3);
		vpHeadViews.add(view_4);
		vpHeadViews.add(view_5);
		vpHeadViews.add(view_6);
		
		 viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			    //滚动状态改变时调用     
				 public void onPageScrollStateChanged(int arg0) {}
				//当当前的page被滑动时调用     
				 public void onPageScrolled(int arg0, float arg1, int arg2) {}
				//当新的page被选中时调用    
				 public void onPageSelected(int arg0) {
					 // Shows only the indicator whose position matches the selected page, e.g.
					 // page 2 shows view_3 and hides the other five.
					 int currentI=0;
					 for (View vw:vpHeadViews) {
						 if(currentI==arg0){
							 vw.setVisibility(View.VISIBLE);
							 viewCurrent = currentI;
						 }else {
							 vw.setVisibility(View.INVISIBLE);
						}
						 currentI++;
					 }
				}   	     	 
		 });
		// Builds six pages backed by bundled drawables as placeholders; each ImageView goes into
		// both views and ivLists so a later wall photo lands on the matching page.
		for (int i = 0; i <= 5; i++) {			
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			switch (i) {
			case 0:
				imageLoader.displayImage("drawable://" + R.drawable.photowall1, imageView ,options);
				break;
			case 1:
				imageLoader.displayImage("drawable://" + R.drawable.photowall2, imageView ,options);
				break;
			case 2:
				imageLoader.displayImage("drawable://" + R.drawable.photowall3, imageView ,options);
				break;
			case 3:
				imageLoader.displayImage("drawable://" + R.drawable.photowall4, imageView ,options);
				break;
			case 4:
				imageLoader.displayImage("drawable://" + R.drawable.photowall5, imageView ,options);
				break;
			case 5:
				imageLoader.displayImage("drawable://" + R.drawable.photowall6, imageView ,options);
				break;
			}
			views.add(imageView);
			ivLists.add(imageView);
		}
		viewPager.setAdapter(mPagerAdapter);
		
		iv_photo=(ImageView) findViewById(R.id.iv_user_photo);
		tv_score=(TextView) findViewById(R.id.tv_user_myscore_i);
		tv_comment=(TextView) findViewById(R.id.tv_user_my_comment_i);
		tv_sign=(TextView) findViewById(R.id.tv_user_sign);
		
		lv=(ShopListView) findViewById(R.id.lv_user_main);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The list position is shifted down by one to index userDiaries. The "today" row
				// (position 0) and entries with objtype "202" open no detail screen.
				if(arg2>0&&user!=null&&!userDiaries.get(arg2-1).getObjtype().equals("202")){
					Intent intent = new Intent(UserOtherMainActivity.this,UserDiaryDetailActivity.class);
					intent.putExtra("data", userDiaries.get(arg2-1));
					intent.putExtra("id", userDiaries.get(arg2-1).getId());
					intent.putExtra("name", user.getUname());
					intent.putExtra("url", user.getUimage());
					startActivity(intent);
				}
			}
		});
		lvButton = new Button(this);
		lvButton.setText("查看更多");
		lvButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getDiary();
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so a newer instance's
		// reference is not wiped.
		if (UserOtherMainActivity_this == this) {
			UserOtherMainActivity_this = null;
		}
		super.onDestroy();
	}

	/**
	 * Every 8 seconds advances the pager by one page; from page 5, i becomes -1, so page 0 is sent
	 * and the wall wraps around. The page change is posted through a handler because
	 * setCurrentItem must run on the UI thread.
	 */
	public Thread wallThread = new Thread(new Runnable() {
		@Override
		public void run() {
			while (true) {
				try {
					Thread.sleep(8000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				int i=viewPager.getCurrentItem();
				if(i==5){i=-1;}
				viewFlowHandler.sendEmptyMessage(i+1);
			}
		}
	});
	Handler viewFlowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the target page index.
			viewPager.setCurrentItem(msg.what, true);
		}
	};
	
	/**
	 * Each page object is its View, so isViewFromObject is an identity check and instantiateItem
	 * returns the view it added.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1 ;
		}    
		@Override    
		public int getCount() {
			return views.size();     
		}
		
		@Override  
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager)arg0).removeView(views.get(arg1));   
		}
		
		public CharSequence getPageTitle(int position) {
		    return "";     
		}    
		
		@Override     
		public Object instantiateItem(View arg0, int arg1){
			((ViewPager)arg0).addView(views.get(arg1));
			return views.get(arg1);     
		}
	};

	/**
	 * Fires the profile request and then the current diary page; both are answered in
	 * requestListener.
	 */
	private void setData() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("uid", uid);
		Requester requester = new Requester(this);
		String wholeUrl = Utily.getWholeUrl(HttpRequestID.V1.USER_OTHER_HOME);
		requester.request(requestListener,
				HttpRequestID.V1.USER_OTHER_HOME,
				 wholeUrl, hashMap, 0, false);
		getDiary();
	}
	private void getDiary() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("uid", uid);
		hashMap.put("page", cPage);
		Requester requester = new Requester(this);
		String wholeUrl = Utily.getWholeUrl(HttpRequestID.V1.USER_OTHER_DIARY);
		requester.request(requestListener,
				HttpRequestID.V1.USER_OTHER_DIARY,
				 wholeUrl, hashMap, 0, false);
	
	}
	
	RequestListener requestListener = new RequestListener() {
		@Override
		public void requestStatusChanged(int requestState, HttpRequestID retObj,
				String s) {

			// Only requestState 1 is parsed. Any exception while parsing or binding is caught and
			// printed, leaving the screen as it was.
			if (retObj instanceof HttpRequestID.V1) {
				if (requestState == 1) {
					JSONObject jsonObj;
					try {
						jsonObj = JsonFriend.parseJSONObject(s);
					String retmsg = jsonObj.getString("retmsg");
					String retcode = jsonObj.getString("retcode");
					// The raw retdata string is kept to skip empty payloads in the home and diary
					// cases.
					String json=jsonObj.getString("retdata");	
					switch ((HttpRequestID.V1) retObj) {
					case USERADDFRIEND:
						// retcode "0" means success. The button then switches to chat mode without
						// reloading the screen.
						if ("0".equals(retcode)) {
							Toast.makeText(getApplicationContext(), "关注成功!", Toast.LENGTH_SHORT).show();
							friendType = 1;	
							btn_user_main_message_count.setText("聊天");	
						} else {
							Toast.makeText(getApplicationContext(), retmsg, Toast.LENGTH_SHORT).show();
						}
					break;
					case USER_OTHER_HOME:
						if(json!=null&&!json.equals("")){
							String result=jsonObj.getString("retdata");
							otherHome = JSON.parseObject(result,OtherHome.class);
							// Only the first userInfos entry is shown; an empty list throws and is
							// swallowed by the catch below.
							user=otherHome.getUserInfos().get(0);
							ArrayList<WallPhotoModel> wallPhotoModels = otherHome.getPhotowall();
							userName=user.getUname();
							tv_username.setText(user.getUname()+"");
							tv_score.setText(user.getUscore()+"");
							tv_sign.setText(user.getUremark()+"");
							if (user.getUimage()!=null&&!user.getUimage().equals("")){
								// Loads the avatar from the picture server, then replaces it with
								// a rounded copy at radius 140.
								imageLoader.displayImage(Global.PIC_SERVER_URL+user.getUimage(), iv_photo ,options,new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {
											iv_photo.setImageBitmap(SetRoundBitmap.round(loadedImage, 140f));
									}
								});
							}
							for (WallPhotoModel wallPhoto:wallPhotoModels) {
								// worder is a 1-based slot, so worder "3" replaces ivLists index 2
								// on the third page; a value outside 1 to 6 throws and abandons
								// the remaining photos.
								ImageView iv = ivLists.get(Integer.parseInt(wallPhoto.getWorder())-1);
								imageLoader.displayImage(Global.PIC_SERVER_URL+wallPhoto.getPic(), iv ,options);
							}
							tv_comment.setText(user.getUcomments()+"");
						}
						break;
					case USER_OTHER_DIARY:
						if(json!=null&&!json.equals("")){
							JSONObject retdataJson = jsonObj.getJSONObject("retdata");
							JsonFriend<UserDiary> diaryJF = new JsonFriend<UserDiary>(UserDiary.class) ;

							// Page 1 replaces the list, for example after onRestart; later pages
							// are appended.
							if (cPage.equals("1")) {
								userDiaries = diaryJF.parseArray(retdataJson.getString("ucomments"));
							}else {
								userDiaries.addAll(diaryJF.parseArray(retdataJson.getString("ucomments")));
							}
							// Walks the whole accumulated list, so entries from earlier pages are
							// split again. "a.jpg|b.jpg" becomes [a.jpg, b.jpg], and an empty pics
							// value leaves the url list untouched.
							for (UserDiary userDiary:userDiaries) {
								if (userDiary.getPics()!=null&&!userDiary.getPics().equals("")) {
									String[] arrayUrls=userDiary.getPics().split("\\|");
									List<String> lUrls=new ArrayList<String>();
									for (String string : arrayUrls) {
										lUrls.add(string);
									}
									userDiary.setUrl(lUrls);
								}
							}
							// Moves to the next page only when data arrived, e.g. "1" becomes "2".
							cPage=String.valueOf(Integer.parseInt(cPage)+1);
						}
						// cPage "2" means exactly one page has loaded; with 10 or more entries on
						// it the "more" footer is added once. With 7 entries it is not added. This
						// check also runs when retdata was empty.
						if (userDiaries.size()>=10&&cPage.equals("2")&&isFirst) {
							isFirst=false;
							lv.addFooterView(lvButton);
						}
						// Rebuilds the adapter from the full list on each diary response, so the
						// list shows the merged pages.
						diaryOtherAdapter = new DiaryOtherAdapter(getApplicationContext(), userDiaries);
						lv.setAdapter(diaryOtherAdapter);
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
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_user_main_message_count:
			// friendType 0 sends the follow request. Otherwise a chat session with this user
			// opens, passing the name and avatar from the launching intent, and this screen
			// finishes.
			if(friendType==0){
				requestAddData(uid);//添加好友
			}else{
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),UserSessionActivity.class);
				intent.putExtra("id",uid);
				intent.putExtra("objid", uid);
				intent.putExtra("imgurl", imgurl);
				intent.putExtra("name", name);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.btn_user_main_setting:
			// The settings-id button acts as back and simply closes the screen.
			finish();
			break;
		}
	}
	  @Override
	   protected void onResume() {
	      super.onResume();
	      // The statistics service expects onResume and onPause to be reported in pairs, one for
	      // each lifecycle call.
	      StatService.onResume(this); 
	   }
	   @Override
	   protected void onPause() {
	      super.onPause();
	      StatService.onPause(this);
	   }
}
