/*
 * Shows the about page: a title, a back button that closes the page, and the version name read
 * through CommonUtil.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.base.BaseActivity;
import com.zennoza.secondhand.utils.CommonUtil;

/**
 * 关于页面：应用名称、版本号和版权信息
 */
public class AboutActivity extends BaseActivity {

    /**
     * Starts the page from the given activity with no extras, since the page needs no input.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.page_about_title);
        // R.id.back is handled in postOnClick below, which finishes the page.
        findViewById(R.id.back).setOnClickListener(mOnClickListener);
        TextView version = (TextView) findViewById(R.id.app_version);
        version.setText(CommonUtil.getPackageVersionName());
    }

    @Override
    public void postOnClick(View v) {
        // The base handling runs first; any id not listed in the switch is ignored.
        super.postOnClick(v);
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        default:
            break;
        }
    }
}
