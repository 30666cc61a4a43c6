/*
 * Runs a login request on a background thread behind a cancellable progress dialog. On success it
 * stores the returned signature, agent ID, city ID and account name in AccountManager, sends a
 * startup broadcast and tells every registered observer. Observers and the optional finish
 * callback are static, so they are shared across all instances of this screen. Subclasses react
 * through the three abstract hooks: before the request, after it, and on cancellation.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.App;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.interfac.LoginCallbackFlags;
import com.zennoza.secondhand.base.BaseFragmentActivity;
import com.zennoza.secondhand.http.HttpManagerProxy;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.model.request.CommonAuthorize;
import com.zennoza.secondhand.model.response.CommonAuthorizeResponse;
import com.zennoza.secondhand.setting.SettingManager;
import com.zennoza.secondhand.utils.NetUtil;
import com.zennoza.secondhand.utils.NotiUtil;
import com.zennoza.secondhand.widgets.DialogProgressBar;

import java.util.HashSet;

public abstract class BaseLoginActivity extends BaseFragmentActivity
		implements DialogInterface.OnCancelListener {
	private static final String TAG = "BaseLoginActivity";

	/**
	 * Only onCancel reads this field, and it does nothing while the field is null, so subclasses
	 * must assign the running task here for the dialog's cancel to stop it.
	 */
	protected LoginTask mLoginTask;
	/**
	 * 账户管理实例
	 */
	protected AccountManager mAccountManager;

	protected DialogProgressBar mProgressDialog;

	/**
	 * Written in doInBackground and read later in onPostExecute, where it is saved as the account
	 * name.
	 */
	private String mAccountName;

	/**
	 * Stays -1 when the activity is started without the flags extra.
	 */
	private int loginCallBackFlags;

	private static LoginCallbackFlags callback;

	public static LoginCallbackFlags getCallback() {
		return callback;
	}

	public static void setCallback(LoginCallbackFlags callback) {
		BaseLoginActivity.callback = callback;
	}

	private boolean rent_or_sell;

	/**
	 * Static, so it outlives any one activity; a set ignores an observer registered twice, and the
	 * notify methods call observers in no set order.
	 */
	public static HashSet<LoginOberver> mObservers = new HashSet<BaseLoginActivity.LoginOberver>();

	public static void registerLoginObserver(LoginOberver oberver) {
		mObservers.add(oberver);
	}

	public static void unRegisterLoginObserver(LoginOberver oberver) {
		mObservers.remove(oberver);
	}

	public static void notifyLoginSuccess(CommonAuthorizeResponse result) {
		for (LoginOberver observer : mObservers) {
			observer.onLoginSuccess(result);
		}
	}

	public static void clearAllObservers() {
		LogUtil.i("BaseLoginActivity  clearAllObservers() is called");
		mObservers.clear();
	}

	public static void notifyLoginFail() {
		for (LoginOberver observer : mObservers) {
			observer.onLoginFail();
		}
	}

	public static void notifyLoginCanceled() {
		for (LoginOberver observer : mObservers) {
			observer.onLoginCanceled();
		}
	}

	public static void notifyUserInfoGot() {
		LogUtil.i("额要通知了，用户信息已得到");
		for (LoginOberver observer : mObservers) {
			LogUtil.i(observer.toString() + " 得到了通知");
			observer.onUserInfoGot();
		}

	}

	public static interface LoginOberver {
		public void onLoginSuccess(CommonAuthorizeResponse result);

		public void onLoginFail();

		public void onLoginCanceled();

		public void onUserInfoGot();
	}

	/**
	 * Starting without extras leaves the flag at -1 and rent_or_sell false, so the callback and
	 * SellActivity step after login is skipped.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	public static void start(Activity activity, int loginCallBackFlags,
			boolean rent_or_sell) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("loginCallBackFlags", loginCallBackFlags);
		intent.putExtra("rent_or_sell", rent_or_sell);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAccountManager = AccountManager.getInstance();
		// Passing this as the cancel listener routes a dialog cancel to onCancel below.
		mProgressDialog = new DialogProgressBar(this, true, this);
		mProgressDialog.setDialogTitle(R.string.is_logining);
		loginCallBackFlags = getIntent().getIntExtra("loginCallBackFlags", -1);
		rent_or_sell = getIntent().getBooleanExtra("rent_or_sell", false);
	}

	protected abstract void onLoginCancel(CommonAuthorizeResponse result);

	protected abstract void onPostLogined(CommonAuthorizeResponse result,
			NetWorkException exception);

	protected abstract void onPreLogining();

	public class LoginTask extends
			AsyncTask<CommonAuthorize, Void, CommonAuthorizeResponse> {
		private NetWorkException mException;

		public LoginTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
			onPreLogining();
		}

		@Override
		protected CommonAuthorizeResponse doInBackground(
				CommonAuthorize... params) {
			// Only the first argument is used, so execute must be given at least one
			// CommonAuthorize.
			CommonAuthorize param = params[0];
			CommonAuthorizeResponse result = null;

			if (isCancelled()) {
				result = null;
				return result;
			}

			try {
				Bundle bundle = new Bundle();

				// The trimmed name is saved as the last login before the request, so it is kept
				// even if the request fails.
				mAccountName = param.getUsername().trim();
				// 保存最后一次登录的用户名

				SettingManager
						.getInstance(App.getAppInstance())
						.setLastLoginedAccountName(mAccountName);

				NetUtil.putEncodedValue(bundle, "username", mAccountName,
						"utf-8");
				NetUtil.putEncodedValue(bundle, "passwd", param.getPasswd(),
						"utf-8");

				bundle.putString("dataType", param.getDataType());

				// Any NetWorkException skips this assignment, so result stays null and the failure
				// path runs in onPostExecute.
				result = HttpManagerProxy
						.getInstance(getApplicationContext())
						.requestForPlainText(param,
								CommonAuthorizeResponse.class);

			} catch (NetWorkException e) {
				// Kept so onPostLogined can receive the cause of the failure.
				this.mException = e;

				LogUtil.e(e);
				if (isCancelled())
					result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(CommonAuthorizeResponse result) {
			super.onPostExecute(result);

			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			// Login counts as successful only when the result, its response and the signature are
			// all non-null; anything else notifies failure.
			if (result != null && result.getResponse() != null
					&& result.getResponse().getSignature() != null) {
				// The account state is stored before the broadcast and the observer calls, so code
				// reacting to them can read the new values.
				mAccountManager.setSignature(result.getResponse()
						.getSignature());
				mAccountManager.setAgentId(result.getResponse().getAgentId());
				mAccountManager.setCityId(result.getResponse().getCityId());

				mAccountManager.setAccountName(mAccountName);
				// 更新登录信息
				sendBroadcast(new Intent("com.zennoza.secondhand.broadcast.startup"));
				notifyLoginSuccess(result);
				SellActivity.requestCount = 0;
				// 启动记录登陆日志的服务
				SplashActivity.startAddLogService(BaseLoginActivity.this);
				// This path calls the static callback, so it must have been set with setCallback
				// before the login starts.
				if (loginCallBackFlags == LoginCallbackFlags.FLAGS_LISTVIEW_NO_NATIVE_CLICK) {
					callback.finishActivity();
					SellActivity.start(BaseLoginActivity.this, rent_or_sell);
				}
			} else {
				notifyLoginFail();
			}
			// Runs on both success and failure; the exception is null unless the request threw.
			onPostLogined(result, mException);
		}

		@Override
		protected void onCancelled(CommonAuthorizeResponse result) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			onLoginCancel(result);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (mLoginTask != null) {
			mLoginTask.cancel(true);
			LoginActivity.notifyLoginCanceled();
			NotiUtil.showCustomToast(R.string.login_cancel);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The dialog is dismissed here too, for the case where the activity closes while a login
		// is still showing it.
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		LogUtil.i(TAG, "LoginActivity  onDestroy");
	}

}
