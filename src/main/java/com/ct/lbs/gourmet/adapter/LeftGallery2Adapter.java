/*
 * Builds an endlessly wrapping gallery of remote pictures. The constructor sizes one view slot per
 * URL and configures the shared image loader. createImages then inflates an item for each URL and
 * starts its download, and getView maps every gallery position onto those prebuilt views.
 * createImages has to run before the gallery asks for views, or getView hands back null slots.
 */
package com.ct.lbs.gourmet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ct.lbs.utily.Utily;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

public class LeftGallery2Adapter extends BaseAdapter {
	private List<String> ls_picUrl;
	LayoutInflater flator;
	/**
	 * Holds one prebuilt item per URL, in list order. Its length is fixed from the list size at
	 * construction.
	 */
	private View[] views;
	Context mContext;
	private int wl;
	private int hl;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
	
	public LeftGallery2Adapter(Context mContext ,List<String> ls_picUrl,int wl,int hl){
		this.mContext=mContext;
		this.wl=wl;
		this.hl=hl;
		this.ls_picUrl=ls_picUrl;
		 flator=LayoutInflater.from(mContext);
		 views=new View[ls_picUrl.size()];
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).threadPriority(Thread.NORM_PRIORITY-2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
	                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
	        // Configures the process-wide ImageLoader singleton. The other adapters in this
	        // package apply the same configuration.
	        ImageLoader.getInstance().init(config);
	        // Pictures are cached on disk only, not in memory. They are decoded as RGB_565, which
	        // has no alpha and takes two bytes per pixel.
	        options = new DisplayImageOptions.Builder()
	                .cacheInMemory(false)
	                .cacheOnDisc(true)
	                .bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	@Override
	public int getCount() {
		// Effectively endless so the gallery wraps around the images
		return views.length == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself, not the URL at that position.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Inflates one item per URL and starts its asynchronous download. A null or empty URL leaves
	 * the ImageView as the layout inflated it. Always returns true.
	 */
	public boolean createImages(){
		View v ;
		int index = 0;
		for (int i = 0; i < ls_picUrl.size(); i++) {
			v = flator.inflate(R.layout.left_gallery2_item, null);
			
			ImageView ivNamePic = (ImageView)v.findViewById(R.id.ivleftgalleryitem);
			String imgUrl = ls_picUrl.get(i);
			if (imgUrl != null && imgUrl.length() > 0) {
				// The URL from the list is passed through Utily.renameImgUrl before use.
				imgUrl = Utily.renameImgUrl(imgUrl, 3);
				// The returned path is appended to a fixed host to form the full address.
				String url = "http://api.images.example" + imgUrl;
				imageLoader.displayImage(url, ivNamePic, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}
				});
			}
			
			// index always equals i, so slot i holds picture i.
			views[index++]=v;
		}
		return true;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Position 7 with 3 images gives view 1. convertView is ignored, so one view instance
		// serves many positions. An empty list reports no items, so this is not reached for it.
		return views[position%views.length];
	}



	
}
