/*
 * A ListView whose onMeasure caps its own height at six tenths of the screen height. The screen
 * height comes from CommonUtil.getDisplayMetrix. When the first measurement is too tall, it
 * rewrites the view's layout height to the cap and measures again.
 */
package com.zennoza.secondhand.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennoza.secondhand.utils.CommonUtil;

public class ChooseItemListView extends ListView {

	public ChooseItemListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChooseItemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChooseItemListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int height = getMeasuredHeight();

		DisplayMetrics metrics = CommonUtil.getDisplayMetrix();
		/*
		 * 如果高度超过屏幕高度的十分之六，则限制高度
		 */
		final int maxHeight = metrics.heightPixels * 6 / 10;
		// The cap uses integer math, e.g. a 1920-pixel-high screen gives 1920 * 6 / 10 = 1152
		// pixels. Lists at or below the cap keep their first measurement.
		if (height > maxHeight) {
			// Requires the parent to be a LinearLayout, since the layout params are cast to
			// LinearLayout.LayoutParams.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
			layoutParams.height = maxHeight;
			setLayoutParams(layoutParams);
			// Measures again with the same specs after the height change.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
