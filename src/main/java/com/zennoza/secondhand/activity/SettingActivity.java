/*
 * Settings screen covering SMS and email sharing, logout, feedback, refresh and score-notification
 * switches, an app upgrade check and a housing-config update check. onCreate caches the share
 * texts and managers, builds the views and dialogs in initUi, then starts the upgrade check (only
 * with network) and the config version check for the current city. Those checks set
 * mUpgradeFlagView, and view_data with mNewDataFlags, which the item23 and item25 clicks read
 * before offering their dialogs. onResume and logout refresh login and switcher state through
 * checkLoginState.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.base.BaseActivity;
import com.zennoza.secondhand.citydata.CityDataUtil;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.model.response.CheckConfVersionData;
import com.zennoza.secondhand.model.response.CheckConfVersionResponse;
import com.zennoza.secondhand.service.TimeReceiver;
import com.zennoza.secondhand.setting.SettingManager;
import com.zennoza.secondhand.task.AbsCheckVersionTask;
import com.zennoza.secondhand.task.CheckConfVersionTaskNew;
import com.zennoza.secondhand.task.SettingCheckVersionTask;
import com.zennoza.secondhand.task.UpdateConfTask;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.secondhand.utils.NotiUtil;
import com.zennoza.secondhand.utils.ToastUtil;
import com.zennoza.secondhand.utils.UiUtil;
import com.zennoza.secondhand.widgets.BottomUpDialog;
import com.zennoza.secondhand.widgets.SwitcherSeekbar;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Locale;

public class SettingActivity  extends BaseActivity {

	/**
	 * These three are refilled from string resources on each onCreate; the email body reuses the
	 * SMS text.
	 */
	private static String EMAIL_TITLE;
	private static String EMAIL_BODY;
	private static String SMS_BODY;
	/**
	 * Only MyCheckConfVersionTask sets this; it stays false until a response says the city config
	 * is outdated.
	 */
	private boolean mNewDataFlags = false;

	private BottomUpDialog mShareDialog;

	private View mLogoutBtn;
	private AlertDialog mLoginDialog;

	private AccountManager mAccountManager;

	private TextView mRefreshStateTv;

	private SettingManager mSettingManager;

	private AbsCheckVersionTask mCheckVersionTask;

	private CityDataUtil mCityDataUtil;
	private AlertDialog mCheckConfVersionDialog;

	private MyCheckConfVersionTask mCheckConfVersionTask;

	private ViewGroup mSwitcherWrapper;

	private SwitcherSeekbar mSwitcherSeekbar;

	private View mUpgradeFlagView;

	private View view_data;

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SMS_BODY = getString(R.string.share_sms_body);
		EMAIL_BODY = SMS_BODY;
		EMAIL_TITLE = getString(R.string.share_email_subject);
		mCheckVersionTask = new SettingCheckVersionTask(this);
		mAccountManager = AccountManager.getInstance();
		mSettingManager = SettingManager.getInstance(getApplicationContext());
		mCityDataUtil = CityDataUtil.getInstance();

		initUi();
		getUrlData();
	}

	private void initUi() {
		setContentView(R.layout.setting);

		mUpgradeFlagView = findViewById(R.id.tv_version_23);
		view_data = findViewById(R.id.tv_newdata_25);

		TextView titlt = (TextView) findViewById(R.id.title);
		titlt.setText(R.string.setting_title);
		findViewById(R.id.back).setOnClickListener(mOnClickListener);
		// The share sheet's buttons use the same mOnClickListener as the screen, so their clicks
		// also arrive in postOnClick.
		View v = View.inflate(getApplicationContext(), R.layout.share_dialog, null);
		v.findViewById(R.id.share_msg).setOnClickListener(mOnClickListener);
		v.findViewById(R.id.share_email).setOnClickListener(mOnClickListener);
		v.findViewById(R.id.btn_cancle).setOnClickListener(mOnClickListener);
		mShareDialog = new BottomUpDialog(this, true, v);
		mRefreshStateTv = (TextView) findViewById(R.id.desc_12);
		mLogoutBtn = findViewById(R.id.logout_btn);
		mSwitcherWrapper = (ViewGroup) findViewById(R.id.switchers);
		mSwitcherSeekbar = (SwitcherSeekbar) findViewById(R.id.switcher);
		mSwitcherSeekbar.setOnSwitchStateChangedLister(new MyOnSwitchStateChangedListener());

		// The null checks keep a second initUi call from replacing dialogs that already exist.
		if (mLoginDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.login_dialog_title);
			builder.setMessage(R.string.login_dialog_content);
			builder.setPositiveButton(R.string.login_dialog_confirm_dl, new LoginDialogListener());
			builder.setNegativeButton(R.string.login_dialog_cancel, null);
			mLoginDialog = builder.create();
		}
		if (mCheckConfVersionDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.house_config_dialog_title));
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.setPositiveButton(R.string.confirm, new CheckConfVersionListener());
			mCheckConfVersionDialog = builder.create();
			mCheckConfVersionDialog.setCanceledOnTouchOutside(true);
		}
	}

	class LoginDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			LoginActivity.start(SettingActivity.this);
		}
	}

	class CheckConfVersionListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Downloads config for the city that is current at click time and passes view_data so
			// the task can work with the new-data marker.
			UpdateConfTask task = new UpdateConfTask(SettingActivity.this, mSettingManager.getCurrentCityId(), view_data);
			CommonUtil.execute(task);
		}
	}

	@Override
	public void postOnClick(View v) {
		super.postOnClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.share_msg:
			MobclickAgent.onEvent(getApplicationContext(), "mr_share_sms");
			mShareDialog.dismiss();
			CommonUtil.sendMsgIntent(this, "", SMS_BODY);
			break;
		case R.id.share_email:
			MobclickAgent.onEvent(getApplicationContext(), "mr_share_email");
			mShareDialog.dismiss();
			sendEmail();
			break;
		case R.id.btn_cancle:
			mShareDialog.dismiss();
			break;
		case R.id.logout_btn:
			// Login state is refreshed before finishing, so the logout button reflects the cleared
			// account.
			AccountManager.getInstance().clearAllUserInfo();
			checkLoginState();
			finish();
			break;
		case R.id.item11:
			BackUpActivity.start(this);
			break;
		case R.id.item12:
			MobclickAgent.onEvent(getApplicationContext(), "more_refresh_noti");
			RefreshActivity.start(this);
			break;
		case R.id.item21:
			// Feedback needs a login; without one the login dialog appears and nothing opens.
			if (checkLoginedAndDialog()) {
				UserBackActivity.start(this);
				MobclickAgent.onEvent(getApplicationContext(), "mr_userback");
			}
			break;
		case R.id.item22:
			mShareDialog.show();
			break;
		case R.id.item23:
			MobclickAgent.onEvent(getApplicationContext(), "mr_check_upadate");
			System.out.println((mCheckVersionTask.mNewVersionUrl == null) ? "url为空" :
				mCheckVersionTask.mNewVersionUrl + "-----可更新的url");
			// A null URL gives the no-upgrade toast. Even with a URL, the upgrade dialog is
			// offered only while mUpgradeFlagView is visible.
			if (mCheckVersionTask.mNewVersionUrl == null) {
				ToastUtil.showMessage(getApplicationContext(), R.string.no_upgrade_need);
			} else {
				if (mUpgradeFlagView.getVisibility() == View.VISIBLE) {
					mCheckVersionTask.mUpGradeDialog.show();
				} else {
					ToastUtil.showMessage(getApplicationContext(), R.string.no_upgrade_need);
				}
			}
			break;
		case R.id.item25:
			// The update dialog is offered only when both the task's flag and the visible marker
			// agree; otherwise a toast says config is current.
			if (mNewDataFlags && view_data.getVisibility() == View.VISIBLE) {
				mCheckConfVersionDialog.show();
			} else {
				ToastUtil.showMessage(getApplicationContext(), R.string.house_conf_is_newest);
			}
			break;
		case R.id.item24:
			AboutActivity.start(this);
			break;
		default:
			break;
		}
	}

	private void getUrlData() {
		// The upgrade check needs the network, but the config check below is started in either
		// case.
		if (UiUtil.checkNetAvailableAndToast()) {
			mCheckVersionTask.setView(mUpgradeFlagView);
			mCheckVersionTask.checkUpGrade();
		}

		confVersionCheck();
	}

	private void confVersionCheck() {
		int currentCityId = mSettingManager.getCurrentCityId();
		// Sends the config version held in memory for this city, so the response can say whether
		// it is current.
		String versionInMemoryById = mCityDataUtil.getVersionInMemoryById(currentCityId);
		mCheckConfVersionTask = new MyCheckConfVersionTask(this, currentCityId, versionInMemoryById);
		CommonUtil.execute(mCheckConfVersionTask);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Showing dialogs are dismissed so none outlives the destroyed window.
		if (mShareDialog != null && mShareDialog.isShowing()) mShareDialog.dismiss();
		if (mLoginDialog != null && mLoginDialog.isShowing()) mLoginDialog.dismiss();
		if (mCheckConfVersionDialog != null && mCheckConfVersionDialog.isShowing()) mCheckConfVersionDialog.dismiss();
		if (mCheckVersionTask != null) mCheckVersionTask.onDestory();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume so that changes made on screens opened from here show on return.
		checkLoginState();
	}

	private void checkLoginState() {
		if (mAccountManager.hasLogin()) {
			mLogoutBtn.setVisibility(View.VISIBLE);
		} else {
			mLogoutBtn.setVisibility(View.GONE);
		}

		if (mSettingManager.getRefreshSwitcherState()) {
			mRefreshStateTv.setText(R.string.refresh_wake_open);
		} else {
			mRefreshStateTv.setText(R.string.refresh_wake_close);
		}

		if (mSettingManager.getScoreSwitcherState()) {
			mSwitcherSeekbar.open();
		} else {
			mSwitcherSeekbar.close();
		}
	}

	class MyOnSwitchStateChangedListener implements SwitcherSeekbar.OnSwitchStateChangedLister {

		@Override
		public void onOpen() {
			MobclickAgent.onEvent(getApplicationContext(), "mr_score_noti", "open");
			mSwitcherWrapper.setBackgroundResource(R.drawable.switcher_progress_drawable);
			mSettingManager.setScoreSwitcherState(true);
			// Turning the switch on saves the state and schedules the score alarm, using a
			// China-locale calendar for the current time.
			TimeReceiver.setScoreAlarm(Calendar.getInstance(Locale.CHINA), getApplicationContext(), false);
		}

		@Override
		public void onClose() {
			MobclickAgent.onEvent(getApplicationContext(), "mr_score_noti", "close");
			mSwitcherWrapper.setBackgroundResource(R.drawable.switcher_bg);
			mSettingManager.setScoreSwitcherState(false);
		}
	}

	private void sendEmail() {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("vnd.android.cursor.dir/email");
			intent.putExtra(Intent.EXTRA_SUBJECT, EMAIL_TITLE);
			intent.putExtra(Intent.EXTRA_TEXT, EMAIL_BODY);
			startActivity(intent);
		} catch (Exception e) {
			LogUtil.e(e);
			NotiUtil.showCustomToast(R.string.no_email_app);
		}
	}

	class MyCheckConfVersionTask extends CheckConfVersionTaskNew {

		public MyCheckConfVersionTask(Activity activity, int cityId, String version) {
			super(activity, cityId, version);
		}

		@Override
		protected void onPostExecute(CheckConfVersionResponse result) {
			super.onPostExecute(result);
			// A null result or response leaves mNewDataFlags and view_data as they were.
			if (result != null && result.getResponse() != null) {
				CheckConfVersionData res = result.getResponse();
				// A result of 1 means the config is current; any other value sets the flag and
				// shows the new-data marker.
				if (res.getResult() == 1) {
					mNewDataFlags = false;
				} else {
					mNewDataFlags = true;
					view_data.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/**
	 * Returns the login state and, when logged out, shows the login dialog that leads to
	 * LoginActivity.
	 */
	private boolean checkLoginedAndDialog() {
		if (mAccountManager.hasLogin()) {
			return true;
		} else {
			mLoginDialog.show();
			return false;
		}
	}
}
