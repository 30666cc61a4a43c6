/*
 * Runs an agent-account registration form. Submitting checks each field in a fixed order, turns
 * failing labels red and shows one hint message; if every check passes, the form is sent through
 * CompanyRegisterAsyncTask. The service area and company are chosen elsewhere and arrive by
 * broadcast, which fills their text views and stores the ids that the request sends. The
 * flags_focus field is shared by all checks: submit sets it to true, and the first failure clears
 * it, so only that failure takes focus and sets strMsgHint. The receiver is registered in onCreate
 * and removed in onDestroy.
 */
package com.zennoza.secondhand.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.base.BaseActivity;
import com.zennoza.secondhand.task.CompanyRegisterAsyncTask;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.utils.NetUtil;
import com.zennoza.secondhand.utils.ToastUtil;

public class UserRegionbaseActivity extends BaseActivity {
	// 姓名 长度限制
	private static final int USER_NAME_LENGTH_LARGE = 6;
	/**
	 * Name length must be 2 to 6 after trimming, both ends included: a 1-character or 7-character
	 * name fails.
	 */
	private static final int USER_NAME_LENGTH_SMALL = 2;
	// 密码 长度限制
	private static final int PASSWORD_LENGTH_LARGE = 16;
	/**
	 * Password bounds apply to both password fields; 6 and 16 characters pass, 5 and 17 fail.
	 */
	private static final int PASSWORD_LENGTH_SMALL = 6;
	// 经纪人账号 长度限制
	private static final int ZHANGHAO_LENGTH_LARGE = 15;
	/**
	 * Account length 5 to 15 inclusive; "abcd" (4) fails, "abcde" passes.
	 */
	private static final int ZHANGHAO_LENGTH_SMALL = 5;
	// 电话 长度限制
	private static final int USER_PHONE_LENGTH = 11;
	// 所在门店 长度限制
	private static final int USER_SHOP_LENGTH_LARGE = 15;
	/**
	 * Shop text must be 2 to 15 trimmed characters.
	 */
	private static final int USER_SHOP_LENGTH_SMALL = 2;
	// 广播 action
	public static final String USER_ACTION = "user_action_regiser";

	// 广播
	private UserRegionBroadReciver reciver;
	// 错误信息
	protected String strMsgHint;
	// 第一次焦点
	protected boolean flags_focus = true;
	// 返回按钮
	private View btn_back;
	// 右侧按钮
	private View btn_rignt;
	// 协议
	private View xieyiView;
	// 服务区域
	private View rel_fwqy;
	// 所属公司
	private View rel_ssgs;
	// 姓名_字体
	protected TextView tv_name;
	// 手机_字体
	protected TextView tv_teleph;
	// 账号_字体
	protected TextView tv_zh;
	// 密码_字体
	protected TextView tv_password;
	// 重复密码_字体
	protected TextView tv_password2;
	// 服务区域_字体
	protected TextView tv_fwqy;
	// 所属公司_字体
	protected TextView tv_ssgs;
	// 所属门店_字体
	protected TextView tv_szmd;
	// 所属公司
	protected TextView text_ssgs;
	// 服务区域
	protected TextView text_fwqy;
	// 标题text
	private TextView text_hint;
	// 账号 输入框
	protected EditText edit_zc_zh;
	// 密码 输入框
	protected EditText edit_zc_password;
	// 重复密码 输入框
	protected EditText edit_zc_password2;
	// 姓名 输入框
	protected EditText edit_zc_name;
	// 电话 输入框
	protected EditText edit_zc_teleph;
	// 所属门店 输入框
	protected EditText edit_zc_szmd;
	// 协议 按钮
	protected CheckBox checkbox;
	private View view_submit;
	protected ProgressDialog mProgressDialog;
	/**
	 * Stays -100 until a service-area broadcast calls setId; getPostParams sends whatever value it
	 * holds as a string.
	 */
	protected int mCityID = -100;
	/**
	 * Built only when submitGo finds no error; the progress dialog's cancel listener cancels it.
	 */
	private CompanyRegisterAsyncTask mTask;
	/**
	 * The three ids below start at 0 as int fields; the first two are set by setId and companyId
	 * by the company broadcast.
	 */
	private int districtId;
	private int hotareaId;
	private int companyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.region);
		// Views must be looked up first, because the later steps dereference those fields.
		initContent();
	}

	private void initContent() {
		initView();
		setTextViewAndVisable();
		setOnClickListener();
		setProgressDialog();
		// The receiver is registered last; onDestroy unregisters this same instance.
		regionRceiver();
	}

	// 初始化控件
	private void initView() {
		btn_back = this.findViewById(R.id.btn_back);
		// The cast is to ImageView, but the field is a plain View, so only View methods are used
		// on it.
		btn_rignt = (ImageView) this.findViewById(R.id.btn_right);
		text_hint = (TextView) this.findViewById(R.id.text_hint);
		// 协议
		xieyiView = this.findViewById(R.id.textyhxy);
		// 服务区域
		rel_fwqy = this.findViewById(R.id.rel_fwqy);
		// 所属公司
		rel_ssgs = this.findViewById(R.id.rel_ssgs);
		edit_zc_zh = (EditText) this.findViewById(R.id.edit_zc_zh);
		edit_zc_password = (EditText) this.findViewById(R.id.edit_zc_password);
		edit_zc_password2 = (EditText) this.findViewById(R.id.edit_zc_password2);
		edit_zc_name = (EditText) this.findViewById(R.id.edit_zc_name);
		edit_zc_teleph = (EditText) this.findViewById(R.id.edit_zc_teleph);
		text_fwqy = (TextView) this.findViewById(R.id.text_fwqy);
		text_ssgs = (TextView) this.findViewById(R.id.text_ssgs);
		edit_zc_szmd = (EditText) this.findViewById(R.id.edit_zc_szmd);
		checkbox = (CheckBox) this.findViewById(R.id.checkbox);
		view_submit = this.findViewById(R.id.view_submit);

		tv_zh = (TextView) this.findViewById(R.id.tv_zh);
		tv_password = (TextView) this.findViewById(R.id.tv_mm);
		tv_password2 = (TextView) this.findViewById(R.id.tv_mm2);
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		tv_teleph = (TextView) this.findViewById(R.id.tv_phone);
		tv_fwqy = (TextView) this.findViewById(R.id.tv_fwqy);
		tv_ssgs = (TextView) this.findViewById(R.id.tv_ssgs);
		tv_szmd = (TextView) this.findViewById(R.id.tv_szmd);
	}

	/**
	 * 设置控件的text、是否显示
	 */
	private void setTextViewAndVisable() {

		text_hint.setText(R.string.zc_jjr_zh);
		// INVISIBLE hides the right button but keeps its space in the title bar.
		btn_rignt.setVisibility(View.INVISIBLE);

	}

	/**
	 * 设置按钮的点击监听
	 */
	private void setOnClickListener() {

		btn_back.setOnClickListener(mOnClickListener);
		xieyiView.setOnClickListener(mOnClickListener);
		rel_fwqy.setOnClickListener(mOnClickListener);
		rel_ssgs.setOnClickListener(mOnClickListener);
		view_submit.setOnClickListener(mOnClickListener);

	}

	/** 提交 */
	protected void submit(final UserRegionActivity.TaskCallBack callBack) {
		// Resetting to true lets the first failing check below claim focus and the message; every
		// check still runs so that all bad labels turn red.
		flags_focus = true; // 初始化提交 所有检测
		zhangHaoTesting();
		passWordOneTesting(); // 密码1 检测
		passWordTwoTesting(); // 密码2 检测
		nameTesting(); // 姓名检测
		phoneTesting(); // 电话检测
		fwqyTesting(); // 服务区域检测
		ssgsTesting(); // 所属公司检测
		szmdTesting(); // 所属门店检测
		// Runs the agreement check only when nothing earlier has failed, so its message never
		// replaces a field error.
		userXieYiTesting(); // 协议 检测
		// Sends the form or shows the toast, depending on flags_focus after all the checks.
		submitGo(callBack);
	}

	// 账号 (系统经纪人账号)
	private void zhangHaoTesting() {
		// editToString trims the text and clears focus, so surrounding spaces do not count toward
		// the length.
		if (editToString(edit_zc_zh).length() < ZHANGHAO_LENGTH_SMALL
				|| editToString(edit_zc_zh).length() > ZHANGHAO_LENGTH_LARGE)
			zhangHaoErr(null);
		else
			tv_zh.setTextColor(getResources().getColor(R.color.so_black));
	}

	// 账号 (系统经纪人账号) 错误
	protected void zhangHaoErr(String err) {
		tv_zh.setTextColor(getResources().getColor(R.color.so_red));
		// Only the first failure of a submit focuses its input and sets the hint; later failures
		// only recolor their labels.
		if (flags_focus) {
			edit_zc_zh.requestFocus();
			flags_focus = false;
			CommonUtil.showorno(getApplicationContext());
			// A null err falls back to the generic "fill in the red items" message.
			strMsgHint = err == null ? "请正确填写标有红色的项目" : err;
		}
	}

	// 密码
	private void passWordOneTesting() {
		if (editToString(edit_zc_password).length() < PASSWORD_LENGTH_SMALL
				|| editToString(edit_zc_password).length() > PASSWORD_LENGTH_LARGE)
			passWordOneError();
		else
			tv_password.setTextColor(getResources().getColor(R.color.so_black));
	}

	// 密码 错误
	protected void passWordOneError() {
		tv_password.setTextColor(getResources().getColor(R.color.so_red));
		if (flags_focus) {
			edit_zc_password.requestFocus();
			flags_focus = false;
			CommonUtil.showorno(getApplicationContext());
			strMsgHint = "请正确填写标有红色的项目";
		}
	}

	// 密码2
	private void passWordTwoTesting() {
		if (editToString(edit_zc_password2).length() < PASSWORD_LENGTH_SMALL
				|| editToString(edit_zc_password2).length() > PASSWORD_LENGTH_LARGE)
			passWordTwoError("请正确填写重复密码");
		else
			tv_password2.setTextColor(getResources().getColor(R.color.so_black));
		// The match check runs even when the length check failed, but it acts only if no error has
		// been recorded yet.
		passWordTesting();
	}

	// 密码2 错误
	protected void passWordTwoError(String err) {
		tv_password2.setTextColor(getResources().getColor(R.color.so_red));
		if (flags_focus) {
			edit_zc_password2.requestFocus();
			flags_focus = false;
			CommonUtil.showorno(getApplicationContext());
			strMsgHint = err == null ? "请正确填写标有红色的项目" : err;
		}
	}

	// 两次密码 对比
	private void passWordTesting() {
		// Compares raw, untrimmed text, unlike the length checks: "abc123 " and "abc123" both pass
		// the length rule but do not match.
		boolean passwordsMatch = compareTo(edit_zc_password, edit_zc_password2);
		// For example, "abcdef" and "abcdeg" both pass their lengths, so this marks the second
		// label red and sets the mismatch message.
		if (flags_focus && !passwordsMatch) {
			passWordTwoError("两次密码输入不一致");
		}
	}

	// 姓名
	private void nameTesting() {
		if (editToString(edit_zc_name).length() < USER_NAME_LENGTH_SMALL
				|| editToString(edit_zc_name).length() > USER_NAME_LENGTH_LARGE)
			nameErr();
		else
			tv_name.setTextColor(getResources().getColor(R.color.so_black));
	}

	// 姓名 错误
	protected void nameErr() {
		tv_name.setTextColor(getResources().getColor(R.color.so_red));
		if (flags_focus) {
			edit_zc_name.requestFocus();
			flags_focus = false;
			CommonUtil.showorno(getApplicationContext());
			strMsgHint = "请正确填写标有红色的项目";
		}
	}

	// 电话
	private void phoneTesting() {
		// Only a minimum is enforced: 10 digits fail, while 11 or more pass.
		if (editToString(edit_zc_teleph).length() < USER_PHONE_LENGTH)
			phoneErr(null);
		else
			tv_teleph.setTextColor(getResources().getColor(R.color.so_black));
	}

	// 电话 错误
	protected void phoneErr(String err) {
		tv_teleph.setTextColor(getResources().getColor(R.color.so_red));
		if (flags_focus) {
			edit_zc_teleph.requestFocus();
			flags_focus = false;
			CommonUtil.showorno(getApplicationContext());
			strMsgHint = err == null ? "请正确填写标有红色的项目" : err;
		}
	}

	// 服务区域
	private void fwqyTesting() {
		// This view is filled only by a service-area broadcast, so a blank value means no area has
		// been chosen.
		if (text_fwqy.getText().toString().trim().length() == 0)
			fwqyErr();
		else
			tv_fwqy.setTextColor(getResources().getColor(R.color.so_black));
	}

	// 服务区域 错误
	protected void fwqyErr() {
		tv_fwqy.setTextColor(getResources().getColor(R.color.so_red));
		// Unlike the text inputs, this error handler neither requests focus nor calls showorno.
		if (flags_focus) {
			flags_focus = false;
			strMsgHint = "请正确填写标有红色的项目";
		}
	}

	// 所属公司
	private void ssgsTesting() {
		// Company text is blank until a company broadcast arrives, and a new service area clears
		// it again.
		if (text_ssgs.getText().toString().trim().length() == 0)
			ssgsErr();
		else
			tv_ssgs.setTextColor(getResources().getColor(R.color.so_black));
	}

	// 所属公司 错误
	protected void ssgsErr() {
		tv_ssgs.setTextColor(getResources().getColor(R.color.so_red));
		if (flags_focus) {
			flags_focus = false;
			strMsgHint = "请正确填写标有红色的项目";
		}
	}

	// 所属门店
	private void szmdTesting() {
		if (editToString(edit_zc_szmd).length() < USER_SHOP_LENGTH_SMALL
				|| editToString(edit_zc_szmd).length() > USER_SHOP_LENGTH_LARGE)
			szmdErr();
		else
			tv_szmd.setTextColor(getResources().getColor(R.color.so_black));
	}

	// 所属门店 错误
	protected void szmdErr() {
		tv_szmd.setTextColor(getResources().getColor(R.color.so_red));
		if (flags_focus) {
			edit_zc_szmd.requestFocus();
			flags_focus = false;
			CommonUtil.showorno(getApplicationContext());
			strMsgHint = "请正确填写标有红色的项目";
		}
	}

	// 协议
	private void userXieYiTesting() {
		// When the box is checked, userXieYiErr returns null and flags_focus stays true, so the
		// null hint is never shown.
		if (flags_focus)
			strMsgHint = userXieYiErr();
	}

	// 协议 错误
	private String userXieYiErr() {
		String err = null;
		if (!checkbox.isChecked()) {
			// Clearing the flag blocks submission just as a field error does.
			flags_focus = false;
			err = "阅读并同意示例网用户协议";
		}
		return err;
	}

	// 提交
	private void submitGo(final UserRegionActivity.TaskCallBack callBack) {
		if (!flags_focus) {
			// Shows the message from the first failure found in this submit.
			ToastUtil.showMessage_h(getApplicationContext(), strMsgHint, Toast.LENGTH_SHORT);
		} else {
			// getPostParams reads the inputs again, so the request holds the same trimmed values
			// that passed validation.
			mTask = new CompanyRegisterAsyncTask(Constants.URL_COMPANY_REGISTER, getPostParams(), callBack);
			CommonUtil.execute(mTask);
		}
	}

	// 清除焦点并将 EDIT 内容转换成去空格的 String
	protected String editToString(EditText edit) {
		// Because validation calls this, each check clears focus from the field it reads; error
		// handlers then request focus back on the first bad field.
		edit.clearFocus();
		return edit.getText().toString().trim();
	}

	// 比较两个输入框的内容
	private boolean compareTo(EditText first, EditText second) {
		String s1 = first.getText().toString();
		String s2 = second.getText().toString();
		return s1.equals(s2);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 注册接收服务区域、所属公司选择结果的广播
	private void regionRceiver() {
		reciver = new UserRegionBroadReciver();
		IntentFilter filter = new IntentFilter(USER_ACTION);
		registerReceiver(reciver, filter);

	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in regionRceiver.
		unregisterReceiver(reciver);
		super.onDestroy();
	}

	class UserRegionBroadReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any flags value other than "服务区域" is handled as a company selection.
			String flags = intent.getStringExtra("flags");

			if (flags.equals("服务区域"))
				configurationfwqy(intent);
			else
				configurationcompany(intent);
		}

		private void configurationcompany(Intent intent) {
			String companyname = intent.getStringExtra("companyname");
			// Becomes -100 when the broadcast carries no companyid.
			companyId = intent.getIntExtra("companyid", -100);

			text_ssgs.setText(companyname);

		}

		private void configurationfwqy(Intent intent) {
			Bundle bundle = intent.getBundleExtra("bundle");

			String cityName = bundle.getString("cityname");
			String distName = bundle.getString("distname");
			String bkName = bundle.getString("bkname");

			// For cityname "A", distname "B" and bkname "C", the view shows "A-B-C".
			text_fwqy.setText(cityName + "-" + distName + "-" + bkName);
			setId(bundle);
			// Clearing the company text makes ssgsTesting fail until a new company is chosen;
			// companyId keeps its previous value.
			text_ssgs.setText("");

		}

	}

	private void setId(Bundle bundle) {
		// Bundle.getInt returns 0 for a missing key.
		mCityID = bundle.getInt("cityid");
		districtId = bundle.getInt("distid");
		hotareaId = bundle.getInt("bkid");
	}

	private Bundle getPostParams() {

		Bundle bundle = new Bundle();
		// All text values are trimmed, and the ids below are sent as decimal strings.
		bundle.putString("accname", editToString(edit_zc_zh)); // 账号

		bundle.putString("passwd", editToString(edit_zc_password));
		bundle.putString("passwd2", editToString(edit_zc_password2));
		bundle.putString("name", editToString(edit_zc_name));
		bundle.putString("telphone", editToString(edit_zc_teleph));
		bundle.putString("cityId", Integer.toString(mCityID));
		bundle.putString("districtId", Integer.toString(districtId));
		bundle.putString("hotareaId", Integer.toString(hotareaId));
		bundle.putString("companyId", Integer.toString(companyId));
		bundle.putString("agentInfo", editToString(edit_zc_szmd));
		LogUtil.err("mCityID:" + mCityID + "  hotareaId:" + hotareaId + " districtId:" + districtId + "   companyId"
				+ companyId);
		// The default parameters are added after the form fields.
		NetUtil.equipBundleWithDefaultParams(bundle);
		return bundle;
	}

	private void setProgressDialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Both the back key and a touch outside cancel the dialog, and either one fires the
		// listener below.
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(true);
		mProgressDialog.setMessage("努力的加载中....");
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// cancel(true) allows interrupting the task's running thread.
				mTask.cancel(true);
			}
		});
	}

}
