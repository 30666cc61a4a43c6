/*
 * Lets the user pick a residential area for a sale or rent listing, either from the current city's
 * recent picks or by typing a keyword that is searched in the background. onCreate reads the
 * sale/rent flag from the intent or saved state and builds the views. It then fills the list with
 * recent picks for the city held by SettingManager, and onResume reloads that list only when the
 * city id has changed since the last load. Each non-empty edit to the search box starts a
 * LoadDataTask whose result replaces the adapter's rows through changeWhenDataLoaded. Tapping a
 * row records it as a recent pick, opens the sale or rent publish screen and closes this one.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.adapter.ChooseAreaAdapter;
import com.zennoza.secondhand.base.BaseActivity;
import com.zennoza.secondhand.citydata.CityDataUtil;
import com.zennoza.secondhand.dao.DbHouseArea;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.setting.SettingManager;
import com.zennoza.secondhand.task.TaskMethods;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.secondhand.widgets.ApartmentEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小区和搜索界面
 *
 */
public class ChooseAreaActivity extends BaseActivity {
	/**
	 * Key used both for the launch intent extra and for the saved-state entry that holds mIsSale.
	 */
	private static final String EXTRA_IS_SALE = "extraIsSale";
	public static final int LIMIT = 20;

	private SettingManager mSettingManager;
	private AccountManager mAccountManager;

	private ApartmentEditText mEditText;

	/**
	 * True for a sale listing and false for rent; it stays true when neither the intent nor the
	 * saved state supplies a value.
	 */
	private boolean mIsSale = true;
	private ListView mListView;

	private TextView mMatchedDesc;

	private TextView mNoDataDescription;

	/**
	 * Same list object the adapter renders, taken in initUi; changeWhenDataLoaded changes it in
	 * place, and notifyDataSetChanged then makes the adapter show the new rows.
	 */
	private List<DbHouseArea> mAdapterDatas;
	private TextView mCity;
	private TextView mTitle;
	/** 用于重复刷新 */
	private int mLastCityId = -1;
	private ProgressBar progressbar;
	private LoadDataTask mLoadDataTask;
	private ChooseAreaAdapter mAdapter;

	/**
	 * 启动对应的activity
	 * 
	 * @param isSale
	 *            是否出售
	 */
	public static void start(Activity activity, boolean isSale) {
		Intent intent = new Intent(activity, ChooseAreaActivity.class);
		intent.putExtra(EXTRA_IS_SALE, isSale);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initUi, which picks the title text from mIsSale.
		onRestoreIntent(savedInstanceState);
		mSettingManager = SettingManager.getInstance(getApplicationContext());
		mAccountManager = AccountManager.getInstance();
		// initUi has to come before the recent-data load, because that load writes into
		// mMatchedDesc, mNoDataDescription and the adapter.
		initUi();
		iniCurrentCityRecentData();
	}

	private void onRestoreIntent(Bundle savedInstance) {
		Intent intent = getIntent();
		if (intent != null) {
			mIsSale = intent.getBooleanExtra(EXTRA_IS_SALE, true);
		}

		// A saved-state value overrides the intent value, so a recreated activity keeps its mode;
		// containsKey skips a bundle that lacks the key.
		if (savedInstance != null && savedInstance.containsKey(EXTRA_IS_SALE)) {
			mIsSale = savedInstance.getBoolean(EXTRA_IS_SALE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(EXTRA_IS_SALE, mIsSale);
	}

	private void iniCurrentCityRecentData() {
		// Records which city the list was loaded for, so onResume can tell when the city has
		// changed.
		mLastCityId = mSettingManager.getCurrentCityId();
		ArrayList<DbHouseArea> datas = CityDataUtil
				.getRecentSearchsById(mLastCityId);
		// A null or empty recent list shows the match header with the not-found message; otherwise
		// the published header shows with the message hidden. Either way the adapter is cleared
		// and refilled, so a null result leaves an empty list.
		if (datas == null || datas.size() == 0) {
			mMatchedDesc.setText(R.string.area_choose_match);
			mNoDataDescription.setVisibility(View.VISIBLE);
			mNoDataDescription
					.setText(R.string.area_choose_not_found_matched_area);
		} else {
			mMatchedDesc.setText(R.string.area_choose_published);
			mNoDataDescription.setVisibility(View.GONE);
		}
		changeWhenDataLoaded(datas);
	}

	@Override
	protected EditText[] getEditTextViews() {
		return new EditText[] { mEditText.getEditText() };
	}

	/**
	 * 初始化ui
	 */
	private void initUi() {
		setContentView(R.layout.choose_area);
		mTitle = (TextView) findViewById(R.id.title);
		mMatchedDesc = (TextView) findViewById(R.id.match);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setDivider(getResources().getDrawable(R.drawable.devider));
		// A transparent selector removes the default press highlight on rows.
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setOnItemClickListener(new MyOnItemClickListener());
		mAdapter = new ChooseAreaAdapter(this);
		mAdapterDatas = mAdapter.getDatas();
		mListView.setAdapter(mAdapter);
		mNoDataDescription = (TextView) findViewById(R.id.no_data_description);
		mEditText = (ApartmentEditText) findViewById(R.id.key);
		mCity = (TextView) findViewById(R.id.city);
		// Both the back and city views route their clicks through mOnClickListener into
		// postOnClick.
		findViewById(R.id.back).setOnClickListener(mOnClickListener);
		mCity.setOnClickListener(mOnClickListener);
		mTitle.setText(mIsSale?R.string.pub_sale_title:R.string.pub_rent_title);
		mEditText.setOnEditorActionListener(new MyOnEditClickListener());
		mEditText.getEditText().addTextChangedListener(new MyTextWatcher());
		mMatchedDesc.setSelected(true);
		progressbar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	@Override
	public void postOnClick(View v) {
		super.postOnClick(v);
		switch (v.getId()) {
		case R.id.city:
			// Switching city is offered only to logged-out users; for logged-in users the tap does
			// nothing, and onResume hides the city view for them anyway.
			if (!mAccountManager.hasLogin()) {
				AreaCityChooseActivity.start(this);
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		String city = mSettingManager.getCurrentCityName();
		// Falls back to a fixed default city name when none is stored.
		if (TextUtils.isEmpty(city)) {
			city = "北京";
		}
		mCity.setText(city);
		int newCityId = mSettingManager.getCurrentCityId();
		// Reloads recent picks only when the stored city id differs from the one last loaded, such
		// as after the city was switched elsewhere; otherwise the current list is kept.
		if (newCityId != mLastCityId) {
			mLastCityId = newCityId;
			iniCurrentCityRecentData();
		}
		// Logged-in users never see the city selector.
		if (mAccountManager.hasLogin()) {
			mCity.setVisibility(View.GONE);
		} else {
			mCity.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 改变当没有登录的时候可见与否
	 * 
	 * @param visible
	 */
	private void changeVisibleWhenNotLogin(int visible) {
		// Touches the city view only for logged-out users, so a logged-in user's view stays hidden
		// as onResume left it.
		if (!mAccountManager.hasLogin()) {
			mCity.setVisibility(visible);
		}
	}

	/**
	 * 数据加载完成后的处理
	 * 
	 * @param datas
	 */
	private void changeWhenDataLoaded(List<DbHouseArea> datas) {
		// Clearing first means a null datas gives an empty list rather than keeping stale rows.
		mAdapterDatas.clear();
		if (datas != null) {
			mAdapterDatas.addAll(datas);
		}
		mAdapter.notifyDataSetChanged();
	}

	class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String key = s.toString();
			if (key != null) {
				// Trimming makes whitespace-only input count as empty.
				key = key.trim();
			}
			
			// An empty key restores the city selector and leaves the list as it is; any other key
			// hides the selector and starts a new search task for the current city, one task per
			// edit.
			if (TextUtils.isEmpty(key)) {
				changeVisibleWhenNotLogin(View.VISIBLE);
			} else {
				changeVisibleWhenNotLogin(View.GONE);
				CommonUtil.execute(new LoadDataTask(
						mSettingManager.getCurrentCityId()), key);
			}
		}

	}

	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only DbHouseArea rows act on a tap; null or other objects are ignored.
			Object obj = parent.getItemAtPosition(position);
			if (obj != null) {
				if (obj instanceof DbHouseArea) {
					// Saved to the current city's recent picks before navigating, so it appears
					// the next time this screen loads for that city.
					CityDataUtil.addRencentSearch(mSettingManager.getCurrentCityId(), (DbHouseArea) obj);
					if (mIsSale) {
						SalePublishActivity.start(ChooseAreaActivity.this,
								(DbHouseArea) obj);
					} else {
						RentPublishActivity.start(ChooseAreaActivity.this,
								(DbHouseArea) obj);
					}
					// Finishing means that Back from the publish screen does not return here.
					finish();
				}
			}
		}

	}

	class MyOnEditClickListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId,
				KeyEvent event) {
			// Returning true consumes the keyboard's search action, so nothing more happens on it,
			// since searching already runs as the text changes; other actions get default
			// handling.
			return actionId == EditorInfo.IME_ACTION_SEARCH;
		}
		
	}

	/**
	 * 异步操作
	 *
	 */
	class LoadDataTask extends AsyncTask<String, Void, Void> {
		private List<DbHouseArea> mDatas;
		/**
		 * City id captured when the task is created, so a city change while it runs does not alter
		 * its query.
		 */
		private int mCityId;

		public LoadDataTask(int cityId) {
			mCityId = cityId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbar.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(String... params) {
			// Runs off the main thread; params[0] is the trimmed key from afterTextChanged, and
			// the result waits in mDatas for onPostExecute.
			mDatas = TaskMethods.loadFirst20Records(mCityId, params[0]);
			return null;
		}
		@Override
		protected void onCancelled(Void result) {
			// On cancel, onPostExecute is skipped, so the spinner must be hidden here.
			progressbar.setVisibility(View.GONE);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressbar.setVisibility(View.GONE);
			if (mDatas == null || mDatas.size() == 0) {
				mNoDataDescription.setVisibility(View.VISIBLE);
				mNoDataDescription
						.setText(R.string.area_choose_not_found_matched_area);
			} else {
				mNoDataDescription.setVisibility(View.GONE);
			}
			// After a search the header always reads as a match, unlike the recent-data load,
			// which may show the published header.
			mMatchedDesc.setText(R.string.area_choose_match);
			changeWhenDataLoaded(mDatas);
		}

	}
}
