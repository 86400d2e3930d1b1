/*
 * Lists a business's pictures, each with change and delete buttons, and ends with an "add picture"
 * row. The constructor casts its context to HomeBusinessImageManagerActivity, so the adapter works
 * only inside that activity. That activity receives button presses through showPhotoPopwindow and
 * requestDeleteData, each called with the row position. The activity can swap the list through
 * setListdata. Picture rows load their image through the shared ImageLoader, falling back to a
 * bundled drawable when the path is empty.
 */
package com.ct.lbs.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.ct.lbs.home.HomeBusinessImageManagerActivity;
import com.ct.lbs.home.model.HomeBusinessImageManagerVO;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class HomeBusinessImageManagerAdapter extends BaseAdapter {
	private Context context;
	private HomeBusinessImageManagerActivity activity;
	private List<HomeBusinessImageManagerVO> listdata;
	private LayoutInflater inflater;
	/**
	 * This holds only the listener created most recently. Each row keeps its own listener through
	 * setOnClickListener, so overwriting this field does not affect earlier rows.
	 */
	private MyBtnOnClickListener listener;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public HomeBusinessImageManagerAdapter(Context context,
			List<HomeBusinessImageManagerVO> listdata) {
		this.context = context;
		// The cast throws ClassCastException if the adapter is created with any other context.
		activity = (HomeBusinessImageManagerActivity) context;
		this.listdata = listdata;
		inflater = LayoutInflater.from(context);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
    	.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * The new list is not shown until the caller invokes notifyDataSetChanged, which BaseAdapter
	 * uses to redraw the list.
	 */
	public void setListdata(List<HomeBusinessImageManagerVO> listdata) {
		this.listdata = listdata;
	}

	@Override
	public int getCount() {
		return listdata != null && listdata.size() > 0 ? listdata.size() : 0;
	}

	@Override
	public Object getItem(int postion) {
		return listdata != null && listdata.size() > 0 ? listdata.get(postion)
				: null;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated for every position, so the hidden buttons of the add row never
		// leak onto a recycled picture row.
		HomeBusinessImageManagerVO vo = listdata.get(position);
		ViewHold viewhold = new ViewHold();
		convertView = inflater.inflate(
				R.layout.home_business_imagemanager_list_item, null);
		viewhold.iv = (ImageView) convertView
				.findViewById(R.id.home_business_imagemanager_list_item_iv);
		viewhold.changeBtn = (Button) convertView
				.findViewById(R.id.home_business_imagemanager_list_item_changeBtn);
		viewhold.deleteBtn = (Button) convertView
				.findViewById(R.id.home_business_imagemanager_list_item_deleteBtn);

		convertView.setTag(viewhold);
		// 最后一个不显示操作按钮，默认为添加按钮
		if (listdata.size() == position + 1) {
			// The last position is always the add slot, whatever its VO holds. For example, with a
			// list of size 3, positions 0 and 1 show pictures with buttons, and position 2 shows
			// the add icon with invisible buttons and no listeners.
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.homebusiness_addpic);
			viewhold.iv.setImageBitmap(bitmap);
			viewhold.changeBtn.setVisibility(View.INVISIBLE);
			viewhold.deleteBtn.setVisibility(View.INVISIBLE);

		} else {
			String url = vo.getPic();
			loadPic(url, viewhold.iv);
			// 按钮监听
			listener = new MyBtnOnClickListener(position);
			viewhold.changeBtn.setOnClickListener(listener);
			viewhold.deleteBtn.setOnClickListener(listener);
		}
		return convertView;
	}

	private class ViewHold {
		ImageView iv;
		Button changeBtn;
		Button deleteBtn;
	}

	private class MyBtnOnClickListener implements View.OnClickListener {
		int position;

		public MyBtnOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// One listener serves both buttons and picks the action from the id of the clicked
			// view.
			switch (v.getId()) {
			case R.id.home_business_imagemanager_list_item_changeBtn:
				activity.showPhotoPopwindow(position);
				break;
			case R.id.home_business_imagemanager_list_item_deleteBtn:
				activity.requestDeleteData(position);
				break;
			}
		}
	}

	/**
	 * Unlike the other adapters, a successful load here only sets the bitmap and leaves visibility
	 * alone.
	 */
	private void loadPic(String imgUrl, final ImageView iv) {
		if (imgUrl != null && imgUrl.length() > 0) {
			String url = "http://api.shopdir.example" + imgUrl;
			imageLoader.displayImage(url,iv,options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							iv.setImageBitmap(loadedImage);
						}
					});
		} else {
			/** 获取图片资源 */
			InputStream is = context.getResources().openRawResource(
					R.drawable.lesou_zhushou_head);
			Bitmap mBitmap;
			// The resource stream is closed in finally even if decoding fails.
			try {
				mBitmap = BitmapFactory.decodeStream(is);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			iv.setImageBitmap(mBitmap);
		}
	}
}
