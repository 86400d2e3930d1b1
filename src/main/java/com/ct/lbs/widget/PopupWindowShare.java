/*
 * Share popup that tracks which channel is tapped. It opens ShareShowActivity with the stored
 * title, content, image path and resource URI, then dismisses itself.
 */
package com.ct.lbs.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ct.lbs.gourmet.ShareShowActivity;
import com.ct.vehicle.R;

/**
 * 分享弹出框（布局 popshare）：点微信、朋友圈、短信或易信，带着分享内容打开分享编辑页
 */
public class PopupWindowShare extends PopupWindow implements View.OnClickListener {

	/**
	 * The activity used to start the share screen.
	 */
	private Activity context;
	private String shareTitle;
	private String shareContent;
	private String shareImgPath;
	private String shareResUri;

	public PopupWindowShare(Activity context, View view, String shareTitle, String shareContent,
			String shareImgPath, String shareResUri) {
		// The final true makes the popup focusable, so it takes key events such as back.
		super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.shareImgPath = shareImgPath;
		this.shareResUri = shareResUri;
		// A transparent background. Together with outside touchable, it lets a tap outside dismiss
		// the popup.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		// Each of these ids must exist in the passed view, or findViewById returns null and this
		// line throws.
		view.findViewById(R.id.ivpopshareweixin).setOnClickListener(this);
		view.findViewById(R.id.ivpopsharefriend).setOnClickListener(this);
		view.findViewById(R.id.ivpopsharesms).setOnClickListener(this);
		view.findViewById(R.id.ivpopshareyixin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// flag 与 ShareShowActivity 的分享方式一致：1 微信好友，2 朋友圈，3 短信，4 易信
		int flag = 0;
		switch (v.getId()) {
		case R.id.ivpopshareweixin:
			flag = 1;
			break;
		case R.id.ivpopsharefriend:
			flag = 2;
			break;
		case R.id.ivpopsharesms:
			flag = 3;
			break;
		case R.id.ivpopshareyixin:
			flag = 4;
			break;
		default:
			break;
		}
		Intent intent = new Intent(context, ShareShowActivity.class);
		intent.putExtra("shareTitle", shareTitle);
		intent.putExtra("shareContent", shareContent);
		intent.putExtra("shareImgPath", shareImgPath);
		intent.putExtra("shareResUri", shareResUri);
		intent.putExtra("flag", flag);
		// The share screen is started before the popup is dismissed.
		context.startActivity(intent);
		dismiss();
	}
}
