package com.zennoza.secondhand.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zennoza.secondhand.base.BaseActivity;

/**
 * 刷新提醒通知的入口：经主界面打开出售房源列表，自己不显示界面
 */
public class RefreshIntentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the extra, MainActivity closes itself at once when one is already live, so the
        // list opens over the running app; otherwise it stays below the list as the home screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_FROM_NOTIFICATION_REFRESH, true);
        startActivity(intent);
        // Started after MainActivity so the list lands above it in the task.
        SellActivity.start(this, true);
        // Finishing at once keeps this entry activity out of the back stack.
        finish();
    }
}
