/*
 * Lets a business owner edit opening hours, offer text, contact and map position, and optionally
 * attach a background photo, then submit everything. onCreate builds the map holder, unpacks two
 * serialized intent extras into fields, fills the form, and marks the business point on a static
 * map. Pressing confirm resets the shared postState counter, starts a polling AsyncTask, uploads
 * the photo on a worker thread (or counts that step as done), and posts the form. Each successful
 * step increments postState and any failure sets it to -100; the task finishes the activity once
 * it reaches 2. Photos come from the camera (request 3) or a picker (request 4), and a map tap
 * opens a picker (request 100) whose result replaces the coordinates and marker.
 */
package com.ct.lbs.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.home.dialog.MyProgressDialog;
import com.ct.lbs.home.dialog.MyTimePickerDialog;
import com.ct.lbs.home.model.HomeBusinessDetailLogoVO;
import com.ct.lbs.home.model.HomeBusinessDetailVO;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.map.BaseMapActivity;
import com.ct.lbs.map.MapViewHolderImpl;
import com.ct.lbs.usercenter.adapter.DiaryPhotoAdapter;
import com.ct.lbs.usercenter.util.Http;
import com.ct.lbs.usercenter.util.ImageUtil;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.lbs.usercenter.view.CustomGridView;
import com.ct.lbs.usercenter.view.UserCustomPop;
import com.ct.lbs.utily.MapUtil;
import com.ct.lbs.utily.RegexUtil;
import com.ct.lbs.vehicle.model.GaoDeAddress;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有信息提交
 *
 */
public class HomeBusinessAllInfoActivity extends BaseMapActivity implements
		View.OnClickListener {

	/**
	 * 地图
	 */
	private HomeBusinessAllInfoMapViewHolder mapHolder;

	/**
	 * Gives access to the IMSI and hashcode sent with both requests, and to the SystemManager
	 * image loader.
	 */
	private LBSApplication application;

	private Button sureBtn;
	private ImageButton backBtn;

	/**
	 * Each TextView holds one half of the working time; postAllData joins their texts with "-" to
	 * rebuild bstime.
	 */
	private TextView starttimeTxt, endtimeTxt;
	private MyTimePickerDialog starttimedialog;
	private MyTimePickerDialog endtimedialog;
	private EditText contactTxt, youhuiTxt;

	private ImageLoader imgLoader;
	DisplayImageOptions options;

	private String apptype = "11";

	// postAllData
	private String mobileid;
	/**
	 * Together with mobileid, read once in iniView and sent with the form post; postbgImg reads
	 * both again from the application instead.
	 */
	private String hashcode;

	/**
	 * Grid showing photoList through the adapter; only a tap on its first cell opens the photo
	 * source popup.
	 */
	private CustomGridView bgGv;

	private DiaryPhotoAdapter adapter;

	private MyGridViewItemOnClickListener listener;

	private ProgressDialog dialog;

	/**
	 * Incoming intent; both the "detailvo" and "logomodel" extras are dereferenced without checks,
	 * so a launch missing either throws in iniView.
	 */
	private Intent getIntent;

	private Intent goIntent;

	/**
	 * Source of hours, contact, offer, background picture and coordinates; replaced by the object
	 * returned from the map picker and passed back to it on the next map tap.
	 */
	private HomeBusinessDetailVO model;
	private HomeBusinessDetailLogoVO logomodel;

	/**
	 * bid, blat and blng go into the form post; blat and blng are overwritten when the map picker
	 * returns.
	 */
	private String bid;
	private String blat;
	private String blng;

	private String logourl;
	private String bname;
	private String jieshao;
	private String address;
	private String phone1;
	private String phone2;
	/**
	 * Expected as "start-end"; split in setDetailView into starttime and endtime.
	 */
	private String worktime;
	private String starttime;
	private String endtime;
	private String contact;
	private String youhui;
	private String bgpicUrl;
	private int screenw;
	private int screenh;

	/**
	 * Last marker placed by markToMap; removed before re-marking after the map picker returns so
	 * only the new position stays drawn.
	 */
	private Marker currentMarker;

	/**
	 * Holds at most one business POI because parsePoi clears it before adding; when empty, the map
	 * centres on the current location instead.
	 */
	private List<PoiInfo> poiList = new ArrayList<PoiInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_business_all_info_activity);
		// The holder must exist before setDetailView, which calls parsePoi and markToMap on it.
		mapHolder = new HomeBusinessAllInfoMapViewHolder(this,
				(MapView) findViewById(R.id.HomeBusinessAllinfo_Mv),
				savedInstanceState);
		// iniView must run first: it fills bname, address and model, which setDetailView and
		// parsePoi read.
		iniView();
		setDetailView();
	}

	private void iniView() {

		screenw = Utily.getScreenW(this);
		screenh = Utily.getScreenH(this);

		// Shown by postAllData and dismissed in requestListener once the form response is handled.
		dialog = new MyProgressDialog(this, R.style.homebusiness_myprogressdialog,
				0.5f);
		application = (LBSApplication) getApplication();
		imgLoader = SystemManager.getInstance(application).imgCacheMgr
				.getImageLoader();
		options = SystemManager.getInstance(application).imgCacheMgr
				.getOptions(1);

		mobileid = application.getImsi();
		hashcode = application.getHashcode();

		backBtn = (ImageButton) findViewById(R.id.HomeBusinessAllinfo_backBtn);
		backBtn.setOnClickListener(this);

		sureBtn = (Button) findViewById(R.id.HomeBusinessAllinfo_sureBtn);
		sureBtn.setOnClickListener(this);

		starttimeTxt = (TextView) findViewById(R.id.HomeBusinessAllinfo_starttimeTxt);
		endtimeTxt = (TextView) findViewById(R.id.HomeBusinessAllinfo_endtimeTxt);
		starttimeTxt.setOnClickListener(this);
		endtimeTxt.setOnClickListener(this);
		starttimedialog = new MyTimePickerDialog(this, starttimeTxt,
				R.style.mytimepicker_dialog);
		endtimedialog = new MyTimePickerDialog(this, endtimeTxt,
				R.style.mytimepicker_dialog);

		contactTxt = (EditText) findViewById(R.id.HomeBusinessAllinfo_contactTxt);
		youhuiTxt = (EditText) findViewById(R.id.HomeBusinessAllinfo_youhuiTxt);

		getIntent = getIntent();
		model = (HomeBusinessDetailVO) getIntent
				.getSerializableExtra("detailvo");
		logomodel = (HomeBusinessDetailLogoVO) getIntent
				.getSerializableExtra("logomodel");
		Log.i("test", "拿到的logomodel = " + logomodel);
		bid = logomodel.getBid();
		logourl = logomodel.getLogourl();
		bname = logomodel.getBname();
		address = logomodel.getAddress();
		phone1 = logomodel.getPhone1();
		phone2 = logomodel.getPhone2();

		worktime = model.getBstime();
		contact = model.getBcontact();
		youhui = model.getBprefer();
		bgpicUrl = model.getBgpic();
		blat = model.getBlat();
		blng = model.getBlng();

		bgGv = (CustomGridView) findViewById(R.id.HomeBusinessAllinfo_bgCv);
		// Created before the adapter that wraps it; saveFile clears it before adding, so it never
		// holds more than the newest photo path.
		photoList = new ArrayList<String>();
		adapter = new DiaryPhotoAdapter(this, photoList);
		bgGv.setAdapter(adapter);
		listener = new MyGridViewItemOnClickListener();
		bgGv.setOnItemClickListener(listener);

	}

	private void setDetailView() {
		// For "09:00-18:00", strs is ["09:00","18:00"], giving both times; for "09:00" alone, only
		// starttime is set and endtime keeps its previous value.
		if (!"".equals(worktime) && worktime.length() > 0) {
			String[] strs = worktime.split("-");
			starttime = strs[0];
			if (strs.length > 1) {
				endtime = strs[1];
			}
		}
		starttimeTxt.setText(starttime);
		endtimeTxt.setText(endtime);
		contactTxt.setText(contact);
		youhuiTxt.setText(youhui);
		// parsePoi fills poiList first; markToMap then draws it or falls back to the current
		// location when the coordinates were rejected.
		mapHolder.parsePoi(model);
		mapHolder.markToMap();
	}

	/**
	 * 提交数据
	 */
	private void postAllData() {
		// The response comes back asynchronously through requestListener under
		// HOME_BUSINESS_ALLINFO_CHANGEALLINFO, where postState is advanced or set to failure.
		dialog.show();
		Map<String, String> Param = new HashMap<String, String>();
		Param.put("mobileid", mobileid);
		Param.put("hashcode", hashcode);
		Param.put("apptype", "11");
		Param.put("bid", bid);
		Param.put("blat", blat);
		Param.put("blng", blng);
		// Rebuilds the stored format, e.g. "09:00" and "18:00" become "09:00-18:00".
		Param.put("bstime", starttimeTxt.getText() + "-" + endtimeTxt.getText());
		// Appending "" turns the Editable into a String for the parameter map.
		Param.put("bprefer", youhuiTxt.getText() + "");
		Param.put("bcontact", contactTxt.getText() + "");
		new Requester(this).request(requestListener,
				HttpRequestID.V1.HOME_BUSINESS_ALLINFO_CHANGEALLINFO,
				Utily.getWholeUrl(HttpRequestID.V1.HOME_BUSINESS_ALLINFO_CHANGEALLINFO),
				Param);
	}

	/**
	 * 底部图片上传
	 */
	public void postbgImg() {
		// The multipart upload blocks, so it runs on its own thread and reports through handler:
		// what 1 when retcode is "0", otherwise 0, including when parsing fails and retcode stays
		// null.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("hashcode", application.getHashcode());
				hashMap.put("mobileid", application.getImsi());
				hashMap.put("bid", bid);
				hashMap.put("apptype", "11");
				String result = Http.postFileListByCommentCount(Global.SERVER_URL
						+ "AD_2_1_5_1.ashx", photoList, hashMap);
				Log.i("test", "图片上传result = " + result);
				String retcode = null;
				try {
					retcode = JsonFriend.parseJSONObject(result).getString(
							"retcode");
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = new Message();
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

	/**
	 * Runs on the main thread that created it; success counts one of the two steps, while failure
	 * sets a negative state that stops the polling task without closing the screen.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(HomeBusinessAllInfoActivity.this, "图片上传成功！",
						Toast.LENGTH_SHORT).show();
				postState++;
				break;
			case 0:
				Toast.makeText(HomeBusinessAllInfoActivity.this, "图片上传失败！",
						Toast.LENGTH_SHORT).show();
				postState = -100;
				break;
			}
		}
	};

	private ArrayList<String> photoList;

	/**
	 * 加载图片
	 * 
	 * @param imgUrl
	 * @param iv
	 */
	private void loadPic(String imgUrl, final ImageView iv) {
		// Prefixes a fixed host to the relative path and reveals the view once loaded; an empty or
		// null path hides the view.
		if (imgUrl != null && imgUrl.length() > 0) {
			String url = "http://api.bizhost.example" + imgUrl;
			imgLoader.displayImage(url, iv, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							iv.setImageBitmap(loadedImage);
							iv.setVisibility(View.VISIBLE);
						}
					});
		} else {
			iv.setVisibility(View.GONE);
		}
	}

	private void loadcirclePic(String imgUrl, final ImageView iv) {
		if (imgUrl != null && imgUrl.length() > 0) {
			String url = "http://api.bizhost.example" + imgUrl;
			imgLoader.displayImage(url, iv, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							iv.setImageBitmap(SetRoundBitmap.round(loadedImage,
									140));
						}
					});
		} else {
			// Without a path, the bundled head drawable is rounded the same way; the finally block
			// closes the stream even if decoding throws.
			InputStream is = getResources().openRawResource(
					R.drawable.lesou_zhushou_head);
			try {
				iv.setImageBitmap(SetRoundBitmap.round(BitmapFactory.decodeStream(is),
						140));
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Created lazily on the first tap of grid cell 0; its rl_left and rl_right buttons land in
	 * onClick, which dismisses it before launching the chosen source.
	 */
	private UserCustomPop customPop;
	/**
	 * Gives each saved photo a new file name, photo_diary_1, photo_diary_2 and so on.
	 */
	int currenti = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.HomeBusinessAllinfo_backBtn:
			finish();
			break;
		case R.id.HomeBusinessAllinfo_starttimeTxt:
			starttimedialog.show();
			break;
		case R.id.HomeBusinessAllinfo_endtimeTxt:
			endtimedialog.show();
			break;
		case R.id.HomeBusinessAllinfo_sureBtn:
			// 清零
			postState = 0;
			// 开始
			if (AsyncTask.Status.FINISHED == myposttask.getStatus()) {
				myposttask = new MyPostAsyncTask();
			}
			if (AsyncTask.Status.PENDING == myposttask.getStatus()) {

				myposttask.execute();
			}
			// With a photo, two successes are needed (upload and form); without one, this step
			// counts as done at once, so the form success alone brings postState from 1 to 2.
			if (photoList != null && photoList.size() > 0) {
				postbgImg();
			} else {
				postState++;
			}
			postAllData();
			break;
		case R.id.rl_left:
			customPop.dismiss();
			Intent imageCaptureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to this fixed path, which request 3 decodes back.
			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File("/mnt/sdcard/lbs_diary")));
			startActivityForResult(imageCaptureIntent, 3);
			break;
		case R.id.rl_right:
			customPop.dismiss();
			// Lets the user pick any image; request 4 resolves the returned URI to a file path.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 4);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for all three request codes.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 3:
				Bitmap b;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 halves each dimension, e.g. 3000x4000 decodes as 1500x2000,
				// and RGB_565 uses 2 bytes per pixel.
				options.inSampleSize = 2;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inJustDecodeBounds = false;
				b = BitmapFactory.decodeFile("/mnt/sdcard/lbs_diary", options);

				Bitmap newb;
				// Landscape images are scaled directly; portrait ones are rotated -90 degrees
				// first, e.g. 1500x2000 becomes 2000x1500, then stretched to 960x540 with aspect
				// ratio not preserved.
				if (b.getWidth()>b.getHeight()) {//横向照片
					newb = zoomImg(b, 960, 540);//把图片压缩960*540
					b.recycle();//回收Bitmap
				}else {
					Bitmap rotateb = rotateBitmap(b, -90);//旋转Bitmap
					b.recycle();
					newb = zoomImg(rotateb, 960, 540);//960*540
					rotateb.recycle();//回收oldBitmap
				}
				Log.i("test", "照片压缩后的大小为："+(newb.getRowBytes()*newb.getHeight())/1024 +"kb"+"图片的长="+newb.getWidth() +" 图片的高="+newb.getHeight());
				currenti++;
				try {
					// 保存在内存中
					saveFile(newb, "photo_diary_" + currenti);
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				// The picker path is decoded through ImageUtil.setMyImage with 300 and 300 instead
				// of the camera branch's fixed 960x540 scaling.
				String filepath = ImageUtil.findPathByUri(this,
						data.getData());

				Bitmap bmp = ImageUtil.setMyImage(filepath, 300, 300);
				Log.i("test", "图片压缩后的大小为："+(bmp.getRowBytes()*bmp.getHeight())/1024 +"kb"+"图片的长="+bmp.getWidth() +" 图片的高="+bmp.getHeight());
				currenti++;
				try {
					// 保存在内存中
					saveFile(bmp, "photo_diary_" + currenti);
					bmp.recycle();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case 100:
				// The map picker returns the whole model; only its coordinates are copied into
				// blat and blng for the next form post.
				model = (HomeBusinessDetailVO) data
						.getSerializableExtra("detailVO");
				blat = model.getBlat();
				blng = model.getBlng();
				Log.i("test", "blat = " + blat + "\tblng = " + blng);
				// The old marker is removed before parsePoi and markToMap add the new one.
				currentMarker.remove();

				mapHolder.parsePoi(model);
				mapHolder.markToMap();
				break;
			default:
				break;
			}
		}
		
	}

	/**
	 * 缩放Bitmap满足要求
	 * 
	 * @param bm
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		// Scales each axis independently, e.g. 1500x1000 to 960x540 uses factors 0.64 and 0.54, so
		// the output matches the target size but may be distorted; filtering is on.
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		return newbm;
	}
	
	/**
	 * Rotates about the origin and lets createBitmap size the result, so width and height swap for
	 * ±90 degrees.
	 */
	public Bitmap rotateBitmap(Bitmap bmp, float degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap bmp2 = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),bmp.getHeight(), matrix, true);
		return bmp2;
	}
	
	/**
	 * 保存Bitmap至应用私有目录
	 * 
	 * @param bm
	 * @param fileName
	 * @throws IOException
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// Writes PNG into the app's private files directory, then makes that file the only entry
		// in photoList and refreshes the grid, so only the latest photo is uploaded.
		File myCaptureFile = new File(getApplicationContext().getFilesDir() + "/" + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// PNG is lossless, so the quality value 80 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
		bos.flush();
		bos.close();

		photoList.clear();
		photoList.add(getApplicationContext().getFilesDir() + "/" + fileName);

		adapter.setData(photoList);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * @param time
	 *            毫秒
	 */
	public void sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared between the main thread (handler, requestListener, onClick) and the polling task's
	 * background thread; 0 means nothing done, 1 one step, 2 both steps, and a negative value
	 * means failure.
	 */
	private volatile int postState = 0;
	private MyPostAsyncTask myposttask = new MyPostAsyncTask();

	/**
	 * doInBackground polls every 50 ms until postState is 2 or negative; onPostExecute runs on the
	 * UI thread and finishes the activity only on 2, so after a failure the form stays open for
	 * another attempt.
	 */
	private class MyPostAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			while (postState != 2 && postState >= 0) {
				sleep(50);
			}
			return null;
		}

		// 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用
		@Override
		protected void onPostExecute(Void result) {
			// 可以被UI 线程安全的调用的操作
			super.onPostExecute(result);
			if (postState == 2) {
				finish();
			}

		}

	}

	// 获取接口数据
	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(final int status,
				final HttpRequestID id, final String responseString) {
			if (id instanceof HttpRequestID.V1) {
				if (status == 1) {
					try {
						// Shows the raw server response before it is parsed.
						Toast.makeText(HomeBusinessAllInfoActivity.this,
								"responseString = " + responseString,
								Toast.LENGTH_LONG).show();
						final JSONObject json = JsonFriend
								.parseJSONObject(responseString);
						final String retcode = json.getString("retcode");
						if ("3".equals(retcode)) {
							dialog.dismiss();
							postState = -100;
							Toast.makeText(HomeBusinessAllInfoActivity.this,
									"额,提交失败了亲。。", Toast.LENGTH_SHORT).show();
						} else if (!"0".equals(retcode)) {
							dialog.dismiss();
							postState = -100;
							Toast.makeText(HomeBusinessAllInfoActivity.this,
									"额,提交失败了亲。。", Toast.LENGTH_SHORT).show();
						}else {
							json.getString("retmsg");
							final HttpRequestID.V1 v1 = (HttpRequestID.V1) id;
							switch (v1) {
							case HOME_BUSINESS_ALLINFO_CHANGEALLINFO:
								if ("0".equals(retcode)) {
									dialog.dismiss();
									Toast.makeText(HomeBusinessAllInfoActivity.this,
											"修改信息成功！", Toast.LENGTH_SHORT)
											.show();
									postState++;
								} else {
									dialog.dismiss();
									postState = -100;
								}
								break;
							default:
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						dialog.dismiss();
						postState = -100;
					}
				}
			}
		}
	};

	/**
	 * Only position 0 opens the photo source popup, anchored at the bottom layout.
	 */
	private class MyGridViewItemOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0) {
				if (customPop == null) {
					customPop = new UserCustomPop(
							HomeBusinessAllInfoActivity.this,
							HomeBusinessAllInfoActivity.this);
				}
				customPop.showAtLocation(
						(View) findViewById(R.id.lay_homebusiness_allinfo_bottom),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
	}

	/**
	 * 地图显示类
	 * 
	 * 
	 */
	private class HomeBusinessAllInfoMapViewHolder extends MapViewHolderImpl {

		protected HomeBusinessAllInfoMapViewHolder(Activity mContext,
				MapView mMapView, Bundle savedInstanceState) {
			super(mContext, mMapView, savedInstanceState);
			// The inherited mAddress is marked when its latitude is nonzero; the result becomes
			// mCurrMark.
			setMapHolder(this);

			if (mAddress != null && mAddress.getLatitude() != 0) {
				PoiInfo poi = new PoiInfo(new LatLonPoint(mAddress
						.getLatitude(), mAddress.getLongtitude()), mAddress
						.getPoiname(), mAddress.getAddress(), null);
				mCurrMark = markBusiPoiToMap(poi, false, true);
			}

		}

		@Override
		protected void onMapConfig() {
			// Gestures are disabled so the map acts as a fixed preview, and taps go to onMapClick
			// instead of panning.
			mMap.setTrafficEnabled(true);
			mMap.setOnMarkerClickListener(this);
			mMap.setOnMapLoadedListener(this);
			mMap.setOnMapClickListener(this);
			mUiSettings.setScaleControlsEnabled(true);
			mUiSettings.setZoomControlsEnabled(false);
			mUiSettings.setScrollGesturesEnabled(false);
			mUiSettings.setZoomGesturesEnabled(false);
			mUiSettings.setRotateGesturesEnabled(false);
		}

		@Override
		protected void onReceiveLocation(double iLatitu, double iLongti) {
		}

		@Override
		protected void onReceiveAddress(GaoDeAddress gdAddress) {
		}

		public void showMark(PoiInfo poi) {
			mapHolder.markBusiPoiToMap(poi, true, true);
			mMap.moveCamera(CameraUpdateFactory.changeTilt(30));
		}

		@Override
		public boolean onMarkerClick(Marker marker) {
			// Returning true consumes marker taps so the default marker behaviour does not run.
			return true;
		}

		@Override
		public void onMapLoaded() {
			super.onMapLoaded();
			// With no business POI, the map centres on the current location; otherwise markToMap
			// has already set the camera.
			if (poiList == null || poiList.size() == 0) {
				markCurrPointToCenter();
			}
		}

		/*
		 * 解析 POI
		 */
		public void parsePoi(HomeBusinessDetailVO model) {
			// Both coordinates must pass RegexUtil.isPostiveRealDigit and parse to nonzero values;
			// otherwise poiList is left unchanged.
			if (model != null && RegexUtil.isPostiveRealDigit(model.getBlat()) && RegexUtil.isPostiveRealDigit(model.getBlng())) {
				double lat = Double.parseDouble(model.getBlat());
				double lng = Double.parseDouble(model.getBlng());
				if (lat != 0 && lng != 0) {
					LatLonPoint pt = new LatLonPoint(lat, lng);
					PoiInfo poi = new PoiInfo(pt, bname, address, null);
					poi.setObject(model);
					poi.setType(-6);
					poiList.clear();
					poiList.add(poi);
				}

			}
		}
		
		@Override
		public void onMapClick(LatLng pt) {
			// 地图点击事件
			super.onMapClick(pt);
			// 打开商家地图选点
			if (poiList.size() > 0) {
				Intent intent = new Intent(HomeBusinessAllInfoActivity.this,
						HomeBusinessMapActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("detailVO", model);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			}
		}
		
		public void markToMap() {
			if (poiList != null && poiList.size() > 0) {
				LatLngBounds.Builder build = new LatLngBounds.Builder();
				// The bounds also cover the current location when known, so the camera frames both
				// it and the business point.
				if (mCurrPoint != null && mCurrPoint.latitude != 0) {
					build = build.include(mCurrPoint);
				}
				for (int i = 0; i < poiList.size(); i++) {
					PoiInfo poi = poiList.get(i);
					currentMarker = markBusiPoiToMap(poi, R.drawable.markpoint,
							false, true);
					build = build.include(MapUtil.convertToLatLng(poi.getPoint()));
				}
				final LatLngBounds bounds = build.build();
				// Fits the bounds into a box of screen width minus 100 by 200 pixels with 10
				// pixels of padding, e.g. 980x200 on a 1080-wide screen.
				mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
						Utily.getScreenW(mContext) - 100, 200, 10));
			} else {
				markCurrPointToCenter();
			}

		}
		
	}

}
