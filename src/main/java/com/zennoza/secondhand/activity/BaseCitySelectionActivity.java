/*
 * Base screen for city lists. onCreate sets the layout, and initView wires the back button, hides
 * the right button, sets the hint text and registers this activity as the list's item listener. It
 * then calls childInitView, an empty hook for subclasses. onItemClick is also empty, and
 * BaseCityAdapter returns null items and zero ids, leaving row count and row views to subclasses.
 */
package com.zennoza.secondhand.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.base.BaseActivity;

public class BaseCitySelectionActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	protected View btn_back;
	protected View btn_rignt;
	protected ListView listview;
	protected Context mContext;
	protected TextView text_hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cityselection);
		initView();
	}

	protected void initView() {
		mContext = this;
		btn_back = findViewById(R.id.btn_back);
		// The view is cast to ImageView but stored as a plain View.
		btn_rignt = (ImageView) findViewById(R.id.btn_right);
		text_hint = (TextView) findViewById(R.id.text_hint);
		text_hint.setText(R.string.zc_jjr_zh);
		btn_rignt.setVisibility(View.INVISIBLE);
		btn_back.setOnClickListener(mOnClickListener);
		listview = (ListView) findViewById(R.id.listview_city);
		listview.setOnItemClickListener(this);
		// Called last, so subclasses can already use listview, text_hint and mContext.
		childInitView();
	}

	protected void childInitView() {

	}

	@Override
	public void postOnClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	abstract class BaseCityAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			// Returns null for every item and 0 for every id; subclasses needing real items must
			// override these.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Holds one row's city name, next-arrow and line views for subclasses' getView.
		 */
		final class ViewHold {
			TextView tv_cityname;
			View view_arrownext;
			View view_line;
		}
	}
}
