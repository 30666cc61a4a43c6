/*
 * Wraps an inflated layout holding an EditText, a clear icon, a cancel label and an optional left
 * icon, and keeps their visibility in step with the field's focus and text. Focus changes show or
 * hide the soft keyboard and the cancel label. Text changes, layout passes and focus changes all
 * call updateFocusedState, which sets the edit area background's focused state and shows the clear
 * icon only while text is present. Only the two-argument constructor, the one LayoutInflater uses
 * for XML, inflates the layout and wires the listeners; the other methods rely on the fields it
 * sets.
 */
package com.zennoza.secondhand.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.common.framework.utils.LogUtil;

public class ApartmentEditText extends LinearLayout {
	private EditText editText;
	private ImageView imageView;
	private TextView btn_search_cancle;

	public ApartmentEditText(Context context) {
		super(context, null);
	}

	public ApartmentEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	/**
	 * Set only in the two-argument constructor; showorno and dispatchKeyEventPreIme both use it.
	 */
	InputMethodManager imm;

	public ApartmentEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing attachToRoot as true makes the inflated views children of this layout, so the
		// findViewById calls on this find them.
		inflater.inflate(R.layout.widget_apartment_edittext, this, true);
		editText = (EditText) findViewById(R.id.edittext);
		imageView = (ImageView) findViewById(R.id.imageview);
		btn_search_cancle = (TextView) findViewById(R.id.btn_search_cancle);
		// A touch anywhere on the container moves focus to the field; returning false lets the
		// touch continue to normal handling.
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				editText.requestFocus();
				return false;
			}
		});
		// Attributes are applied after the child lookups because getAttrs writes into editText and
		// the left icon view.
		getAttrs(context, attrs);
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				showorno(hasFocus);
				updateFocusedState();
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Refreshing both before and after the change keeps the clear icon in line with
				// the text length, since afterTextChanged sees the new text.
				updateFocusedState();
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				updateFocusedState();
			}
		});
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the text fires the watcher, which then hides this clear icon.
				editText.setText(null);
			}
		});
		btn_search_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Focus is cleared first, so the focus listener hides the keyboard and the cancel
				// label; the text is emptied afterwards.
				editText.clearFocus();
				editText.setText(null);				
			}
		});
	}

	private void getAttrs(Context context, AttributeSet attrs) {
		try {
			// The attributes are read by position in the apartmentAttrs array: 0 is the hint, 1
			// the initial text, 2 the left icon and 3 the password flag, which defaults to false.
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.apartmentAttrs);
			String hint = ta.getString(0);
			String text = ta.getString(1);
			Drawable icon = ta.getDrawable(2);
			boolean isPassword = ta.getBoolean(3, false);
			editText.setHint(hint);
			editText.setText(text);
			if (icon != null) {
				icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
				ImageView image = (ImageView) findViewById(R.id.left_drawable);
				image.setVisibility(View.VISIBLE);
				image.setImageDrawable(icon);
			}
			if (isPassword) {
				editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			ta.recycle();
			invalidate();
		} catch (NullPointerException e) {
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// After each layout pass, the background state and the clear icon are synced again, which
		// also covers text set before the first layout.
		updateFocusedState();
	}

	public void updateFocusedState() {
		boolean focused = editText.hasFocus();
		// The background drawable's state is swapped between FOCUSED_STATE_SET and
		// EMPTY_STATE_SET, so a state-list background shows focus without the view itself changing
		// state.
		findViewById(R.id.edit_area).getBackground().setState(focused ? FOCUSED_STATE_SET : EMPTY_STATE_SET);
		if (editText.getText().length() > 0) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
		invalidate();
	}

	public void setHint(String s) {
		editText.setHint(s);
	}

	public void setText(String s) {
		editText.setText(s);

	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
		editText.setOnEditorActionListener(onEditorActionListener);
	}
	
	public EditText getEditText() {
		return editText;
	}

	/**
	 * 当选中的时候显示
	 * @param focused
	 */
	private void showorno(boolean focused) {
		if (focused) {
			// Gaining focus shows the keyboard and the cancel label together; losing focus hides
			// both.
			imm.showSoftInput(editText, 0);
			btn_search_cancle.setVisibility(View.VISIBLE);
		} else {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); 
			btn_search_cancle.setVisibility(View.GONE);
		}
	}


    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean result = true;
        LogUtil.i("imm.isActive:" + imm.isActive() + " ; BackkeyCode:" + (event.getKeyCode() == KeyEvent.KEYCODE_BACK) + ";imm.isActiveView(editText):" + imm.isActive(editText));
        // A back key pressed while the keyboard serves this field is consumed here, before the
        // input method sees it. The cancel label is hidden and the focus and text are cleared, and
        // returning true stops the back press from going further. Any other key takes the default
        // path.
        if (imm.isActive() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && imm.isActive(editText)) {
            btn_search_cancle.setVisibility(View.GONE);
            editText.clearFocus();
            editText.setText(null);
            
        } else {
            result = super.dispatchKeyEventPreIme(event);
        }
        return result;
    }
    
    /**
     * The hint changes with the enabled state, so a disabled field shows why it cannot be used.
     */
    public void setOnEnabled(boolean enabled){
    	editText.setEnabled(enabled);
    	if(enabled){
    		editText.setHint("请输入小区名称关键字");
    	}else{
    		editText.setHint("本地房源不支持搜索");
    	}
    }
}
