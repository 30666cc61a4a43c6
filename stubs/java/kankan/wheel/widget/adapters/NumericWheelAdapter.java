/*
 * Stand-in for kankan.wheel.widget.adapters.NumericWheelAdapter from the android-wheel picker
 * library, which no public registry serves. Items are the numbers minValue to maxValue inclusive,
 * each shown through the format (String.format), or as the plain number when the format is null.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return Math.max(0, maxValue - minValue + 1);
	}

	@Override
	public CharSequence getItemText(int index) {
		// An out-of-range index still yields a number here, where android-wheel returns null.
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
