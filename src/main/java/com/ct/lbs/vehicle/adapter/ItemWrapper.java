/*
 * Holds one ImageView and one TextView, reached directly through package-private fields.
 */
package com.ct.lbs.vehicle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 图标加文字的格子
 */
public class ItemWrapper {
	ImageView imageView;
	TextView textView;
}
