/*
 * Registration screen built on UserRegionbaseActivity, which provides the form fields, progress
 * dialog, submit method and per-field error helpers used here. onCreate creates a callback that is
 * passed to submit when the submit view is clicked. On response code 1 it saves the entered
 * account as the last logged-in account name, notifies the static observable, and closes. On any
 * other code it passes the field named by the server to biaohongEdittext, which marks that field
 * and shows a toast.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zennoza.secondhand.App;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.model.response.RegisterSubmitResponse;
import com.zennoza.secondhand.setting.SettingManager;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.utils.ToastUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * @desc 注册页
 */
public class UserRegionActivity extends UserRegionbaseActivity {

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, UserRegionActivity.class);
		activity.startActivity(intent);
	}

	private TaskCallBack callback;
	private RegisterSubmitResponse response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The callback is created in onCreate, so submit() in postOnClick can only run after
		// onCreate has set this field.
		callback = new TaskCallBack() {

			@Override
			public void onPreExcute() {
				mProgressDialog.show();
			}

			@Override
			public <T> void onPostExcute(T result) {

				mProgressDialog.dismiss();
				// A null result or a result of the wrong type is reported as a network failure.
				if (result == null || !(result instanceof RegisterSubmitResponse)) {
					ToastUtil.showMessage(getApplicationContext(), getString(R.string.list_net_fail));
					return;
				}
				response = (RegisterSubmitResponse) result;
				LogUtil.err("code=" + response.getCode() + "  desponse=" + response.getDescription());
				if (response.getCode() == 1) {
					LogUtil.err(response.getResponse().getBroker_id() + "---经纪人id");
					ToastUtil.showMessage(getApplicationContext(), "注册成功");
					SettingManager.getInstance(App.getAppInstance()).setLastLoginedAccountName(editToString(edit_zc_zh));
					// Observable only notifies its observers once setChanged has been called, so
					// the order of these two calls matters.
					obser.setChanged();
					obser.notifyObservers();
					finish();
				} else {
					LogUtil.err(response.getResponse().getIllegal() + "---错误字段");
					biaohongEdittext(response.getResponse().getIllegal(), response.getDescription());
				}

			}
		};
	}

	/**
	 * A static instance shared across all instances of this screen; observers stay registered
	 * until they are deleted.
	 */
	public static ObserverUserName obser = new ObserverUserName();

	public static class ObserverUserName extends Observable {

		@Override
		public synchronized void deleteObserver(Observer observer) {
			super.deleteObserver(observer);
			LogUtil.i("删除了一个observer: " + observer);
		}

		public ObserverUserName() {
			super();
		}

		@Override
		public void addObserver(Observer observer) {
			LogUtil.i("增加了一个observer : " + observer);
			super.addObserver(observer);
		}

		/**
		 * Observable declares setChanged as protected; this public override lets the callback call
		 * it on obser.
		 */
		@Override
		public void setChanged() {
			super.setChanged();
		}

	}

	/**
	 * @desc 错误编辑框，标红
	 * @param erredittext
	 *            ,错误edittext字段
	 * @param msg
	 *            ,错误信息
	 */
	protected void biaohongEdittext(String erredittext, String msg) {
		// flags_focus is set before the field is routed to its error helper.
		flags_focus = true;
		if ("accname".equals(erredittext)) {
			zhangHaoErr(msg);
		} else if ("passwd".equals(erredittext)) {
			passWordOneError();
		} else if ("passwd2".equals(erredittext)) {
			passWordTwoError("");
		} else if ("name".equals(erredittext)) {
			nameErr();
		} else if ("telphone".equals(erredittext)) {
			phoneErr(msg);
		} else if ("cityId".equals(erredittext)) {
			fwqyErr();
		} else if ("districtId".equals(erredittext)) {
			fwqyErr();
		} else if ("hotareaId".equals(erredittext)) {
			fwqyErr();
		} else if ("companyId".equals(erredittext)) {
			ssgsErr();
		} else if ("agentInfo".equals(erredittext)) {
			szmdErr();
		} else {
			strMsgHint = msg;
		}

		// The toast shows strMsgHint; for a field name not listed above that is the server's msg.
		ToastUtil.showMessage_h(getApplicationContext(), strMsgHint, Toast.LENGTH_SHORT);
	}

	@Override
	public void postOnClick(View v) {
		switch (v.getId()) {
		case R.id.rel_fwqy:
			CitySelectionActivity.start(this);
			break;
		case R.id.rel_ssgs:
			// The company picker opens only when mCityID is not -100; otherwise a toast asks the
			// user to choose a service area first.
			if (mCityID != -100) {
				CompanySelected.start(this, mCityID);
			} else {
				ToastUtil.showMessage(getApplicationContext(), "操作之前请先选择服务区域");
			}
			break;
		case R.id.textyhxy:
			UserRegionXYActivity.start(this);
			break;
		case R.id.view_submit:
			submit(callback);
			break;
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	/**
	 * onPostExcute takes a generic result, so receivers must check its type themselves, as the
	 * callback above does.
	 */
	public interface TaskCallBack {

		public void onPreExcute();

		public <T> void onPostExcute(T result);

	}

}
