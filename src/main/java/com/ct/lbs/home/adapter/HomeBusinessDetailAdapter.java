/*
 * Shows an array of relative image paths as a grid, with one ImageView cell per path. The
 * constructor sets up the shared ImageLoader singleton and the display options. getView inflates a
 * fresh cell for each position and passes the path to loadPic. loadPic downloads from the fixed
 * host, or hides the cell's image when the path is empty.
 */
package com.ct.lbs.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.InputStream;

public class HomeBusinessDetailAdapter extends BaseAdapter {
	private Context context;
	private String[] imgs;
	private LayoutInflater inflater;

	private ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
	public HomeBusinessDetailAdapter(Context context,
			String[] imgs) {
		this.context = context;
		this.imgs = imgs;
		inflater = LayoutInflater.from(context);
		// This is the same loader configuration as the other adapters: lower-priority threads,
		// LIFO so the newest requests load first, and MD5-named disc cache files. Calling init
		// here replaces whatever the singleton was holding before.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
    	.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null or empty array gives 0 rows.
		return imgs != null && imgs.length > 0 ? imgs.length : 0;
	}

	@Override
	public Object getItem(int postion) {
		return imgs != null && imgs.length > 0 ? imgs[postion]
				: null;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new cell, so visibility changes made by loadPic never carry over
		// to another position.
		String url = imgs[position];
		ViewHold viewhold = new ViewHold();
		convertView = inflater.inflate(R.layout.home_business_detail_gv_item,
				null);
		viewhold.iv = (ImageView) convertView
				.findViewById(R.id.home_business_detail_gv_item_iv);
		convertView.setTag(viewhold);
		
		loadPic(url, viewhold.iv);
		return convertView;
	}

	private class ViewHold {
		ImageView iv;
	}

	
	private void loadPic(String imgUrl, final ImageView iv) {
		if (imgUrl != null && imgUrl.length() > 0) {
			// Paths are relative, so they are prefixed with the fixed host.
			String url = "http://api.shopdir.example" + imgUrl;
			imageLoader.displayImage(url,iv,options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// After a successful load the view is made visible again.
							iv.setImageBitmap(loadedImage);
							iv.setVisibility(View.VISIBLE);
						}
					});
		} else {
			// Unlike the list adapters, an empty or null path shows no default picture. The image
			// is removed from layout with GONE instead.
			iv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Passes either the downloaded bitmap or the bundled default through SetRoundBitmap.round with
	 * 140.
	 */
	private void loadcirclePic(String imgUrl, final ImageView iv) {
		if (imgUrl != null && imgUrl.length() > 0) {
			String url = "http://api.shopdir.example" + imgUrl;
			imageLoader.displayImage(url,iv,options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							iv.setImageBitmap(SetRoundBitmap.round(loadedImage,140));
						}
					});
		} else {
			/** 获取图片资源 */
			InputStream is = context.getResources().openRawResource(
					R.drawable.lesou_zhushou_head);
			/**通过load载入的资料，转成bitmap的格式*/
			Bitmap mBitmap = BitmapFactory.decodeStream(is);
			iv.setImageBitmap(SetRoundBitmap.round(mBitmap,140));
		}
	}
}
