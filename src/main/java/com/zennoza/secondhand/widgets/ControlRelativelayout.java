package com.zennoza.secondhand.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 列表页顶部的标签：可以把触摸事件留给自己，这样点在标签的任何位置都等于点标签本身
 */
public class ControlRelativelayout extends RelativeLayout {

    /**
     * true: touches stop here and never reach the children (a tab that is not shown switches
     * to its list); false: children get them (the shown tab's spinner opens its menu).
     */
    private boolean mFlags = true;

    public ControlRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlags(boolean flags) {
        mFlags = flags;
    }

    /**
     * Returning true also routes the rest of the gesture to this layout's own onTouchEvent, so its
     * click listener fires wherever the tab is touched.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mFlags;
    }
}
