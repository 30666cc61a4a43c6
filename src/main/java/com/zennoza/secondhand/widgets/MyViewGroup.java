package com.zennoza.secondhand.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zennoza.secondhand.R;

/**
 * 房源列表页的根布局：加载列表时屏蔽触摸，编辑时显示底部的操作栏(R.id.lin_buttom)
 */
public class MyViewGroup extends LinearLayout {

    /**
     * While true every touch is taken here, so nothing under this view reacts.
     */
    private boolean mFlags = false;

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The children exist only after this call, and zhixing looks up lin_buttom among them.
        super.onFinishInflate();
        // The bottom bar only shows in edit mode.
        zhixing(false);
    }

    public void setmFlags(boolean flags) {
        mFlags = flags;
    }

    /**
     * 进入或退出编辑状态：显示或隐藏底部操作栏
     */
    public void zhixing(boolean edit) {
        // The inflated layout must contain R.id.lin_buttom, or this throws. GONE, not INVISIBLE,
        // so the hidden bar takes no space.
        findViewById(R.id.lin_buttom).setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When mFlags is false, LinearLayout's normal behaviour is kept.
        return mFlags || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the touch here stops it from reaching views behind this one as well.
        return mFlags || super.onTouchEvent(event);
    }
}
