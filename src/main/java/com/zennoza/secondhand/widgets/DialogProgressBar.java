/*
 * A centred progress dialog whose content comes from dialog_progressbar. Both constructors record
 * the cancelable flag and call init. init builds the view straight away and keeps its text view,
 * so the title methods can be called before the dialog is shown.
 */
package com.zennoza.secondhand.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.utils.UiUtil;

public class DialogProgressBar extends Dialog {
	
	public DialogProgressBar(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mCancelable = cancelable;
		init();
	}

	public DialogProgressBar(Context context, boolean cancelable) {
		super(context, cancelable, (DialogInterface.OnCancelListener) null);
		mCancelable = cancelable;
		init();
	}
	
	
	private boolean mCancelable;
	private TextView mTitle;
	private void init() {
		UiUtil.initCustomDialog(this, Gravity.CENTER);
		// One flag governs both back-key cancelling and touch-outside cancelling.
		super.setCancelable(mCancelable);
		super.setCanceledOnTouchOutside(mCancelable);
		// Inflated with the application context rather than the dialog's own context.
		View view = View.inflate(this.getContext().getApplicationContext(), R.layout.dialog_progressbar, null);
		mTitle = (TextView)view.findViewById(R.id.text);
		setContentView(view);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	public void setDialogTitle(String title) {
		mTitle.setText(title);
	}
	
	public void setDialogTitle(int resId) {
		mTitle.setText(resId);
	}
	
	public void hideDialogTitle() {
		// GONE frees the title's space in the layout. Nothing in this class makes the title
		// visible again, so later setDialogTitle calls change only its text.
		mTitle.setVisibility(View.GONE);
		mTitle.requestLayout();
	}
}
