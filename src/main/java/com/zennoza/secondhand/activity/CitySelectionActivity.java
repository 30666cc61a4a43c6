/*
 * First step of the chooser: it lists every city from CityDataUtil and, on a tap, opens the
 * district screen with that city's id and name. A footer view added below the list takes the row
 * position equal to the city count.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.citydata.CityDataUtil;
import com.zennoza.secondhand.citydata.CityNameID;

import java.util.ArrayList;

/**
 * 城市选择页面
 * 
 *
 */
public class CitySelectionActivity extends BaseCitySelectionActivity {
	private ArrayList<CityNameID> listcity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void childInitView() {
		text_hint.setText(R.string.city);
		// The city list must be loaded before the adapter is set, since getCount and getView read
		// it directly.
		listcity = CityDataUtil.getInstance().getCitys();

		// The footer is added before setAdapter, which older Android versions require.
		listview.addFooterView(getFooterView());

		listview.setAdapter(new CityAdapter());
	}
	/**
	 * 跳转到其他页面
	 * @param activity
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, CitySelectionActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * listview footerview
	 * 
	 * @return
	 */
	private View getFooterView() {
		// Inflated with the application context and no parent.
		return View.inflate(getApplicationContext(),
				R.layout.listfooterview, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跳转到下一个城市选择界面 传递当前点击得id 和名称; the footer row, at the list's size, opens nothing
		if (position < listcity.size()) {
			CityChildSelectionActivity.start(this, listcity.get(position)
					.getCity_id(), listcity.get(position).getCity_name());
		}
	}

	private class CityAdapter extends BaseCityAdapter {

		@Override
		public int getCount() {

			// The count covers cities only; ListView adds the footer row around this adapter.
			return listcity.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hold = null;
			if (convertView == null) {
				hold = new ViewHold();
				convertView = View.inflate(mContext.getApplicationContext(),
						R.layout.cityitem, null);
				hold.tv_cityname = (TextView) convertView
						.findViewById(R.id.text_cityname);
				hold.view_arrownext = convertView.findViewById(R.id.arrow_next);
				hold.view_line = convertView.findViewById(R.id.line_view);

				convertView.setTag(hold);
			} else {
				hold = (ViewHold) convertView.getTag();
			}
			hold.tv_cityname.setText(listcity.get(position).getCity_name());

			// The last city row hides its divider, because the footer follows it.
			if (position == 0) {
				convertView.setBackgroundResource(R.drawable.topselector);
				hold.view_line.setVisibility(View.VISIBLE);
			} else if (position == listcity.size() - 1) {
				convertView.setBackgroundResource(R.drawable.bottomselector);
				hold.view_line.setVisibility(View.INVISIBLE);
			} else {
				convertView.setBackgroundResource(R.drawable.centerselector);
				hold.view_line.setVisibility(View.VISIBLE);
			}
			/**
			 * 有下一层 仿下一个界面箭头图标可见 反之不可见
			 */
			if(CityDataUtil.getInstance().getDistrictById(listcity.get(position).getCity_id())!=null){
				hold.view_arrownext.setVisibility(View.VISIBLE);
			}else{
				hold.view_arrownext.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

	}

}
