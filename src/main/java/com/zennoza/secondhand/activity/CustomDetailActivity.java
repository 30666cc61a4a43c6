/*
 * Shows one customer record read-only, with modify and delete actions. The record arrives either
 * as a serialized DbCustom extra or as an id; with only an id, LoadDataTask reads it through
 * DbCustomDao off the main thread. Modify and delete listeners are attached only once the record
 * is in memory. Both id and record are saved with the instance state and override the intent
 * values on recreation. While alive the activity observes DbCustomObervable so updates to the
 * shown id redraw it; a confirmed delete runs DeleteDataTask, notifies observers and finishes.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.interfac.DialogClickHandler;
import com.zennoza.secondhand.base.BaseActivity;
import com.zennoza.secondhand.common.DbCustomObervable;
import com.zennoza.secondhand.common.DbCustomObserver;
import com.zennoza.secondhand.common.DbCustomPageUtil;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbCustom;
import com.zennoza.secondhand.dao.DbCustomDao;
import com.zennoza.secondhand.utils.CommonUtil;

import java.util.ArrayList;

public class CustomDetailActivity extends BaseActivity implements DbCustomObserver {
	/**
	 * Keys shared by the intent extras and the saved-instance bundle, so restored values replace
	 * intent ones under the same name.
	 */
	private static final String EXTRA_CUSTOM_ID = "extraCustomId";
	private static final String EXTRA_CUSTOM = "extraCustom";
	/**
	 * 客户Id
	 */
	private long mCustomId = -1;
	/**
	 * 客户
	 */
	private DbCustom mCustom;

	/**
	 * Kept so onDestroy can cancel a load still running.
	 */
	private LoadDataTask mLoadTask;
	/**
	 * Fetched first in onCreate; both background tasks use it.
	 */
	private DbCustomDao mCustomDao;

	private LayoutHolder mLayoutHolder;

	public static void start(Activity activity, long customId) {
		Intent intent = new Intent(activity, CustomDetailActivity.class);
		intent.putExtra(EXTRA_CUSTOM_ID, customId);
		activity.startActivity(intent);
	}

	/**
	 * Passing the whole record lets loadData skip the database read.
	 */
	public static void start(Activity activity, DbCustom custom) {
		Intent intent = new Intent(activity, CustomDetailActivity.class);
		intent.putExtra(EXTRA_CUSTOM, custom);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCustomDao = DaoManager.getInstance().getDao(DbCustomDao.class);
		// Extras must be read before loadData decides between showing the record and loading by
		// id.
		initExtra(savedInstanceState);
		initUi();
		loadData();
		// Registered for the activity's whole life and removed in onDestroy.
		DbCustomObervable.registerObserver(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only positive ids are written, so the -1 default never lands in the bundle; saving the
		// record too lets a recreated screen show it without a reload.
		if (mCustomId > 0) {
			outState.putLong(EXTRA_CUSTOM_ID, mCustomId);
		}
		if (mCustom != null) {
			outState.putSerializable(EXTRA_CUSTOM, mCustom);
		}
	}

	/**
	 * Intent values come first, then each key found in the saved bundle overrides them. Example:
	 * started with id 7 and later saved with the loaded record, recreation restores mCustom and
	 * shows it directly.
	 */
	private void initExtra(Bundle savedInstance) {
		Intent intent = getIntent();
		if (intent != null) {
			mCustomId = intent.getLongExtra(EXTRA_CUSTOM_ID, -1);
			mCustom = (DbCustom) intent.getSerializableExtra(EXTRA_CUSTOM);
		}
		if (savedInstance != null) {
			if (savedInstance.containsKey(EXTRA_CUSTOM_ID)) {
				mCustomId = savedInstance.getLong(EXTRA_CUSTOM_ID);
			}
			if (savedInstance.containsKey(EXTRA_CUSTOM)) {
				mCustom = (DbCustom) savedInstance.getSerializable(EXTRA_CUSTOM);
			}
		}
	}

	/**
	 * A record in hand wins over an id; with neither a record nor a positive id the screen stays
	 * empty and modify and delete get no listeners.
	 */
	private void loadData() {
		if (mCustom != null) {
			initUiWithData();
			initListener();
		} else if (mCustomId > 0) {
			mLoadTask = new LoadDataTask();
			CommonUtil.execute(mLoadTask, mCustomId);
		}
	}

	/**
	 * Null text fields become empty strings; intent and status are mapped to text through
	 * DbCustomPageUtil only when set, and the update time is formatted through CommonUtil.
	 */
	private void initUiWithData() {
		if (mCustom != null) {
			String name = (mCustom.getName() == null) ? "" : mCustom.getName();
			String sex = DbCustomPageUtil.getStringFromDbCustomSex(getApplicationContext(), mCustom.getSex());
			String phone1 = (mCustom.getPhone1() == null) ? "" : mCustom.getPhone1();
			String phone2 = (mCustom.getPhone2() == null) ? "" : mCustom.getPhone2();
			String city = (mCustom.getCity() == null) ? "" : mCustom.getCity();
			String intent = (mCustom.getIntent() == null) ? "" : DbCustomPageUtil.getStringFromDbCustomIntent(
					getApplicationContext(), mCustom.getIntent());
			String status = (mCustom.getStatus() == null) ? "" : DbCustomPageUtil.getStringFromDbCustomStatus(
					getApplicationContext(), mCustom.getStatus());
			String addon = (mCustom.getAddOn() == null) ? "" : mCustom.getAddOn();
			String updateTime = (mCustom.getUpdateTime() == null) ? "" : CommonUtil.getCommonFormatedDate(mCustom
					.getUpdateTime());
			// Example: name "ABC" with the sex text "X" shows "ABC  (X)"; a null name still shows
			// "  (X)".
			mLayoutHolder.mName.setText(name + "  (" + sex + ")");
			mLayoutHolder.mPhone1.setText(phone1);
			mLayoutHolder.mPhone2.setText(phone2);
			mLayoutHolder.mCity.setText(city);
			mLayoutHolder.mIntent.setText(intent);
			mLayoutHolder.mStatus.setText(status);
			mLayoutHolder.mAddon.setText(addon);
			mLayoutHolder.mUpdateTime.setText(updateTime);
		}
	}

	private void initUi() {
		setContentView(R.layout.crm_detail);
		mLayoutHolder = new LayoutHolder();
		mLayoutHolder.mTitle = (TextView) findViewById(R.id.title);
		mLayoutHolder.mModify = (ImageView) findViewById(R.id.right_iv);
		mLayoutHolder.mDelete = (TextView) findViewById(R.id.delete);
		mLayoutHolder.mName = (TextView) findViewById(R.id.crm_detail_name);
		mLayoutHolder.mPhone1 = (TextView) findViewById(R.id.crm_detail_phone1);
		mLayoutHolder.mPhone2 = (TextView) findViewById(R.id.crm_detail_phone2);
		mLayoutHolder.mCity = (TextView) findViewById(R.id.crm_detail_city);
		mLayoutHolder.mIntent = (TextView) findViewById(R.id.crm_detail_intent);
		mLayoutHolder.mStatus = (TextView) findViewById(R.id.crm_detail_status);
		mLayoutHolder.mAddon = (TextView) findViewById(R.id.crm_detail_addon);
		mLayoutHolder.mUpdateTime = (TextView) findViewById(R.id.crm_detail_update_time);

		mLayoutHolder.mTitle.setText(R.string.crm_detail_title);
		mLayoutHolder.mModify.setImageResource(R.drawable.crm_info_modify);
		// Back is wired at once, unlike modify and delete, which wait for data in initListener.
		findViewById(R.id.back).setOnClickListener(mOnClickListener);
	}

	/**
	 * Called only after mCustom is non-null, both directly in loadData and after a successful
	 * load, so these actions never run without a record.
	 */
	private void initListener() {
		mLayoutHolder.mModify.setOnClickListener(mOnClickListener);
		mLayoutHolder.mDelete.setOnClickListener(mOnClickListener);
	}

	@Override
	public void postOnClick(View v) {
		super.postOnClick(v);
		switch (v.getId()) {
		// Deletion waits for confirmation; the dialog's OK button runs listener.dialog_ok.
		case R.id.delete:
			CommonUtil.showDialog(CustomDetailActivity.this, getString(R.string.kehu_dialog_tishi_delete), listener,
					null).show();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.right_iv:
			// Hands over the current record; any saved change comes back through
			// onDbCustomUpdated.
			AddOrModifyCustomActivity.start(this, mCustom);
			break;
		default:
			break;

		}
	}

	DialogClickHandler listener = new DialogClickHandler() {

		@Override
		public void dialog_ok(String msg) {
			// A fresh task each time, since an AsyncTask runs only once.
			CommonUtil.execute(new DeleteDataTask());
		}

		@Override
		public void dialog_cancle() {
		}
	};

	@Override
	protected void onDestroy() {
		// cancel(true) makes AsyncTask skip onPostExecute, so a late load does not touch this
		// finished screen.
		DbCustomObervable.unRegisterObserver(this);
		if (mLoadTask != null) {
			mLoadTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Holds views found once in initUi so rendering does not search the layout again.
	 */
	static class LayoutHolder {
		/**
		 * 标题
		 */
		TextView mTitle;
		/**
		 * 电话1
		 */
		TextView mPhone1;
		/**
		 * 电话2
		 */
		TextView mPhone2;
		/**
		 * 姓名(性别)
		 */
		TextView mName;
		/**
		 * 时间
		 */
		TextView mUpdateTime;
		/**
		 * 修改
		 */
		ImageView mModify;
		/**
		 * 删除
		 */
		TextView mDelete;
		/**
		 * 状态
		 */
		TextView mStatus;
		/**
		 * 意向
		 */
		TextView mIntent;
		/**
		 * 所在城市
		 */
		TextView mCity;
		/**
		 * 补充信息
		 */
		TextView mAddon;
	}

	/**
	 * A null result, from a missing row or a non-positive id, leaves the screen blank and without
	 * modify or delete listeners.
	 */
	class LoadDataTask extends AsyncTask<Long, Void, DbCustom> {
		@Override
		protected DbCustom doInBackground(Long... params) {
			long customId = params[0];
			DbCustom result = null;
			if (customId > 0) {
				result = mCustomDao.load(customId);
			}
			return result;
		}

		@Override
		protected void onPostExecute(DbCustom result) {
			super.onPostExecute(result);
			if (result != null) {
				// Assigned on the main thread before rendering and wiring listeners.
				mCustom = result;
				initUiWithData();
				initListener();
			}
		}
	}

	/**
	 * Deletes mCustom in the background and always returns null; the result value is unused.
	 */
	class DeleteDataTask extends AsyncTask<Void, Void, Long> {
		@Override
		protected Long doInBackground(Void... params) {
			mCustomDao.delete(mCustom);
			return null;
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			// 删除完成应该通知相关的诸如主页统计、消息列表界面其它模块的删除
			DbCustomObervable.notifyOnDeleted(mCustom.get_id(), mCustom);
			// Finishes only after observers have been told, so other screens drop the record
			// first.
			finish();
		}
	}

	@Override
	public void onDbCustomInsert(long customId, DbCustom custom) {
	}

	@Override
	public void onDbCustomUpdated(long customId, DbCustom custom) {
		// Matches by id and copies the new data into the existing mCustom before redrawing.
		// Example: while id 12 is shown, an update for 12 refreshes the text; one for 13 is
		// ignored.
		if (mCustom != null && mCustom.get_id().longValue() == customId) {
			DbCustom.copyDbCustomData(mCustom, custom);
			initUiWithData();
		}
	}

	/**
	 * Deletions made elsewhere leave this screen open and unchanged.
	 */
	@Override
	public void onDbCustomDeleted(long customId, DbCustom custom) {
	}

	@Override
	public void onDbCustomDeletedRestored(ArrayList<DbCustom> customs) {
	}
}
