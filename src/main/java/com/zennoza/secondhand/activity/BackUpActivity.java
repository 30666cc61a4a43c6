/*
 * Lets the user log in, start BackUpTask with a file path under Config.MANUAL_BACK_UP_PATH, and
 * start RestoreFromNetTask after a confirmation dialog. checkLoginedStatus switches between the
 * login form and the logged-in area. When logged in, it fetches the last backup time in the
 * background, which fills the description and enables or disables restore. The backup and restore
 * callbacks share the one ProgressDialog field mBackDialog. onDestroy cancels the time lookup and
 * dismisses any dialogs still showing.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.App;
import com.zennoza.secondhand.Config;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.http.HttpManagerProxy;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.model.request.CommonAuthorize;
import com.zennoza.secondhand.model.response.AgentLastBackUpResponse;
import com.zennoza.secondhand.model.response.CommonAuthorizeResponse;
import com.zennoza.secondhand.setting.SettingManager;
import com.zennoza.secondhand.task.BackUpTask;
import com.zennoza.secondhand.task.BaseRestoreTask;
import com.zennoza.secondhand.task.GetUserInfoTask;
import com.zennoza.secondhand.task.RestoreFromNetTask;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.secondhand.utils.NetUtil;
import com.zennoza.secondhand.utils.NotiUtil;
import com.umeng.analytics.MobclickAgent;

public class BackUpActivity extends BaseLoginActivity {

	private LayoutHolder mLayoutHolder;
	/**
	 * Kept in a field so onDestroy can cancel it.
	 */
	private LoasLastBackTimeTask mLoadLastBackTimeTask;
	/**
	 * Shared by the backup and restore callbacks; it holds the dialog created by whichever
	 * onPreExecute ran last.
	 */
	private ProgressDialog mBackDialog;
	private RestoreFromNetTask mRestoreTask;
	private Dialog mConfirmRestoreDialog;
	private AccountManager mAccountManager;

	/**
	 * File name appended to Config.MANUAL_BACK_UP_PATH when starting a backup.
	 */
	private static final String BACK_UP_FILE = "back_up_file";

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, BackUpActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAccountManager = AccountManager.getInstance();
		initUi();
		initListener();
		// Runs after initUi, because it reads and changes the views held in mLayoutHolder.
		checkLoginedStatus();
	}

	private void initUi() {
		setContentView(R.layout.backup);
		mLayoutHolder = new LayoutHolder();
		mLayoutHolder.mTitle = (TextView) findViewById(R.id.title);
		mLayoutHolder.mNoLoginArea = findViewById(R.id.to_login_area);
		mLayoutHolder.mLoginedArea = findViewById(R.id.logined_area);
		mLayoutHolder.mAccountEdt = (EditText) findViewById(R.id.account);
		mLayoutHolder.mPasswdEdt = (EditText) findViewById(R.id.password);
		mLayoutHolder.mLoginBtn = (TextView) findViewById(R.id.login_btn);
		mLayoutHolder.mLoginedAccountTv = (TextView) findViewById(R.id.logined_account);
		mLayoutHolder.mLoginedExit = (TextView) findViewById(R.id.logined_exit);
		mLayoutHolder.mBackNowTv = (TextView) findViewById(R.id.backup_now_btn);
		mLayoutHolder.mRestoreNowTv = (TextView) findViewById(R.id.restore_now_btn);
		mLayoutHolder.mBackUpDesc = (TextView) findViewById(R.id.backup_desc);
		mLayoutHolder.mRestoreDesc = (TextView) findViewById(R.id.restore_desc);
		mLayoutHolder.mTitle.setText(R.string.bup_page_title);
		findViewById(R.id.back).setOnClickListener(mOnClickListener);

		// Built once and reused for every restore; only the positive button starts a restore.
		mConfirmRestoreDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.bup_confirm_to_restore_alert)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.confirm, new RestoreConfirmDialog())
				.create();
	}

	private void checkLoginedStatus() {
		if (mAccountManager.hasLogin()) {
			changeUiWhenLogined();
			// A fresh task is created each time, because an AsyncTask instance can execute only
			// once.
			mLoadLastBackTimeTask = new LoasLastBackTimeTask();
			CommonUtil.execute(mLoadLastBackTimeTask);
		} else {
			changeUiWhenNotLogin();
		}
	}

	private void changeUiWhenLogined() {
		mLayoutHolder.mLoginedArea.setVisibility(View.VISIBLE);
		mLayoutHolder.mNoLoginArea.setVisibility(View.GONE);
		// The leading space separates the name from the label before it in the layout.
		mLayoutHolder.mLoginedAccountTv.setText(" "
				+ mAccountManager.getAccountName());
		
		// Restore is enabled here first; LoasLastBackTimeTask disables it again if no backup time
		// is found.
		mLayoutHolder.mBackNowTv.setEnabled(true);
		mLayoutHolder.mRestoreNowTv.setEnabled(true);
	}

	private void changeUiWhenNotLogin() {
		mLayoutHolder.mLoginedArea.setVisibility(View.GONE);
		mLayoutHolder.mNoLoginArea.setVisibility(View.VISIBLE);
		mLayoutHolder.mPasswdEdt.setText("");
		mLayoutHolder.mAccountEdt.setText("");

		// disable backup and restore if not login
		mLayoutHolder.mBackNowTv.setEnabled(false);
		mLayoutHolder.mRestoreNowTv.setEnabled(false);
		mLayoutHolder.mBackUpDesc.setText("");
		// Prefills the last logged-in account name and moves focus to the password field.
		String accountName = SettingManager.getInstance(App.getAppInstance())
				.getLastLoginedAccoutName();
		if (!TextUtils.isEmpty(accountName)) {
			mLayoutHolder.mAccountEdt.setText(accountName);
			mLayoutHolder.mPasswdEdt.requestFocus();
		}
	}

	private void initListener() {
		mLayoutHolder.mLoginedExit.setOnClickListener(mOnClickListener);
		mLayoutHolder.mLoginBtn.setOnClickListener(mOnClickListener);
		mLayoutHolder.mBackNowTv.setOnClickListener(mOnClickListener);
		mLayoutHolder.mRestoreNowTv.setOnClickListener(mOnClickListener);
	}

	@Override
	public void postOnClick(View v) {
		super.postOnClick(v);
		switch (v.getId()) {
		case R.id.login_btn:
			// Both inputs are trimmed. An empty name or password shows a toast and returns before
			// any request is built.
			String userName = mLayoutHolder.mAccountEdt.getText().toString()
					.trim();
			String password = mLayoutHolder.mPasswdEdt.getText().toString()
					.trim();
			if (TextUtils.isEmpty(userName)) {
				NotiUtil.showCustomToast(R.string.no_name_denyed);
				return;
			}
			if (TextUtils.isEmpty(password)) {
				NotiUtil.showCustomToast(R.string.no_pwd_denyed);
				return;
			}
			CommonAuthorize request = new CommonAuthorize(userName, password,
					"json");
			// mLoginTask is inherited; its result comes back through onPostLogined.
			mLoginTask = new LoginTask();
			mLoginTask.execute(request);
			break;
		case R.id.logined_exit:
			// After clearing, checkLoginedStatus sees no login and shows the emptied login form.
			mAccountManager.clearAllUserInfo();
			checkLoginedStatus();
			break;
		case R.id.backup_now_btn:
			// The file path is Config.MANUAL_BACK_UP_PATH followed by "/back_up_file". Progress
			// and the result arrive in BackUpCallback.
			BackUpTask backTask = new BackUpTask(getApplicationContext(),
					Config.MANUAL_BACK_UP_PATH + "/" + BACK_UP_FILE,
					new BackUpCallback());
			CommonUtil.execute(backTask);
			MobclickAgent.onEvent(getApplicationContext(), "crm_bu_backup");
			break;
		case R.id.restore_now_btn:
			mConfirmRestoreDialog.show();
			// The font size is set after show, so it applies to the dialog's created views.
			CommonUtil.setDialogFontSize(mConfirmRestoreDialog, 17);
			MobclickAgent.onEvent(getApplicationContext(), "crm_bu_restore");
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	static class LayoutHolder {
		View mNoLoginArea;
		View mLoginedArea;
		EditText mAccountEdt;
		EditText mPasswdEdt;
		TextView mLoginBtn;
		TextView mBackNowTv;
		TextView mRestoreNowTv;
		TextView mLoginedAccountTv;
		TextView mLoginedExit;
		TextView mTitle;
		TextView mBackUpDesc;
		TextView mRestoreDesc;
	}

	/**
	 * Returns the last backup time in milliseconds, or whatever AccountManager holds if the
	 * request fails.
	 */
	class LoasLastBackTimeTask extends AsyncTask<Void, Void, Long> {

		@Override
		protected Long doInBackground(Void... params) {
			HttpManagerProxy httpManager = HttpManagerProxy
					.getInstance(getApplicationContext());
			AgentLastBackUpResponse result = null;
			try {
				// A NetWorkException is only logged, so the code falls through to the stored
				// value.
				result = httpManager.requestForPlainTextGet(
						NetUtil.createHttpGetUrlWithLoginedParams(
								Constants.URL_AGENT_LAST_BACKUPDATE, null),
						AgentLastBackUpResponse.class);
			} catch (NetWorkException e) {
				LogUtil.e(e);
			}
			if (result != null && result.getResponse() != null) {
				// The server time is multiplied by 1000, so a value of 1500000000 is stored as
				// 1500000000000 ms. The 1000L keeps the product a long.
				mAccountManager.setLastBackUpTime(result.getResponse()
						.getLastBackUpTime() * 1000L);
			}
			// Even when the request failed, the last stored time is returned, so the screen shows
			// the last known backup.
			return mAccountManager.getLastBackUpTime();
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			if (result != null) {
				// A time above zero means a backup exists and enables restore; zero or less shows
				// the no-backup text and disables restore.
				if (result > 0) {
					String time = CommonUtil
							.getCommonFormatedDate(result);
					mLayoutHolder.mBackUpDesc.setVisibility(View.VISIBLE);
					mLayoutHolder.mBackUpDesc.setText(getString(R.string.bup_last_backed_time) + time);
					
					mLayoutHolder.mRestoreNowTv.setEnabled(true);
				} else {
					mLayoutHolder.mBackUpDesc.setVisibility(View.VISIBLE);
					mLayoutHolder.mBackUpDesc.setText(R.string.bup_no_backed_desc);
					
					mLayoutHolder.mRestoreNowTv.setEnabled(false);
				}
			}
		}
	}

	@Override
	protected void onPreLogining() {
	}

	@Override
	protected void onPostLogined(CommonAuthorizeResponse result,
			NetWorkException e) {
		// Login counts as successful only with a non-null signature. The UI is refreshed at once,
		// and GetUserInfoTask starts 500 ms later on the UI handler.
		if (result != null && result.getResponse() != null
				&& result.getResponse().getSignature() != null) {
			checkLoginedStatus();
			App.getAppInstance()
					.getUiHandler()
					.postDelayed(
							new Runnable() {
								@Override
								public void run() {
									CommonUtil
											.execute(new GetUserInfoTask(
													App.getAppInstance()));
								}
							}, 500);
		} else if (result != null && !TextUtils.isEmpty(result.getDescription())) {
			// On failure, the server's description is shown first, then the network-exception
			// check, and only then the generic login-failure toast.
			NotiUtil.showCustomToast(result.getDescription());
		} else if (e != null) {
			NetUtil.checkNetNotAvailableException(e);
		} else {
			NotiUtil.showCustomToast(R.string.login_fail);
		}
	}

	class RestoreConfirmDialog implements android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			mConfirmRestoreDialog.dismiss();
			// Each confirmation creates a new task; the field lets DialogCancelListener cancel it.
			mRestoreTask = new RestoreFromNetTask(
					getApplicationContext(), new MyRestoreCallback());
			CommonUtil.execute(mRestoreTask);
		}
	}

	/**
	 * Attached only to the restore progress dialog. Cancelling that dialog cancels the restore
	 * task with interruption allowed.
	 */
	class DialogCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			if (mRestoreTask != null) {
				mRestoreTask.cancel(true);
			}
		}
	}

	class MyRestoreCallback implements BaseRestoreTask.RestoreCallBack {
		@Override
		public void onPreExecute() {
			mBackDialog = new ProgressDialog(BackUpActivity.this);
			mBackDialog.setTitle(R.string.bup_is_restoring);
			mBackDialog.setMessage(getString(R.string.bup_restoring_remind));
			mBackDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mBackDialog.setCanceledOnTouchOutside(false);
			mBackDialog.setOnCancelListener(new DialogCancelListener());
			mBackDialog.show();
		}

		@Override
		public void onProgress(int progress) {
			// For example, progress 40 shows the downloaded label followed by " 40%".
			mBackDialog.setMessage(getString(R.string.bup_had_downed) + " "
					+ progress + "%");
		}

		@Override
		public void onPostExecute(Boolean result, NetWorkException e) {
			if (mBackDialog != null && mBackDialog.isShowing()) {
				mBackDialog.dismiss();
			}
			if (result != null && result) {
				NotiUtil.showCustomToast(R.string.bup_restored_success);
			} else {
				// The generic failure toast appears only when checkNetNotAvailableException
				// returns false. This also covers a null e.
				if (!NetUtil.checkNetNotAvailableException(e)) {
					NotiUtil.showCustomToast(R.string.bup_restored_fail);
				}
			}
		}

		@Override
		public void onCancel(Boolean result) {
			if (mBackDialog != null && mBackDialog.isShowing()) {
				mBackDialog.dismiss();
			}
			NotiUtil.showCustomToast(R.string.bup_restore_cancel);
		}
	}

	class BackUpCallback implements BackUpTask.BackUpCallBack {

		@Override
		public void onPreExecute() {
			// No cancel listener is set here, so cancelling this dialog does not call cancel on
			// BackUpTask.
			mBackDialog = new ProgressDialog(BackUpActivity.this);
			mBackDialog.setTitle(R.string.bup_is_backuping);
			mBackDialog.setMessage(getString(R.string.bup_backing_remind));
			mBackDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mBackDialog.setCanceledOnTouchOutside(false);
			mBackDialog.show();
		}

		@Override
		public void onPostExecute(Boolean result, NetWorkException e) {
			if (mBackDialog != null && mBackDialog.isShowing()) {
				mBackDialog.dismiss();
			}
			if (result != null && result) {
				// Records the local time of success, the value LoasLastBackTimeTask would
				// otherwise fetch from the server.
				mAccountManager.setLastBackUpTime(System.currentTimeMillis());
				mLayoutHolder.mBackUpDesc.setText(getString(R.string.bup_last_backed_time)
						+ CommonUtil
								.getCommonFormatedDate(System
										.currentTimeMillis()));
				// A backup now exists, so it can be restored.
				mLayoutHolder.mRestoreNowTv.setEnabled(true);
				NotiUtil.showCustomToast(R.string.bup_backed_success);
			} else {
				// With an exception, only the network check runs and no generic toast is shown;
				// the generic toast appears only when e is null.
				if (e != null) {
					NetUtil.checkNetNotAvailableException(e);
				} else {
					NotiUtil.showCustomToast(R.string.bup_backed_fail);
				}
			}
		}

		@Override
		public void onProgress(int progress) {
			// For example, progress 40 shows the uploaded label followed by " 40 %".
			mBackDialog.setMessage(getString(R.string.bup_had_uploaded) + " "
					+ progress + " %");
		}

		@Override
		public void onCancel(Boolean result) {
			// Unlike the restore callback, no toast is shown on cancel.
			if (mBackDialog != null && mBackDialog.isShowing()) {
				mBackDialog.dismiss();
			}

		}
	}

	@Override
	protected void onLoginCancel(CommonAuthorizeResponse result) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps onPostExecute from touching views after the activity is gone.
		if (mLoadLastBackTimeTask != null) {
			mLoadLastBackTimeTask.cancel(true);
		}
		if (mBackDialog != null && mBackDialog.isShowing()) {
			mBackDialog.dismiss();
		}
		if (mConfirmRestoreDialog != null && mConfirmRestoreDialog.isShowing()) {
			mConfirmRestoreDialog.dismiss();
		}
	}
}
