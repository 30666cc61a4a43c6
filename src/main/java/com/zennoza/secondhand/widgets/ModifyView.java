/*
 * An ImageView subclass whose three constructors only forward to ImageView's, so it can be created
 * from code or XML. It adds no behaviour of its own.
 */
package com.zennoza.secondhand.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ModifyView extends ImageView {
	
	public ModifyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ModifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ModifyView(Context context) {
		super(context);
	}
	
}
