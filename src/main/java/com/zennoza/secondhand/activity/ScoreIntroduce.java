/*
 * Shows a static explanatory text from R.string.kyjfsm, with the right-hand button hidden and the
 * back button closing the screen.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.base.BaseActivity;

public class ScoreIntroduce extends BaseActivity{
	private View btn_back, btn_rignt;
	private TextView text_hint;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoreintroduce);
		initView();
	}

	private void initView(){
		btn_back = findViewById(R.id.btn_back);
		btn_rignt = findViewById(R.id.btn_right);
		text_hint = (TextView)findViewById(R.id.text_hint);
		
		btn_rignt.setVisibility(View.GONE);
		text_hint.setText(R.string.kyjfsm);
		
		// The click goes through the shared mOnClickListener, which hands the view to postOnClick.
		btn_back.setOnClickListener(mOnClickListener);
	}
	
	@Override
	public void postOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Needs no extras; the screen's content is fixed by its layout and string resource.
	 */
	public static void start(Activity from){
		Intent intent=new Intent(from,ScoreIntroduce.class);
		from.startActivity(intent);
	}

}
