/*
 * Centered dialog showing a WheelView of numbers from start to end, each rendered with format in
 * the niandai_item layout. The range and format are only stored at construction and are applied
 * when onCreate builds the UI.
 */
package com.zennoza.secondhand.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.secondhand.utils.UiUtil;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class NianDaiDialog extends Dialog {

	private int mStart;
	private int mEnd;
	private String mFormat;

	public NianDaiDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
			int start, int end, String format) {
		super(context, cancelable, cancelListener);

		this.mStart = start;
		this.mEnd = end;
		this.mFormat = format;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUi();
	}

	private void initUi() {
		UiUtil.initCustomDialog(this, Gravity.CENTER);

		// Ninety percent of the screen width in integer math, multiplying before dividing; a 1080
		// px screen gives 972.
		int width = CommonUtil.getDisplayMetrix().widthPixels * 9 / 10;
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

		View contentView = View.inflate(getContext().getApplicationContext(), R.layout.niandai_list_dialog, null);
		this.setContentView(contentView, lp);

		WheelView niandaiWheel = (WheelView) findViewById(R.id.niandai);
		niandaiWheel.setShouldShowCenter(false);
		// Six rows are visible at once.
		niandaiWheel.setVisibleItems(6);
		NumericWheelAdapter adapter = new NumericWheelAdapter(getContext().getApplicationContext(), mStart, mEnd,
				mFormat);
		adapter.setItemResource(R.layout.niandai_item);
		adapter.setItemTextResource(R.id.txt);
		niandaiWheel.setViewAdapter(adapter);
	}

}
