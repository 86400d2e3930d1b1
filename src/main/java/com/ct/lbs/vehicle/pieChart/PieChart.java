/*
 * A View that draws each entry of its data list as a wedge of a pie sized to the entry's share of
 * the total. onDraw sums all values, fits a square into the view and sweeps the wedges clockwise
 * in list order.
 */
package com.ct.lbs.vehicle.pieChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 饼图：按各块数值占总和的比例画扇形
 */
public class PieChart extends View {

	private List<TitleValueColorEntity> data;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the reference. The view is not redrawn until invalidate() is called or a layout
	 * pass triggers a draw.
	 */
	public void setData(List<TitleValueColorEntity> data) {
		this.data = data;
	}

	public List<TitleValueColorEntity> getData() {
		return data;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws nothing for a null or empty list.
		if (data == null || data.size() == 0) {
			return;
		}
		float sum = 0;
		for (TitleValueColorEntity e : data) {
			sum += e.getValue();
		}
		// A total of zero or less draws nothing, so the division by the total below never divides
		// by zero.
		if (sum <= 0) {
			return;
		}
		// Uses the shorter side so the pie stays round, centred in the view.
		float size = Math.min(getWidth(), getHeight());
		oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
		// Canvas angles start at 3 o'clock, so -90 makes the first wedge begin at 12 o'clock.
		float start = -90;
		for (TitleValueColorEntity e : data) {
			// Example: values 1 and 3 give a total of 4, so the wedges sweep 90 and 270 degrees,
			// ending together at the starting point.
			float sweep = 360 * e.getValue() / sum;
			paint.setColor(e.getColor());
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
		}
	}
}
