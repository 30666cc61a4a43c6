/*
 * A centred confirm dialog tied to a BaseRentOrSellActivity. init inflates dialog_tishi and wires
 * its two buttons. Sure dismisses the dialog and asks the activity to DeleteItem the stored url;
 * cancel only dismisses it. Callers set the url through setUrl before the user presses sure.
 */
package com.zennoza.secondhand.widgets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.BaseRentOrSellActivity;
import com.zennoza.secondhand.utils.UiUtil;

public class DialogTishi extends Dialog {
	private boolean mCancelable;
	private Button btn_sure,btn_cancle;
	private BaseRentOrSellActivity mActivity;
	/**
	 * Argument for DeleteItem. It stays null until setUrl is called.
	 */
	private String url;
	
	public DialogTishi(BaseRentOrSellActivity context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mCancelable = cancelable;
		mActivity = context;
		init();
	}

	public DialogTishi(BaseRentOrSellActivity context, boolean cancelable) {
		super(context, cancelable, (DialogInterface.OnCancelListener) null);
		mCancelable = cancelable;
		mActivity = context;
		init();
	}
	
	private void init() {
		UiUtil.initCustomDialog(this, Gravity.CENTER);
		super.setCancelable(mCancelable);
		// Touch-outside cancelling is set to the opposite of the cancelable flag, unlike the
		// back-key setting on the line above.
		super.setCanceledOnTouchOutside(!mCancelable);
		View view = View.inflate(this.getContext().getApplicationContext(), R.layout.dialog_tishi, null);
		btn_sure = (Button)view.findViewById(R.id.btn_sure);
		btn_cancle = (Button)view.findViewById(R.id.btn_cancle);
		setContentView(view);
		// Runs after setContentView, once both buttons have been found in the inflated view.
		click();
	}
	
	private void click(){
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The dialog is dismissed before the callback runs. The url passed is whatever
				// setUrl last stored.
				mActivity.DeleteItem(url);
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
