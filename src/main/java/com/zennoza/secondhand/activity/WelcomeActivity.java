/*
 * First-run pager of two pages inflated once and held in a fixed array, with the pager itself as
 * the content view. The start button on the second page opens MainActivity, closes this page and
 * plays a right-to-left slide.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.base.BaseActivity;

/**
 * 首次启动的欢迎页：左右滑动的两页(welcome1、welcome2)，第二页的开始按钮进入主界面
 */
public class WelcomeActivity extends BaseActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WelcomeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View page1 = View.inflate(this, R.layout.welcome1, null);
        View page2 = View.inflate(this, R.layout.welcome2, null);
        // Only the second page has a button, so the first page can only be swiped away.
        page2.findViewById(R.id.start).setOnClickListener(mOnClickListener);
        ViewPager pager = new ViewPager(this);
        // Both views are created once here, and the adapter reuses them each time the pager brings
        // a page back.
        pager.setAdapter(new WelcomePagerAdapter(new View[] { page1, page2 }));
        setContentView(pager);
    }

    @Override
    public void postOnClick(View v) {
        super.postOnClick(v);
        switch (v.getId()) {
        case R.id.start:
            // The first-run flag is left set: MainActivity shows its overlay and clears it there.
            MainActivity.start(this);
            finish();
            // Called right after finish so that the slide animation replaces the default closing
            // transition.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            break;
        default:
            break;
        }
    }

    /**
     * Serves pre-built views: each page object is the View itself, which is why isViewFromObject
     * compares by identity.
     */
    static class WelcomePagerAdapter extends PagerAdapter {

        private View[] mPages;

        WelcomePagerAdapter(View[] pages) {
            mPages = pages;
        }

        @Override
        public int getCount() {
            return mPages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same View is added again when a page returns; destroyItem removed it earlier, so
            // it never has two parents.
            container.addView(mPages[position]);
            return mPages[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
