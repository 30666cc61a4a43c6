/*
 * List scroll listener that pauses ImageLoader loading while a list scrolls or flings, and
 * forwards scroll events to an optional custom listener.
 */
package com.zennoza.secondhand.base;

import android.widget.AbsListView;

import com.zennoza.secondhand.Config;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class BaseOnScrollListener extends PauseOnScrollListener {

    /**
     * 处理滑动时ImageLoader加载图片卡顿
     */
    public BaseOnScrollListener(ImageLoader imageLoader, AbsListView.OnScrollListener customListener) {
        // Takes the pause-on-scroll and pause-on-fling choices from Config defaults.
        super(imageLoader, Config.LIST_LOAD_PAUST_ON_SCROLL, Config.LIST_LOAD_PAUST_ON_FILING, customListener);
    }

    public BaseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener customListener) {
        super(imageLoader, pauseOnScroll, pauseOnFling, customListener);
    }
}
