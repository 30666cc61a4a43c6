/*
 * Shows the city list from CityDataUtil in a ListView and, when a row is tapped, stores that
 * city's name through SettingManager.setAreaLocatedCity and finishes. onCreate loads the list
 * before building the UI, so the adapter already has data when it is attached. The adapter picks a
 * top, middle or bottom background for each row from its position, and the item listener reads the
 * tapped row back through the adapter's getItem. A footer view sits after the last city and is
 * ignored on click.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.base.BaseActivity;
import com.zennoza.secondhand.citydata.CityDataUtil;
import com.zennoza.secondhand.citydata.CityNameID;
import com.zennoza.secondhand.setting.SettingManager;

import java.util.ArrayList;

public class AreaCityChooseActivity extends BaseActivity {

	private ListView mListView;
	private MyAdapter mAdapter;
	private SettingManager mSettingManager;
	private ArrayList<CityNameID> mCityDatas;
	
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, AreaCityChooseActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSettingManager = SettingManager.getInstance(getApplicationContext());
		// initDatas must run before initUi, because setAdapter makes the list ask getCount, which
		// reads mCityDatas.
		initDatas();
		initUi();
	}

	private void initDatas() {
		mCityDatas = CityDataUtil.getInstance().getCitys();
	}

	private void initUi() {
		setContentView(R.layout.area_choose_city);
		mListView = (ListView) findViewById(R.id.listview);
		findViewById(R.id.back).setOnClickListener(mOnClickListener);
		((TextView) findViewById(R.id.title))
				.setText(R.string.area_choose_city_title);

		// A transparent selector leaves press feedback to the per-row background selectors set in
		// equipHolder.
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		RelativeLayout footerView = (RelativeLayout) View.inflate(
				getApplicationContext(), R.layout.area_choose_footer, null);
		// The footer is added before setAdapter, which older Android versions require. It takes
		// the position just after the last city.
		mListView.addFooterView(footerView);
		mListView.setDivider(null);

		if (mAdapter == null) {
			mAdapter = new MyAdapter();
		}
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new MyOnItemClickListener());
	}

	@Override
	public void postOnClick(View v) {
		super.postOnClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list yields zero rows rather than an exception.
			return mCityDatas != null ? mCityDatas.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// An out-of-range position returns the boxed Integer instead of a city. For example,
			// the footer at position size() does this, and the click listener's instanceof check
			// then ignores it.
			return mCityDatas != null && position < mCityDatas.size() ? mCityDatas
					.get(position) : position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.area_choose_city_item, null);
				viewHolder = new ViewHolder();
				viewHolder.mCity = (TextView) convertView.findViewById(R.id.city);
				viewHolder.mDivider = convertView.findViewById(R.id.divider);
				// The row's root view is the wrapper whose background equipHolder swaps.
				viewHolder.mCityWrapper = (ViewGroup) convertView;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			equipHolder(position, viewHolder);
			return convertView;
		}

		private void equipHolder(int position, ViewHolder holder) {
			if (mCityDatas != null) {
				CityNameID cityData = mCityDatas.get(position);
				if (cityData != null) {
					holder.mCity.setText(cityData.getCity_name());
					
					//根据位置设置对应的selector
					if (position == 0) {
						holder.mCityWrapper.setBackgroundResource(R.drawable.topselector);
						holder.mDivider.setVisibility(View.VISIBLE);
					} else if (position == mCityDatas.size() - 1) {
						holder.mCityWrapper.setBackgroundResource(R.drawable.bottomselector);
						holder.mDivider.setVisibility(View.GONE);
					} else {
						holder.mCityWrapper.setBackgroundResource(R.drawable.centerselector);
						holder.mDivider.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Object object = mAdapter.getItem(position);
			if (object != null && object instanceof CityNameID) {
				CityNameID cityNameId = (CityNameID) object;
				// Only the city name is saved, not its ID.
				mSettingManager.setAreaLocatedCity(cityNameId.getCity_name());
				finish();
			}
		}
	}
	
	static class ViewHolder {
		public TextView mCity;
		public ViewGroup mCityWrapper;
		public View mDivider;
	}
}
