/*
 * Username and password login screen. Submitting checks that both fields are non-empty after
 * trimming, builds a CommonAuthorize request with "json" and runs a LoginTask from
 * BaseLoginActivity, which reports back through onPostLogined. From onCreate to onDestroy the
 * screen observes UserRegionActivity.obser. Each notification refills the account field with the
 * last logged-in name from SettingManager.
 */
package com.zennoza.secondhand.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.secondhand.App;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.model.request.CommonAuthorize;
import com.zennoza.secondhand.model.response.CommonAuthorizeResponse;
import com.zennoza.secondhand.setting.SettingManager;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.utils.NetUtil;
import com.zennoza.secondhand.utils.NotiUtil;

import java.util.Observable;
import java.util.Observer;

public class LoginActivity extends BaseLoginActivity implements Observer{
    private EditText mAccount, mPassword;
    private Button mLogin;
    private View mBact_btn ,btn_region;
    private TextView text_title;
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets start be called from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with deleteObserver in onDestroy; without it the static observable would keep
        // notifying, and holding, a destroyed activity.
        UserRegionActivity.obser.addObserver(this);
        initUi();
    }
    private void initUi() {
        setContentView(R.layout.login);
        mAccount = (EditText) findViewById(R.id.account);
        mPassword = (EditText) findViewById(R.id.password);
        mLogin = (Button) findViewById(R.id.login_btn);
        btn_region = findViewById(R.id.login_region);
        mLogin.setOnClickListener(mOnClickListener);
        btn_region.setOnClickListener(mOnClickListener);
        
        mBact_btn = findViewById(R.id.back);
        mBact_btn.setOnClickListener(mOnClickListener);
        text_title = (TextView) findViewById(R.id.title);
        text_title.setText(R.string.user_login);
        setAccount();
    }
    private void setAccount() {
    	String accountName = SettingManager.getInstance(App.getAppInstance()).getLastLoginedAccoutName();
		LogUtil.err("accountName  " + accountName);
    	// A saved name is filled in only when non-empty, and focus then moves straight to the
    	// password field.
    	if (!TextUtils.isEmpty(accountName)) {			
			mAccount.setText(accountName);
			mPassword.requestFocus();
		}
	}
    @Override
    public void postOnClick(View v) {
    	super.postOnClick(v);
    	switch (v.getId()) {
    	case R.id.back:
    		finish();
    		break;
    	case R.id.login_btn:
    		// Values are trimmed, so input made only of spaces counts as empty and is rejected
    		// below.
    		final String userName = mAccount.getText().toString().trim();
            final String password = mPassword.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                NotiUtil.showCustomToast(R.string.no_name_denyed);
                // This break leaves the switch, so no request is sent when a field is empty.
                break;
            } 
            if (TextUtils.isEmpty(password)) {
                NotiUtil.showCustomToast(R.string.no_pwd_denyed);
                break;
            }
            final CommonAuthorize request = new CommonAuthorize(userName, password, "json");
            // mLoginTask is a field of BaseLoginActivity.
            mLoginTask = new LoginTask();
            CommonUtil.execute(mLoginTask, request);
    		break;
    	case R.id.login_region:
    		UserRegionActivity.start(this);
    		break;
    	}
    }
    @Override
    protected void onPreLogining() {
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	UserRegionActivity.obser.deleteObserver(this);
    }
    @Override
    protected EditText[] getEditTextViews() {
        return new EditText[] {mAccount, mPassword};
    }
    @Override
    protected void onPostLogined(CommonAuthorizeResponse result, NetWorkException e) {
        // Outcomes are checked in order: a signature means success and closes the screen;
        // otherwise a server description is shown; otherwise a network exception is checked;
        // otherwise a generic failure toast appears. For example, a result with no signature and
        // description "密码错误" shows that text.
        if (result != null && result.getResponse() != null && result.getResponse().getSignature() != null) {
            NotiUtil.showCustomToast(R.string.login_success);
            finish();
        } else if (result != null && !TextUtils.isEmpty(result.getDescription())) {
            NotiUtil.showCustomToast(result.getDescription());
        } else if (e != null) {
            NetUtil.checkNetNotAvailableException(e);
        }else{
            NotiUtil.showCustomToast(R.string.login_fail);
        }
    }
    @Override
    protected void onLoginCancel(CommonAuthorizeResponse result) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
	@Override
	public void update(Observable observable, Object data) {
		setAccount();
		LogUtil.err("ceshi 观察者ceshi 观察者ceshi 观察者ceshi 观察者ceshi 观察者ceshi 观察者");
	}
}
