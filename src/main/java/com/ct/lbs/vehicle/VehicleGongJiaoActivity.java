/*
 * Hosts four bus-query screens as embedded tabs (BussMainActivity, BuslineActivity,
 * BusStationSearchActivity and BusSaveActivity) and switches them from a custom bar of radio
 * buttons, labels and layouts. onCreate must build the intents before the tab specs that carry
 * them, and bind the bar views before changeTabFocus repaints them. Each click or start request
 * picks a tab by tag, then passes changeTabFocus a code that highlights the matching button and
 * label. The tab host sits in a static field so other code can switch tabs through
 * setCurrentTabByTag.
 */
package com.ct.lbs.vehicle;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.ct.vehicle.R;

public class VehicleGongJiaoActivity extends TabActivity implements
		View.OnClickListener {

	/* Category Parts Button */
	private RadioButton ivHome, ivType, ivRanking, ivNew;
	private TextView tvHome, tvType, tvRanking, tvNew;
	/**
	 * Wrapping layouts of the bar entries; onClick maps each to one tab, for example ll_hccx to
	 * the home tab.
	 */
	private LinearLayout ll_hcxc,ll_lxcx,ll_zdcx,ll_lxsc;

	/* Main group tab intent */
	private Intent mHomeItent, mTypeIntent, mRankingIntent, mMineIntent,
			mNewIntent;

	/**
	 * These tags join the specs added in setupIntent with every setCurrentTabByTag call, so a tag
	 * selects a tab only if a spec was added under it.
	 */
	public static String TAB_TAG_HOME = "huancheng";
	public static String TAB_TAG_NEW = "xianlu";
	public static String TAB_TAG_TYPE = "zhandian";
	public static String TAB_TAG_RANKING = "save";

	/**
	 * Static so setCurrentTabByTag works without an instance; it holds the host of the most
	 * recently created instance and is null until setupIntent runs.
	 */
	public static TabHost mTabHost;

	/**
	 * Usable only after an instance has run onCreate. It changes the shown tab but not the bar
	 * highlight, which only changeTabFocus sets.
	 */
	public static void setCurrentTabByTag(String tabTag) {
		mTabHost.setCurrentTabByTag(tabTag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gonggongjiaotong_activity);
		/*
		 * 初始化变量
		 */
		prepareIntent();

		/*
		 * 设置Tab Button 背景图片
		 */
		setupIntent();

		prepareView();

		// A leaked SQLite cursor or database, and disk and network use on the main thread, are
		// only logged.
		initStrictMode();

		// 更换首页
		int location = getIntent().getIntExtra(
				VehicleGongJiaoActivity.class.getName(), 0);
		// The start tab comes from an int extra keyed by this class's name, default 0: 0 home, 1
		// line, 2 station. Any other value selects no tab and repaints nothing. The changeTabFocus
		// codes differ from these values, so station is 4.
		switch (location) {
		case 0:
			mTabHost.setCurrentTabByTag(TAB_TAG_HOME);
			changeTabFocus(1);
			break;

		case 1:
			mTabHost.setCurrentTabByTag(TAB_TAG_NEW);
			changeTabFocus(2);
			break;

		case 2:
			mTabHost.setCurrentTabByTag(TAB_TAG_TYPE);
			changeTabFocus(4);
			break;
		}
	}

	/**
	 * 初始化View
	 */
	private void prepareView() {
		ivHome = (RadioButton) findViewById(R.id.main_home_image);
		ivHome.setOnClickListener(this);

		ivNew = (RadioButton) findViewById(R.id.main_new_image);
		ivNew.setOnClickListener(this);

		ivType = (RadioButton) findViewById(R.id.main_type_image);
		ivType.setOnClickListener(this);
		
		ivRanking = (RadioButton) findViewById(R.id.main_ranking_image);
		ivRanking.setOnClickListener(this);
		
		ll_hcxc = (LinearLayout) findViewById(R.id.ll_hccx);
		ll_hcxc.setOnClickListener(this);
		ll_lxcx = (LinearLayout) findViewById(R.id.ll_xlcx);
		ll_lxcx.setOnClickListener(this);
		ll_zdcx = (LinearLayout) findViewById(R.id.ll_zdcx);
		ll_zdcx.setOnClickListener(this);
		ll_lxsc = (LinearLayout) findViewById(R.id.ll_lxsc);
		ll_lxsc.setOnClickListener(this);
		
		tvHome = (TextView) findViewById(R.id.tvHome);
		tvHome.setOnClickListener(this);
		tvType = (TextView) findViewById(R.id.tvType);
		tvType.setOnClickListener(this);
		tvRanking = (TextView) findViewById(R.id.tvRanking);
		tvRanking.setOnClickListener(this);
		tvNew = (TextView) findViewById(R.id.tvNew);
		tvNew.setOnClickListener(this);
	}

	/**
	 * 初始化Intent!!!
	 */
	private void prepareIntent() {
		// CLEAR_TOP asks for an existing instance of the target to be reused, with activities
		// above it finished, rather than starting another copy.
		mHomeItent = new Intent(this, BussMainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mNewIntent = new Intent(this, BuslineActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mTypeIntent = new Intent(this, BusStationSearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mRankingIntent = new Intent(this, BusSaveActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/**
	 * 初始化Tab Button
	 */
	private void setupIntent() {
		// Tabs are added in the order home, line, station, saved; home, added first, stays current
		// until another tab is selected.
		mTabHost = this.getTabHost();

		mTabHost.addTab(buildTabSpec(TAB_TAG_HOME, "公交查询",
				R.drawable.huan_cheng_press, mHomeItent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_NEW, "线路查询",
				R.drawable.xian_lu, mNewIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_TYPE, "站点查询",
				R.drawable.zhan_dian, mTypeIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_RANKING, "线路收藏",
				R.drawable.save, mRankingIntent));
	}

	/**
	 * 配置TabSpec
	 * 
	 * @param tag
	 * @param lable
	 * @param resIcon
	 * @param content
	 */
	private TabHost.TabSpec buildTabSpec(String tag, String lable, int resIcon,
			final Intent content) {
		// The label and icon become the tab's indicator, and the intent's activity runs as the
		// tab's content.
		return mTabHost.newTabSpec(tag)
				.setIndicator(lable, getResources().getDrawable(resIcon))
				.setContent(content);
	}

	@Override
	public void onClick(View v) {
		// The button, label and layout of an entry share one case, so any of the three selects the
		// same tab and repaints the bar the same way.
		switch (v.getId()) {
		case R.id.ll_hccx:
		case R.id.main_home_image:
		case R.id.tvHome:
			mTabHost.setCurrentTabByTag(TAB_TAG_HOME);
			changeTabFocus(1);

			break;

		case R.id.ll_xlcx:
		case R.id.main_new_image:
		case R.id.tvNew:
			mTabHost.setCurrentTabByTag(TAB_TAG_NEW);
			changeTabFocus(2);
			break;

		case R.id.ll_zdcx:
		case R.id.main_type_image:
		case R.id.tvType:
			mTabHost.setCurrentTabByTag(TAB_TAG_TYPE);
			changeTabFocus(4);
			break;

		case R.id.ll_lxsc:
		case R.id.main_ranking_image:
	    case R.id.tvRanking:
			mTabHost.setCurrentTabByTag(TAB_TAG_RANKING);
			// Saved is code 3 in changeTabFocus, though it is the fourth tab added.
			changeTabFocus(3);

			break;
		}
	}

	/**
	 * The thread policy covers only the calling thread, which is the main thread because onCreate
	 * calls this. The VM policy is process-wide and is set again each time this activity is
	 * created.
	 */
	private void initStrictMode() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog()
				.build());
	}

	/**
	 * 1 = home, 2 = line, 3 = saved, 4 = station
	 */
	private void changeTabFocus(int index) {
		// Each case sets all four buttons and labels. The chosen one gets its _press drawable and
		// colour (255,102,102), and the rest get the plain drawable and grey (118,118,118), so no
		// earlier highlight survives. An index outside 1 to 4 changes nothing; for example, 4
		// highlights the station button ivType.
		switch (index) {
		case 1:
			ivHome.setBackgroundResource(R.drawable.huan_cheng_press);
			tvHome.setTextColor(Color.rgb(255, 102, 102));
			ivType.setBackgroundResource(R.drawable.zhan_dian);
			tvType.setTextColor(Color.rgb(118, 118, 118));
			ivRanking.setBackgroundResource(R.drawable.save);
			tvRanking.setTextColor(Color.rgb(118, 118, 118));
			ivNew.setBackgroundResource(R.drawable.xian_lu);
			tvNew.setTextColor(Color.rgb(118, 118, 118));
			break;

		case 2:
			ivHome.setBackgroundResource(R.drawable.huan_cheng);
			tvHome.setTextColor(Color.rgb(118, 118, 118));
			ivType.setBackgroundResource(R.drawable.zhan_dian);
			tvType.setTextColor(Color.rgb(118, 118, 118));
			ivRanking.setBackgroundResource(R.drawable.save);
			tvRanking.setTextColor(Color.rgb(118, 118, 118));
			ivNew.setBackgroundResource(R.drawable.xian_lu_press);
			tvNew.setTextColor(Color.rgb(255, 102, 102));
			break;

		case 3:
			ivHome.setBackgroundResource(R.drawable.huan_cheng);
			tvHome.setTextColor(Color.rgb(118, 118, 118));
			ivType.setBackgroundResource(R.drawable.zhan_dian);
			tvType.setTextColor(Color.rgb(118, 118, 118));
			ivRanking.setBackgroundResource(R.drawable.save_press);
			tvRanking.setTextColor(Color.rgb(255, 102, 102));
			ivNew.setBackgroundResource(R.drawable.xian_lu);
			tvNew.setTextColor(Color.rgb(118, 118, 118));
			break;

		case 4:
			ivHome.setBackgroundResource(R.drawable.huan_cheng);
			tvHome.setTextColor(Color.rgb(118, 118, 118));
			ivType.setBackgroundResource(R.drawable.zhan_dian_press);
			tvType.setTextColor(Color.rgb(255, 102, 102));
			ivRanking.setBackgroundResource(R.drawable.save);
			tvRanking.setTextColor(Color.rgb(118, 118, 118));
			ivNew.setBackgroundResource(R.drawable.xian_lu);
			tvNew.setTextColor(Color.rgb(118, 118, 118));
			break;
		}
	}

}
