/*
 * A choice dialog built on ChooseItemDialog that lists the integers start..end inclusive, each
 * formatted with a format string. It passes no item list to the parent and instead supplies
 * LimitAdapter through getAdapter. A click turns the row position back into its number and
 * formatted label, reports both to the listener, and dismisses the dialog.
 */
package com.zennoza.secondhand.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zennoza.secondhand.R;

public class LimitChooseItemDialog extends ChooseItemDialog {
	public LimitChooseItemDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, String titleDesc, int start, int end, String format, DialogItemSelectedListener itemSelectedListener) {
		super(context, cancelable, cancelListener, titleDesc, null, itemSelectedListener);
		mStart = start;
		mEnd = end;
		mFormat = format;
	}
	
	private String mFormat;
	private int mStart, mEnd;
	/**
	 * Number of the last clicked row; stays 0 until a click.
	 */
	private int mClickedKey;
	private String mClickValue;
	
	@Override
	protected ListAdapter getAdapter () {
		return new LimitAdapter();
	}
	
	public void setSelect(int value) {
		// Position is the offset from start, e.g. start 1 and value 5 select position 4.
		int position = value - mStart;
		mListView.setSelection(position);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// E.g. start 1 and position 2 give key 3 and the label format(mFormat, 3). The listener is
		// called before dismiss.
		mClickedKey = mStart + position;
		mClickValue = String.format(mFormat, (mStart + position));
		if (mItemSelectedListener != null) {
			mItemSelectedListener.onItemClick(mClickedKey, mClickValue);
		}
		dismiss();
	}
	
	public int getClickedKey() {
		return mClickedKey;
	}
	
	public String getClickedValue() {
		return mClickValue;
	}
	
	class LimitAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Inclusive range, e.g. start 1 and end 10 give 10 rows.
			return mEnd - mStart + 1;
		}

		@Override
		public Object getItem(int position) {
			return String.format(mFormat, (mStart + position));
		}

		@Override
		public long getItemId(int position) {
			// The row id is the number itself, not the position.
			return mStart + position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Reuses the parent adapter's ViewHolder type so recycled rows keep their text view in
			// the tag.
			MyAdapter.ViewHolder viewHolder = null;
			if (view == null) {
				view = View.inflate(mContext, R.layout.choose_item_dialog_item, null);
				viewHolder = new MyAdapter.ViewHolder();
				viewHolder.mTxt = (TextView) view.findViewById(R.id.txt);
				view.setTag(viewHolder);
			} else {
				viewHolder = (MyAdapter.ViewHolder) view.getTag();
			}
			equipViewHolder(position, viewHolder);
			return view;
		}
		
		private void equipViewHolder(int position, MyAdapter.ViewHolder viewHolder) {
			viewHolder.mTxt.setText(String.format(mFormat, (mStart + position)));
		}
		
	}
	
}
