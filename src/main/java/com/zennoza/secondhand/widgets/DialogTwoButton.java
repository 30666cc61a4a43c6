/*
 * A centred dialog with a title, a message and OK/cancel buttons, built entirely by initView in
 * the constructor. The constructor can also make it a system window. Setters fill the title, the
 * message and the button labels. onClick routes each button by its view id to onButtonOK or
 * onButtonCancel. Each of these dismisses the dialog and then reports an index constant to the
 * optional DialogInterface.OnClickListener. Subclasses can override these protected handlers.
 */
package com.zennoza.secondhand.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.secondhand.utils.UiUtil;

/**
 * 带有确定和取消的对话框
 */
public class DialogTwoButton extends Dialog implements View.OnClickListener {
	/**
	 * Passed as the "which" argument to mButtonClickListener: cancel reports 0 and OK reports 1.
	 */
	public static final int BUTTON_CANCEL_INDEX = 0;

	public static final int BUTTON_OK_INDEX = 1;
	/** 对话框内容View */
	protected View mRootView;
	protected TextView dialog_content;
	protected Button mButtonOK;
	protected Button mButtonCancel;
	protected TextView mTVTitle;

	public DialogTwoButton(Context context) {
		this(context, false);
	}

	/**
	 * @param context
	 * @param isSystemWindow
	 *            如果想在Activity之外显示，此参数设置true
	 */
	public DialogTwoButton(Context context, boolean isSystemWindow) {
		super(context);
		initView(isSystemWindow);
	}

	/**
	 * Optional. When it is null, both buttons only dismiss the dialog.
	 */
	protected DialogInterface.OnClickListener mButtonClickListener;

	private void initView(boolean isSystemWindow) {
		UiUtil.initCustomDialog(this, Gravity.CENTER);
		if (isSystemWindow) {
			// Applied after the base dialog style and before the content view is set.
			UiUtil.makeDialogSystem(this);
		}
		// Content is 90% of the screen width with wrapped height, e.g. a 1080-pixel-wide screen
		// gives 972 pixels.
		int width = CommonUtil.getDisplayMetrix().widthPixels * 9 / 10;
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = View.inflate(this.getContext().getApplicationContext(), R.layout.dialog_with_two_button, null);
		setContentView(view, layoutParams);
		mRootView = findViewById(R.id.rootView);

		// btn1 is treated as OK and btn2 as cancel, matching the ids onClick switches on.
		mButtonOK = (Button) findViewById(R.id.btn1);
		mButtonOK.setOnClickListener(this);
		mButtonCancel = (Button) findViewById(R.id.btn2);
		mButtonCancel.setOnClickListener(this);
		mTVTitle = (TextView) findViewById(R.id.dialog_title);
		dialog_content = (TextView) findViewById(R.id.dialog_content);

		super.setCancelable(true);
		super.setCanceledOnTouchOutside(true);
	}

	public void setCustomTitle(String title) {
		// A null or empty title leaves the title view's visibility as the layout declares it.
		if (!TextUtils.isEmpty(title)) {
			mTVTitle.setVisibility(View.VISIBLE);
			mTVTitle.setText(title);
		}
	}

	public void setCustomTitle(int title) {
		// Resource ids are positive, so 0 or a negative value is ignored and no title is shown.
		if (title > 0) {
			mTVTitle.setVisibility(View.VISIBLE);
			mTVTitle.setText(title);
		}
	}

	public void setContent(String content) {
		// Null is shown as empty text.
		if (content == null) {
			content = "";
		}
		dialog_content.setText(content);
	}

	public void setContent(int content) {
		// As with the title, a non-positive id is ignored and leaves any earlier text in place.
		if (content > 0) {
			dialog_content.setText(content);
		}
	}

	public void setOnButtonListener(DialogInterface.OnClickListener onClickListener) {
		mButtonClickListener = onClickListener;
	}

	/** 设置确定和取消按钮的文本 */
	public void setButtonText(String okBtn, String cancelBtn) {
		mButtonOK.setText(okBtn);
		mButtonCancel.setText(cancelBtn);
	}

	/** 设置确定和取消按钮的文本 */
	public void setButtonText(int okBtn, int cancelBtn) {
		mButtonOK.setText(okBtn);
		mButtonCancel.setText(cancelBtn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:
			onButtonOK();
			break;
		case R.id.btn2:
			onButtonCancel();
			break;

		default:
			break;
		}
	}

	/** 按钮控制器处理确定按钮的事件 */
	protected void onButtonOK() {
		// Dismisses first, so the listener is called on an already dismissed dialog.
		dismiss();
		if (mButtonClickListener != null) {
			mButtonClickListener.onClick(this, BUTTON_OK_INDEX);
		}
	}

	/** 按钮控制器处理取消按钮的事件 */
	protected void onButtonCancel() {
		dismiss();
		if (mButtonClickListener != null) {
			mButtonClickListener.onClick(this, BUTTON_CANCEL_INDEX);
		}
	}

}
