/*
 * Base fragment that builds one click listener forwarding every click to postOnClick, which
 * subclasses override, and resumes the shared ImageLoader in onCreate.
 */
package com.zennoza.secondhand.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseFragment extends Fragment {

    protected ViewOnClickListener mOnClickListener;
    protected ImageLoader mImageLoader = ImageLoader.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so mOnClickListener is null before that callback runs.
        mOnClickListener = new ViewOnClickListener();

        mImageLoader.resume();
    }

    /**
     * onclick回调
     */
    public void postOnClick(View v) {

    }

    public class ViewOnClickListener implements View.OnClickListener {

        ViewOnClickListener() {
        }

        @Override
        public void onClick(View v) {
            postOnClick(v);
        }

    }
}
