/*
 * Feedback screen; the shown code only provides a start helper that launches it from another
 * activity.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;

import com.zennoza.secondhand.base.BaseActivity;

/**
 * 意见反馈界面
 */
public class FeedBackActivity extends BaseActivity {

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, FeedBackActivity.class);
		activity.startActivity(intent);
	}

}
