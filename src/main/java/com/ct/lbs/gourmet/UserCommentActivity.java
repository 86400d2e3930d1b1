/*
 * Shows a comment list inside a pull-to-refresh container. onCreate chooses the layout from the
 * application's xml type, then wires the views. The list gets an adapter built with null data.
 * Both pull gestures only finish after one second with a toast and load nothing.
 */
package com.ct.lbs.gourmet;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ct.lbs.LBSApplication;
import com.ct.lbs.gourmet.adapter.UserCommentAdapter;
import com.ct.lbs.gourmet.sidemenu.util.ListAdapterUtility;
import com.ct.lbs.widget.PullToRefreshView;
import com.ct.vehicle.R;

public class UserCommentActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener{

	private ListView lvUserComments;
	private ProgressBar progressbar;
	private PullToRefreshView mPullToRefreshView;
	private ScrollView mScrollview;
	private LBSApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication)getApplication();
		// Only type 0 sets a layout; setView looks up views in that layout, so it must run after
		// this switch.
		switch(application.getXml_type()){
		case 0:
			setContentView(R.layout.user_comment_main);// 加载默认布局
			break;
		}
		setView();
		
	}

	private void setView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.frist_pulltorefreshview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mScrollview = (ScrollView) findViewById(R.id.frist_scrollview);
		
		lvUserComments = (ListView)this.findViewById(R.id.lvUserComments);
		// The adapter is built with null data, and the height helper is called only after the
		// adapter is attached.
		UserCommentAdapter userCommentAdapter = new UserCommentAdapter(getApplicationContext(),null);
 		lvUserComments.setAdapter(userCommentAdapter);
 		ListAdapterUtility.setListViewHeightBasedOnChildren(lvUserComments);
 		userCommentAdapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Waits 1000 ms on the view's message queue, then ends the header refresh indicator and
		// reports failure; no data is fetched.
		mPullToRefreshView.postDelayed(new Runnable() {
        @Override
        public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
                Toast.makeText(getApplicationContext(), "刷新失败！", Toast.LENGTH_SHORT).show();
                }
        }, 1000);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Uses the same one-second delay for the footer, then ends with a no-more-data message.
		mPullToRefreshView.postDelayed(new Runnable() {
        @Override
        public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
                Toast.makeText(getApplicationContext(), "没有更多数据！", Toast.LENGTH_SHORT).show();
                }
        }, 1000);
	}	
}
