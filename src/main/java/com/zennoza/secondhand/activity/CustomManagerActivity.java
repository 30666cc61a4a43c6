/*
 * Customer-management screen with five tabs over a ViewPager; each page is a ContactListFragment
 * given "typeId" equal to its position 0 to 4. Tapping a tab moves the pager, and onPageSelected
 * then marks exactly one tab selected, so the highlight follows both taps and swipes. The add and
 * backup buttons log a MobclickAgent event before opening their screens.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.base.BaseFragmentActivity;
import com.zennoza.secondhand.fragment.ContactListFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 客户管理
 * 
 */
public class CustomManagerActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Page count; it must match the five tab views and the cases in postOnClick and
	 * onPageSelected.
	 */
	private final int TAB_NUMBER = 5;
	private ViewPager mViewPager;
	/**
	 * 备份
	 */
	private ImageView mBackUp;
	/**
	 * 添加客户
	 */
	private ImageView mAddCustom;
	/**
	 * tab1 to tab5 stand for pager positions 0 to 4.
	 */
	private TextView mTab1;
	private TextView mTab2;
	private TextView mTab3;
	private TextView mTab4;
	private TextView mTab5;
	private MyAdapter mPagerAdapter;

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, CustomManagerActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initContext does nothing; all setup happens in initUi.
		initContext();
		initUi();
	}

	private void initContext() {
	}

	private void initUi() {
		setContentView(R.layout.custom_manager);
		mTab1 = (TextView) findViewById(R.id.tab1);
		mTab2 = (TextView) findViewById(R.id.tab2);
		mTab3 = (TextView) findViewById(R.id.tab3);
		mTab4 = (TextView) findViewById(R.id.tab4);
		mTab5 = (TextView) findViewById(R.id.tab5);
		// Preselected to match the pager's starting page 0.
		mTab1.setSelected(true);
		mAddCustom = (ImageView) findViewById(R.id.right_item1);
		mBackUp = (ImageView) findViewById(R.id.right_item2);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mPagerAdapter = new MyAdapter(getSupportFragmentManager());

		findViewById(R.id.back).setOnClickListener(mOnClickListener);
		mViewPager.setOnPageChangeListener(this);
		mAddCustom.setOnClickListener(mOnClickListener);
		mBackUp.setOnClickListener(mOnClickListener);
		mViewPager.setAdapter(mPagerAdapter);
		mTab1.setOnClickListener(mOnClickListener);
		mTab2.setOnClickListener(mOnClickListener);
		mTab3.setOnClickListener(mOnClickListener);
		mTab4.setOnClickListener(mOnClickListener);
		mTab5.setOnClickListener(mOnClickListener);
	}

	@Override
	public void postOnClick(View v) {
		super.postOnClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.right_item1:
			// Each event id is logged before the target screen opens.
			MobclickAgent.onEvent(getApplicationContext(), "crm_add");
			AddOrModifyCustomActivity.start(CustomManagerActivity.this);
			break;
		case R.id.right_item2:
			MobclickAgent.onEvent(getApplicationContext(), "crm_backup");
			BackUpActivity.start(this);
			break;
		case R.id.tab1:
			// setCurrentItem leads to onPageSelected, which updates the tab highlight.
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tab2:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.tab3:
			mViewPager.setCurrentItem(2);
			break;
		case R.id.tab4:
			mViewPager.setCurrentItem(3);
			break;
		case R.id.tab5:
			mViewPager.setCurrentItem(4);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Example: swiping to position 2 selects only tab3; positions outside 0 to 4 change nothing.
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			mTab1.setSelected(true);
			mTab2.setSelected(false);
			mTab3.setSelected(false);
			mTab4.setSelected(false);
			mTab5.setSelected(false);
			break;
		case 1:
			mTab1.setSelected(false);
			mTab2.setSelected(true);
			mTab3.setSelected(false);
			mTab4.setSelected(false);
			mTab5.setSelected(false);
			break;
		case 2:
			mTab1.setSelected(false);
			mTab2.setSelected(false);
			mTab3.setSelected(true);
			mTab4.setSelected(false);
			mTab5.setSelected(false);
			break;
		case 3:
			mTab1.setSelected(false);
			mTab2.setSelected(false);
			mTab3.setSelected(false);
			mTab4.setSelected(true);
			mTab5.setSelected(false);
			break;
		case 4:
			mTab1.setSelected(false);
			mTab2.setSelected(false);
			mTab3.setSelected(false);
			mTab4.setSelected(false);
			mTab5.setSelected(true);
			break;

		default:
			break;
		}
	}

	/**
	 * FragmentPagerAdapter calls getItem only for a page with no existing fragment, so each page
	 * gets a new ContactListFragment.
	 */
	public class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			ContactListFragment fragment = new ContactListFragment();
			Bundle bundle = new Bundle();
			// typeId equals the page index 0 to 4.
			bundle.putInt("typeId", position);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return TAB_NUMBER;
		}
	}
}
