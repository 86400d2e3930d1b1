/*
 * Lets a merchant edit their shop's basic details and logo, and returns the updated data to the
 * screen that opened it. Setup reads a serialized logo model from the launching intent, then asks
 * the server for the stored details and fills the form. Tapping the logo opens a popup for the
 * camera or gallery. The chosen picture is saved as a PNG in the app's files directory and
 * uploaded on a background thread, with the result sent back to the UI through the handler. The
 * confirm button posts every field, and on success the handler copies the edits into the shared
 * logo model, sets RESULT_OK and closes.
 */
package com.ct.lbs.home;

import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.home.dialog.MyProgressDialog;
import com.ct.lbs.home.model.HomeBusinessBaseInfoVO;
import com.ct.lbs.home.model.HomeBusinessDetailLogoVO;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.usercenter.util.Http;
import com.ct.lbs.usercenter.util.ImageUtil;
import com.ct.lbs.usercenter.view.UserCustomPop;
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
 * 商家店铺管理信息管理页-----修改信息
 * 
 */
public class HomeBusinessBaseInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private String apptype = "11";

	/**
	 * Shown before each server request and dismissed by the request listener, whatever the outcome
	 * of the response.
	 */
	private ProgressDialog dialog; // 进度条
	private LBSApplication application;

	/**
	 * The intent that launched this screen; goIntent carries the result bundle back to the caller.
	 */
	private Intent getIntent;
	private Intent goIntent;

	/**
	 * Read from the application in iniView and sent with every request, together with hashcode.
	 */
	private String mobileid;
	private String hashcode;

	private ImageButton backBtn; // 返回按钮
	private ImageView logoIv;
	private EditText contactwayTxt;
	private EditText contactTxt;
	private EditText phone2Txt;
	private EditText phone1Txt;
	private EditText jieshaoTxt;
	private EditText areaTxt;
	private EditText cityTxt;
	private EditText roadTxt;
	private EditText addressTxt;

	private TextView bnameTxt; // 商家名称
	private Button sureBtn; // 确认按钮

	/**
	 * The merchant id taken from the logo model; every request, including the upload, identifies
	 * the shop with it.
	 */
	private String bid; // 从上个页面带来的信息
	private String logourl;
	private String bname;
	private String jieshao;

	private Button addmoreBtn;

	/**
	 * Starts as the model's stored local path, and saveFile replaces it with each newly saved
	 * picture. When it is non-empty, the loaded form shows this file instead of downloading
	 * logourl.
	 */
	private String logoPath; // logo路径

	private ImageLoader imgLoader;
	DisplayImageOptions options; // 获取图像初始化的options
	private UserCustomPop customPop;

	/**
	 * Counter appended to saved file names, so successive picks write photo_diary_1,
	 * photo_diary_2, and so on.
	 */
	int currenti = 0;
	/**
	 * Paths passed to the upload. It is seeded with the server logo path, but saveFile clears it
	 * and leaves only the latest saved file.
	 */
	private ArrayList<String> photoList = new ArrayList<String>();

	/**
	 * Required intent extra: iniView dereferences it at once, so opening this screen without
	 * "logomodel" throws. Handler cases 1 and 2 update it before it is returned.
	 */
	private HomeBusinessDetailLogoVO logomodel;
	/**
	 * Reused result bundle; it is cleared before each fill so that stale extras are not sent back.
	 */
	Bundle bd = new Bundle(); // 返回给上个页面的数据
	/** Set when the camera or gallery returns, so that onResume keeps what the user typed. */
	private boolean backFromPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// iniView must run before requestAllData, because the request reads the dialog, bid,
		// mobileid and hashcode that iniView sets.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_business_base_info_activity);
		iniView();

		requestAllData();
	}

	private void iniView() {
		dialog = new MyProgressDialog(this,
				R.style.homebusiness_myprogressdialog, 0.5f);
		application = ((LBSApplication) getApplication());
		imgLoader = SystemManager.getInstance(application).imgCacheMgr
				.getImageLoader();
		options = SystemManager.getInstance(application).imgCacheMgr
				.getOptions(1);
		mobileid = application.getImsi();
		hashcode = application.getHashcode();
		backBtn = (ImageButton) findViewById(R.id.HomeBusinessBaseInfo_backBtn);
		backBtn.setOnClickListener(this);

		logoIv = (ImageView) findViewById(R.id.HomeBusinessBaseInfo_baseinfologoIv);
		logoIv.setOnClickListener(this);
		bnameTxt = (EditText) findViewById(R.id.HomeBusinessBaseInfo_businessnameTxt);
		cityTxt = (EditText) findViewById(R.id.HomeBusinessBaseInfo_cityTxt);
		areaTxt = (EditText) findViewById(R.id.HomeBusinessBaseInfo_areaTxt);
		roadTxt = (EditText) findViewById(R.id.HomeBusinessBaseInfo_roadTxt);
		addressTxt = (EditText) findViewById(R.id.HomeBusinessBaseInfo_detailaddressTxt);

		phone1Txt = (EditText) findViewById(R.id.HomeBusinessBaseInfo_phone1Txt);
		phone2Txt = (EditText) findViewById(R.id.HomeBusinessBaseInfo_phone2Txt);
		contactTxt = (EditText) findViewById(R.id.HomeBusinessBaseInfo_contactTxt);
		contactwayTxt = (EditText) findViewById(R.id.HomeBusinessBaseInfo_contackwayTxt);

		jieshaoTxt = (EditText) findViewById(R.id.HomeBusinessBaseInfo_jieshaoTxt);
		sureBtn = (Button) findViewById(R.id.HomeBusinessBaseInfo_sureBtn);
		sureBtn.setOnClickListener(this);

		getIntent = getIntent();
		// The merchant name, intro and logo come from this model rather than from the server, and
		// are written into the form later.
		logomodel = (HomeBusinessDetailLogoVO) getIntent
				.getSerializableExtra("logomodel");
		Log.i("test", "拿到的logomodel = " + logomodel);
		bid = logomodel.getBid();
		logourl = logomodel.getLogourl();
		bname = logomodel.getBname();
		jieshao = logomodel.getJieshao();
		logoPath = logomodel.getLogopath();

		// Before any new picture is chosen, the upload list holds the existing server path.
		photoList.add(logourl);

		// 声明Intent，带回结果
		goIntent = new Intent();
	}

	/**
	 * Posts the identity fields and bid. The response arrives in requestListener under
	 * HOME_BUSINESS_BASEINFO, which fills the form.
	 */
	private void requestAllData() {
		dialog.show();
		Map<String, String> Param = new HashMap<String, String>();
		Param.put("mobileid", mobileid);
		Param.put("hashcode", hashcode);
		Param.put("apptype", "11");
		Param.put("bid", bid);
		// request V1
		Requester requester = new Requester(this);
		requester.request(requestListener,
				HttpRequestID.V1.HOME_BUSINESS_BASEINFO, Utily
						.getWholeUrl(HttpRequestID.V1.HOME_BUSINESS_BASEINFO),
				Param);
	}

	/**
	 * Concatenating with "" turns each field's text into a String, so an empty field is sent as
	 * "". The listener's CHANGEBASEINFO branch handles the reply.
	 */
	private void requestChangeBaseInfo() {
		dialog.show();
		Map<String, String> Param = new HashMap<String, String>();
		Param.put("mobileid", mobileid);
		Param.put("hashcode", hashcode);
		Param.put("apptype", "11");
		Param.put("bid", bid);
		Param.put("bname", "" + bnameTxt.getText());
		Param.put("bcity", "" + cityTxt.getText());
		Param.put("bcounty", "" + areaTxt.getText());
		Param.put("broad", "" + roadTxt.getText());
		Param.put("bdess", "" + addressTxt.getText());
		Param.put("btel1", "" + phone1Txt.getText());
		Param.put("btel2", "" + phone2Txt.getText());
		Param.put("bcontactperson", "" + contactTxt.getText());
		Param.put("bcontactinfo", "" + contactwayTxt.getText());
		Param.put("bintr", "" + jieshaoTxt.getText());
		// request V1
		Requester requester = new Requester(this);
		requester.request(requestListener,
				HttpRequestID.V1.HOME_BUSINESS_BASEINFO_CHANGEBASEINFO, Utily
						.getWholeUrl(HttpRequestID.V1.HOME_BUSINESS_BASEINFO_CHANGEBASEINFO),
				Param);
	}

	/**
	 * 加载logo到页面上
	 * 
	 * @param imaUrl
	 * @param iv
	 */
	private void loadPic(String imaUrl, final ImageView iv) {
		// A non-empty path is appended to the image host and loaded asynchronously. Otherwise the
		// default head drawable is decoded from raw resources.
		if (imaUrl != null && imaUrl.length() > 0 && iv != null) {
			String imgUri = "http://api.example" + imaUrl;
			imgLoader.displayImage(imgUri, iv, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							iv.setImageBitmap(loadedImage);
						}
					});
		} else {
			// The stream is closed once the bitmap is decoded; a failure to close is only logged.
			InputStream is = getResources().openRawResource(
					R.drawable.lesou_zhushou_head);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			iv.setImageBitmap(bitmap);
		}
	}

	/**
	 * 显示图片选择pop
	 */
	private void showPhotoPopwindow() {
		// The popup is created once and reused. This activity is passed as its click listener, so
		// the camera and gallery choices arrive in onClick.
		if (customPop == null) {
			customPop = new UserCustomPop(this, this);
		}
		customPop.showAtLocation(
				(View) findViewById(R.id.lay_homebusiness_baseinfo_bottom),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 将拍摄或截取的相片上传存储在本地再上传至服务器
	 */
	public void postbgImg() {

		// 开辟线程发送拍摄或者截取的照片
		new Thread(new Runnable() {
			@Override
			public void run() {

				String result = "";
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("hashcode", application.getHashcode());
				hashMap.put("mobileid", application.getImsi());
				hashMap.put("bid", bid);
				hashMap.put("apptype", "11");
				// 调用上传相片方法，获取json串
				result = Http.postFileListByCommentCount(Global.SERVER_URL
						+ "AD_2_1_4_1.ashx", photoList, hashMap);
				// A missing or unparseable reply leaves jobj null, which makes retcode null and
				// routes the result to the failure message.
				JSONObject jobj = JsonFriend.parseJSONObject(result);
				String retcode = jobj == null ? null : jobj.getString("retcode");
				// The handler belongs to the main thread, so the Toast and view updates in
				// handleMessage run on the UI thread, not on this worker thread.
				Message msg = new Message();

				// 0：成功；其余：失败
				if ("0".equals(retcode)) {
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					msg.what = 0;
					handler.sendMessage(msg);
				}

			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 and 1 come from postbgImg and report upload failure or success; what 2 comes
			// from the listener after a successful edit.
			switch (msg.what) {
			// 上传失败
			case 0:
				Toast.makeText(HomeBusinessBaseInfoActivity.this, "图片上传失败！", Toast.LENGTH_LONG)
						.show();
				break;
			// 上传成功
			case 1:
				Toast.makeText(HomeBusinessBaseInfoActivity.this, "图片上传成功！",
						Toast.LENGTH_LONG).show();
				// Shows the file that saveFile just wrote, whose path is in logoPath.
				Bitmap bitmap = BitmapFactory.decodeFile(logoPath);
				logoIv.setImageBitmap(bitmap);

				bd.clear();
				logomodel.setLogopath(logoPath);
				bd.putSerializable("logomodel", logomodel);
				goIntent.putExtras(bd);
				// Sets the result but stays open, so a later back press still returns the new logo
				// path.
				setResult(RESULT_OK, goIntent);
				break;
			case 2:
				dialog.dismiss();
				Toast.makeText(HomeBusinessBaseInfoActivity.this, "修改信息成功！",
						1).show();

				bd.clear();
				logomodel.setBname(bnameTxt.getText() + "");
				// The address is joined with no separators: "A", "B", "C" and "D" become "ABCD".
				logomodel.setAddress(cityTxt.getText() + "" + areaTxt.getText()
						+ "" + roadTxt.getText() + "" + addressTxt.getText());
				logomodel.setPhone1(phone1Txt.getText() + "");
				logomodel.setPhone2(phone2Txt.getText() + "");
				bd.putSerializable("logomodel", logomodel);
				goIntent.putExtras(bd);
				setResult(RESULT_OK, goIntent);
				finish();
				break;
			}
		}
	};

	/**
	 * 创建请求监听
	 */
	RequestListener requestListener = new RequestListener() {
		@Override
		public void requestStatusChanged(int requestStatusCode,
				HttpRequestID httpRequestId, String data) {
			// Only V1 requests with status code 1 are handled here; other callbacks do nothing.
			if (httpRequestId instanceof HttpRequestID.V1
					&& requestStatusCode == 1) {
				try {
					JSONObject jobj = JsonFriend.parseJSONObject(data);
					// If the data cannot be parsed, jobj is null and the call throws; the catch
					// below dismisses the dialog.
					String retcode = jobj.getString("retcode");
					String retmsg = jobj.getString("retmsg");

					// Retcode "3" and any other code except "0" show the same load-failure toast.
					if ("3".equals(retcode)) {
						Toast.makeText(HomeBusinessBaseInfoActivity.this,
								"额,加载失败。。", 1).show();
						dialog.dismiss();
					} else if (!"0".equals(retcode)) {
						Toast.makeText(HomeBusinessBaseInfoActivity.this,
								"额,加载失败。。", 1).show();
						dialog.dismiss();
					} else if ("0".equals(retcode)) {
						retmsg = jobj.getString("retmsg");
						HttpRequestID.V1 v1 = (HttpRequestID.V1) httpRequestId;
						switch (v1) {
						case HOME_BUSINESS_BASEINFO:
							// The form is filled only when retmsg equals this exact string and the
							// list has at least one entry. The city, phone and contact fields come
							// from the first entry.
							if ("成功".equals(retmsg)) {
								JSONObject retdata = jobj
										.getJSONObject("retdata");
								JsonFriend<HomeBusinessBaseInfoVO> jf = new JsonFriend<HomeBusinessBaseInfoVO>(
										HomeBusinessBaseInfoVO.class);
								List<HomeBusinessBaseInfoVO> list = jf
										.parseArray(retdata
												.getString("datalist"));

								if (list.size() > 0) {
									cityTxt.setText(list.get(0).getBcity()); // 文字的赋值
									areaTxt.setText(list.get(0).getBcounty());
									roadTxt.setText(list.get(0).getBroad());
									addressTxt.setText(list.get(0).getBdess());
									phone1Txt.setText(list.get(0).getBtel1());
									phone2Txt.setText(list.get(0).getBtel2());
									contactTxt.setText(list.get(0)
											.getBcontactperson());
									contactwayTxt.setText(list.get(0)
											.getBcontactinfo());
									// The name and intro come from the intent's model, not from
									// this response.
									bnameTxt.setText(bname);
									jieshaoTxt.setText(jieshao);

									if (logoPath != null
											&& !"".equals(logoPath)) {
										Log.i("test", "logoPath = " + logoPath);
										logoIv.setImageBitmap(BitmapFactory
												.decodeFile(logoPath));
									} else { // 详情页的logo赋值
										loadPic(logourl, logoIv);
									}

									dialog.dismiss();
								}
							}
							break;
						// 修改信息
						case HOME_BUSINESS_BASEINFO_CHANGEBASEINFO:
							// Only this exact retmsg closes the screen. Any other text just
							// dismisses the dialog below, with no message to the user.
							if ("修改成功".equals(retmsg)) {
								handler.sendEmptyMessage(2);
							}
							break;
						}
						// Runs for every retcode "0" reply, including one whose retmsg matched no
						// branch.
						dialog.dismiss();
					}

				} catch (Exception e) {
					e.printStackTrace();
					dialog.dismiss();
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Set even when the picker was cancelled, so the next onResume does not reload the form
		// over unsaved edits.
		backFromPicker = true;

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Code 3 is the camera, which wrote to the fixed file passed as EXTRA_OUTPUT in
			// onClick. inSampleSize 2 halves each side, so 2000x1500 decodes at 1000x750, in
			// RGB_565.
			case 3:
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inJustDecodeBounds = false;
				String filePath = "/mnt/sdcard/lbs_diary";
				Bitmap b = BitmapFactory.decodeFile(filePath, options);
				currenti++;
				try {
					// If saving throws, the upload below is skipped.
					saveFile(b, "photo_diary_" + currenti);
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
				postbgImg();
				break;
			// Code 4 is the gallery. The Uri is turned into a file path, and the picture is scaled
			// to the 300 by 300 bounds before it is saved.
			case 4:
				// 首先通过Uri找到相片的绝对路径
				String filepath = ImageUtil.findPathByUri(
						HomeBusinessBaseInfoActivity.this, data.getData());

				// 调用ImageUtil类中setMyImage()，参数：绝对路径，缩略后宽，缩略后高
				Bitmap bmp = ImageUtil.setMyImage(filepath, 300, 300);

				// Size in KB is rowBytes times height, divided using integer division: 1200 row
				// bytes times 300 rows is 360000, which logs 351.
				Log.i("test", "新增的图片压缩后的大小为："
						+ (bmp.getRowBytes() * bmp.getHeight()) / 1024 + "kb"
						+ "图片的长=" + bmp.getWidth() + " " + "图片的高="
						+ bmp.getHeight());

				// 将截取好的相片保存到本地
				currenti++;
				try {
					saveFile(bmp, "photo_diary_" + currenti);
					// Recycled once written, because only the saved file is used from here on.
					bmp.recycle();
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}

				// 开辟线程发送拍摄或者截取的照片
				postbgImg();
				break;
			}
		}

	}

	/**
	 * 保存文件
	 * 
	 * @param bm
	 * @param fileName
	 * @throws IOException
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// logoPath changes before the write, so it points at the new name even if the write then
		// fails.
		logoPath = getApplicationContext().getFilesDir() + "/" + fileName;
		File myCaptureFile = new File(logoPath);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// PNG is lossless, so Android ignores the quality value of 80.
		bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
		bos.flush();
		bos.close();
		// The upload list is replaced rather than added to, so postbgImg sends only this file.
		photoList.clear();
		photoList.add(logoPath);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.HomeBusinessBaseInfo_backBtn:
			// Leaves without calling setResult, so the caller gets an earlier result only if an
			// upload set one.
			finish();
			break;
		case R.id.HomeBusinessBaseInfo_baseinfologoIv:
			showPhotoPopwindow(); // 选择图片的popwindow
			break;
		case R.id.HomeBusinessBaseInfo_sureBtn:
			requestChangeBaseInfo();
			break;

		// 拍照相机
		case R.id.rl_left:
			customPop.dismiss();
			Intent imageCaptureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			imageCaptureIntent
					.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File("/mnt/sdcard/lbs_diary")));
			// Request code 3 matches the camera branch of onActivityResult, which reads the same
			// fixed path.
			startActivityForResult(imageCaptureIntent, 3);
			break;
		// 选择相册
		case R.id.rl_right:
			customPop.dismiss();
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("return-data", true);
			// Request code 4 matches the gallery branch, which reads the picture's Uri from the
			// returned data.
			startActivityForResult(intent, 4);
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新页面，主要是文字等信息的加载
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate. Coming back from the camera or gallery, the form
		// is not requested again, so edits not yet saved stay.
		if (!backFromPicker)
			requestAllData();
		// Reset so that any later resume, one not caused by a picker, reloads the form.
		backFromPicker = false;
	}

	public void sleep(long millis) {
		try {
			// Blocks the calling thread for the given time; an interruption is only logged.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
