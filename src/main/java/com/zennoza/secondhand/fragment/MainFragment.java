/*
 * Builds the home screen, which shows either a login prompt or the logged-in account's profile and
 * sale/rent publishing counts, and sends taps on to the sale, rent, customer, score, publish,
 * settings and call screens. onCreateView inflates the layout, and initUi looks up the views,
 * wires the clickable ones to the shared mOnClickListener and builds four dialogs. onResume
 * registers this fragment as a login observer, hands a user-info task to CommonUtil.execute when
 * logged in and switches the header area. Login success, the user-info callback and every resume
 * all end in refreshPublishedCount, which reads its values from the AccountManager singleton.
 * Saved drafts in CityDataUtil decide whether a publish tap first opens a continue-or-reset
 * dialog.
 */
package com.zennoza.secondhand.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.BaseLoginActivity;
import com.zennoza.secondhand.activity.BaseRentOrSellActivity;
import com.zennoza.secondhand.activity.ChooseAreaActivity;
import com.zennoza.secondhand.activity.CustomManagerActivity;
import com.zennoza.secondhand.activity.GetScoreActivity;
import com.zennoza.secondhand.activity.LoginActivity;
import com.zennoza.secondhand.activity.MyInfoActivity;
import com.zennoza.secondhand.activity.RentPublishActivity;
import com.zennoza.secondhand.activity.SalePublishActivity;
import com.zennoza.secondhand.activity.SellActivity;
import com.zennoza.secondhand.activity.SettingActivity;
import com.zennoza.secondhand.base.BaseFragment;
import com.zennoza.secondhand.citydata.CityDataUtil;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.model.response.CommonAuthorizeResponse;
import com.zennoza.secondhand.setting.SettingManager;
import com.zennoza.secondhand.task.GetUserInfoTask;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.utils.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

/** 主界面*/
public class MainFragment extends BaseFragment implements BaseLoginActivity.LoginOberver {
    
    private static final String TAG = "MainFragment";

    /**
     * Counts above this cap are shown as "999+" by createSpannedCharserquence, so a count of 1500
     * reads "999+" while 999 reads "999".
     */
    private static final int MAX_DISPLAY_COUNT = 999;
    
    private AccountManager mAccountManager;
    private SettingManager mSettingManager;

    /**
     * One span instance, built in onCreate, colours the number part of every count label with
     * main_fragment_red, so onCreate must run before refreshPublishedCount.
     */
    private ForegroundColorSpan mRedSpan;
    
    private LayoutViewHolder mLayoutHolder;
    /**
     * Each dialog is created only while its field is still null in initUi, so a recreated view
     * reuses the existing dialogs, and onDestroy dismisses any that are still showing.
     */
    private AlertDialog mLoginDialog, mCallKefuDialog,
            mSaleDialog, mRentDialog;

    private CityDataUtil mCityDataUtil;

    /**
     * Shared display options for the head image: the morenicon drawable replaces a failed load or
     * an empty URL, and loaded images are cached both in memory and on disc.
     */
    private DisplayImageOptions mHeadOption = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.morenicon)
            .showImageForEmptyUri(R.drawable.morenicon)
            .cacheInMemory(true).cacheOnDisc(true).build();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRedSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_fragment_red));

        mAccountManager = AccountManager.getInstance();
        mSettingManager = SettingManager.getInstance(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // CityDataUtil is fetched before initUi because postOnClick and MyContinueDialogListener
        // read and clear the saved drafts through it.
        mCityDataUtil = CityDataUtil.getInstance();
        
        // Inflated with a null parent, so the layout_ attributes on the root of the XML are not
        // applied against any container.
        View mainView  =  inflater.inflate(R.layout.activity_main_fragment, null);
        initUi(mainView);

        return mainView;
    }

    /**
     * Every id looked up here must exist in activity_main_fragment, since a missing view would
     * make the later setOnClickListener or setText calls fail.
     */
    private void initUi(View rootView) {
        mLayoutHolder = new LayoutViewHolder();
        mLayoutHolder.mSales = rootView.findViewById(R.id.sales);
        mLayoutHolder.mRents = rootView.findViewById(R.id.rents);

        mLayoutHolder.mloginedArea = rootView.findViewById(R.id.logined);

        mLayoutHolder.mHeadIv = ((ImageView) rootView.findViewById(R.id.head_img));
        mLayoutHolder.mNameTv = (TextView) rootView.findViewById(R.id.name);
        mLayoutHolder.mNameTv2 = (TextView) rootView.findViewById(R.id.name2);
        mLayoutHolder.mLocation = (TextView) rootView.findViewById(R.id.location);
        mLayoutHolder.mAccoutStatus = (TextView) rootView.findViewById(R.id.accout_status);

        mLayoutHolder.mNonLoginArea = rootView.findViewById(R.id.non_login);
        mLayoutHolder.mLoginBtn = (Button) rootView.findViewById(R.id.login);

        mLayoutHolder.mLoginedArrow = rootView.findViewById(R.id.logined_arrow);

        mLayoutHolder.mSaleHasPublished = ((TextView) rootView.findViewById(R.id.sale_has_published));
        mLayoutHolder.mSaleTodayPublished = ((TextView) rootView.findViewById(R.id.sale_today_published));
        mLayoutHolder.mSaleToRefreshCount = ((TextView) rootView.findViewById(R.id.sale_count_to_refresh));
        mLayoutHolder.mRentHasPublished = ((TextView) rootView.findViewById(R.id.rent_has_rented));
        mLayoutHolder.mRentTodayPublished = ((TextView) rootView.findViewById(R.id.rent_today_rented));
        mLayoutHolder.mRentToRefreshCount = ((TextView) rootView.findViewById(R.id.rent_count_to_refresh));

        mLayoutHolder.mCallView = rootView.findViewById(R.id.btn_call);
        mLayoutHolder.mBtnSetting = rootView.findViewById(R.id.btn_setting);
        
        mLayoutHolder.mItem1 = rootView.findViewById(R.id.item1);
        mLayoutHolder.mItem2 = rootView.findViewById(R.id.item2);
        mLayoutHolder.mItem3 = rootView.findViewById(R.id.item3);
        mLayoutHolder.mItem4 = rootView.findViewById(R.id.item4);
        mLayoutHolder.mItem5 = rootView.findViewById(R.id.item5);
        mLayoutHolder.mItem6 = rootView.findViewById(R.id.item6);
        // The thirteen clickable views below share one listener, and postOnClick tells them apart
        // by the same ids.
        mLayoutHolder.mCallView.setOnClickListener(mOnClickListener);
        mLayoutHolder.mBtnSetting.setOnClickListener(mOnClickListener);
        mLayoutHolder.mLoginBtn.setOnClickListener(mOnClickListener);
        mLayoutHolder.mSales.setOnClickListener(mOnClickListener);
        mLayoutHolder.mRents.setOnClickListener(mOnClickListener);
        mLayoutHolder.mLoginedArrow.setOnClickListener(mOnClickListener);
        mLayoutHolder.mHeadIv.setOnClickListener(mOnClickListener);
        
        mLayoutHolder.mItem1.setOnClickListener(mOnClickListener);
        mLayoutHolder.mItem2.setOnClickListener(mOnClickListener);
        mLayoutHolder.mItem3.setOnClickListener(mOnClickListener);
        mLayoutHolder.mItem4.setOnClickListener(mOnClickListener);
        mLayoutHolder.mItem5.setOnClickListener(mOnClickListener);
        mLayoutHolder.mItem6.setOnClickListener(mOnClickListener);

        // The call dialog dials only after the user confirms, and callKefuPhone reads the kefu
        // phone at that moment, not when the dialog was built.
        if (mCallKefuDialog == null) {
            mCallKefuDialog = new AlertDialog.Builder(getActivity())
            .setTitle(R.string.is_call_kefu)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm_call, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callKefuPhone();
                }
            })
            .create();
        }
        
        // The cancel button has no listener and only closes the prompt, while confirm opens
        // LoginActivity through LoginDialogListener.
        if (mLoginDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.login_dialog_title);
            builder.setMessage(R.string.login_dialog_content);
            builder.setPositiveButton(R.string.login_dialog_confirm_dl, new LoginDialogListener());
            builder.setNegativeButton(R.string.login_dialog_cancel, null);
            mLoginDialog = builder.create();
        }

        // The sale and rent draft dialogs share the same title and labels and differ only in the
        // isSale flag: continue (true) resumes the saved draft, and reset (false) discards it and
        // restarts area choice.
        if (mSaleDialog == null) {
            mSaleDialog = new AlertDialog.Builder(getActivity())
            .setTitle(R.string.ps_saving_alert)
            .setPositiveButton(R.string.ps_saving_continue, new MyContinueDialogListener(true, true))
            .setNegativeButton(R.string.ps_saving_reset, new MyContinueDialogListener(true, false)).create();
        }

        if (mRentDialog == null) {
            mRentDialog = new AlertDialog.Builder(getActivity())
            .setTitle(R.string.ps_saving_alert)
            .setPositiveButton(R.string.ps_saving_continue, new MyContinueDialogListener(false, true))
            .setNegativeButton(R.string.ps_saving_reset, new MyContinueDialogListener(false, false)).create();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountManager.getInstance();
        LogUtil.err(AccountManager.getInstance().getAgentId() + "----------ID");
        LogUtil.i(TAG, "onResume");
        // Registering on every resume keeps this fragment receiving the LoginOberver callbacks
        // below; it is unregistered only in onDestroy.
        LoginActivity.registerLoginObserver(this);
        if (mAccountManager.hasLogin()) {
            // Until the task reports back through onUserInfoGot, the labels show the values
            // AccountManager already holds.
            CommonUtil.execute(new GetUserInfoTask(getActivity()));
        }
        // The header is reapplied on each resume, so returning here after a logout elsewhere shows
        // the login area again.
        performWhenLoginStatusChange(mAccountManager.hasLogin()); 
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sales and item1 both open the sale list, and rents and item2 both open the rent list; the
     * boolean passed to SellActivity and ChooseAreaActivity is true for sale and false for rent.
     */
    @Override
    public void postOnClick(View v) {
        super.postOnClick(v);
        switch (v.getId()) {
        case R.id.sales:
        case R.id.item1:
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "sale_manager");
            SellActivity.start(getActivity(), true);
            break;
        case R.id.rents:
        case R.id.item2:
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "rent_manager");
            SellActivity.start(getActivity(), false);
            break;
        case R.id.item3:
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "customer_mamager");
            CustomManagerActivity.start(getActivity());
            break;
        case R.id.item4:
            //检查当前存在要发的房源
            if (mCityDataUtil.getSavedSalePublish() != null) {
                // Breaking here leaves the switch, so the area chooser does not start while the
                // dialog lets the user pick continue or reset.
                mSaleDialog.show();
                break;
            }
            // The static flag is cleared before any fresh publish flow starts, the same as in
            // MyContinueDialogListener.
            BaseRentOrSellActivity.flagsThisStatus = false;
            ChooseAreaActivity.start(getActivity(), true);
            break;
        case R.id.item5:
            // 我的积分
            if (checkLoginedAndDialog()) {
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "score");
                GetScoreActivity.start(getActivity());
            }
            break;
        case R.id.item6:
            // Same draft check as item4, but for a saved rent draft and mRentDialog.
            if (mCityDataUtil.getSavedRentPublish() != null) {
                mRentDialog.show();
                break;
            }
            BaseRentOrSellActivity.flagsThisStatus = false;
            ChooseAreaActivity.start(getActivity(), false);
            break;
        case R.id.btn_call:
            mCallKefuDialog.show();
            CommonUtil.setDialogFontSize(mCallKefuDialog, 17);
            break;
        case R.id.btn_setting:
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "more");
            SettingActivity.start(getActivity());
            break;
        case R.id.login:
            // Registered again right before login starts, so onLoginSuccess reaches this fragment.
            LoginActivity.registerLoginObserver(this);
            LoginActivity.start(getActivity());
            break;
        case R.id.head_img:
            if (checkLoginedAndDialog()) {
                MyInfoActivity.start(getActivity());
            }
            break;
        case R.id.logined_arrow:
            // Unlike the head image, this opens MyInfoActivity without a login check; the arrow
            // sits in the logged-in area, which performWhenLoginStatusChange shows only when
            // logged in.
            MyInfoActivity.start(getActivity());
            break;
        default:
            break;
        }
    }

    /**
     * Returns true when logged in; otherwise it shows the login prompt and returns false, and
     * callers run their action only on true.
     */
    private boolean checkLoginedAndDialog() {
        if (mAccountManager.hasLogin()) {
            return true;
        } else {
            mLoginDialog.show();
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestory");
        // Unregistering stops further login callbacks from reaching a destroyed fragment.
        LoginActivity.unRegisterLoginObserver(this);
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
        }
        if (mCallKefuDialog != null && mCallKefuDialog.isShowing()) {
            mCallKefuDialog.dismiss();
        }
        UiUtil.dismissDialog(mRentDialog);
        UiUtil.dismissDialog(mSaleDialog);

        // Destroying this fragment also finishes its host activity.
        getActivity().finish();
    }

    @Override
    public void onLoginCanceled() {
    }

    @Override
    public void onLoginSuccess(CommonAuthorizeResponse result) {
        // Only success changes the screen; cancel and failure leave the current header area as it
        // is.
        performWhenLoginStatusChange(true);
    }

    @Override
    public void onLoginFail() {
    }

    @Override
    public void onUserInfoGot() {
        // Redraws every label from AccountManager once the user-info fetch reports back.
        refreshPublishedCount();
        LogUtil.i(TAG, " onUserInfoGot 收到通知");
    }
    
    private void performWhenLoginStatusChange(boolean logined) {
        // Exactly one of the two header areas is visible at a time, and the labels are refreshed
        // in both states, so the hidden profile views are still filled while logged out.
        if (logined) { 
            mLayoutHolder.mNonLoginArea.setVisibility(View.GONE);
            mLayoutHolder.mloginedArea.setVisibility(View.VISIBLE);
            mLayoutHolder.mloginedArea.requestLayout();
        } else {
            mLayoutHolder.mNonLoginArea.setVisibility(View.VISIBLE);
            mLayoutHolder.mloginedArea.setVisibility(View.GONE);
            mLayoutHolder.mloginedArea.requestLayout();
        }
        refreshPublishedCount();
    }

    private void refreshPublishedCount() {
        // An empty company location shows a placeholder text instead of a blank after the label.
        mLayoutHolder.mLocation.setText("公司名称：" + ((mAccountManager.getCompanyLocation()).equals("") ? "还没有收录你的地址" : mAccountManager.getCompanyLocation()));
        mLayoutHolder.mAccoutStatus.setText("账户状态：" + mAccountManager.getTokenLeftTimeDesc());
        // TextUtils.isEmpty covers both null and empty, so the call button and its dialog are
        // reachable only when a kefu phone is known.
        if(TextUtils.isEmpty(mAccountManager.getKefuPhone())) {
            mLayoutHolder.mCallView.setVisibility(View.GONE);
        } else {
            mLayoutHolder.mCallView.setVisibility(View.VISIBLE);
        }
        
        // An empty user name is shown as "暂无", while the account name is always shown in brackets.
        mLayoutHolder.mNameTv.setText(mAccountManager.getUserName().equals("") ? "暂无" : mAccountManager.getUserName());
        mLayoutHolder.mNameTv2.setText("(" + mAccountManager.getAccountName() + ")");

        // Goes through the inherited mImageLoader with mHeadOption, so an empty URL or a failed
        // load shows the default icon.
        mImageLoader.displayImage(mAccountManager.getHeadUrl(), mLayoutHolder.mHeadIv, mHeadOption);

        // Each count label is its prefix string followed by the capped number, with only the
        // number coloured by the shared span.
        mLayoutHolder.mSaleHasPublished.setText(createSpannedCharserquence(R.string.sale_has_published, mAccountManager.getSaleHasPublishedCount()));
        mLayoutHolder.mSaleTodayPublished.setText(createSpannedCharserquence(R.string.sale_today_published, mAccountManager.getSaleTodayPublishedCount()));
        mLayoutHolder.mSaleToRefreshCount.setText(createSpannedCharserquence(R.string.sale_to_refresh, mAccountManager.getSaleToRefreshCount()));
        mLayoutHolder.mRentHasPublished.setText(createSpannedCharserquence(R.string.rent_has_published, mAccountManager.getRentHasPublishedCount()));
        mLayoutHolder.mRentTodayPublished.setText(createSpannedCharserquence(R.string.rent_today_published, mAccountManager.getRentTodayPublishedCount()));
        mLayoutHolder.mRentToRefreshCount.setText(createSpannedCharserquence(R.string.rent_to_refresh, mAccountManager.getRentToRefreshCount()));
        mLayoutHolder.mAccoutStatus.requestLayout();

    }

    /**
     * Appends a space and the count to the prefix and spans only the number: for prefix "X" and
     * count 12 the text is "X 12", spanned from 2 to 4, and for count 1200 it is "X 999+", spanned
     * from 2 to 6.
     */
    private CharSequence createSpannedCharserquence(int prefixId, int count) {
        String prefix = getString(prefixId) + " ";
        String text = prefix;
        if (count > MAX_DISPLAY_COUNT){
            text += MAX_DISPLAY_COUNT + "+";
        } else {
            text += count;
        }
        return UiUtil.createSpannableString(text, prefix.length(), text.length(), mRedSpan);
    }
    
    /**
     * Holds the views looked up once in initUi, so each refresh sets them directly instead of
     * searching the view tree again.
     */
    static class LayoutViewHolder {
        LinearLayout mList1;
        LinearLayout mList2;
        LinearLayout mList3;
        View mBtnSetting, mSales, mRents, mLoginedArrow;
        ImageView mHeadIv;
        TextView mNameTv, mNameTv2, mLocation, mAccoutStatus,
            mSaleHasPublished, mSaleTodayPublished, mSaleToRefreshCount, mRentHasPublished, mRentTodayPublished, mRentToRefreshCount;
        View mItem1, mItem2, mItem3, mItem4, mItem5, mItem6, mNonLoginArea;
        Button mLoginBtn;
        View mHeadView, mloginedArea;
        GridView mGridView;
        View mCallView;
    }

    
    /**
     * Serves both buttons of both draft dialogs, and the two flags fixed at construction pick one
     * of four actions.
     */
    class MyContinueDialogListener implements DialogInterface.OnClickListener {

        private boolean  mIsSale, mIsContinue;

        /** @param isSale means judge sale or rent
         * @param isContinu means continue or reset
         * */
        public MyContinueDialogListener(boolean isSale, boolean isContinu) {
            mIsSale = isSale;
            mIsContinue = isContinu;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cleared for every choice, matching the direct publish paths in postOnClick.
            BaseRentOrSellActivity.flagsThisStatus = false;
            if (mIsSale) {
                if (mIsContinue) {
                    SalePublishActivity.start(getActivity(), mCityDataUtil.getSavedSalePublish());
                } else {
                    // Reset drops the saved draft before restarting, so the next publish tap goes
                    // straight to area choice without the dialog.
                    mCityDataUtil.setSavedSalePublish(null);
                    ChooseAreaActivity.start(getActivity(), true);
                }
            } else {
                if (mIsContinue) {
                    RentPublishActivity.start(getActivity(), mCityDataUtil.getSavedRentPublish());
                } else {
                    mCityDataUtil.setSavedRentPublish(null);
                    ChooseAreaActivity.start(getActivity(), false);
                }
            }
        }
    }

    /**
     * Opens LoginActivity without registering the observer itself and relies on the registration
     * made in onResume to deliver the result.
     */
    class LoginDialogListener implements  DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            LoginActivity.start(getActivity());
        }
    }

    /**
     * Builds a tel: URI from the kefu phone and fires ACTION_CALL, which places the call directly
     * instead of opening the dialer; on Android this needs the CALL_PHONE permission.
     */
    private void callKefuPhone() {
        String number = AccountManager.getInstance().getKefuPhone();
        Intent intent = new Intent(Intent.ACTION_CALL,        
                Uri.parse("tel:" + number));        
        startActivity(intent);
    }  
}
