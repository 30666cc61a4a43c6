/*
 * A two-wheel floor picker built on BaseDialog. One wheel picks the floor and the other the total
 * floor count, and both wrap around. The floor wheel uses MyLouCengAdapter, whose row 0 reads -1
 * and row i reads i. The total wheel covers 1..99 at index total - 1. The constructor, the setters
 * and the change listeners convert between floor values and wheel indices in both directions. The
 * setters use the wheels, so they work only after onCreate has run.
 */
package com.zennoza.secondhand.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.common.framework.utils.LogUtil;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class LouCengDialog extends BaseDialog {
	public LouCengDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, int currFloor, int currTotalFloor) {
		super(context, cancelable);
		// The cancel listener is attached here, not through BaseDialog's constructor.
		setOnCancelListener(cancelListener);
		mCurrFloor = currFloor;
		mCurrTotalFloor = currTotalFloor;
		// Any negative floor maps to index 0, which the wheel shows as -1. For example, -3 shows
		// -1 and 5 shows 5.
		if (currFloor < 0) {
			mFloorIndex = 0;
		}else{
			mFloorIndex = currFloor;
		}
		// The total wheel starts at 1, so 12 floors select index 11.
		mTotalFloorIndex = currTotalFloor - 1;
	}
	
	
	private int mCurrFloor ;
	private int mCurrTotalFloor;
	private WheelView mFloor, mTotalFloor;
	private int mFloorIndex;
	private int mTotalFloorIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.err("onCreateonCreateonCreate");
		mFloor = (WheelView) findViewById(R.id.floor);
		mTotalFloor = (WheelView) findViewById(R.id.total_floor);

		// The adapter ignores minValue and builds rows 0..99, so the floor wheel shows -1, 1, 2,
		// ... 99 and has no 0.
		MyLouCengAdapter floorAdapter = new MyLouCengAdapter(getContext(), -1,99, " 第%d层 ");
		NumericWheelAdapter totalAdapter = new NumericWheelAdapter(getContext(),1,99, " 共%d层 ");

		floorAdapter.setItemResource(R.layout.wheel_itemrightc1);
		floorAdapter.setItemTextResource(R.id.txt);
		totalAdapter.setItemResource(R.layout.wheel_itemleftc1);
		totalAdapter.setItemTextResource(R.id.txt);

		mFloor.setViewAdapter(floorAdapter);
		mTotalFloor.setViewAdapter(totalAdapter);
		
		// Cyclic wheels wrap, so 99 sits next to -1 on the floor wheel.
		mFloor.setCyclic(true);
		mTotalFloor.setCyclic(true);
		
		
		mFloor.setCurrentItem(mFloorIndex);
		mTotalFloor.setCurrentItem(mTotalFloorIndex);

		mFloor.addChangingListener(new MyFloorChangeListener());
		mTotalFloor.addChangingListener(new MyTotalFloorChangeListener());
		
		
	}
	
	@Override
	protected void onStart() {
	// These lifecycle overrides add only log lines around the base behaviour.
	super.onStart();
	LogUtil.err("onStartonStartonStart");
}

	@Override
	protected void onStop() {
	super.onStop();
	LogUtil.err("onStoponStoponStop");
}

	public int getCurrFloor() {
		return mCurrFloor;
	}
	
	public int getCurrTotalFloor() {
		return mCurrTotalFloor;
	}
	
	/**
	 * Uses mFloor, which is assigned only in onCreate, so this must be called after the dialog has
	 * been created.
	 */
	public void setCurrFloor(int floor) {
		if (floor < 0) {
			mFloorIndex = 0;
		} else {
			mFloorIndex = floor;
		}
		mCurrFloor = floor;
		mFloor.setCurrentItem(mFloorIndex, false);
	}
	
	public void setCurrTotalFloor(int totalFloor) {
		mCurrTotalFloor = totalFloor;
		mTotalFloorIndex = totalFloor - 1;
		// Halts any running scroll, then jumps to the index without animation.
		mTotalFloor.stopScrolling();
		mTotalFloor.setCurrentItem(mTotalFloorIndex, false);
	}
	
	class MyFloorChangeListener implements OnWheelChangedListener {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			mFloorIndex = newValue;
			// Row 0 is the row labelled -1, so it maps back to -1. Every other row index equals
			// its floor.
			if (mFloorIndex == 0){
				mCurrFloor = -1;
			}else{
				mCurrFloor = mFloorIndex;
			}
		}
	}
	
	class MyTotalFloorChangeListener implements OnWheelChangedListener {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			mTotalFloorIndex = newValue;
			// Undoes the -1 offset, e.g. index 11 gives 12 floors.
			mCurrTotalFloor = mTotalFloorIndex + 1;
		}
	}

	@Override
	int getlayout() {
		return R.layout.louceng_dialog;
	}
	
	@Override
	void setTextHint(TextView view) {
		view.setText("楼层");
	}
	class MyLouCengAdapter extends AbstractWheelTextAdapter {
		private int minValue;
		private int maxValue;
		private String format;

		public MyLouCengAdapter(Context context, int minValue, int maxValue,
				String format) {
			super(context);
			this.minValue = minValue;
			this.maxValue = maxValue;
			this.format = format;
		}

		@Override
		public int getItemsCount() {
			// The row count depends only on maxValue: 99 gives 100 rows.
			return maxValue + 1;
		}

		@Override
		public CharSequence getItemText(int index) {
			int value = index;
			// Row 0 stands for -1; every other row shows its own index.
			if (index == 0) {
				value = -1;
			}
			return format != null ? String.format(format, value)
					: Integer.toString(value);
		}

	}
}
