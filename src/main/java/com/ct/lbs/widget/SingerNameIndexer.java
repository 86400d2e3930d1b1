/*
 * Draws 27 labels spread evenly over its height and maps the touch y to one of them. It reports a
 * label only when the finger enters a different one, and forgets the last label when the touch
 * ends.
 */
package com.ct.lbs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：竖排 "#"、A–Z，按下或滑过某个字母时回调
 */
public class SingerNameIndexer extends View {

	public interface OnSingerNameIndexerClicked {
		void singerNameItemClicked(String name);
	}

	/**
	 * The order here sets both the drawing position and the touch index.
	 */
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnSingerNameIndexerClicked mClicker;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means no label has been reported in the current gesture.
	 */
	private int mLast = -1;

	public SingerNameIndexer(Context context) {
		this(context, null);
	}

	public SingerNameIndexer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setSingerClicker(OnSingerNameIndexerClicked clicker) {
		mClicker = clicker;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With a height of 540, each cell is 20 px and the text size is 16.
		float cell = (float) getHeight() / LETTERS.length;
		mPaint.setTextSize(cell * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits 20% above each cell's bottom, so "#" is drawn at y 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With a height of 540 and y 100, the index is 2700 / 540 = 5, which is "E". The max
		// guards against a height of 0.
		int index = (int) (event.getY() * LETTERS.length / Math.max(getHeight(), 1));
		// A touch dragged above or below the view is clamped to "#" or "Z".
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// A move within the same cell does not call back again.
			if (index != mLast && mClicker != null) {
				mLast = index;
				mClicker.singerNameItemClicked(LETTERS[index]);
			}
			return true;
		default:
			// Up or cancel resets, so touching the same label again reports it.
			mLast = -1;
			return true;
		}
	}
}
