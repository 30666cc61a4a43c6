/*
 * FragmentActivity counterpart of BaseActivity. onCreate sets up the input method manager, a click
 * listener that forwards to postOnClick, and a resumed ImageLoader. onResume and onPause report to
 * MobclickAgent, and finish hides the keyboard for the fields from getEditTextViews.
 */
package com.zennoza.secondhand.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zennoza.secondhand.utils.UiUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity {

    protected InputMethodManager mImm;

    protected ViewOnClickListener mOnClickListener;

    protected ImageLoader mImageLoader = ImageLoader.getInstance();

    /**
     * 获取输入View的数组
     */
    protected EditText[] getEditTextViews() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed by finish(), which hands it to UiUtil.hideIMByView.
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        mOnClickListener = new ViewOnClickListener();
        // Resumes the process-wide ImageLoader instance, undoing any pause left by a scroll
        // listener or another screen.
        mImageLoader.resume();

    }

    public class ViewOnClickListener implements View.OnClickListener {

        ViewOnClickListener() {
        }

        @Override
        public void onClick(View v) {
            postOnClick(v);
        }

    }

    /**
     * onclick回调
     *
     * @param v
     */
    public void postOnClick(View v) {

    }

    /**
     * 统计页面时间
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), passing the fields the subclass supplies.
        UiUtil.hideIMByView(mImm, getEditTextViews());
    }
}
