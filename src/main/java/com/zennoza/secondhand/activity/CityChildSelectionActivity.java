/*
 * Second step of the city, district and block chooser: it lists the districts of the city whose id
 * and name arrive as intent extras. On a tap it forwards the city, the chosen district's id and
 * name, and that district's block list to CityChildSmallSelectionActivity. The text_hint and
 * listview fields come from BaseCitySelectionActivity, and childInitView fills them in.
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
import com.zennoza.secondhand.citydata.DistrictData;
import com.zennoza.common.framework.utils.LogUtil;

import java.util.ArrayList;

public class CityChildSelectionActivity extends BaseCitySelectionActivity {
	private int mCityId;
	private String mCityName;
	private ArrayList<DistrictData> listcitychild;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void childInitView() {
		text_hint.setText(R.string.quyu);
		// 读取城市id
		mCityId = getIntent().getIntExtra("cityid", -1);
		// 读取城市名称
		mCityName = getIntent().getStringExtra("cityname");
		// The district list is fetched once here; the adapter and onItemClick both index into it
		// by row position.
		listcitychild = CityDataUtil.getInstance().getDistrictById(mCityId);
		// 没有区域数据的城市按空列表处理
		if (listcitychild == null) {
			listcitychild = new ArrayList<DistrictData>();
		}
		// Logs the district count, which is zero when the city had no district data.
		LogUtil.i("result", listcitychild.size()+"区域长度");
		// The adapter reads listcitychild directly, so the list must be set before this call.
		listview.setAdapter(new CityAdapter());
	}
	/**
	 * 跳转到其他页面 传递得数据是cityid 和城市名称
	 * @param activity
	 * @param cityid
	 * @param cityname
	 */
	public static void start(Activity activity, int cityid, String cityname) {
		Intent intent = new Intent(activity, CityChildSelectionActivity.class);
		intent.putExtra("cityid", cityid);
		intent.putExtra("cityname", cityname);
		activity.startActivity(intent);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跳转到下一个城市选择界面
		Bundle bundle = new Bundle();
		// The block list goes in as a Serializable, and the next screen reads it back with a cast
		// to ArrayList<HotAreaData>.
		bundle.putSerializable("childlist", listcitychild.get(position).getHotarea());
		bundle.putInt("cityid", mCityId);
		bundle.putString("cityname", mCityName);
		// Narrowed to int to match the getInt read on the next screen.
		bundle.putInt("distid", (int) listcitychild.get(position).getDistId());
		bundle.putString("distname",listcitychild.get(position).getDistName());
		// Everything travels as one Bundle, which start wraps in a single extra.
		CityChildSmallSelectionActivity.start(this, bundle);
	}



	private class CityAdapter extends BaseCityAdapter {

		@Override
		public int getCount() {

			return listcitychild.size();
		}

		@Override
		public Object getItem(int position) {

			return listcitychild.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The row position doubles as the item id.
			return position;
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
			hold.tv_cityname.setText(listcitychild.get(position).getDistName());
			// Background depends on position: the first row gets the top shape with its divider
			// shown, the last row the bottom shape with the divider hidden, and the others the
			// center shape. With one district, position 0 matches the first test, so that lone row
			// gets the top shape and a visible divider.
			if (position== 0) {
				convertView.setBackgroundResource(R.drawable.topselector);
				hold.view_line.setVisibility(View.VISIBLE);
			} else if (position == listcitychild.size() - 1) {
				convertView.setBackgroundResource(R.drawable.bottomselector);
				hold.view_line.setVisibility(View.INVISIBLE);
			} else {
				convertView.setBackgroundResource(R.drawable.centerselector);
				hold.view_line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}

}
