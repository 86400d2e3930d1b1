// Stand-in for the android-wheel widget library (kankan.wheel), which no registry serves.
package kankan.wheel.widget;

/**
 * Told when the user starts and stops turning a wheel.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
