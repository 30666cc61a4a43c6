/*
 * Base activity that creates an input method manager and a shared click listener in onCreate,
 * resumes the shared ImageLoader, reports resume and pause to MobclickAgent, and hides the soft
 * keyboard for subclass fields on finish. Subclasses handle clicks by overriding postOnClick and
 * attaching mOnClickListener to their views.
 */
package com.zennoza.secondhand.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zennoza.secondhand.utils.UiUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {

    protected InputMethodManager mImm;

    protected ViewOnClickListener mOnClickListener;

    protected ImageLoader mImageLoader = ImageLoader.getInstance();

    /**
     * Subclasses override this to supply the fields handed to UiUtil.hideIMByView on finish; the
     * default returns null.
     */
    protected EditText[] getEditTextViews() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        mOnClickListener = new ViewOnClickListener();

        mImageLoader.resume();

    }

    public class ViewOnClickListener implements View.OnClickListener {

        ViewOnClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Every view that shares mOnClickListener routes here, so subclasses dispatch on v
            // inside postOnClick.
            postOnClick(v);
        }

    }



    /**
     * onclick回调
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
        UiUtil.hideIMByView(mImm, getEditTextViews());
    }

}
