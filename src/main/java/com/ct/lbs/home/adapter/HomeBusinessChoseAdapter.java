/*
 * Feeds a list with one row per HomeBusinessChooseVO, showing the business name, a phone line, the
 * address and a logo. The constructor configures the process-wide ImageLoader singleton and builds
 * the display options that every download here reuses. getView builds each row, reformats the
 * phone field, then hands the logo path to loadPic. loadPic downloads the image from a fixed host
 * when a path is present, and otherwise decodes a bundled default drawable.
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
import android.widget.TextView;

import com.ct.lbs.home.model.HomeBusinessChooseVO;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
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
import java.util.regex.Pattern;

public class HomeBusinessChoseAdapter extends BaseAdapter {
	private Context context;
	private List<HomeBusinessChooseVO> listdata;
	private LayoutInflater inflater;

	/**
	 * This is the shared singleton, so the configuration passed to init in the constructor applies
	 * to every other user of ImageLoader as well.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
	public HomeBusinessChoseAdapter(Context context,
			List<HomeBusinessChooseVO> listdata) {
		this.context = context;
		this.listdata = listdata;
		inflater = LayoutInflater.from(context);
		// LIFO order makes the most recently requested images, such as rows just scrolled into
		// view, load first. The lowered thread priority keeps decoding from competing with the UI
		// thread. denyCacheImageMultipleSizesInMemory keeps only one size of each URI in the
		// memory cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha. Images are cached both in
		// memory and on disc, so scrolling back to a row does not download its logo again.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
    	.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null or empty list gives a count of 0, so getView is never asked for a row.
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
		// convertView is ignored and a new row is inflated on every call. Because of this, the tag
		// set below is never read back.
		HomeBusinessChooseVO vo = listdata.get(position);
		ViewHold viewhold = new ViewHold();
		convertView = inflater.inflate(R.layout.home_businesschose_list_item,
				null);
		viewhold.logoIv = (ImageView) convertView
				.findViewById(R.id.HomeBusinessChose_item_logoIv);
		viewhold.bnameTxt = (TextView) convertView
				.findViewById(R.id.HomeBusinessChose_item_businessnameTxt);
		viewhold.phoneTxt = (TextView) convertView
				.findViewById(R.id.HomeBusinessChose_item_phoneTxt);
		viewhold.addressTxt = (TextView) convertView
				.findViewById(R.id.HomeBusinessChose_item_addressTxt);
		convertView.setTag(viewhold);

		viewhold.bnameTxt.setText(vo.getBname());
		String btel=vo.getBtel();
		// The phone field may hold several numbers joined by the character in lookup.
		// Pattern.quote makes split treat that character literally rather than as a regex. btel
		// must be non-null at this point.
		String lookup = "\177";
	    String regex = Pattern.quote(lookup);
	    String[] split = btel.split(regex);
	    StringBuilder sb=new StringBuilder();
	    sb.append(split[0]);
	    // Only the first two parts are shown, joined by a space. For example, three parts A, B, C
	    // display as "A B" and C is dropped. A value with no separator splits into one element and
	    // is shown unchanged.
	    if(split.length>1){
	    	sb.append(" ");	
	    	sb.append(split[1]);	
	    }
	    
		viewhold.phoneTxt.setText(sb.toString());
		viewhold.addressTxt.setText(vo.getBaddress());

		String url = vo.getLogo();
		loadPic(url, viewhold.logoIv);
		return convertView;
	}

	private class ViewHold {
		ImageView logoIv;
		TextView bnameTxt;
		TextView phoneTxt;
		TextView addressTxt;
	}

	
	/**
	 * An empty or null path selects the bundled default image, so a row never keeps an earlier
	 * picture.
	 */
	private void loadPic(String imgUrl, final ImageView iv) {
		if (imgUrl != null && imgUrl.length() > 0) {
			// Logo paths from the VO are relative, so they are appended to the fixed host to form
			// the full URL.
			String url = "http://api.shopdir.example" + imgUrl;
			imageLoader.displayImage(url,iv,options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// The callback sets the bitmap itself and forces the view visible once
							// the download has completed.
							iv.setImageBitmap(loadedImage);
							iv.setVisibility(View.VISIBLE);
						}
					});
		} else {
			/** 获取图片资源 */
			InputStream is = context.getResources().openRawResource(
					R.drawable.lesou_zhushou_head);
			Bitmap mBitmap;
			// The finally block closes the raw resource stream even if decoding throws, and any
			// IOException from close is ignored.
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
	
	/**
	 * Same as loadPic, except that the downloaded or default bitmap is passed through
	 * SetRoundBitmap.round with 140 before it is set.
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
