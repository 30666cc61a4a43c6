/*
 * A centred year-picker dialog built on a single wheel. The constructor stores the year range and
 * the starting year, and turns the starting year into a wheel index. onCreate fills the wheel with
 * NumericWheelAdapter over minYear..maxYear, labelled "%d 年", and selects that index. The change
 * listener keeps mCurrYear in step with the wheel, and callers read it through getCurrentYear.
 */
package com.zennoza.secondhand.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.utils.UiUtil;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class CopyOfNianDaiDialog extends Dialog {

	public CopyOfNianDaiDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, int minYear, int maxYear, int currYear) {
		super(context, cancelable, cancelListener);
		
		UiUtil.initCustomDialog(this, Gravity.CENTER);
		
		mMinYear = minYear;
		mMaxYear = maxYear;
		mCurrYear = currYear;
		// The index is the offset from minYear, e.g. minYear 1990 and currYear 2005 give index 15.
		mIndex = mCurrYear - minYear;
		
		setCanceledOnTouchOutside(true);
	}
	
	private int mMinYear, mMaxYear;
	private int mCurrYear;
	
	private WheelView mNianDai;
	private NumericWheelAdapter mAdapter;
	/**
	 * Wheel position, set from the constructor and updated by the listener. onCreate uses it to
	 * place the wheel.
	 */
	private int mIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.niandai_dialog);
		mNianDai = (WheelView)findViewById(R.id.niandai);
		mAdapter = new NumericWheelAdapter(getContext(), mMinYear, mMaxYear, "%d 年");
		
		mAdapter.setItemResource(R.layout.wheel_itemnative);
		mAdapter.setItemTextResource(R.id.txt);
		mNianDai.setViewAdapter(mAdapter);
		
		mNianDai.setCurrentItem(mIndex);
		mNianDai.addChangingListener(new MyChangeListener());
	}
	/** 获取当前选择的年份 */
	public int getCurrentYear() {
		// Returns the constructor's year until the wheel is moved.
		return mCurrYear;
	}
	
	class MyChangeListener implements OnWheelChangedListener {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			mIndex = newValue;
			// Inverse of the constructor's mapping, e.g. minYear 1990 and position 15 give 2005.
			mCurrYear = mMinYear + newValue;
		}
	}
}
