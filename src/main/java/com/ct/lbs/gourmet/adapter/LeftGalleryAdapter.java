/*
 * Supplies views to a gallery that scrolls without end over a list of remote pictures. The
 * constructor reserves a slot per URL and sets up the shared image loader. createImages fills
 * those slots and starts the downloads, and getView folds any position back onto them. The gallery
 * must not request views before createImages has run, since the slots start out null.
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

public class LeftGalleryAdapter extends BaseAdapter {
	private List<String> ls_picUrl;
	LayoutInflater flator;
	/**
	 * Holds the prebuilt item views, one per URL in list order. The array is sized once from the
	 * list in the constructor.
	 */
	private View[] views;
	Context mContext;
	private int wl;
	private int hl;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public LeftGalleryAdapter(Context mContext, List<String> ls_picUrl, int wl, int hl) {
		this.mContext = mContext;
		this.wl = wl;
		this.hl = hl;
		this.ls_picUrl = ls_picUrl;
		flator = LayoutInflater.from(mContext);
		views = new View[ls_picUrl.size()];
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialises the global ImageLoader instance with the same thread priority, LIFO queue
		// and MD5 disk file names as the sibling adapters.
		ImageLoader.getInstance().init(config);
		// Images are kept on disk but not in memory, and are decoded without alpha as RGB_565.
		options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// Effectively endless so the gallery wraps around the images
		return views.length == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Gives back the position itself rather than the picture URL.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds every item view up front and begins loading each picture. Entries that are null or
	 * empty get no download. The result is always true.
	 */
	public boolean createImages() {
		View v;
		int index = 0;
		for (int i = 0; i < ls_picUrl.size(); i++) {
			v = flator.inflate(R.layout.left_gallery_item, null);

			ImageView ivNamePic = (ImageView) v.findViewById(R.id.ivleftgalleryitem);
			String imgUrl = ls_picUrl.get(i);
			if (imgUrl != null && imgUrl.length() > 0) {
				// The URL from the list is passed through Utily.renameImgUrl before use.
				imgUrl = Utily.renameImgUrl(imgUrl, 3);
				// The fixed host is prepended to the returned path.
				String url = "http://api.images.example" + imgUrl;
				imageLoader.displayImage(url, ivNamePic, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					}
				});
			}

			// Because index advances once per loop pass, slot i matches URL i.
			views[index++] = v;
		}
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Wraps the endless position onto the real views, e.g. position 10 with 4 images gives
		// view 2. An empty list reports no items, so this is not reached for it.
		return views[position % views.length];
	}

}
