/*
 * Shows the signed-in account's profile and lets the user log out. onCreate builds the views into
 * a LayoutHolder, then fills them from the AccountManager singleton. When logged in, empty profile
 * strings are replaced with placeholder text and the avatar is loaded from its URL. When logged
 * out, the name, location and status are blanked and the default avatar is shown. postOnClick
 * handles back, which just closes the screen, and logout, which clears the stored user info first.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.base.BaseActivity;
import com.zennoza.secondhand.login.AccountManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class MyInfoActivity extends BaseActivity{

    private AccountManager mAccountManager;
    /**
     * The default avatar is shown when the URL is empty or loading fails, and loaded images are
     * cached in memory and on disk.
     */
    private DisplayImageOptions mOption = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.morenicon)
            .showImageForEmptyUri(R.drawable.morenicon).cacheInMemory(true).cacheOnDisc(true).build();

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountManager = AccountManager.getInstance();
        initUi();
        // Runs after initUi, since it writes into the views stored in mLayoutHolder.
        equipUiWithAccount();
    }

    private void initUi() {
        setContentView(R.layout.my_info);
        mLayoutHolder = new LayoutHolder();
        mLayoutHolder.mHeadIv = (ImageView) findViewById(R.id.head_img);
        mLayoutHolder.mNameTv = (TextView) findViewById(R.id.name);
        mLayoutHolder.mNameTv2 = (TextView) findViewById(R.id.name2);
        mLayoutHolder.mLocation = (TextView) findViewById(R.id.location);
        mLayoutHolder.mAccoutStatus = (TextView) findViewById(R.id.accout_status);
        mLayoutHolder.mContent1 = (TextView) findViewById(R.id.content_1);
        mLayoutHolder.mContent2 = (TextView) findViewById(R.id.content_2);
        mLayoutHolder.mContent3 = (TextView) findViewById(R.id.content_3);
        mLayoutHolder.mContent4 = (TextView) findViewById(R.id.content_4);

        mLayoutHolder.mLogout = (Button) findViewById(R.id.logout_btn);
        mLayoutHolder.mBack = findViewById(R.id.back);
        mLayoutHolder.mTitle = (TextView) findViewById(R.id.title);
        mLayoutHolder.mTitle.setText(R.string.my_info_title);

        mLayoutHolder.mBack.setOnClickListener(mOnClickListener);
        mLayoutHolder.mLogout.setOnClickListener(mOnClickListener);

    }

    private void equipUiWithAccount() {
        if (mAccountManager.hasLogin()) {
            // An empty user name shows the me_empty text; the account name follows in parentheses.
            mLayoutHolder.mNameTv.setText(mAccountManager.getUserName().equals("") ? getString(R.string.me_empty) : mAccountManager.getUserName());
            mLayoutHolder.mNameTv2.setText("(" + mAccountManager.getAccountName() + ")");
            mLayoutHolder.mLocation.setText(getString(R.string.me_company_location) + (mAccountManager.getCompanyLocation().equals("")? getString(R.string.me_hadnot_got_location):mAccountManager.getCompanyLocation()));
            mLayoutHolder.mAccoutStatus.setText(getString(R.string.me_account_status) + mAccountManager.getTokenLeftTimeDesc());
            // Each contact and signature field shows tishi_no_content when its value is an empty
            // string.
            mLayoutHolder.mContent1.setText(mAccountManager.getServerArea().equals("")? getString(R.string.tishi_no_content) :mAccountManager.getServerArea());
            mLayoutHolder.mContent2.setText(mAccountManager.getCellPhone().equals("")? getString(R.string.tishi_no_content):mAccountManager.getCellPhone());
            mLayoutHolder.mContent3.setText(mAccountManager.getTelPhone1().equals("")? getString(R.string.tishi_no_content):mAccountManager.getTelPhone1());
            mLayoutHolder.mContent4.setText(mAccountManager.getPersonalSign().equals("")? getString(R.string.tishi_no_content):mAccountManager.getPersonalSign());
            mImageLoader.displayImage(mAccountManager.getHeadUrl(), mLayoutHolder.mHeadIv,mOption);
        } else {
            // The four content fields are left as they are in the layout.
            mLayoutHolder.mNameTv.setText("");
            mLayoutHolder.mNameTv2.setText("");
            mLayoutHolder.mLocation.setText("");
            mLayoutHolder.mAccoutStatus.setText("");
            mLayoutHolder.mHeadIv.setImageResource(R.drawable.morenicon);
        }
    }

    @Override
    public void postOnClick(View v) {
        super.postOnClick(v);
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.logout_btn:
            // All stored user info is cleared before the screen closes.
            mAccountManager.clearAllUserInfo();
            finish();
            break;
        }
    }

    /**
     * Holds the view references found once in initUi so later updates skip repeated lookups.
     */
    static class LayoutHolder {
        ImageView mHeadIv;
        TextView mNameTv;
        TextView mNameTv2;
        TextView mLocation;
        TextView mAccoutStatus;
        TextView mContent1;
        TextView mContent2;
        TextView mContent3;
        TextView mContent4;

        Button mLogout;
        View mBack;
        TextView mTitle;
    }

    private LayoutHolder mLayoutHolder;

}
