/*
 * Shows the detail screen for one car. onCreate reads carId and checkDate from the launching
 * Intent, builds the views, then posts a detail request. When the reply has retcode "0", the
 * listener parses the car record and its illegals, fills a header with the plate, name, type,
 * illegal count, summed fines and points, then installs the list adapter. The background picture,
 * remote or bundled, is shown sharp while a blurred copy is built on a worker thread, written to a
 * file and read back on the UI thread. On scroll the blurred layer fades in and both layers shift
 * by one eighth of the scroll.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.manager.client.ImageCacheManager;
import com.ct.lbs.vehicle.adapter.WeatherAdapter;
import com.ct.lbs.vehicle.model.NewMineCarDetailModel;
import com.ct.lbs.vehicle.model.NewMineCarIllegalsModel;
import com.ct.lbs.vehicle.model.WZDetailInfo;
import com.ct.lbs.vehicle.util.Blur;
import com.ct.lbs.vehicle.util.ImageUtils;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的爱车详情
 * 
 */
public class LVehicleNewMineDetailActivity extends Activity {

	/**
	 * Supplies the imsi and hashcode request parameters and the SystemManager that owns the image
	 * cache.
	 */
	private LBSApplication application;
	/**
	 * Gives the image loader and its display options for the brand logo and the remote background.
	 */
	ImageCacheManager imgCache;
	// 标题
	private TextView txttittle;
	// 背景模糊和未模糊
	private ImageView mNormalImageView;
	private ImageView mBlurredImageView;
	// 头部视图的高度
	private int mHeaderHeight = -1;
	/**
	 * Becomes true once the background heights have been resized after the first layout pass;
	 * onNewScroll updates mLastDampedScroll only after that.
	 */
	private boolean mFirstGlobalLayoutPerformed;
	private View mHeaderView;
	/**
	 * Damped scroll already applied as a view offset, so onNewScroll moves the images only by the
	 * difference from this value.
	 */
	private int mLastDampedScroll;
	private ListView mDslv;
	private String carId = "";
	private String apptype = "11";
	private String checkDate = "";
	// top控件ID
	private ImageView imgBack, imgShouye;

	// 进度条
	private ProgressDialog dialog;

	/**
	 * Holds the first element of the carinfo array; the adapter also receives it.
	 */
	private NewMineCarDetailModel carDetailModel = null;
	private List<NewMineCarIllegalsModel> illegalsModels = null;
	private List<WZDetailInfo> wzInfos = null;
	
	/**
	 * Stays empty when the car has no remote background; it is passed to the adapter as it stands.
	 */
	private String bgpic = "";
	private String carno = "";

	/**
	 * Appended to the getFilesDir() path; getBlurredImage writes that path and updateView reads
	 * the same one.
	 */
	private static final String BLURRED_IMG_PATH = "bg.png";

	private WeatherAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		imgCache = SystemManager.getInstance(application).imgCacheMgr;
		setContentView(R.layout.lvehicle_new_mine_detail);

		Intent intent = this.getIntent();
		carId = intent.getStringExtra("carId");
		apptype = "11";
		checkDate = intent.getStringExtra("checkDate");
		initView();
		// Runs after initView because the response handling writes into the title and list views
		// found there.
		requestData();
	}

	private void initView() {
		txttittle = (TextView) findViewById(R.id.mycar_tittle);
		mDslv = (ListView) findViewById(R.id.drag_list);
		mNormalImageView = (ImageView) findViewById(R.id.mycar_background);
		mBlurredImageView = (ImageView) findViewById(R.id.mycar_background_blurred);
		// The blurred layer starts fully transparent; onNewScroll raises its alpha as the list
		// scrolls.
		mBlurredImageView.getDrawable().setAlpha(0);

		imgBack = (ImageView) findViewById(R.id.mycar_back);
		imgShouye = (ImageView) findViewById(R.id.mycar_shouye);

		imgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Receives the loaded remote bitmap, or null to use the bundled bg drawable. The worker thread
	 * decodes at half size in RGB_565, blurs with radius 12 and stores the result; for example, a
	 * 1080x1920 source becomes a 540x960 image before blurring, about a quarter of the pixels.
	 */
	public void getBlurredImage(final Bitmap bitmap) {
		if (dialog != null) {
			dialog.dismiss();
		}
		final int screenWidth = ImageUtils
				.getScreenWidth(LVehicleNewMineDetailActivity.this);
		// Built on the calling thread so the worker and updateView use the same path.
		final File blurredImage = new File(getFilesDir() + BLURRED_IMG_PATH);
		setProgressBarIndeterminateVisibility(true);
		new Thread(new Runnable() {
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				Bitmap image;
				if (bitmap != null) {
					// The bitmap goes through JPEG bytes so that the BitmapFactory options, which
					// apply only when decoding, can shrink an image already in memory.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					image = BitmapFactory.decodeStream(
							new ByteArrayInputStream(baos.toByteArray()), null,
							options);
				} else {
					image = BitmapFactory.decodeResource(getResources(),
							R.drawable.bg, options);
				}

				Bitmap newImg = Blur.fastblur(
						LVehicleNewMineDetailActivity.this, image, 12);
				ImageUtils.storeImage(newImg, blurredImage);
				Log.i("test", "创建新的模糊图片");
				// updateView changes views, which may only be done on the main thread.
				runOnUiThread(new Runnable() { // 在主线程当中更新界面

							public void run() {
								updateView(screenWidth);
								setProgressBarIndeterminateVisibility(false);
							}
						});
			}
		}).start();

	}

	/**
	 * The reply is handled by requestListener; the carid comes from the Intent extra read in
	 * onCreate.
	 */
	private void requestData() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("mobileid", application.getImsi());
		param.put("hashcode", application.getHashcode());
		param.put("carid", carId);
		param.put("apptype", apptype);
		Requester requester = new Requester(this);
		requester.request(requestListener,
				HttpRequestID.V1.LVEHICLE_DETAIL,
				Utily.getWholeUrl(HttpRequestID.V1.LVEHICLE_DETAIL), param, 0,
				false);

	}

	RequestListener requestListener = new RequestListener() {
		public void requestStatusChanged(int statuscode,
				HttpRequestID requestid, String responseString) {
			Log.i("test", "返回的数据responseString = " + responseString);
			if (requestid instanceof HttpRequestID.V1) {
				// Status codes other than 1 and -1 close any progress dialog; only 1 goes on to
				// parse the body.
				if (statuscode != 1 && statuscode != -1) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				if (statuscode == 1) {
					System.out.println("###mycar-----:" + responseString);
					try {
						JSONObject json = JsonFriend
								.parseJSONObject(responseString);
						// Only LVEHICLE_DETAIL is handled; any other V1 id parses the JSON and
						// then does nothing.
						switch ((HttpRequestID.V1) requestid) {

						case LVEHICLE_DETAIL:
							String retcode = json.getString("retcode");
							String retmsg = json.getString("retmsg");
							if ("0".equals(retcode)) {
								JSONObject retdata = json
										.getJSONObject("retdata");
								Log.d("【@@@----------------------->>>>>爱车详情】",
										responseString);
								JsonFriend<NewMineCarDetailModel> CarDetailJF = new JsonFriend<NewMineCarDetailModel>(
										NewMineCarDetailModel.class);
								// Only the first carinfo entry is used; an empty array makes
								// get(0) throw, which lands in the catch below and shows the
								// no-data toast.
								carDetailModel = CarDetailJF
										.parseArray(
												retdata.getString("carinfo"))
										.get(0);

								JsonFriend<NewMineCarIllegalsModel> CarIllegalsJF = new JsonFriend<NewMineCarIllegalsModel>(
										NewMineCarIllegalsModel.class);
								// Starts as an empty list so the header count and sums work when
								// illegals is absent or an empty string.
								illegalsModels = new ArrayList<NewMineCarIllegalsModel>();
                                if ((retdata.getString("illegals") != null)
                    					&& ((retdata.getString("illegals").length() > 0))) {
								  illegalsModels = CarIllegalsJF.parseArray(retdata
								       .getString("illegals"));
                                }

								// Order matters: loadingHeaderData reads illegalsModels and adds
								// the header, and loadingListData creates mAdapter, which
								// setWzInfo needs.
								loadingHeaderData(carDetailModel);
								loadingListData();
								mAdapter.setWzInfo(illegalsModels);
								mAdapter.notifyDataSetChanged();
								// Returns so the success path skips the break and error handling.
								return;
								
							}else{
								if (dialog != null) {
									dialog.dismiss();
								}
								Toast.makeText(
										getApplicationContext(),
										retmsg,
										Toast.LENGTH_SHORT).show();
							}
							break;

						}
					} catch (Exception e) {
						// Catches JSON errors, missing fields and non-numeric fines or points from
						// the header sums alike.
						Log.i("test", "发生了错误:" + e.getMessage());
						e.printStackTrace();
						if (dialog != null) {
							dialog.dismiss();
						}
						Toast.makeText(getApplicationContext(), "没有数据信息",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};

	/***
	 * 装载头部数据
	 * 
	 * @param model
	 */

	private void loadingHeaderData(NewMineCarDetailModel model) {
		if (model != null) {
			carno = model.getCarno();
			txttittle.setText(carno);

			mHeaderView = LayoutInflater.from(this).inflate(
					R.layout.current_condition, null);
			// Header height is display height minus the default action bar height, e.g. 1920 - 144
			// = 1776 pixels, so the header fills the screen under the bar.
			mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					getDisplayHeight(LVehicleNewMineDetailActivity.this)
							- getResources()
									.getDimensionPixelOffset(
											R.dimen.abs__action_bar_default_height)));
			// The same value is the denominator of the fade ratio in onNewScroll.
			mHeaderHeight = getDisplayHeight(LVehicleNewMineDetailActivity.this)
					- getResources().getDimensionPixelOffset(
							R.dimen.abs__action_bar_default_height);

			TextView txtName, txtType;
			ImageView imgLogo;
			TextView txtweatherpic, txtweathertem;
			TextView txtWzNum, txtWzFakuan, txtWzKoufen,txtyeannum;

			txtName = (TextView) mHeaderView.findViewById(R.id.mycar_name);
			txtType = (TextView) mHeaderView.findViewById(R.id.mycar_type);
			imgLogo = (ImageView) mHeaderView.findViewById(R.id.mycar_logo);

			txtweatherpic = (TextView) mHeaderView
					.findViewById(R.id.mycar_weather_pic);
			txtweathertem = (TextView) mHeaderView
					.findViewById(R.id.mycar_weather_tem);
			txtWzNum = (TextView) mHeaderView
					.findViewById(R.id.mycar_weizhang_num);
			txtWzFakuan = (TextView) mHeaderView
					.findViewById(R.id.mycar_weizhang_fakuan);
			txtWzKoufen = (TextView) mHeaderView
					.findViewById(R.id.mycar_weizhang_koufen);
            
			txtyeannum = (TextView) mHeaderView
					.findViewById(R.id.mycar_yeannum);
			
			txtName.setText(model.getCarname());
			txtType.setText(model.getCartypr());

			// 天气信息置空
			txtweatherpic.setText("");
			txtweathertem.setText("");

			// 违章信息处理
			txtWzNum.setText("" + illegalsModels.size());
			// Sums skip null or empty strings; fines "200", "" and "50" give 250, while text that
			// is not an integer throws.
			int wzpoint = 0;
			int netfine = 0;
			for (NewMineCarIllegalsModel mdl : illegalsModels) {
				if ((mdl.getIllfines() != null)
						&& (!"".equals(mdl.getIllfines()))) {
					netfine += Integer.valueOf(mdl.getIllfines());
				}
				if ((mdl.getIlldp() != null) && (!"".equals(mdl.getIlldp()))) {
					wzpoint += Integer.valueOf(mdl.getIlldp());
				}
			}
			txtWzFakuan.setText("罚款 共" + String.valueOf(netfine) + "元");
			txtWzKoufen.setText("扣分 共" + String.valueOf(wzpoint) + "分");
			txtyeannum.setText(checkDate);

			if ((model.getBrandlogo() != null)
					&& (model.getBrandlogo().length() > 0)) {
				// The logo URL is the picture server prefix plus the relative path from the model.
				imgCache.getImageLoader().displayImage(
						Global.PIC_SERVER_URL + model.getBrandlogo(), imgLogo,
						imgCache.getOptions(3), null);
			} else {
				imgLogo.setImageDrawable(null);
			}
			// 请求远程背景图
			if ((model.getBgpic() != null) && (model.getBgpic().length() > 0)) {
				bgpic = model.getBgpic();
				imgCache.getImageLoader().displayImage(
						Global.PIC_SERVER_URL + bgpic, mNormalImageView,
						imgCache.getOptions(3),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								Log.i("test", "获取模糊图片");
								// The blur starts only once the remote image has finished loading.
								getBlurredImage(loadedImage);
							}
						});
			} else {
				mNormalImageView.setImageResource(R.drawable.bg);
				getBlurredImage(null);
			}
		}
		// Added as a non-selectable header; on older platform versions a header must be added
		// before setAdapter, which loadingListData calls next.
		mDslv.addHeaderView(mHeaderView, null, false);
	}

	private void loadingListData() {
		mAdapter = new WeatherAdapter(LVehicleNewMineDetailActivity.this,carDetailModel,carId,bgpic,carno);
		mDslv.setAdapter(mAdapter);
		mDslv.setOnScrollListener(mOnScrollListener);
		mDslv.setSelection(mDslv.getBottom());
		/**** 实现listview 模糊显示图片 ****/
		findViewById(R.id.top_part).getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					// Called on every layout pass; the flag limits the resize to the first pass,
					// when the header has its measured height. Each image gets display height plus
					// one eighth of the header, e.g. 1920 + 1776/8 = 2142, room for the parallax
					// shift.
					public void onGlobalLayout() {
						if (!mFirstGlobalLayoutPerformed) {
							ViewGroup.LayoutParams norParams = mNormalImageView
									.getLayoutParams();
							norParams.height = getDisplayHeight(LVehicleNewMineDetailActivity.this)
									+ mHeaderView.getHeight() / 8;
							mNormalImageView.setLayoutParams(norParams);

							ViewGroup.LayoutParams blurParams = mBlurredImageView
									.getLayoutParams();
							blurParams.height = getDisplayHeight(LVehicleNewMineDetailActivity.this)
									+ mHeaderView.getHeight() / 8;
							mBlurredImageView.setLayoutParams(blurParams);
							mFirstGlobalLayoutPerformed = true;
						}
					}
				});

	}

	/**
	 * Returns the default display height in pixels, including areas the window may not cover.
	 */
	public int getDisplayHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int displayHeight = wm.getDefaultDisplay().getHeight();
		
		return displayHeight;
	}

	private final AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The scroll distance is 0 with no children, the full header height once a row other
			// than the header is on top, and otherwise how far the header top has moved above the
			// list top.
			View topChild = view.getChildAt(0);
			if (topChild == null) {
				onNewScroll(0);
			} else if (topChild != mHeaderView) {
				onNewScroll(mHeaderView.getHeight());
			} else {
				onNewScroll(-topChild.getTop());
			}
		}
	};

	/**
	 * Alpha ratio is 1.5 * scroll / mHeaderHeight capped at 1; with a 1776 header, a scroll of 592
	 * gives 0.5 and alpha 127, and 1184 or more gives 255. The damped scroll is one eighth: going
	 * from 0 to 592 gives 74, so both images move up 74 pixels.
	 */
	private void onNewScroll(int scrollPosition) {
		float ratio = Math.min(
				1.5f * scrollPosition / mHeaderHeight,
				1f);
		int newAlpha = (int) (ratio * 255);
		if (mBlurredImageView.getDrawable() != null) {
			mBlurredImageView.getDrawable().setAlpha(newAlpha);
		}
		int dampedScroll = (int) (scrollPosition * 0.125f);
		int offset = mLastDampedScroll - dampedScroll;
		mBlurredImageView.offsetTopAndBottom(offset);
		mNormalImageView.offsetTopAndBottom(offset);
		if (mFirstGlobalLayoutPerformed) {
			mLastDampedScroll = dampedScroll;
		}
	}

	/**
	 * Scales the stored blurred image to screen width keeping its aspect ratio; a 540x960 file on
	 * a 1080-wide screen becomes 1080x1920.
	 */
	private void updateView(int screenWidth) {
		Bitmap bmpBlurred = BitmapFactory.decodeFile(getFilesDir()
				+ BLURRED_IMG_PATH);
		bmpBlurred = Bitmap.createScaledBitmap(
				bmpBlurred,
				screenWidth,
				(int) ((float) bmpBlurred.getHeight() * screenWidth / bmpBlurred
						.getWidth()), false);

		mBlurredImageView.setImageBitmap(bmpBlurred);
	}

	/**
	 * Sleeps three seconds in the background and returns null; onPostExecute only calls the
	 * superclass, so running it changes nothing on screen.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Simulates a background job.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);

		}

	}// End of AsyncTask

}
