/*
 * Builds a full-screen menu popup of ten panels from lfx_main_pop, with this object as the click
 * listener for all of them. The constructor inflates the layout, binds and registers the panels,
 * starts a slide-in animation on the first panel and only then creates the PopupWindow. Showing is
 * done with isShowing(View), which fills the screen, and hiding with hidden() or a tap on the
 * main-page panel.
 */
package com.ct.lbs.vehicle.pop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ct.lbs.vehicle.util.LocationUtily;
import com.ct.vehicle.R;

public class LocatLifePopupWindow implements OnClickListener {
	private LinearLayout weizhang, lukuang, gaosu, shangquan, stop, mycar,
			kuaidi, shenghuo, huangye, main;

	private PopupWindow popWindow;
	private Activity context;
	private View layout;
	private int screenW;
	private int screenH;

	/**
	 * The popup is MATCH_PARENT in both directions, so it covers the whole window it is shown in.
	 */
	public LocatLifePopupWindow(Activity context, View anchor) {
		this.context = context;
		LayoutInflater inflater = context.getLayoutInflater();
		layout = inflater.inflate(R.layout.lfx_main_pop, null);
		initView();
		popWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	/**
	 * Must run after the layout is inflated, since every panel is looked up in it; a missing id
	 * leaves a null field and the listener call below throws.
	 */
	private void initView() {
		weizhang = (LinearLayout) layout.findViewById(R.id.life_pop_weizhang);
		lukuang = (LinearLayout) layout.findViewById(R.id.life_pop_lukuang);
		gaosu = (LinearLayout) layout.findViewById(R.id.life_pop_gaosu);
		shangquan = (LinearLayout) layout.findViewById(R.id.life_pop_shangquan);
		stop = (LinearLayout) layout.findViewById(R.id.life_pop_stop);
		mycar = (LinearLayout) layout.findViewById(R.id.life_pop_mycar);
		kuaidi = (LinearLayout) layout.findViewById(R.id.life_pop_kuaidi);
		shenghuo = (LinearLayout) layout.findViewById(R.id.life_pop_life);
		huangye = (LinearLayout) layout.findViewById(R.id.life_pop_huangye);
		main = (LinearLayout) layout.findViewById(R.id.life_pop_main);

		weizhang.setOnClickListener(this);
		lukuang.setOnClickListener(this);
		gaosu.setOnClickListener(this);
		shangquan.setOnClickListener(this);
		stop.setOnClickListener(this);
		mycar.setOnClickListener(this);
		kuaidi.setOnClickListener(this);
		shenghuo.setOnClickListener(this);
		huangye.setOnClickListener(this);
		main.setOnClickListener(this);
		initAnimation();
	}

	/**
	 * Reads the screen size from LocationUtily; only screenH is used, as the start offset of the
	 * slide.
	 */
	private void initAnimation() {
		screenW = LocationUtily.getScreenW(context);
		screenH = LocationUtily.getScreenH(context);
		int offset = LocationUtily.dip2px(context, 15);
		// Moves the violation panel from screenH pixels below its place back to 0, so it slides up
		// from off screen, for example from 1920 px on a 1920 px tall screen.
		TranslateAnimation tAnimation = new TranslateAnimation(0, 0, screenH, 0);
		tAnimation.setDuration(1000);
		// setFillAfter keeps the panel at its final position after the 1000 ms run ends.
		tAnimation.setFillAfter(true);
		weizhang.startAnimation(tAnimation);
	}

	/**
	 * Only the main-page panel changes state here, by dismissing the popup; every other panel id
	 * reaches its case and leaves the popup as it is.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// 违章查询
		case R.id.life_pop_weizhang:
			break;
		// 路况查询
		case R.id.life_pop_lukuang:

			break;
		// 高速查询
		case R.id.life_pop_gaosu:

			break;
		// 商圈
		case R.id.life_pop_shangquan:

			break;
		// 停到哪
		case R.id.life_pop_stop:

			break;
		// 我的爱车
		case R.id.life_pop_mycar:

			break;
		// 快递
		case R.id.life_pop_kuaidi:

			break;
		// 生活
		case R.id.life_pop_life:

			break;
		// 黄页
		case R.id.life_pop_huangye:

			break;
		// 主页面
		case R.id.life_pop_main:
			if (popWindow != null && popWindow.isShowing()) {
				popWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	public void hidden() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	public void isShowing(View view) {
		if (popWindow != null) {
			// Gravity.FILL with zero offsets places the full-screen popup flush with the window of
			// view.
			popWindow.showAtLocation(view, Gravity.FILL, 0, 0);
		}
	}

}
