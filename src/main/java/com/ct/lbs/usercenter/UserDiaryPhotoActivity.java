/*
 * Shows a diary's images in a swipeable pager with a "current/total" counter. The UserDiary in the
 * "data" extra supplies the URL list, and the "location" extra gives the index of the first page
 * shown. UrlPagerAdapter loads pages from those URLs. The page-change listener keeps currentItemC
 * and the counter in step as the user swipes.
 */
package com.ct.lbs.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct.lbs.usercenter.model.UserDiary;
import com.ct.vehicle.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class UserDiaryPhotoActivity extends Activity {

	int currentItemC;// 当前第几张图片
	Intent intent;
	List<String> lifeImages;
	public HashMap<String, SoftReference<Bitmap>> mImageCache;
	TextView currentImage, totalImage;
	RelativeLayout rl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_diary_image);
		mImageCache = new HashMap<String, SoftReference<Bitmap>>();
		intent = getIntent();
		UserDiary userDiary = (UserDiary) getIntent().getSerializableExtra(
				"data");
		lifeImages = userDiary.getUrl();
		currentItemC = intent.getIntExtra("location", 0);
		currentImage = (TextView) findViewById(R.id.tv_currentimage);
		totalImage = (TextView) findViewById(R.id.tv_totalimage);
		// The counter is one-based: a location of 0 with five URLs shows "1" and "/5".
		currentImage.setText(currentItemC + 1 + "");
		totalImage.setText("/" + lifeImages.size());
		rl = (RelativeLayout) findViewById(R.id.re_t);
		UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, lifeImages);

		final GalleryViewPager mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		// A limit of 1 keeps one page on each side of the current one alive in the pager.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(pagerAdapter);
		// The start page is set before the listener is attached, so the first label comes from the
		// setText calls above.
		mViewPager.setCurrentItem(currentItemC);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(final int arg0) {

			}

			@Override
			public void onPageScrolled(final int arg0, final float arg1,
					final int arg2) {
			}

			@Override
			public void onPageSelected(final int arg0) {
				// Only onPageSelected updates anything. Selecting index 2 shows "3", and the total
				// is rewritten from the same list.
				currentItemC = arg0;
				currentImage.setText(currentItemC + 1 + "");
				totalImage.setText("/" + lifeImages.size());

			}
		});
	}

}
