/*
 * Provides a centered dialog frame whose content is a shared title bar with cancel and OK buttons
 * above a subclass layout, sized to nine tenths of the screen width. Subclasses supply the body
 * layout id through getlayout and fill the hint TextView through setTextHint; both are called
 * while onCreate builds the view. Cancel dismisses the dialog. OK calls the registered
 * ClickOkLister, or shows a toast if none is set.
 */
package com.zennoza.secondhand.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.secondhand.utils.ToastUtil;
import com.zennoza.secondhand.utils.UiUtil;

public abstract class BaseDialog extends Dialog  implements View.OnClickListener {
	public BaseDialog(Context context) {
		super(context);
	}

	private ClickOkLister mListener;
	private View view_cancle;
	private View view_ok;
	private TextView text_hint_dialog;
	private boolean mCancelable;

   	/**
   	 * Window setup runs in the constructor, before onCreate sets content, because initCustomDialog
   	 * requests a window feature. The cancelable flag governs both back-key and outside-touch
   	 * cancelling.
   	 */
   	public BaseDialog(Context context, boolean cancelable) {
		this(context);
		mCancelable = cancelable;
		UiUtil.initCustomDialog(this,
				 Gravity.CENTER);
		  super.setCancelable(mCancelable);
	      super.setCanceledOnTouchOutside(mCancelable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView();
	}

	private void addView() {
		// Nine tenths of the screen width, done in integer maths: a 1080-pixel-wide screen gives
		// 972.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				CommonUtil.getDisplayMetrix().widthPixels * 9/10 , ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(getContext().getApplicationContext());
		layout.setBackgroundResource(R.drawable.common_bgdialog);
		layout.setOrientation(LinearLayout.VERTICAL);
		View titleView = View.inflate(getContext().getApplicationContext(),
				R.layout.basedialogtitle, null);
		layout.addView(titleView, linearparams);
		View view = View.inflate(getContext().getApplicationContext(),
				getlayout(), null);
		layout.addView(view, linearparams);
		// getChildView runs before setContentView, so setTextHint works on the title views before
		// they are attached to the window.
		getChildView(titleView);
		setContentView(layout, params);
	}

	private void getChildView(View titleView) {
		view_cancle = titleView.findViewById(R.id.btn_dialog_cancle);
		view_ok = titleView.findViewById(R.id.btn_dialog_ok);
		text_hint_dialog = (TextView) titleView.findViewById(R.id.text_hint_dialog);
		
		view_cancle.setOnClickListener(this);
		view_ok.setOnClickListener(this);
		setTextHint(text_hint_dialog);
	}
	abstract void setTextHint(TextView view);

	abstract int getlayout();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_dialog_cancle:
				dismiss();
				break;
			case R.id.btn_dialog_ok:
				if (mListener != null) {
					mListener.clickOk();
				} else {
					// Without a listener, OK only shows the toast and the dialog stays open.
					ToastUtil.showMessage(getContext().getApplicationContext(),
							"还没有设置监听器");
				}
					
				break;
			default:
				break;
		}
	}

	public void setOnClickOkLister(ClickOkLister lister) {
		mListener = lister;
	}

	public interface ClickOkLister {
		abstract void clickOk();
	}

	;
}
