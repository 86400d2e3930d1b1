/*
 * Shows and edits the signed-in user's profile: it fetches profile data from the server, fills the
 * name, birthday, gender, head image and home and company rows, and sends the edited birthday,
 * nickname and gender back when save is tapped. Both profile requests share one listener that
 * branches on the request id and acts only on status 1. On creation, a separate check compares the
 * server version with the installed one and, if the server's is newer, lets a tap on the version
 * row start a download. Tapping the head image offers camera or gallery, and the resulting bitmap
 * is saved and uploaded on a worker thread that reports back through a handler, which refreshes
 * the profile. Logging out clears the stored login state and notifies the server on another
 * thread.
 */
package com.ct.lbs.usercenter;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.global.HttpRequestID.V1;
import com.ct.lbs.home.HomeBusinessChooseActivity;
import com.ct.lbs.service.DownloadService;
import com.ct.lbs.usercenter.model.AddressModel;
import com.ct.lbs.usercenter.model.HeartBearModel;
import com.ct.lbs.usercenter.model.LogModel;
import com.ct.lbs.usercenter.model.UserPersonalModel;
import com.ct.lbs.usercenter.util.Http;
import com.ct.lbs.usercenter.util.ObjectFile;
import com.ct.lbs.usercenter.util.SaveData;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.lbs.usercenter.view.UserCustomPop;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.ReturnData;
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is also the click listener for every row and button wired in setView, so onClick
 * switches on the view id.
 */
public class PersonalDataActivity extends BaseActivity implements OnClickListener {
	private LBSApplication application;
	private RelativeLayout layBanding, layUpdatePassWord, layIntegral;
	private LinearLayout layWaimai, layBirthday, layNiceName, layHome,
			layCompany, layMan, layWoman;
	private TextView tvVison, tvBirthday, tvUserName, tvNiceName, tvHome,tvWoman,tvMan,
			tvCompany, tvIntegral, tv_save;

	private ImageView ivBack, ivUserImage,ivMan,ivWoman;
	private Button btLogout;

	/**
	 * Holds the parameters of the latest profile fetch (hashcode and mobileid). saveFile reuses
	 * this map for the head image upload, so requestData must have run first, which onCreate
	 * ensures.
	 */
	private HashMap<String, String> VerificetionParam;

	/**
	 * Dialog id passed to showDialog from the birthday row and matched in onCreateDialog.
	 */
	private final int DATE_DIALOG = 1;

	// 获取Calendar对象
	Calendar calendar = Calendar.getInstance();
	/**
	 * Seeded in setView with today's date. mMonth holds a 1-based month, so onCreateDialog
	 * subtracts one for the picker: January gives MONTH 0, mMonth 1 and picker month 0.
	 */
	int mYear = 0; // 年
	int mMonth = 0; // 月
	int mDay = 0; // 日

	/**
	 * Gender picked on this screen: 0 means not touched, 1 man and 2 woman. requestUpdataData
	 * sends gender only when it is non-zero, so saving without tapping a gender leaves gender out
	 * of the update.
	 */
	int sex_type=0;

	/**
	 * Filled from the update check response; only appurl is read later, as the download address in
	 * onClick.
	 */
	String versioncode;
	String versioninfo;
	String appurl;
	private String photo_result;
	/**
	 * Both stay 0 until the update check finds a numeric server version. onClick starts a download
	 * only when newversion exceeds oldversion, so with no check result a tap on the version row
	 * does nothing.
	 */
	int oldversion;
	int newversion;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in setView with no memory or disc cache, so each profile refresh loads the head image
	 * again.
	 */
	DisplayImageOptions options;
	/**
	 * Camera output target on external storage, named once per activity creation by
	 * getPhotoFileName. The crop step reads it back after request 3.
	 */
	private File tempFile;
	/**
	 * Main-thread handler created in setView; saveFile posts message 9 to it from its worker
	 * thread with the upload's retdata.
	 */
	private Handler handler;
	/**
	 * Read from the ClassFlag extra; a value of 0 asks for a one-time return-to-previous-page
	 * prompt after the first successful profile load.
	 */
	private int flag = -1;

	/**
	 * Kept in a field so the popup's own click listener can dismiss it.
	 */
	UserCustomPop customPop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		setContentView(R.layout.personaldata);
		tempFile = new File(Environment.getExternalStorageDirectory(),
				getPhotoFileName());
		flag = getIntent().getIntExtra("ClassFlag", -1);
		// Configures the shared ImageLoader before requestData, because the profile response calls
		// displayImage. The init runs each time this screen is created.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		// Order matters: views and the handler must exist before the two network requests, whose
		// listeners write to them.
		setView();
		requestData();
		appVersionUpdateCheck();
	}

	private void setView() {
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH) + 1;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);

		layBanding = (RelativeLayout) findViewById(R.id.layBanding);
		layBanding.setOnClickListener(this);
		// 获取版本号
		String code = Utily.getVersionCode(this);
		tvVison = (TextView) findViewById(R.id.tvVison);
		// Shows the installed version code; the update check may later replace this text with a
		// red update prompt.
		tvVison.setText("当前版本号：" + code + " ");
		layWaimai = (LinearLayout) findViewById(R.id.layWaimai);
		layWaimai.setOnClickListener(this);
		layUpdatePassWord = (RelativeLayout) findViewById(R.id.layUpdatePassWord);
		layUpdatePassWord.setOnClickListener(this);
		layBirthday = (LinearLayout) findViewById(R.id.layBirthday);
		layBirthday.setOnClickListener(this);
		layNiceName = (LinearLayout) findViewById(R.id.layNiceName);
		layNiceName.setOnClickListener(this);
		ivUserImage = (ImageView) findViewById(R.id.ivUserImage);
		ivUserImage.setOnClickListener(this);
		layHome = (LinearLayout) findViewById(R.id.layHome);
		layHome.setOnClickListener(this);
		layCompany = (LinearLayout) findViewById(R.id.layCompany);
		layCompany.setOnClickListener(this);

		tvBirthday = (TextView) findViewById(R.id.tvBirthday);
		layMan = (LinearLayout) findViewById(R.id.layMan);
		layMan.setOnClickListener(this);
		layWoman = (LinearLayout) findViewById(R.id.layWoman);
		layWoman.setOnClickListener(this);
		ivMan = (ImageView) findViewById(R.id.ivMan);
		ivWoman = (ImageView) findViewById(R.id.ivWoman);
		tvMan = (TextView) findViewById(R.id.tvMan);
		tvWoman = (TextView) findViewById(R.id.tvWoman);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvHome = (TextView) findViewById(R.id.tvHome);
		tvCompany = (TextView) findViewById(R.id.tvCompany);
		tvNiceName = (TextView) findViewById(R.id.tvNiceName);
		// 退出登录
		btLogout = (Button) findViewById(R.id.btSubmit);
		btLogout.setOnClickListener(this);

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);

		layIntegral = (RelativeLayout) findViewById(R.id.layIntegral);
		layIntegral.setOnClickListener(this);
		tv_save= (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);

		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565).build();

		// Handles only what 9: it shows a success toast, refetches the profile so the new head
		// image appears, then after a 500 ms pause shows the score from retdata prefixed with a
		// plus sign, so score 5 shows "+5".
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 9:
					JSONObject jsonObject = (JSONObject) msg.obj;
					String score = jsonObject.getString("score");
					Toast.makeText(getApplicationContext(), "上传成功!", Toast.LENGTH_SHORT).show();
					requestData();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					com.ct.lbs.utily.Utily.showMyToast(getApplicationContext(), "+" + score);
					break;
				}
			};
		};

	}

	/**
	 * Fetches the profile for the current hashcode and mobileid. The map goes into the field
	 * rather than a local because the head image upload reuses it. Called from onCreate, from
	 * onRestart and after a successful upload.
	 */
	private void requestData() {

		VerificetionParam = new HashMap<String, String>();
		VerificetionParam.put("hashcode", application.getHashcode());
		VerificetionParam.put("mobileid", application.getImsi());
		Requester requester = new Requester(this);
		requester.request(requestListener, V1.GETUSERPRESONAL,
				Utily.getWholeUrl(V1.GETUSERPRESONAL), VerificetionParam, 0, false);
	}

	/**
	 * 上传用户修改的数据
	 */
	private void requestUpdataData(){
		// Uses a local map separate from the field, so an update never changes the parameters
		// saveFile uploads with.
		Map<String, String> VerificetionParam = new HashMap<String, String>();
		VerificetionParam.put("hashcode", application.getHashcode());
		VerificetionParam.put("mobileid", application.getImsi());

		// Sends the birthday as displayed: either the trimmed server value or the picker's
		// unpadded year-month-day text.
		if(tvBirthday.getText()!=null){
			VerificetionParam.put("birthday", tvBirthday.getText().toString());
		}
		if(tvNiceName.getText().toString()!=null){
			VerificetionParam.put("nikeName", tvNiceName.getText().toString());
		}
		if(sex_type!=0){
			VerificetionParam.put("gender",String.valueOf(sex_type));//性别，0-未知1-男2-女
		}
		Requester requester = new Requester(this);
		// The reply arrives in requestListener under UPDATAUSERPERSONAL, which only shows a toast
		// and does not refetch the profile.
		requester.request(requestListener, V1.UPDATAUSERPERSONAL,
				Utily.getWholeUrl(V1.UPDATAUSERPERSONAL), VerificetionParam, 0, false);
	}

	/**
	 * Shared by the fetch and update requests. It acts only on status 1, parses retcode and
	 * retmsg, then branches on the request id. Any exception while parsing or filling views is
	 * printed and dropped, which can leave the screen partly filled.
	 */
	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int statusCode,
				HttpRequestID requestId, String responseString) {
			if (requestId instanceof V1) {
				switch (statusCode) {
				case 1: {
					try {
						JSONObject jsonObject = JsonFriend
								.parseJSONObject(responseString);
						String retmsg = jsonObject.getString("retmsg");
						String retcode = jsonObject.getString("retcode");
						V1 vRequestID = (V1) requestId;
						switch (vRequestID) {
						case GETUSERPRESONAL:
							// When retcode is anything other than "0", the server's retmsg is
							// shown instead.
							if ("0".equals(retcode)) {
								if (jsonObject != null) {
									String result = jsonObject
											.getString("retdata");
									UserPersonalModel UserPersonal = JSON
											.parseObject(result,
													UserPersonalModel.class);
									if (UserPersonal != null) {
										if (UserPersonal.getBirthday() != null) {
											// Keeps the text up to and including the first space,
											// so a date-space-time value keeps the date plus a
											// trailing space. A value with no space gives index
											// -1, and therefore an empty string.
											tvBirthday.setText(UserPersonal.getBirthday().substring(
													0, UserPersonal.getBirthday()
													.indexOf(" ")+1));
										}
										tvUserName.setText(UserPersonal.getUsername());
										// Server gender "0" clears both highlights, "1" highlights
										// man, and any other value, including null, highlights
										// woman. sex_type is not set here, so it stays 0 until the
										// user taps a gender.
										if("0".equals(UserPersonal.getGender())){
											ivMan.setBackgroundResource(R.drawable.sex_df);
											ivWoman.setBackgroundResource(R.drawable.sex_df);
											tvMan.setTextColor(Color.BLACK);
											tvWoman.setTextColor(Color.BLACK);
										}else if("1".equals(UserPersonal.getGender())){
											ivMan.setBackgroundResource(R.drawable.sex_oc);
											ivWoman.setBackgroundResource(R.drawable.sex_df);
											tvMan.setTextColor(Color.rgb(35,175,226));
											tvWoman.setTextColor(Color.BLACK);
										}else{
											ivMan.setBackgroundResource(R.drawable.sex_df);
											ivWoman.setBackgroundResource(R.drawable.sex_oc);
											tvWoman.setTextColor(Color.rgb(35,175,226));
											tvMan.setTextColor(Color.BLACK);
										}

										// The head image path is appended to
										// Global.PIC_SERVER_URL. When loading completes, the
										// bitmap and 140 are passed to SetRoundBitmap.round, and
										// the result replaces the view's image.
										if (UserPersonal.getHeadimage() != null) {
											imageLoader.displayImage(Global.PIC_SERVER_URL
													+ UserPersonal
													.getHeadimage(),
													ivUserImage, options,
													new SimpleImageLoadingListener() {

														@Override
														public void onLoadingComplete(
																String imageUri,
																View view,
																Bitmap loadedImage) {
															ivUserImage
																	.setImageBitmap(SetRoundBitmap
																			.round(loadedImage,
																					140));
														}

													});
										}
										tvNiceName.setText(UserPersonal
												.getNickName());
										ArrayList<AddressModel> list = UserPersonal
												.getAddress();
										// Addresses typed "2" feed the home row and "1" the
										// company row, matching the address_type extras set in
										// onClick; other types are ignored.
										if (list.size() != 0) {
											ArrayList<AddressModel> listHome = new ArrayList<AddressModel>();
											ArrayList<AddressModel> listCompany = new ArrayList<AddressModel>();
											for (AddressModel am : list) {
												if ("2".equals(am
														.getC_address_type())) {
													listHome.add(am);
												}
												if ("1".equals(am
														.getC_address_type())) {
													listCompany.add(am);
												}
											}

											// Only the first matching address is shown. A missing
											// or empty name hides the row and its divider view.
											if (listHome.size() != 0
													&& listHome.get(0)
														.getC_address_name() != null
													&& !"".equals(listHome
															.get(0)
															.getC_address_name())) {
												// A home address named X shows as "家（X)".
												tvHome.setText("家（"
														+ listHome.get(0)
																.getC_address_name()
														+ ")");
											} else {
												layHome.setVisibility(View.GONE);
												findViewById(R.id.homeView).setVisibility(View.GONE);
											}

											if (listCompany.size() != 0
													&& listCompany.get(0)
														.getC_address_name() != null
													&& !"".equals(listCompany
															.get(0)
															.getC_address_name())) {
												tvCompany
														.setText("公司（"
																+ listCompany
																.get(0)
																.getC_address_name()
																+ ")");
											} else {
												layCompany.setVisibility(View.GONE);
												findViewById(R.id.companyView).setVisibility(View.GONE);
											}
										} else {
											// An empty address list hides both rows and their
											// divider views.
											layHome.setVisibility(View.GONE);
											findViewById(R.id.homeView).setVisibility(View.GONE);

											layCompany.setVisibility(View.GONE);
											findViewById(R.id.companyView).setVisibility(View.GONE);
										}

									}
								}
								// The flag is reset to -1 before the dialog is shown, so later
								// refreshes from onRestart or after an upload do not prompt again.
								// Confirming finishes this activity.
								if (flag == 0) {
									flag = -1;
									new AlertDialog.Builder(
											PersonalDataActivity.this)
											.setTitle("提示:")
											.setMessage("登录完成!是否返回到之前页面？")
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															finish();
														}
													}).setNegativeButton("取消", null)
											.create().show();
								}
							} else {
								Toast.makeText(getApplicationContext(),
										retmsg, Toast.LENGTH_SHORT).show();
							}
							break;
							case UPDATAUSERPERSONAL:
								// Success only shows a toast, since the displayed fields already
								// hold the edited values.
								if ("0".equals(retcode)) {
									Toast.makeText(getApplicationContext(),
											"修改数据成功！", Toast.LENGTH_SHORT).show();
								}else {
									Toast.makeText(getApplicationContext(),
											retmsg, Toast.LENGTH_SHORT).show();
								}
								break;
							default:
								break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				}
			}
		}
	};


	// 发送请求检查更新
		public void appVersionUpdateCheck() {
			// Posts with no parameters; the reply is handled by updateListener.
			try {
				Requester requester = new Requester(this);
				requester.request(updateListener, V1.CHECK_APP_UPDATE,
						Utily.getWholeUrl(V1.CHECK_APP_UPDATE), null,
						HttpRequest.POST, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 监听接口返回
		RequestListener updateListener = new RequestListener() {

			@Override
			public void requestStatusChanged(int statusCode,
					HttpRequestID requestId, String responseString) {

				// Acts on status 1 with retcode 0. The server version must be all digits; then it
				// and the installed version code are parsed as ints and compared. For example,
				// server 12 against installed 11 turns the version text red with an update prompt.
				if (requestId instanceof V1) {
					switch (statusCode) {
					case 1: {
						JSONObject jsonObject = JsonFriend
								.parseJSONObject(responseString);
						String retcode = jsonObject.getString("retcode");
						jsonObject.getString("retmsg");
						V1 vRequestID = (V1) requestId;
						switch (vRequestID) {
						case CHECK_APP_UPDATE:
							if ("0".equals(retcode)) {
								String version = jsonObject.getString("version");
								versioncode = jsonObject.getString("versioncode");
								appurl = jsonObject.getString("appurl");
								versioninfo = jsonObject.getString("versioninfo");
								// 获取版本号
								Utily.getVersionName(PersonalDataActivity.this);
								String versionCode = Utily
										.getVersionCode(PersonalDataActivity.this);
								if (!TextUtils.isEmpty(version)) {
									if (version.matches("\\d+")) {
										newversion = Integer.parseInt(version);
										oldversion = Integer.parseInt(versionCode);
										if (newversion > oldversion) {
											tvVison.setText(Html
													.fromHtml("当前版本号:"
															+ oldversion
															+ "<font color='red'>  您有新版本 ,点我更新！</font><br/>"));
										}
									}
								}

							}
						}
					}
					}
				}
			}
		};

	@Override
	public void onClick(View v) {
		// One intent is reused by whichever branch starts an activity.
		Intent intent = new Intent();
		switch (v.getId()) {
		// Gender taps only change sex_type and the highlight; nothing is sent until tv_save calls
		// requestUpdataData.
		case R.id.layMan:
			sex_type=1;
			ivMan.setBackgroundResource(R.drawable.sex_oc);
			ivWoman.setBackgroundResource(R.drawable.sex_df);
			tvMan.setTextColor(Color.rgb(35,175,226));
			tvWoman.setTextColor(Color.BLACK);
			break;
		case R.id.layWoman:
			sex_type=2;
			ivMan.setBackgroundResource(R.drawable.sex_df);
			ivWoman.setBackgroundResource(R.drawable.sex_oc);
			tvWoman.setTextColor(Color.rgb(35,175,226));
			tvMan.setTextColor(Color.BLACK);
			break;

		case R.id.ivBack: {
			finish();
		}
		break;
		case R.id.tv_save:
			requestUpdataData();
			break;
		case R.id.ivUserImage:
			upload();
			break;
		case R.id.layNiceName:
			intent.setClass(getApplicationContext(),
					UserUpdataNiceNameActivity.class);
			startActivity(intent);
			break;
		case R.id.layBanding:
			// Relies on the comparison made by the update check, so a tap starts DownloadService
			// with appurl only after a newer numeric version was reported.
			if (newversion > oldversion) {
				DownloadService.actionStart(this, appurl);
			}
			break;
		case R.id.layIntegral:
			intent.setClass(getApplicationContext(),
					HomeBusinessChooseActivity.class);
			startActivity(intent);
			break;
		case R.id.layUpdatePassWord:
			intent.setClass(getApplicationContext(),
					UserUpdataPassWordActivity.class);
			intent.putExtra("isFrist", 1);
			startActivity(intent);
			break;
		case R.id.layBirthday: {
			// Uses an activity-managed dialog: onCreateDialog builds it the first time with
			// today's date, and later taps show the same instance.
			showDialog(DATE_DIALOG);
		}
		break;
		case R.id.layHome: {
			intent.setClass(getApplicationContext(),
					UserAddAddressActivity.class);
			// These address types match the ones the profile response sorts into home ("2") and
			// company ("1").
			intent.putExtra("address_type", "2");
			startActivity(intent);
		}
		break;
		case R.id.layCompany: {
			intent.setClass(getApplicationContext(),
					UserAddAddressActivity.class);
			intent.putExtra("address_type", "1");
			startActivity(intent);
		}
		break;
		case R.id.layWaimai: {
			intent.setClass(getApplicationContext(), UserAddressActivity.class);
			startActivity(intent);
		}
		break;
		case R.id.btSubmit: {
			logout();
		}
		break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refetches when returning from the nickname, address or password screens, so their edits
		// appear here.
		requestData();
	}

	/**
	 * 退出登录
	 */
	private void logout() {
		// Local state is cleared first: the phone is emptied, userid is set to "1", and a LogModel
		// with an empty phone and save false is written to the log file under SaveData.BASEFILE.
		application.setPhoneNumber("");
		application.setUserid("1");
		LogModel logModel = new LogModel();
		logModel.setPhonenumber("");
		logModel.setPassword(application.getPassword());
		logModel.setSave(false);
		ObjectFile.saveObjectToFile(logModel, SaveData.BASEFILE + "log");
		// The network call runs off the main thread. finish does not wait for it, and loginOut
		// writes its results into the shared application object.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loginOut();
			}
		}).start();
		finish();
	}

	// 更改日期
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Only DATE_DIALOG builds a dialog; any other id returns null.
		case DATE_DIALOG:
			OnDateSetListener listener = new OnDateSetListener() {
				// result : year-月份-day
				public void onDateSet(DatePicker datePicker, int year,
						int month, int dayOfMonth) {
					// DatePicker months are 0-based, so picking March gives month 2 and text such
					// as "Y-3-5", with no zero padding.
					String dialogDate = year + "-" + (month + 1) + "-"
							+ dayOfMonth;
					tvBirthday.setText(dialogDate);
				}
			};
			// 第二个:指定的年、第三个:月、第四个 指定的一个月中的天
			dialog = new DatePickerDialog(this, listener, mYear, mMonth - 1,
					mDay);
			break;
		}
		return dialog;
	}

	public void upload() {
		// Each tap builds a new popup, and choosing either option dismisses it first.
		customPop = new UserCustomPop(this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				customPop.dismiss();
				switch (v.getId()) {
					case R.id.rl_left://拍照
						Intent imageCaptureIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// 根据路径加载图片生成Uri对象
						imageCaptureIntent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(tempFile));
						// Request 3: the camera writes the full image to tempFile, and
						// onActivityResult then sends it to cropping.
						startActivityForResult(imageCaptureIntent, 3);
						break;
					case R.id.rl_right://从相册选取
						Intent intent = getImageClipIntent();
						// Request 4: the gallery picker is asked to crop the image itself and
						// return the bitmap in the data extra.
						startActivityForResult(intent, 4);
						break;
				}
			}
		});
		customPop.showAtLocation(PersonalDataActivity.this.findViewById(R.id.layActivity),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 裁剪图片方法实现
	 *
	 * @return
	 */
	public static Intent getImageClipIntent() {
		// The extras request a square crop scaled to 80 by 80 and returned inline as the "data"
		// extra rather than as a file; onActivityResult reads that extra for request 4.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * 退出登录
	 */
	private void loginOut() {
		// Runs on the thread started by logout and posts mobileid with an empty password.
		Map<String, String> HeartParam = new HashMap<String, String>();
		HeartParam.put("mobileid", application.getImsi());
		HeartParam.put("password", "");
		HttpRequest request = new HttpRequest(this);
		ReturnData returndata = request.doPostRequest(Global.SERVER_URL
				+ "AD_1_0_1.ashx", HeartParam);
		String result = returndata.content;
		// Null content skips everything. On retcode 0, the first entry of retdata's datalist
		// overwrites phone, nickname, car id, hashcode, photo and user id in the application, with
		// an empty phone stored as "".
		if (result != null) {
			JSONObject jsonObject = JsonFriend.parseJSONObject(result);
			String code = jsonObject.getString("retcode");
			if ("0".equals(code)) {
				JSONObject jsonData = jsonObject.getJSONObject("retdata");
				jsonObject.getString("retmsg");
				if (jsonData != null) {
					JsonFriend<HeartBearModel> HeartBearJF = new JsonFriend<HeartBearModel>(
							HeartBearModel.class);
					List<HeartBearModel> HeartBearList = HeartBearJF
							.parseArray(jsonData.getString("datalist"));
					if (HeartBearList.size() != 0) {
						if ("".equals(HeartBearList.get(0).getPhonenumber()
								.toString())) {// 电话号码

							application.setPhoneNumber("");
						} else {
							application.setPhoneNumber(HeartBearList.get(0)
									.getPhonenumber());
						}
						application.setNickName(HeartBearList.get(0).getUsername());
						application.setCarid(HeartBearList.get(0).getCarid());
						application.setHashcode(HeartBearList.get(0).getHashcode());
						application.setUserphoto(HeartBearList.get(0).getUserimage());
						application.setUserid(HeartBearList.get(0).getUsersid());

					}
				}

			}
		}

	}

	// 保存图片文件
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// Writes the bitmap as PNG under the app's files directory; PNG is lossless, so the
		// quality value 80 has no effect.
		File myCaptureFile = new File(getApplicationContext().getFilesDir()
				+ "/" + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
		bos.flush();
		bos.close();

		// The upload always reads filesDir/photo whatever fileName is, which matches because both
		// callers pass "photo". It sends VerificetionParam from the last requestData.
		JSONObject result = Http.postFile(Global.SERVER_URL + "AD_1_1_8.ashx",
				getApplicationContext().getFilesDir() + "/photo", VerificetionParam);
		// A null result is treated as a failure.
		String code = result == null ? null : result.getString("retcode");
		Message msg1 = new Message();
		// On success, retdata goes to the handler as message 9. Any other outcome shows a failure
		// toast on the UI thread, because this method runs on a worker thread.
		if("0".equals(code)){
			JSONObject json_data = result.getJSONObject("retdata");
			msg1.obj = json_data;
			msg1.what = 9;
			handler.sendMessage(msg1);
		}else{
			// 在主线程显示提示，saveFile 由后台线程调用
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(),"上传失败!", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for all three request codes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 3:
					// The camera shot goes to the crop activity, whose result comes back as
					// request 0.
					startPhotoZoom(Uri.fromFile(tempFile));
					break;
				case 4:
					// Gallery and crop results take the same path: read the inline bitmap, return
					// if it is absent, then save and upload on a new thread and recycle the
					// bitmap.
					new Thread(new Runnable() {

						@Override
						public void run() {
							Bitmap bmp = (Bitmap) data.getParcelableExtra("data");
							if (bmp == null) {
								return;
							}
							try {
								saveFile(bmp, "photo");
								bmp.recycle();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}).start();
					break;
				case 0:// 接收裁剪之后的数据后保存并上传
					new Thread(new Runnable() {

						@Override
						public void run() {
							Bitmap bmp = (Bitmap) data.getParcelableExtra("data");
							if (bmp == null) {
								return;
							}
							try {
								saveFile(bmp, "photo");
								bmp.recycle();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}).start();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 裁剪图片方法实现
	 *
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks the camera crop action for a square crop, scaled up if needed to 100 by 100,
		// returned inline and with face detection off; the result arrives as request 0.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);

		startActivityForResult(intent, 0);
	}

	/**
	 * 用当前时间给取得的图片命名
	 *
	 * @return
	 */
	private String getPhotoFileName() {
		// The pattern gives "IMG_" followed by an eight-digit date, an underscore and a six-digit
		// 24-hour time, with ".jpg" appended, so two names collide only within the same second.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
}
