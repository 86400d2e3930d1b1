/*
 * Shows a list of records for one car, taken from the "carId" intent extra, under a full-screen
 * header whose background can be blurred. requestData posts one page request, and requestListener
 * parses the reply into datalist. On success it builds the header, then the adapter, in that
 * order. The header's background image is loaded from the server, or from a bundled drawable when
 * the "bgpic" extra is empty. A worker thread blurs a copy of it and saves the copy to a file, and
 * updateView then reads that file back on the UI thread. As the list scrolls, onNewScroll fades
 * the blurred copy in over the sharp one and shifts both images up at one eighth of the scroll
 * speed.
 */
package com.ct.lbs.vehicle;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.manager.client.ImageCacheManager;
import com.ct.lbs.vehicle.adapter.LVehicleIllegalYiChuLiAdapter;
import com.ct.lbs.vehicle.model.LVehicleIllegalYiChuLiListVO;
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

public class LVehicleIllegalYiChuLiActivity extends BaseActivity implements View.OnClickListener{
	private LBSApplication application;
	private String carid;
	private	ProgressDialog dialog;
	/**
	 * Sent as-is in every request and never reassigned, so only the first page is asked for.
	 */
	private String page="1";
	private ListView lv;
	private LVehicleIllegalYiChuLiAdapter adapter;
	private TextView backTxt,txttittle,editTxt;
	private static final String BLURRED_IMG_PATH = "bg.png";
	private ImageView mBlurredImageView;
	private View mHeaderView;
	/**
	 * Stays -1 until loadingHeaderData stores the header height; onNewScroll divides by it.
	 */
	private int mHeaderHeight = -1;
	/**
	 * Remembers the damped scroll already applied, so each scroll event moves the images only by
	 * the difference.
	 */
	private int mLastDampedScroll;
	/**
	 * Set once by the first global layout of top_part, after both images have been resized.
	 */
	private boolean mFirstGlobalLayoutPerformed;
	private ImageView mNormalImageView;
	/**
	 * Replaced as a whole on a successful parse; it keeps its previous contents when the reply's
	 * list string is missing or empty.
	 */
	private List<LVehicleIllegalYiChuLiListVO> datalist = new ArrayList<LVehicleIllegalYiChuLiListVO>();
	private String bgpic="";
	private String carno="";
	ImageCacheManager imgCache;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imgCache  = SystemManager.getInstance(application).imgCacheMgr;
		setContentView(R.layout.activity_lvehicle_illegal_yichuli);
		// iniView must run first, because it reads carid from the intent and requestData then
		// sends it.
		iniView();
		requestData();
	}

	public void iniView(){
		dialog = new ProgressDialog(this);
		application = (LBSApplication) getApplication();
		Intent intent = getIntent();
		carid = intent.getStringExtra("carId");
		bgpic = intent.getStringExtra("bgpic");
		carno = intent.getStringExtra("carno");

		mNormalImageView = (ImageView) findViewById(R.id.mycar_background);
		mBlurredImageView = (ImageView) findViewById(R.id.mycar_background_blurred);
		// The blurred layer starts fully transparent, and only onNewScroll raises its alpha.
		mBlurredImageView.getDrawable().setAlpha(0);

		backTxt =(TextView) findViewById(R.id.yichuli_backTxt);
		backTxt.setOnClickListener(this);
		txttittle =(TextView) findViewById(R.id.yichuli_titleTxt);
		txttittle.setText(carno);
		editTxt =(TextView) findViewById(R.id.yichuli_editTxt);
		editTxt.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.yichuli_lv);
	}
	private void requestData(){
		Map<String, String> param = new HashMap<String, String>();
		param.put("mobileid", application.getImsi());
		param.put("hashcode", application.getHashcode());
		param.put("carid", carid);
		param.put("apptype", "11");
		param.put("page", page);
		// The reply arrives asynchronously in requestListener, tagged with the same request id.
		new Requester(this).request(requestListener, HttpRequestID.V1.LVEHICLE_YICHULI,
				Utily.getWholeUrl(HttpRequestID.V1.LVEHICLE_YICHULI),
				param, 0,false);
	}
	RequestListener requestListener = new RequestListener() {
		@Override
		public void requestStatusChanged(int statusCode, HttpRequestID requestID,
                                         String responseString) {
			Log.i("test","返回的数据"+"responseString = "+responseString);
			if (requestID instanceof HttpRequestID.V1) {
				// 1: success, -1: request still in progress or failed without a final state
				if(statusCode != 1 && statusCode != -1){
					if(dialog != null){
						dialog.dismiss();
					}
				}
				if (statusCode == 1) {
					try {
						JSONObject json = JsonFriend.parseJSONObject(responseString);
						HttpRequestID.V1 requestid=(HttpRequestID.V1) requestID;
						switch(requestid)
						{
							case LVEHICLE_YICHULI:
							{
								String retcode = json.getString("retcode");
								String retmsg = json.getString("retmsg");
								// A retcode of "0" takes the success path; any other value shows
								// retmsg in a toast.
								if ("0".equals(retcode)) {
									JSONObject retdata = json.getJSONObject("retdata");
									JsonFriend<LVehicleIllegalYiChuLiListVO> yichuliJF = new JsonFriend<LVehicleIllegalYiChuLiListVO>(LVehicleIllegalYiChuLiListVO.class);
									if(retdata.getString("datalist") != null && retdata.getString("datalist").length()>0){
										datalist = yichuliJF.parseArray(retdata.getString("datalist"));
									}
									// The header is added before the adapter is set, because older
									// ListView versions reject addHeaderView after setAdapter.
									loadingHeaderData();
									loadingListData();
									adapter.setData(datalist);
									adapter.notifyDataSetChanged();
								}else{
									if(dialog != null){
										dialog.dismiss();
									}
									Toast.makeText(getApplicationContext(), retmsg,
											Toast.LENGTH_SHORT).show();
								}
								break;
							}
							default:
								break;
						}
					} catch (Exception e) {
						Log.i("test","发生了错误:"+e.getMessage());
						e.printStackTrace();
						if(dialog != null){
							dialog.dismiss();
						}
						Toast.makeText(getApplicationContext(), "没有数据信息",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};


	/**
	 * 生成模糊图片
	 * @param bitmap
	 */
	public void getBlurredImage(final Bitmap bitmap) {

		if(dialog != null){
			dialog.dismiss();
		}

		final int screenWidth = ImageUtils.getScreenWidth(this);
		// updateView rebuilds this same path, so the two must stay identical.
		final File blurredImage = new File(getFilesDir() + BLURRED_IMG_PATH);

		setProgressBarIndeterminateVisibility(true);
		new Thread(new Runnable() {

			@Override
			public void run() {

				BitmapFactory.Options options = new BitmapFactory.Options();
				// Sampling by 2 halves each side: a 1080x1920 source decodes to 540x960, a quarter
				// of the pixels to blur, at 2 bytes each with RGB_565.
				options.inSampleSize = 2;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;

				Bitmap image;
				if(bitmap != null){
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// The loaded bitmap is encoded to JPEG at full quality so it can be decoded
					// again with the sampling options above.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					image = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
				}else{
					image = BitmapFactory.decodeResource(getResources(), R.drawable.bg, options);
				}

				Bitmap newImg = Blur.fastblur(LVehicleIllegalYiChuLiActivity.this, image, 12);

				//保存图片到本地
				ImageUtils.storeImage(newImg, blurredImage);
				Log.i("test","创建新的模糊图片");

				// The file is fully written before this runs, and the view update has to happen on
				// the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//　更新模糊背景图
						updateView(screenWidth);
						setProgressBarIndeterminateVisibility(false);
					}
				});
			}
		}).start();

	}

	private void loadingHeaderData() {
		// The header is left empty so that it only reserves space for the background images behind
		// the list.
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.current_condition_null, null);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ListView.LayoutParams.FILL_PARENT, getDisplayHeight(this)-getResources().getDimensionPixelOffset(R.dimen.abs__action_bar_default_height)));
		// For example, a 1920 px display with a 96 px action bar gives a 1824 px header, so list
		// rows start below the visible area.
		mHeaderHeight = getDisplayHeight(this)-getResources().getDimensionPixelOffset(R.dimen.abs__action_bar_default_height);

		if(bgpic !=null&&bgpic.length()>0){
			imgCache.getImageLoader().displayImage(Global.PIC_SERVER_URL+bgpic, mNormalImageView, imgCache.getOptions(3),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
							Log.i("test","获取模糊图片");
							getBlurredImage(loadedImage);
						}
					});
		}else{
			mNormalImageView.setImageResource(R.drawable.bg);
			getBlurredImage(null);
		}

		// Passing false makes the header unselectable.
		lv.addHeaderView(mHeaderView, null, false);
	}

	private void loadingListData(){
		adapter = new LVehicleIllegalYiChuLiAdapter(this,datalist);
		lv.setAdapter(adapter);
		lv.setOnScrollListener(mOnScrollListener);
		lv.setSelection(lv.getBottom());

		// The listener stays registered, but the flag limits its body to the first layout.
		findViewById(R.id.top_part).getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (!mFirstGlobalLayoutPerformed) {
							ViewGroup.LayoutParams norParams = mNormalImageView.getLayoutParams();
							// The extra header/8 equals the largest damped shift, since onScroll
							// passes at most the header height: 1920 + 1824/8 = 2148 px, so
							// shifting up by 228 px leaves no gap.
							norParams.height = getDisplayHeight(LVehicleIllegalYiChuLiActivity.this)+mHeaderView.getHeight()/8;
							mNormalImageView.setLayoutParams(norParams);

							ViewGroup.LayoutParams blurParams = mBlurredImageView.getLayoutParams();
							blurParams.height = getDisplayHeight(LVehicleIllegalYiChuLiActivity.this)+mHeaderView.getHeight()/8;
							mBlurredImageView.setLayoutParams(blurParams);

							mFirstGlobalLayoutPerformed = true;
						}

					}
				});

	}

	public int getDisplayHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Returns the default display's full height in pixels, including system bars.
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
			// With no child the scroll counts as 0. Once the header is off screen it counts as the
			// full header height, so the alpha and shift stay at their maximum. Otherwise it is
			// how far the header's top sits above the list.
			View topChild = view.getChildAt(0);
			if (topChild == null) {
				onNewScroll(0);
			} else if (topChild != mHeaderView) {// 不等于头部
				onNewScroll(mHeaderView.getHeight());
			} else {
				onNewScroll(-topChild.getTop());
			}
		}

	};

	private void onNewScroll(int scrollPosition) {

		// Alpha follows scrollPosition and reaches full opacity after two thirds of the header has
		// scrolled off: header 1200 px scrolled 400 px gives ratio 0.5 and alpha 127; 800 px or
		// more gives 255.
		float ratio = Math.min(1.5f * scrollPosition / mHeaderHeight, 1);

		int newAlpha = (int) (ratio * 255);
		if(mBlurredImageView.getDrawable() != null){
			mBlurredImageView.getDrawable().setAlpha(newAlpha);
		}

		// 向上滚，mLastDampedScroll < dampedScroll ， mNormalImageView和mBlurredImageView对
		// 应的offsetTopAndBottom(负值)，视图上移，露出上层ListView

		// 向下滚，mLastDampedScroll > dampedScroll ， mNormalImageView和mBlurredImageView对
		// 应的offsetTopAndBottom(正值)，视图下移，背景图片和ListView贴近

		float dampingFactor = 0.125f;
		// For example, a scroll of 800 gives a damped 100; after a previous 60 the offset is -40,
		// so both images move up 40 px.
		int dampedScroll = (int) (scrollPosition * dampingFactor);
		int offset = mLastDampedScroll - dampedScroll;

		mBlurredImageView.offsetTopAndBottom(offset);
		mNormalImageView.offsetTopAndBottom(offset);

		// Before the first layout the last value is not stored, so each offset is still measured
		// from the starting value.
		if (mFirstGlobalLayoutPerformed) {
			mLastDampedScroll = dampedScroll;
		}

	}

	private void updateView(int screenWidth) {

		// Reads the file written by the worker thread in getBlurredImage.
		Bitmap bmpBlurred = BitmapFactory.decodeFile(getFilesDir() + BLURRED_IMG_PATH);
		// Scales to screen width and keeps the aspect ratio: 540x960 at width 1080 becomes
		// 1080x1920.
		bmpBlurred = Bitmap.createScaledBitmap(bmpBlurred, screenWidth, (int) ((float) bmpBlurred.getHeight() * screenWidth / bmpBlurred.getWidth()), false);
		mBlurredImageView.setImageBitmap(bmpBlurred);

	}

	@Override
	public void onClick(View v) {
		// Only the back text acts; clicks on editTxt match no case and do nothing.
		switch(v.getId()){
			case R.id.yichuli_backTxt:
				finish();
				break;
		}
	}

}
