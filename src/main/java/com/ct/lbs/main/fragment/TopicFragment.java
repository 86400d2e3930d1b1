/*
 * Shows a single full-screen image as one guide page, with the drawable id carried in the
 * fragment's arguments.
 */
package com.ct.lbs.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ct.vehicle.R;

/**
 * 引导页中的一页：一张全屏图片
 */
public class TopicFragment extends Fragment {

	private static final String KEY_DRAWABLE = "drawable";

	/**
	 * The system needs a no-arg constructor to re-create the fragment, and the image then comes
	 * back from the saved arguments.
	 */
	public TopicFragment() {
	}

	/**
	 * The resource id goes into the arguments instead of a field so that it survives re-creation.
	 */
	public TopicFragment(int drawableRes) {
		Bundle args = new Bundle();
		args.putInt(KEY_DRAWABLE, drawableRes);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.topic, container, false);
		ImageView image = (ImageView) view.findViewById(R.id.imageView);
		// A fragment built with the no-arg constructor has no arguments and keeps the image set in
		// the layout.
		if (getArguments() != null)
			image.setImageResource(getArguments().getInt(KEY_DRAWABLE));
		return view;
	}
}
