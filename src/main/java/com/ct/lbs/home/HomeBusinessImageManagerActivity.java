/*
 * Shows a merchant's pictures in a pull-to-refresh grid and lets the user add, replace or delete
 * them through a server. onCreate reads the merchant id from the launching intent and fetches the
 * list. requestListener parses replies, rebuilds the adapter with a trailing placeholder cell, and
 * reloads after a delete. Tapping the placeholder, or calling showPhotoPopwindow(int), opens a
 * popup whose camera or gallery choice starts an activity; the request code says whether it adds
 * or replaces and at which position. onActivityResult saves the picked bitmap to a file listed in
 * photoList, and a worker thread uploads it, reporting through handler, which reloads the list on
 * success.
 */
package com.ct.lbs.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.home.adapter.HomeBusinessImageManagerAdapter;
import com.ct.lbs.home.model.HomeBusinessDetailLogoVO;
import com.ct.lbs.home.model.HomeBusinessImageManagerVO;
import com.ct.lbs.usercenter.util.Http;
import com.ct.lbs.usercenter.util.ImageUtil;
import com.ct.lbs.usercenter.view.UserCustomPop;
import com.ct.lbs.widget.PullToRefreshView;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click and pull-to-refresh listener; picposition is the state that links the
 * popup, the request codes and the upload calls.
 */
public class HomeBusinessImageManagerActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private GridView gv;// 滚动展示图片列表gridview
	/**
	 * After iniView and after each successful list reply this ends with one empty
	 * HomeBusinessImageManagerVO standing for the add cell, and real pictures occupy the indices
	 * before it.
	 */
	private List<HomeBusinessImageManagerVO> datalist;// 展示商家图片datalist
	private LinearLayout layJiaZaiZhong;// 加载中的线性布局
	private LBSApplication application;
	public String hashcode;// 用户标识
	public String mobileid;// 手机id
	public String bid;// 商家id
	public String apptype = "11";
	private PullToRefreshView pullToRefreshView;
	private Map<String, String> params = new HashMap<String, String>();
	private int currentPage = 1;
	private HomeBusinessImageManagerAdapter adapter;
	private ImageButton backBtn;// 返回上一页按钮
	private Intent getIntent;
	private HomeBusinessDetailLogoVO logomodel;
	/**
	 * Increased before each save so each picked picture goes to a new file name, photo_diary_1,
	 * photo_diary_2 and so on; nothing here resets it.
	 */
	public int currenti = 0;// 本地产生的图片计数
	
	public UserCustomPop customPop;
	/**
	 * Holds the path of only the latest saved picture, because saveFile clears it before adding;
	 * the upload methods copy it before their threads start.
	 */
	public ArrayList<String> photoList = new ArrayList<String>();
	
	private MyListItemClickListener listener;// gridview列表被点击的监听器

	/**
	 * -1 means the next pick adds a picture; a value of 0 or more is the grid index of the picture
	 * being replaced.
	 */
	private int picposition =-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_business_image_manager_activity);

		// iniView must run first: hideList needs the views it finds, and requestAllData needs the
		// bid it reads from the intent.
		iniView();
		
		hideList();
		
		requestAllData();
	}

	/*
	 * 初始化页面
	 */
	private void iniView() {
		application = (LBSApplication) getApplication();
		mobileid = application.getImsi();
		hashcode = application.getHashcode();

		// 下拉刷新
		pullToRefreshView = (PullToRefreshView) this
				.findViewById(R.id.HomeBusinessImageManager_pulltorefreshview);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);

		// 用户评论图片gridview列表
		gv = (GridView) findViewById(R.id.HomeBusinessImageManager_gv);
		listener = new MyListItemClickListener();
		gv.setOnItemClickListener(listener);

		// 加载中的进度条
		layJiaZaiZhong = (LinearLayout) findViewById(R.id.HomeBusinessImageManager_jiazaizhong);

		datalist = new ArrayList<HomeBusinessImageManagerVO>();
		
		// Added before any reply so the add cell exists even if the first load fails.
		datalist.add(new HomeBusinessImageManagerVO());
		adapter = new HomeBusinessImageManagerAdapter(this, datalist);

		gv.setAdapter(adapter);

		// 返回按钮
		backBtn = (ImageButton) this
				.findViewById(R.id.HomeBusinessImageManager_backBtn);
		backBtn.setOnClickListener(this);
		
		// 从上一个页面获取数据
		getIntent = getIntent();
		// The launching intent must carry a serializable "logomodel" extra; without it logomodel
		// is null and getBid() throws, ending onCreate.
		logomodel = (HomeBusinessDetailLogoVO) getIntent
				.getSerializableExtra("logomodel");
		Log.i("test", "拿到的logomodel = " + logomodel);
		bid = logomodel.getBid();
	}

	/*
	 * 发送http请求，从服务器获取全部评论图片
	 */
	private void requestAllData() {
		// Sends the user identity and merchant id; the reply comes back through requestListener
		// under the HOME_BUSINESS_IMAGEMANAGER id.
		Map<String, String> Param = new HashMap<String, String>();

		Param.put("mobileid", mobileid);
		Param.put("hashcode", hashcode);
		Param.put("bid", bid);
		Param.put("apptype", "11");

		new Requester(this).request(
				requestListener,
				HttpRequestID.V1.HOME_BUSINESS_IMAGEMANAGER,
				Utily.getWholeUrl(HttpRequestID.V1.HOME_BUSINESS_IMAGEMANAGER),
				Param);
	}

	/*
	 * 发送http请求，删除一张图片
	 */
	public void requestDeleteData(int position) {
		Map<String, String> Param = new HashMap<String, String>();

		Param.put("mobileid", mobileid);
		Param.put("hashcode", hashcode);
		Param.put("bid", bid);
		Param.put("apptype", "11");
		// The position sent is the grid index plus one, for example index 2 goes out as "3";
		// postchangeImg uses the same shift, while postbgImg sends "0" for a new picture.
		Param.put("pos", position + 1 + "");
		Log.i("test", "要删除的position = " + (position + 1));
		new Requester(this).request(
				requestListener,
				HttpRequestID.V1.HOME_BUSINESS_IMAGEMANAGER_DELETE,
				Utily.getWholeUrl(HttpRequestID.V1.HOME_BUSINESS_IMAGEMANAGER_DELETE),
				Param);
	}

	/**
	 * Shared by the list and delete requests, with the id telling which one replied. Each parsed
	 * reply and each failure ends in showList, so the loading view is swapped for the grid even
	 * when nothing loads.
	 */
	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int what, HttpRequestID id,
				String response) {
			if (id instanceof HttpRequestID.V1) {
				// what == 1 is parsed; a failed request (what 0) shows the list with a failure message.
				if (what == 1) {
					try {
						JSONObject json = JsonFriend.parseJSONObject(response);
						String retcode = json.getString("retcode");

						// retcode "3" and any code other than "0" are both treated as a load
						// failure with the same toast.
						if ("3".equals(retcode)) {
							Toast.makeText(HomeBusinessImageManagerActivity.this, "额,加载失败。。", Toast.LENGTH_LONG).show();
							showList();
						} else if ("0".equals(retcode)) {
							String retmsg = json.getString("retmsg");
							switch ((HttpRequestID.V1) id) {
							case HOME_BUSINESS_IMAGEMANAGER:
								// mobileid+hashcode身份校验正确
								if ("成功".equals(retmsg)) {
									JSONObject retdata = json
											.getJSONObject("retdata");
									JsonFriend<HomeBusinessImageManagerVO> jf = new JsonFriend<HomeBusinessImageManagerVO>(
											HomeBusinessImageManagerVO.class);
									List<HomeBusinessImageManagerVO> list = jf
											.parseArray(retdata
													.getString("datalist"));
									
									// The parsed list replaces the old one wholesale, then a fresh
									// placeholder is appended, so a reload keeps no stale entries
									// and never doubles the add cell.
									datalist = list;
									datalist.add(new HomeBusinessImageManagerVO());
									Log.i("test", "集合长度 = " + datalist.size());
									// 更新adapter
									adapter = new HomeBusinessImageManagerAdapter(HomeBusinessImageManagerActivity.this, datalist);
									gv.setAdapter(adapter);

									adapter.notifyDataSetChanged();
									showList();
								}
								break;
							case HOME_BUSINESS_IMAGEMANAGER_DELETE:
								// A successful delete does not edit datalist locally; it reloads
								// the whole list so grid indices match the server's positions
								// again.
								if ("删除成功".equals(retmsg)) {
									Toast.makeText(HomeBusinessImageManagerActivity.this, "删除成功！", Toast.LENGTH_LONG).show();
									requestAllData();
								}
								break;
							default:
								break;
							}
							showList();
						} else {
							showList();
							Toast.makeText(HomeBusinessImageManagerActivity.this, "额,加载失败。。", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						showList();
						Toast.makeText(HomeBusinessImageManagerActivity.this, "额,加载失败。。", Toast.LENGTH_LONG).show();
					}
				} else if (what == 0) {
					showList();
					Toast.makeText(HomeBusinessImageManagerActivity.this, "额,加载失败。。", Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	// 为选择图片的GridView的子项设置监听器
		private class MyListItemClickListener implements
				AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				// Only the last cell, the placeholder, reacts: with three pictures plus the
				// placeholder, size is 4 and only position 3 opens the popup. Taps on pictures do
				// nothing here.
				if (datalist.size() == position + 1) {
					showPhotoPopwindow();
				}
			}
		}

		public void showPhotoPopwindow() {
			// Resetting to -1 makes the camera and gallery choices in onClick use the add codes
			// 10086 and 10087.
			picposition = -1;
			if (customPop == null) {
				customPop = new UserCustomPop(HomeBusinessImageManagerActivity.this,
						HomeBusinessImageManagerActivity.this);
			}
			// 显示窗口
			customPop.showAtLocation(
					(View) HomeBusinessImageManagerActivity.this
							.findViewById(R.id.lay_HomeBusinessImageManager_buttom),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		}
		public void showPhotoPopwindow(int position) {
			// Setting this makes onClick pick the replace request codes. The no-argument version
			// resets it to -1, and so does the handler once a replace finishes.
			picposition = position;
			if (customPop == null) {
				customPop = new UserCustomPop(HomeBusinessImageManagerActivity.this,
						HomeBusinessImageManagerActivity.this);
			}
			// 显示窗口
			customPop.showAtLocation(
					(View) HomeBusinessImageManagerActivity.this
							.findViewById(R.id.lay_HomeBusinessImageManager_buttom),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		}
		/**
		 * Created along with the activity on the main thread, so messages sent from the upload
		 * threads are handled here, where toasts and new requests can run. Codes 1 and 0 report an
		 * add, 2 and 3 a replace; only the successes reload the list.
		 */
		public Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Toast.makeText(HomeBusinessImageManagerActivity.this,
							"图片新增成功！", Toast.LENGTH_LONG).show();
					requestAllData();

					break;
				case 0:
					Toast.makeText(HomeBusinessImageManagerActivity.this,
							"图片新增失败！", Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(HomeBusinessImageManagerActivity.this,
							"图片修改成功！",Toast.LENGTH_LONG).show();
							picposition = -1;
					requestAllData();

				break;
				case 3:
					Toast.makeText(HomeBusinessImageManagerActivity.this,
							"图片修改失败！",Toast.LENGTH_LONG).show();
							picposition = -1;
				break;

				default:
					break;
				}
			}
		};

		public void postbgImg() {
			// Copied before the thread starts so a later saveFile clearing photoList cannot change
			// what this upload sends.
			final ArrayList<String> files = new ArrayList<String>(photoList);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 提交表单中所有内容
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("hashcode", hashcode);
					hashMap.put("mobileid", mobileid);
					hashMap.put("bid", bid);
					hashMap.put("apptype", "11");
					// pos "0" is what marks this call as an add; postchangeImg posts to the same
					// endpoint with a position instead.
					hashMap.put("pos", "0");
					String result = Http.postFileListByCommentCount(Global.SERVER_URL + "AD_2_1_6_1.ashx", files, hashMap);
					// 将服务器返回的数据转为json对象
					JSONObject json = JsonFriend.parseJSONObject(result);
					// 获取状态码
					String retcode = json == null ? null : json.getString("retcode");
					Message message = new Message();
					// 状态码为0
					if ("0".equals(retcode)) {
						message.what = 1;
						handler.sendMessage(message);
					} else {
						message.what = 0;
						handler.sendMessage(message);
					}
				}
			}).start();
		}
		public void postchangeImg(final int position) {
			final ArrayList<String> files = new ArrayList<String>(photoList);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 提交表单中所有内容
					HashMap<String, String> hashMap = new HashMap<String, String>();
					// Reads identity from the application at send time, unlike postbgImg, which
					// uses the values cached in iniView.
					hashMap.put("hashcode", application.getHashcode());
					hashMap.put("mobileid",application.getImsi());
					hashMap.put("bid", bid);
					hashMap.put("apptype", "11");
					// Index 3 goes out as "4", matching the shift used by requestDeleteData.
					hashMap.put("pos", position+1+"");
					String result = Http.postFileListByCommentCount(Global.SERVER_URL + "AD_2_1_6_1.ashx", files, hashMap);
					// 将服务器返回的数据转为json对象
					JSONObject json = JsonFriend.parseJSONObject(result);
					// 获取状态码
					String retcode = json == null ? null : json.getString("retcode");
					Message message = new Message();
					// 状态码为0
					if ("0".equals(retcode)) {
						message.what = 2;
						handler.sendMessage(message);
					} else {
						message.what = 3;
						handler.sendMessage(message);
					}
				}
			}).start();
		}
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
		// The request code carries both the source and the target: 10086 and 10087 add by camera
		// or gallery, and any other code is a replace encoded by onClick, decoded below.
		int positioncode = requestCode;
					
		Log.i("test", "positioncode = " + positioncode);
		try {

			// Cancelled picks are ignored; picposition keeps its value until the next
			// showPhotoPopwindow call or a handler reset.
			if (resultCode == Activity.RESULT_OK) {
				
				BitmapFactory.Options options;
				Bitmap b;
				Bitmap bit;
				// The camera wrote its shot to the fixed file passed as EXTRA_OUTPUT in onClick.
				// inSampleSize 2 halves width and height, so a 2000x1500 shot decodes to 1000x750,
				// and RGB_565 stores 2 bytes per pixel.
				if (positioncode == 10086) {// 拍照新增图片
					options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inJustDecodeBounds = false;
					b = BitmapFactory.decodeFile("/mnt/sdcard/lbs_diary", options);
					// For that 1000x750 bitmap, row bytes are 2000, times 750 rows is 1,500,000
					// bytes, logged as 1464 kb after integer division by 1024.
					Log.i("test", "新增的照片压缩后的大小为：" + b.getRowBytes() * b.getHeight() / 1024
							+ "kb" + "图片的长=" + b.getWidth() + " 图片的高=" + b.getHeight());
					currenti ++;
					
					saveFile(b, "photo_diary_"+currenti);
					// saveFile must finish first because postbgImg reads the path it leaves in
					// photoList; if saveFile throws, the catch below skips the upload.
					postbgImg();
				} else if (positioncode == 10087) {// 相册新增图片
					Uri uri = data.getData();

					bit = ImageUtil
							.setMyImage(ImageUtil.findPathByUri(this, uri),
									300, 300);
					Log.i("test", "新增的图片压缩后的大小为：" + bit.getRowBytes() * bit.getHeight()/1024 + "kb"+ "图片的长=" + bit.getWidth() + " 图片的高=" + bit.getHeight());
					currenti ++;
					saveFile(bit, "photo_diary_"+currenti);
					// Recycled only after saveFile has compressed it, since the upload sends the
					// file, not the bitmap.
					bit.recycle();
					postbgImg();

				} else{
					// Other codes come from onClick as picposition*2 for the camera or
					// picposition*2+1 for the gallery. Code 6 is even, so it is a camera replace
					// of index 6/2 = 3; code 7 is odd, a gallery replace of index (7-1)/2 = 3.
					if(positioncode%2 == 0 ){//拍照修改
						options = new BitmapFactory.Options();
						options.inSampleSize = 2;
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inJustDecodeBounds = false;
						b = BitmapFactory.decodeFile("/mnt/sdcard/lbs_diary", options);
						Log.i("test", "修改的照片压缩后的大小为：" + b.getRowBytes() * b.getHeight() / 1024
								+ "kb" + "图片的长=" + b.getWidth() + " 图片的高=" + b.getHeight());
						currenti ++;
						
						saveFile(b, "photo_diary_"+currenti);
						positioncode = positioncode/2;
						
						postchangeImg(positioncode);
	
					}else{
						Uri uri = data.getData();
	
						bit = ImageUtil
								.setMyImage(ImageUtil.findPathByUri(this, uri),
										300, 300);
						Log.i("test", "修改的图片压缩后的大小为：" + bit.getRowBytes() * bit.getHeight()/1024 + "kb"+ "图片的长=" + bit.getWidth() + " 图片的高=" + bit.getHeight());
						currenti ++;
						saveFile(bit, "photo_diary_"+currenti);
						bit.recycle();
						
						positioncode = (positioncode-1)/2 ;
						
						postchangeImg(positioncode);
					}
				} 
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes the bitmap as PNG into the app's private files directory, then makes photoList hold
	 * just that path. If opening, flushing or closing the file throws, the IOException leaves
	 * photoList unchanged.
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {

		File myCaptureFile = new File(getApplicationContext().getFilesDir() +"/" + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));

		// 将位图输出到指定文件
		bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
		bos.flush();
		bos.close();
		photoList.clear();

		photoList.add(getApplicationContext().getFilesDir()+"/" + fileName);

	}
	/*
	 * 显示列表
	 */
	private void showList() {
		// After either this or hideList, exactly one of the loading view and the grid is visible.
		layJiaZaiZhong.setVisibility(View.GONE);
		pullToRefreshView.setVisibility(View.VISIBLE);
	}

	/*
	 * 隐藏列表
	 */
	private void hideList() {
		pullToRefreshView.setVisibility(View.GONE);
		layJiaZaiZhong.setVisibility(View.VISIBLE);
	}

	/*
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// The back button finishes the activity; rl_left starts the camera and rl_right the
		// gallery picker, each with an add code when picposition is -1 or a replace code built
		// from it otherwise.
		switch (v.getId()) {
		case R.id.HomeBusinessImageManager_backBtn:

			finish();

			break;
			case R.id.rl_left:
			if(picposition>=0){
			customPop.dismiss();
			Intent imageCaptureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// onActivityResult reads the photo back from this same path rather than from the
			// result intent.
			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
					.fromFile(new File("/mnt/sdcard/lbs_diary")));
			// Index 3 gives code 6; even codes mark a camera replace.
			startActivityForResult(imageCaptureIntent, picposition*2);
			}else{
			customPop.dismiss();
			Intent imageCaptureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File("/mnt/sdcard/lbs_diary")));
			startActivityForResult(imageCaptureIntent, 10086);
			}
			
			break;
			case R.id.rl_right:
			if(picposition>=0){
			customPop.dismiss();
			Intent intent = new Intent("android.intent.action.GET_CONTENT",
					null);
			intent.setType("image/*");
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("return-data", true);

			// Index 3 gives code 7; odd codes mark a gallery replace, and onActivityResult
			// recovers 3 as (7-1)/2.
			startActivityForResult(intent, picposition*2+1);
			}else{
			customPop.dismiss();
			Intent intent = new Intent("android.intent.action.GET_CONTENT",
					null);
			intent.setType("image/*");
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("return-data", true);

			startActivityForResult(intent, 10087);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// This reloads the pictures and ends the refresh animation after 900 ms.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {

				currentPage = 1;
				requestAllData();
				view.onHeaderRefreshComplete();
			}
		}, 900);

	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// Ends the footer animation after 900 ms; no request is sent from here.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				currentPage++;
				view.onFooterRefreshComplete();
			}
		}, 900);
	}

	/*
	 * 线程休眠
	 */
	public void sleep(long time) {
		// Blocks the calling thread; an interrupt is printed and swallowed, so the method returns
		// early without rethrowing.
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
