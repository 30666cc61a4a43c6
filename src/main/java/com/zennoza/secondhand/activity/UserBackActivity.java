/*
 * Feedback screen where the user types up to 140 characters while a counter shows how many remain;
 * the top-right button submits the text through UserSubmitTask. Clicks reach postOnClick through
 * the base class's mOnClickListener. Submitting needs at least five characters after trimming, and
 * the text goes out in a GET URL built with the logged-in parameters. While the task runs, its
 * callback shows a progress overlay. On success it shows the server message and closes; on failure
 * it shows that message, or a network-failure default, and the screen stays open.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.base.BaseActivity;
import com.zennoza.secondhand.task.UserSubmitTask;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.utils.NetUtil;
import com.zennoza.secondhand.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class UserBackActivity extends BaseActivity {
	private View btn_back;
	private ImageView btn_rignt;
	private TextView text_hint;
	private View viewAll;
	private View view_progress;
	private View viewmain;
	private EditText edittext;
	private TextView tv_zs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features can't be requested once content
		// is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userback);
		initView();
	}

	public void initView() {
		btn_back = findViewById(R.id.btn_back);
		btn_rignt = (ImageView) findViewById(R.id.btn_right);
		text_hint = (TextView) findViewById(R.id.text_hint);
		btn_rignt.setImageResource(R.drawable.mosaic_save_selector);
		text_hint.setText("用户反馈");
		btn_rignt.setOnClickListener(mOnClickListener);
		btn_back.setOnClickListener(mOnClickListener);
		viewAll = findViewById(R.id.linery);
		view_progress = findViewById(R.id.view_progress);
		// Setting even a null listener makes the overlay clickable, so while it is visible it
		// absorbs taps meant for the views beneath it.
		view_progress.setOnClickListener(null);
		tv_zs = (TextView) findViewById(R.id.tv_zs);
		viewmain = findViewById(R.id.viewmain);
		// A touch on the container moves focus to it, which pulls focus off the text field and
		// fires its focus listener. Returning false lets the touch go on to other handlers.
		viewAll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				viewAll.setFocusable(true);
				viewAll.setFocusableInTouchMode(true);
				viewAll.requestFocus();
				return false;
			}
		});

		edittext = (EditText) findViewById(R.id.edittext_content);
		// Puts the caret after any text already in the field.
		edittext.setSelection(edittext.getText().length());
		// 限制输入长度并显示剩余字数
		edittext.addTextChangedListener(new MaxLengthWatcher(140, edittext));

		// 焦点变化监听
		edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtil.err(hasFocus + "");
				// Runs on every focus change, whether the field gains or loses focus.
				CommonUtil.showorno(getApplicationContext());
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	public void postOnClick(View v) {
		switch (v.getId()) {
		case R.id.view_success:
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			MobclickAgent.onEvent(getApplicationContext(), "mr_ub_commit");
			edittext.clearFocus();
			net_submit();
			break;
		}

	}

	private void net_submit() {
		// The check uses trimmed text, but the untrimmed text is sent. For example, "  abc  "
		// trims to 3 characters, so it is rejected with a toast.
		if (edittext.getText().toString().trim().length() >= 5) {
			Bundle params = new Bundle();
			params.putString("content", edittext.getText().toString());
			String url = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_USER_SUBMIT, params);
			LogUtil.err("k---" + url);
			UserSubmitTask task = new UserSubmitTask(getApplicationContext(), callback);
			task.execute(url);
		} else {
			ToastUtil.showMessage_h(getApplicationContext(), "反馈内容不能少于5个非空字符！", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * This callback drives the overlay, so onPreExecute and onPostExecute must come in pairs or
	 * the overlay stays up.
	 */
	UserSubmitTask.BackSubmitCallBack callback = new UserSubmitTask.BackSubmitCallBack() {

		@Override
		public void onPreExecute() {
			view_progress.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPostExecute(boolean success, String message) {
			view_progress.setVisibility(View.GONE);
			if (success) {
				ToastUtil.showMessage_h(getApplicationContext(), message, Toast.LENGTH_SHORT);
				finish();
			} else {
				// A null message falls back to the fixed network-failure text.
				ToastUtil.showMessage_h(getApplicationContext(), message == null ? "提交失败，请检查网络" : message, Toast.LENGTH_SHORT);
			}
		}
	};

	/**
	 * Truncation happens in onTextChanged and the counter is updated in afterTextChanged, so the
	 * counter always sees the text after it has been cut.
	 */
	public class MaxLengthWatcher implements TextWatcher {

		private int maxLen = 0;
		private EditText editText = null;

		public MaxLengthWatcher(int maxLen, EditText editText) {
			super();
			this.maxLen = maxLen;
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The remaining count is clamped at 0. For example, 150 characters would give -10, so
			// the counter shows 0.
			tv_zs.setText(Integer.toString(maxLen - s.length() < 0 ? 0 : maxLen - s.length()));
			LogUtil.err(s.length() + "-sssssssssssssssssss--afterTextChanged--------");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Editable editable = editText.getText();

			int len = editable.length();

			// For example, a paste that makes 150 characters is cut to the first 140 and the caret
			// is clamped to 140. setText calls this watcher again, but the length then equals
			// maxLen, so the cutting does not repeat.
			if (len > maxLen) {
				ToastUtil.showMessage_h(getApplicationContext(), "最多只能输入" + maxLen + "个字", Toast.LENGTH_SHORT);
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				String newStr = str.substring(0, maxLen);
				editText.setText(newStr);
				editable = editText.getText();
				int newLen = editable.length();
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				Selection.setSelection(editable, selEndIndex);
			}
		}

	}

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, UserBackActivity.class);
		activity.startActivity(intent);
	}
}
