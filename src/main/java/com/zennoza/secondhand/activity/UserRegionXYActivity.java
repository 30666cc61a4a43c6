/*
 * Shows a static agreement screen with its title from a string resource, hides the right-hand
 * button, and closes when the back button is clicked; start() opens it from any activity.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.base.BaseActivity;

/**
 * @Description 协议
 */
public class UserRegionXYActivity extends BaseActivity {
	private View btn_back;
	private View btn_rignt;
	private TextView text_hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userxieyi);
		initView();
	}

	private void initView() {
		btn_back = findViewById(R.id.btn_back);
		// The view is cast to ImageView but stored as a plain View, since only its visibility is
		// changed.
		btn_rignt = (ImageView) findViewById(R.id.btn_right);
		text_hint = (TextView) findViewById(R.id.text_hint);
		text_hint.setText(R.string.zcxy);
		// INVISIBLE keeps the button's space in the layout, so the title bar keeps its position.
		btn_rignt.setVisibility(View.INVISIBLE);
		btn_back.setOnClickListener(mOnClickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	public void postOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	public static void start(Activity activity){
		Intent intent = new Intent(activity, UserRegionXYActivity.class);
		activity.startActivity(intent);
	}
}
