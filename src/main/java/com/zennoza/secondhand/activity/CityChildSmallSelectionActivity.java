/*
 * Last step of the chooser: it shows the blocks of one district, which arrive in a Bundle along
 * with the city and district ids and names. When a block is tapped, it broadcasts all six values
 * and opens UserRegionActivity. start wraps the caller's Bundle in the "bundle" extra, which
 * childInitView unpacks. The tapped block fills bk_id and bk_name just before
 * sentMessageToRegister reads them.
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
import com.zennoza.secondhand.citydata.HotAreaData;

import java.util.ArrayList;

/**
 * 板块选择页面
 *
 */
public class CityChildSmallSelectionActivity extends
		BaseCitySelectionActivity {
	private int cityid;
	private String cityname;
	private int distid;
	private String distname;
	private int bk_id;
	private String bk_name;
	private ArrayList<HotAreaData> childlist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void childInitView() {
		//获取传递得值
		Bundle bundle = getIntent().getBundleExtra("bundle");
		cityid = bundle.getInt("cityid");
		cityname = bundle.getString("cityname");
		distid = bundle.getInt("distid");
		distname = bundle.getString("distname");
		// Unchecked cast of the list that the district screen stored under "childlist".
		childlist = (ArrayList<HotAreaData>) bundle.getSerializable("childlist");
		
		text_hint.setText(R.string.baikuai);
		listview.setAdapter(new CityAdapter());
	}
	/**
	 * 跳转到其他页面 传递得数据是cityid 和城市名称
	 * @param activity
	 * @param bundle
	 */
	public static void start(Activity activity, Bundle bundle) {
		Intent intent = new Intent(activity,
				CityChildSmallSelectionActivity.class);
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The block id is narrowed to int to fit the getInt-style Bundle entry sent in the
		// broadcast.
		bk_id = (int)childlist.get(position).getHotarea_id();
		bk_name= childlist.get(position).getHotarea_name();
		sentMessageToRegister();
	}
	private void sentMessageToRegister() {
		// Repackages the city and district values received in childInitView together with the
		// tapped block, under the keys bkid and bkname for the block.
		Bundle bundle = new Bundle();
		bundle.putInt("cityid",cityid);
		bundle.putString("cityname", cityname);
		bundle.putInt("distid",distid);
		bundle.putString("distname",distname);
		bundle.putInt("bkid", bk_id);
		bundle.putString("bkname", bk_name);
		// Broadcast to any receiver registered for this action string, with a fixed flags text
		// alongside the Bundle, before UserRegionActivity is opened.
		Intent intent = new Intent("user_action_regiser");
		intent.putExtra("bundle", bundle);
		intent.putExtra("flags", "服务区域");
		sendBroadcast(intent);
		
		UserRegionActivity.start(CityChildSmallSelectionActivity.this);
	}

	private class CityAdapter extends BaseCityAdapter {


		@Override
		public int getCount() {

			// Row count comes straight from the passed block list, so that list must be non-null
			// by the time the adapter is set.
			return childlist.size();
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
				// No level lies below blocks, so the next-level arrow is hidden when each row view
				// is first created.
				hold.view_arrownext.setVisibility(View.GONE);
				convertView.setTag(hold);
			} else {
				hold = (ViewHold) convertView.getTag();
			}
			hold.tv_cityname.setText(childlist.get(position).getHotarea_name());
			// A single block is checked before the first and last cases: with one block at
			// position 0, the row gets its own background and a hidden divider rather than the top
			// shape.
			if (childlist.size() == 1) {
				convertView.setBackgroundResource(R.drawable.denglu);
				hold.view_line.setVisibility(View.INVISIBLE);
			}else if (position== 0) {
				convertView.setBackgroundResource(R.drawable.topselector);
				hold.view_line.setVisibility(View.VISIBLE);
			} else if (position == childlist.size() - 1) {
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
