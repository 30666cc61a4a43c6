/*
 * Stand-in for kankan.wheel.widget.adapters.AbstractWheelTextAdapter from the android-wheel picker
 * library, which no public registry serves. Written from the app's own calls: a subclass gives
 * the item count and texts; each item is shown in a view inflated from the item layout
 * (setItemResource) whose text view (setItemTextResource) gets the item text, or in a plain
 * centred TextView when no layout is set. The WheelView asks it for those views.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

	protected final Context context;
	private int itemResourceId;
	private int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/** The view showing item index; convertView, when given, is a view this adapter made before. */
	public View getItem(int index, View convertView) {
		// There is no index check here. android-wheel returns null for an index outside the items,
		// while this stub builds a view for it.
		View view = convertView;
		if (view == null) {
			if (itemResourceId != 0) {
				// Inflated against a scratch parent so the layout's own size attributes are kept.
				view = LayoutInflater.from(context).inflate(itemResourceId, new FrameLayout(context), false);
			} else {
				TextView text = new TextView(context);
				text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				text.setGravity(Gravity.CENTER);
				text.setTextSize(18);
				int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
				text.setPadding(pad, pad, pad, pad);
				view = text;
			}
		}
		View text = itemTextResourceId != 0 ? view.findViewById(itemTextResourceId) : view;
		if (text instanceof TextView) {
			((TextView) text).setText(getItemText(index));
		}
		return view;
	}
}
