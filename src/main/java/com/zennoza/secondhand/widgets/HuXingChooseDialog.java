/*
 * A room-layout picker built on BaseDialog, with three wheels for rooms (1–9), halls (0–9) and
 * bathrooms (0–9). The constructor stores the starting counts. onCreate turns the counts into
 * wheel indices. One listener per wheel turns indices back into counts, and the getters return
 * them. The getlayout and setTextHint overrides provide the three-wheel layout and the "户型" label.
 */
package com.zennoza.secondhand.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.zennoza.secondhand.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class HuXingChooseDialog extends BaseDialog {
	
	private WheelView mShi, mTing, mWei;
	private int mShiCount, mTingCount, mWeiCount;
	private NumericWheelAdapter mShiAdapter , mTingAdapter, mWeiAdapter;
	
	public HuXingChooseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, int shiCount, int tingCount, int weiCount) {
		// cancelListener is not forwarded; only the cancelable flag reaches BaseDialog.
		super(context, cancelable);
		mShiCount = shiCount;
		mTingCount = tingCount;
		mWeiCount = weiCount;
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mShi = (WheelView) findViewById(R.id.shi);
		mTing = (WheelView) findViewById(R.id.ting);
		mWei = (WheelView) findViewById(R.id.wei);
		
		// The room wheel starts at 1 while the hall and bathroom wheels start at 0, which fixes
		// the index offsets used below.
		mShiAdapter = new NumericWheelAdapter(getContext(), 1, 9, "%d室");
		mTingAdapter = new NumericWheelAdapter(getContext(), 0, 9, "%d厅");
		mWeiAdapter = new NumericWheelAdapter(getContext(), 0, 9, "%d卫");
		
		// Each wheel gets its own item layout; all three layouts show their text in R.id.txt.
		mShiAdapter.setItemResource(R.layout.wheel_itemright);
		mShiAdapter.setItemTextResource(R.id.txt);
		mTingAdapter.setItemResource(R.layout.wheel_item);
		mTingAdapter.setItemTextResource(R.id.txt);
		mWeiAdapter.setItemResource(R.layout.wheel_itemleft);
		mWeiAdapter.setItemTextResource(R.id.txt);
		
		mShi.setViewAdapter(mShiAdapter);
		mTing.setViewAdapter(mTingAdapter);
		mWei.setViewAdapter(mWeiAdapter);
		
		// For rooms the index is count - 1, e.g. 3 rooms select index 2, "3室". For halls and
		// bathrooms the index equals the count.
		mShi.setCurrentItem(mShiCount - 1);
		mTing.setCurrentItem(mTingCount);
		mWei.setCurrentItem(mWeiCount);
		
		mShi.addChangingListener(new MyShiChangeListener());
		mTing.addChangingListener(new MyTingListener());
		mWei.addChangingListener(new MyWeiListener());
		
	}
	
	public int getShiCount() {
		return mShiCount;
	}
	
	public int getTingCount() {
		return mTingCount;
	}
	
	public int getWeiCount() {
		return mWeiCount;
	}
	
	@Override
	int getlayout() {
		return R.layout.huxing_choose_dialog;
	}

	@Override
	void setTextHint(TextView view) {
		view.setText("户型");
	}
	
	class MyShiChangeListener implements OnWheelChangedListener {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Undoes the -1 offset, e.g. index 2 gives 3 rooms.
			mShiCount = newValue + 1;
		}
	}
	class MyTingListener implements OnWheelChangedListener {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			mTingCount = newValue;
		}
	}
	class MyWeiListener implements OnWheelChangedListener {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			mWeiCount = newValue;
		}
	}
	
}
