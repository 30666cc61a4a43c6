/*
 * Lets the user search companies in one city and pick a result. Each edit of the search box that
 * is not blank after trimming builds a GET URL from the city id, the box text and a limit of 20,
 * then starts a CompanyRequestAsyncTask. Every task reports to the same mCallbackCompany, which
 * either fills the CompanySelectAdapter or empties it and shows a no-data message. Tapping a row
 * broadcasts the chosen company under action "user_action_regiser" with flag "company", then opens
 * UserRegionActivity.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.common.framework.loader.TaskCallback;
import com.zennoza.secondhand.App;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.adapter.CompanySelectAdapter;
import com.zennoza.secondhand.base.BaseActivity;
import com.zennoza.secondhand.model.response.RegisterCompanyBean;
import com.zennoza.secondhand.model.response.RegisterCompanyBeanResponse;
import com.zennoza.secondhand.task.CompanyRequestAsyncTask;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.utils.NetUtil;
import com.zennoza.secondhand.utils.ToastUtil;
import com.zennoza.secondhand.widgets.ApartmentEditText;

import java.util.ArrayList;

public class CompanySelected extends BaseActivity implements AdapterView.OnItemClickListener {

	private View btn_back;
	private View btn_rignt;

	private TextView text_hint;

	private ApartmentEditText mEditText;

	private TextView noDataTv;
	private ListView listview;

	private CompanySelectAdapter adapter;
	/**
	 * Overwritten on every search, so it only references the latest task; every task shares
	 * mCallbackCompany.
	 */
	private CompanyRequestAsyncTask mTask;
	
	/**
	 * One callback shared by all search tasks; it is built in setRequestNetParams after initView
	 * has found the views it touches.
	 */
	private TaskCallback<RegisterCompanyBeanResponse> mCallbackCompany;
	private ProgressBar progressbar;
	/**
	 * Read from the "cityid" extra, -100 when absent, and sent as the "cityId" string parameter.
	 */
	private int mCityID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.companyselected);
		initView();
		// Must run before any text change starts a search, since MyTextWatcher hands
		// mCallbackCompany to each new task.
		setRequestNetParams();

	}

	private void setRequestNetParams() {

		mCallbackCompany = new TaskCallback<RegisterCompanyBeanResponse>() {

			@Override
			public void onPreExecute() {
				noDataTv.setVisibility(View.GONE);
				progressbar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadSuccess(RegisterCompanyBeanResponse result) {

				progressbar.setVisibility(View.GONE);

				// Three outcomes: a null result shows the network-failure text and toast; a code
				// other than 1 shows and toasts the server description; code 1 shows the returned
				// rows, or the default no-data text when the response list is null.
				if (result != null) {
					if (result.getCode() == 1) {
						// Clears the old rows first so a code-1 reply never mixes results from an
						// earlier search.
						adapter.getmList().clear();
						if (result.getResponse() != null) {
							adapter.setmList(result.getResponse());
							adapter.notifyDataSetChanged();
						} else {
							refulshList();
							noDataTv.setVisibility(View.VISIBLE);
							noDataTv.setText(getString(R.string.nodatacompanydefault));
						}
					} else {
						refulshList();
						noDataTv.setVisibility(View.VISIBLE);
						noDataTv.setText(result.getDescription());
						ToastUtil.showMessage(getApplicationContext(), result.getDescription(), Toast.LENGTH_LONG);
					}
				} else {
					refulshList();
					noDataTv.setVisibility(View.VISIBLE);
					noDataTv.setText(getString(R.string.list_net_fail));
					ToastUtil.showMessage(getApplicationContext(), getString(R.string.list_net_fail), Toast.LENGTH_LONG);
				}

			}

			// Cancelling only hides the spinner; the list and message keep their previous state.
			@Override
			public void onLoadCanceled(RegisterCompanyBeanResponse result) {
				progressbar.setVisibility(View.GONE);

			}
		};

	}

	/**
	 * Swaps in a new empty list and redraws, so no stale rows stay next to the no-data message.
	 */
	protected void refulshList() {
		adapter.setmList(new ArrayList<RegisterCompanyBean>());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Example: city 5 and box text "abc" give cityId "5", key "abc", limit "20", passed with
	 * URL_COMPANY_SEARCH to NetUtil. The key is the untrimmed box text, though the watcher only
	 * checked the trimmed one.
	 */
	private String geturl() {

		Bundle bundle = new Bundle();
		bundle.putString("cityId", Integer.toString(mCityID));
		bundle.putString("key", mEditText.getText());

		bundle.putString("limit", "20");
		String url = NetUtil.createHttpGetUrlWithLoginedParamsRegister(Constants.URL_COMPANY_SEARCH, bundle);
		LogUtil.err(url);
		return url;
	}

	private void initView() {
		// -100 marks a missing "cityid" extra and is still sent as the city id.
		mCityID = getIntent().getIntExtra("cityid", -100);
		btn_back = findViewById(R.id.btn_back);
		btn_rignt = (ImageView) findViewById(R.id.btn_right);
		text_hint = (TextView) findViewById(R.id.text_hint);

		progressbar = (ProgressBar) findViewById(R.id.progress_bar);
		text_hint.setText(getString(R.string.companyselected));
		// INVISIBLE, not GONE, so the title bar keeps its layout without a right action.
		btn_rignt.setVisibility(View.INVISIBLE);

		btn_back.setOnClickListener(mOnClickListener);

		mEditText = (ApartmentEditText) findViewById(R.id.key);

		mEditText.setHint(getString(R.string.edittextcompanyhint));

		// This listener only shows toasts; searching is driven by the text watcher below.
		mEditText.setOnEditorActionListener(new MyOnEditClickListener());

		// The watcher goes on the inner EditText of ApartmentEditText, so results refresh as the
		// user types.
		mEditText.getEditText().addTextChangedListener(new MyTextWatcher());

		noDataTv = (TextView) findViewById(R.id.no_data_description);
		noDataTv.setText(getString(R.string.nodatacompanydefault));
		setListView();
	}

	private void setListView() {

		listview = (ListView) findViewById(R.id.listview);
		adapter = new CompanySelectAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void postOnClick(View v) {
		super.postOnClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	public static void start(Activity activity, int cityid) {
		Intent intent = new Intent(activity, CompanySelected.class);
		intent.putExtra("cityid", cityid);
		activity.startActivity(intent);
	}

	/**
	 * position indexes the adapter's current list; the same row supplies id and abbreviated name
	 * for both the toast and the broadcast. This activity is not finished before
	 * UserRegionActivity starts.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		ToastUtil.showMessage(getApplicationContext(), adapter.getmList().get(position).getCompany_name_abbr());

		Intent intent = new Intent("user_action_regiser");
		intent.putExtra("companyid", adapter.getmList().get(position).getCompany_id());
		intent.putExtra("companyname", adapter.getmList().get(position).getCompany_name_abbr());
		intent.putExtra("flags", "company");
		sendBroadcast(intent);

		UserRegionActivity.start(this);
	}

	class MyTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			String key = s.toString();
			if (key != null)
				key = key.trim();
			// Example: "  " trims to empty and starts nothing; " ab " starts a request, but geturl
			// reads the box again and sends the untrimmed text.
			if (!TextUtils.isEmpty(key)) {

				mTask = new CompanyRequestAsyncTask(mCallbackCompany);
				CommonUtil.execute(mTask, geturl());

			}

		}

	}

	/**
	 * Returns true only for IME_ACTION_SEARCH, consuming that key; any other action returns false
	 * so default handling continues.
	 */
	class MyOnEditClickListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean flag = false;

			if (actionId == EditorInfo.IME_ACTION_SEARCH) {

				ToastUtil.showMessage(App.getAppInstance(), "----IME_ACTION_SEARCH-------");

				flag = true;

			} else {
				ToastUtil.showMessage(App.getAppInstance(), "-----------");
			}

			return flag;
		}

	}

}
