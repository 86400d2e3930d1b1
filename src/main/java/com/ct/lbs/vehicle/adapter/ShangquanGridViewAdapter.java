/*
 * Feeds a grid of business-area tiles. Each cell shows the area name over an image fetched from a
 * server path built from the area id, and the image is sized to a quarter of the screen height.
 * The constructor sets up the shared Universal Image Loader singleton and the display options
 * before any cell is drawn. getView then asks that loader for each tile's picture and shows a
 * bundled drawable when the download fails.
 */
package com.ct.lbs.vehicle.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.lbs.vehicle.model.VehicleShangquanListVO;
import com.ct.lbs.vehicle.util.ImageUtils;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ShangquanGridViewAdapter extends BaseAdapter {
	/**
	 * For a null or empty list, getCount reports zero and getItem returns null.
	 */
	private List<VehicleShangquanListVO> listdata=null;
	private Activity context=null;
	private LayoutInflater inflater=null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	public ShangquanGridViewAdapter(Activity context, List<VehicleShangquanListVO> listdata) {
		this.context=context;
		this.listdata=listdata;
		inflater = LayoutInflater.from(context);
		// The loader runs at lowered thread priority, keeps one in-memory size per image and names
		// disk-cache files by MD5 hash. Tasks run last-in-first-out, so the most recently
		// requested tiles load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
        // init has to run before displayImage is used in getView. The options below cache in
        // memory and on disk and decode as RGB_565, which takes two bytes per pixel instead of
        // four.
        ImageLoader.getInstance().init(config);
		//设置图片加载属性
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)  
        .build();
	}
	@Override
	public int getCount() {
		return (listdata!=null && listdata.size()>0)?listdata.size():0;
	}
	@Override
	public Object getItem(int position) {
		return (listdata!=null && listdata.size()>0)?listdata.get(position):null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final VehicleShangquanListVO model=listdata.get(position);
		
		// A new holder and a newly inflated view are built for every position, because the
		// incoming convertView is overwritten.
		final ViewHold holder=new ViewHold();
		convertView=inflater.inflate(R.layout.location_shangquan_gridview_item, null);
		holder.imgBottom = (ImageView) convertView.findViewById(R.id.grid_img_bg);
		holder.imgType = (ImageView) convertView.findViewById(R.id.grid_img_status);
		holder.countName = (TextView) convertView.findViewById(R.id.grid_img_name);
		convertView.setTag(holder);
		
		holder.countName.setText(model.getAreaname());
		// The cast holds only while grid_img_bg sits in a FrameLayout. The height becomes a
		// quarter of the screen height, so a 1920 px screen gives 480 px tiles.
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) holder.imgBottom.getLayoutParams();
	    int screenHeight = ImageUtils.getScreenHeight(context)/4;
	    p.height=screenHeight;
	    holder.imgBottom.setLayoutParams(p);
		String imgUrl;
        // The picture name is the area id followed by the fixed suffix _001.png under the upload
        // folder.
        imgUrl="http://api.host.example/upload/busi_areas/"+model.getAreaid()+"_001.png";
        
		if(imgUrl!=null && imgUrl.length()>0){
	    	 imageLoader.displayImage(imgUrl, holder.imgBottom,options, new SimpleImageLoadingListener() {
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The bitmap is set through the holder, which points at the same ImageView
					// that was handed to the loader.
					holder.imgBottom.setImageBitmap(loadedImage);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// When loading fails, the bundled e_61 drawable is decoded from its raw stream
					// and shown instead, so a failed download still leaves a picture in the tile.
					InputStream is = context.getResources().openRawResource(R.drawable.e_61);
					Bitmap mBitmap = BitmapFactory.decodeStream(is);
					try { is.close(); } catch (IOException e) { }
					holder.imgBottom.setImageBitmap(mBitmap);
				}
			});
		}else{
			InputStream is = context.getResources().openRawResource(R.drawable.e_61);
			Bitmap mBitmap = BitmapFactory.decodeStream(is);
			holder.imgBottom.setImageBitmap(mBitmap);
		}
		return convertView;
	}
    /**
     * Bundles one cell's views so the anonymous loading callbacks can reach the tile image.
     */
    private class ViewHold{
    	private View layout;
    	private ImageView imgBottom;
    	private ImageView imgType;
    	private TextView countName;
    }
}
