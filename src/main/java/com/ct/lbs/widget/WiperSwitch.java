/*
 * Toggle drawn as a pill with a knob. A tap flips the state and then tells the listener, while
 * setChecked only redraws.
 */
package com.ct.lbs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点一下切换开/关，并回调 OnChangedListener
 */
public class WiperSwitch extends View implements View.OnClickListener {

	public interface OnChangedListener {
		void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}

	private boolean mChecked;
	private OnChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WiperSwitch(Context context) {
		this(context, null);
	}

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view listens to its own clicks. If a caller sets another OnClickListener, tapping no
		// longer toggles.
		setOnClickListener(this);
	}

	/**
	 * This does not notify the listener, so programmatic changes stay silent.
	 */
	public void setChecked(boolean checked) {
		mChecked = checked;
		invalidate();
	}

	public void setOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The state flips before the callback, so the listener receives the new value.
		setChecked(!mChecked);
		if (mListener != null) {
			mListener.OnChanged(this, mChecked);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = getHeight();
		mPaint.setColor(mChecked ? Color.rgb(0x4c, 0xd9, 0x64) : Color.LTGRAY);
		// A corner radius of half the height makes the ends fully round.
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), h), h / 2, h / 2, mPaint);
		mPaint.setColor(Color.WHITE);
		// The knob's radius is h/2 - 2, leaving a 2 px margin. It sits at the left end when off
		// and the right end when on.
		canvas.drawCircle(mChecked ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, mPaint);
	}
}
