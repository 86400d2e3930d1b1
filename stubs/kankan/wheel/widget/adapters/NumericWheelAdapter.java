// Stand-in for the android-wheel widget library (kankan.wheel), which no registry serves.
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The numbers minValue..maxValue, each shown with the given format ("%02d"...).
 */
public class NumericWheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
