/*
 * A vertical LinearLayout that watches touches passing to its child list or grid without ever
 * intercepting them. When a drag from the down point exceeds PULL_DISTANCE while the list is at
 * its top or bottom, it calls the header or footer listener once. It then ignores further pulls
 * until the matching complete method is called.
 */
package com.ct.lbs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载更多的容器：内含一个列表或网格，
 * 在顶部下拉时通知 OnHeaderRefreshListener，在底部上拉时通知 OnFooterRefreshListener。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * This distance is raw pixels, not scaled by density.
	 */
	private static final int PULL_DISTANCE = 60;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private float mLastMotionY;
	/**
	 * This flag is shared by header and footer, so either complete method unlocks both.
	 */
	private boolean mRefreshing;

	public PullToRefreshView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// dy is measured from this down point, not from the last move.
			mLastMotionY = e.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, a down at y 100 and a move to 170 gives dy 70, which is above 60, so a
			// header refresh fires if the list is at the top.
			float dy = e.getY() - mLastMotionY;
			if (!mRefreshing && dy > PULL_DISTANCE && isListAtTop() && mOnHeaderRefreshListener != null) {
				mRefreshing = true;
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (!mRefreshing && dy < -PULL_DISTANCE && isListAtBottom() && mOnFooterRefreshListener != null) {
				mRefreshing = true;
				mOnFooterRefreshListener.onFooterRefresh(this);
			}
			break;
		}
		// Always false, so the child keeps scrolling normally and this class only observes.
		return false;
	}

	/**
	 * Uses the first AdapterView child. If there is none, both edge checks report true.
	 */
	private AdapterView<?> getAdapterView() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof AdapterView<?>) {
				return (AdapterView<?>) v;
			}
		}
		return null;
	}

	private boolean isListAtTop() {
		AdapterView<?> av = getAdapterView();
		if (av == null || av.getChildCount() == 0) {
			return true;
		}
		// The list is at the top only if item 0 is visible and its top has not scrolled above the
		// list's top padding.
		return av.getFirstVisiblePosition() == 0 && av.getChildAt(0).getTop() >= av.getPaddingTop();
	}

	private boolean isListAtBottom() {
		AdapterView<?> av = getAdapterView();
		if (av == null || av.getChildCount() == 0) {
			return true;
		}
		View last = av.getChildAt(av.getChildCount() - 1);
		// The list is at the bottom only if the last adapter item is visible and its bottom fits
		// above the bottom padding.
		return av.getLastVisiblePosition() == av.getCount() - 1 && last.getBottom() <= av.getHeight() - av.getPaddingBottom();
	}
}
