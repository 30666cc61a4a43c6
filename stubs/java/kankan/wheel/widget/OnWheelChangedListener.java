/*
 * Stand-in for kankan.wheel.widget.OnWheelChangedListener from the android-wheel picker library,
 * which no public registry serves. Told by a WheelView when its current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
