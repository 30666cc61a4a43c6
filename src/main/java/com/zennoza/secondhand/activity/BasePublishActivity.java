/*
 * Base screen for publishing a house listing: it loads one city's option lists, binds the shared
 * form fields, and turns picker dialog choices into field values and display text. onCreate sets
 * up helpers, then calls initData, which reads the city's config through the subclass's getCityId,
 * and then initUi, which binds views and builds the dialogs. List fields (property type,
 * orientation, fitment) open a ChooseItemDialog tagged with an ID_ constant, and onItemClick
 * routes the picked name back by that tag. Layout and floor use their own dialogs, whose OK
 * callbacks store the counts. The check and get methods validate the title and area and serialize
 * the picture lists for a subclass to submit.
 */
package com.zennoza.secondhand.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.citydata.BuildTypeData;
import com.zennoza.secondhand.citydata.CityDataTransUtil;
import com.zennoza.secondhand.citydata.CityDataUtil;
import com.zennoza.secondhand.citydata.CommonIdName;
import com.zennoza.secondhand.citydata.ConfigData;
import com.zennoza.secondhand.citydata.LiveTypeData;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.http.HttpManagerProxy;
import com.zennoza.secondhand.model.response.DetailPicture;
import com.zennoza.secondhand.model.response.HouseAddPictureData;
import com.zennoza.secondhand.utils.NotiUtil;
import com.zennoza.secondhand.utils.UiUtil;
import com.zennoza.secondhand.widgets.BaseDialog;
import com.zennoza.secondhand.widgets.ChooseItemDialog;
import com.zennoza.secondhand.widgets.HuXingChooseDialog;
import com.zennoza.secondhand.widgets.LouCengDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 发布house base
 * 
 */
public abstract class BasePublishActivity extends PictureUpActivity implements ChooseItemDialog.DialogItemSelectedListener {
    protected static final String INIT_CHAN_QUAN = "个人产权";

    protected static final int INIT_YEAR = 2000;

    /**
     * Tags set on the ChooseItemDialog so onDialogItemClickById knows which list a picked name
     * came from. ID_SUB_WUYE is the second-level list shown after a property type that has build
     * types.
     */
    public static final int ID_WUYE = 1;

    public static final int ID_SUB_WUYE = 2;

    public static final int ID_CHAOXIANG = 3;

    public static final int ID_ZHUANGXIU = 4;

    public static final String EXTRA_HOUASE_AREA_DATA = "extraHouseAreaData";
    /**
     * Filled from the subclass's getCityId in initData and reused when looking up property types
     * by name.
     */
    protected int mCityId;
    protected ConfigData mConfigData;

    protected CityDataUtil mCityDataUtil;

    protected CityDataTransUtil mCityDataTransUtil;

    protected ArrayList<CommonIdName> mRentTypeDatas;

    protected ArrayList<CommonIdName> mChaoXiangDatas;

    /**
     * 装修相关的list数据
     */
    protected ArrayList<CommonIdName> mZhuangXiuDatas;

    protected ArrayList<CommonIdName> mChanQuanDatas;

    protected ArrayList<CommonIdName> mRentShareTypeDatas;
    /**
     * 租金类型
     */
    protected ArrayList<CommonIdName> mZuJinTypeDatas;

    protected ArrayList<CommonIdName> mZhiFuTypeDatas;

    /**
     * Sorted in initData with LiveTypeCompartor, so the names in the property dialog appear in
     * that order.
     */
    protected ArrayList<LiveTypeData> mWuYeDatas;

    protected int mDefaultTextColor = 0;

    protected int mRedColor = Color.RED;

    protected AlertDialog mCompleteAlertDialog;

    protected EditText mTitleEt;
    protected TextView mTitleT;
    protected String mTitle;

    protected TextView mWuYeTv;
    protected TextView mWuYeT;
    /**
     * Set when a property type is picked and read again by onSubWuYeClicked. mBuildTypeData is
     * cleared on each new property pick, so it is only non-null when the current type's sub-choice
     * was made.
     */
    protected LiveTypeData mWuYeData;
    protected BuildTypeData mBuildTypeData;

    protected TextView mHuXingTv;
    protected TextView mHuXingT;
    /**
     * The three counts stay INVALID_VALUE until the layout dialog's OK runs dialogDismisshx.
     * INIT_SHI and the others only seed the dialogs.
     */
    protected int mShiCount = INVALID_VALUE;
    protected int mTingCount = INVALID_VALUE;
    protected int mWeiCount = INVALID_VALUE;
    protected static final int INIT_SHI = 1;
    protected static final int INIT_TING = 1;
    protected static final int INIT_WEI = 1;
    protected static final int INIT_FLOOR = 1;
    protected static final int INIT_TOTAL_FLOOR = 1;

    protected EditText mMianJiTv;
    protected TextView mMianJiT;
    protected float mArea;

    protected TextView mChaoXiangTv;
    protected TextView mChaoXiangT;
    protected CommonIdName mChaoXiang;

    protected TextView mZhuangxiuTv;
    protected TextView mZhuangxiuT;
    protected CommonIdName mZhuangXiu;

    protected TextView mLouCengTv;
    protected TextView mLouCengT;
    /**
     * Both stay INVALID_VALUE until loucengCallBack accepts a total that is at least the floor.
     */
    protected int mFloor = INVALID_VALUE;
    protected int mTotalFloor = INVALID_VALUE;

    protected TextView mMiaoShuTv;
    protected TextView mMiaoShuT;
    protected String mDescription;

    protected TextView mShiNeiT;

    protected ViewGroup mWuYeWrapper;
    protected ViewGroup mHuXingWrapper;
    protected ViewGroup mChaoXiangWrapper;
    protected ViewGroup mZhuangXiuWrapper;
    protected ViewGroup mLouCengWrapper;

    protected ProgressDialog mProgressingDialog;

    /**
     * Replaced by every showChooseItemDialog call, so it always refers to the most recently shown
     * list dialog; onItemClick reads its id to route the choice.
     */
    protected ChooseItemDialog mChooseItemDialog;

    protected InputMethodManager mInputMethodManager;

    protected HuXingChooseDialog mHuXingDialog;

    protected LouCengDialog mLouCengDialog;
    protected DaoManager mDaoManager;
    protected HttpManagerProxy mHttpManager;

    /**
     * Integer.MIN_VALUE marks a count or floor the user has not chosen yet.
     */
    protected static final int INVALID_VALUE = Integer.MIN_VALUE;

    public abstract int getCityId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Helpers, colours and the progress dialog are created before initData and initUi, because
        // both rely on them.
        super.onCreate(savedInstanceState);
        mCityDataUtil = CityDataUtil.getInstance();
        mCityDataTransUtil = CityDataTransUtil.getInstance();
        mDefaultTextColor = getResources().getColor(R.color.default_black_font);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mDaoManager = DaoManager.getInstance();
        mHttpManager = HttpManagerProxy.getInstance(getApplicationContext());
        mProgressingDialog = new ProgressDialog(this);
        mProgressingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // initData must run before initUi; the dialogs built in initUi open lists that initData
        // loads.
        initData(savedInstanceState);
        initUi();
    }

    /**
     * getConfigDataById must return a config for the city, since its lists are used without a null
     * check. Subclasses that override this should call super to get these lists.
     */
    protected void initData(Bundle savedInstance) {
        mCityId = getCityId();
        mConfigData = mCityDataUtil.getConfigDataById(mCityId);

        Log.i("result", "base cityid" + mCityId + ">>");

        mWuYeDatas = mConfigData.getLive_type();
        // The comparator is created here rather than at its field. The field's = null initializer
        // runs when the object is built, before onCreate, so it does not clear this value;
        // onWuYeClicked later sorts build types with it.
        mBuildTypeCompartor = new BuildTypeCompartor();

        // Sorts the property list in place: ascending by id, with any entry named OTHER or OTHER2
        // placed last.
        Collections.sort(mWuYeDatas, new LiveTypeCompartor());

        mChaoXiangDatas = mConfigData.getExposure();
        mZhuangXiuDatas = mConfigData.getFitment();
        mChanQuanDatas = mConfigData.getChanquan();
        mZuJinTypeDatas = mConfigData.getRent_price();
        mZhiFuTypeDatas = mConfigData.getPrice_type();
        mRentTypeDatas = mConfigData.getRent_type();
        mRentShareTypeDatas = mConfigData.getRent_share_type();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Binds the shared title, content and wrapper views by id, so each subclass layout must
     * contain all of them.
     */
    protected void initUi() {
        mTitleEt = (EditText) findViewById(R.id.hsp1_content_bt);
        mWuYeTv = (TextView) findViewById(R.id.hsp1_content_wy);
        mHuXingTv = (TextView) findViewById(R.id.hsp1_content_hx);
        mMianJiTv = (EditText) findViewById(R.id.hsp1_content_mj);
        mChaoXiangTv = (TextView) findViewById(R.id.hsp2_content_cx);
        mZhuangxiuTv = (TextView) findViewById(R.id.hsp2_content_zx);
        mLouCengTv = (TextView) findViewById(R.id.hsp2_content_lc);
        // mMiaoShuT and mMiaoShuTv (bound further down) point at the same description view;
        // getDescription reads through mMiaoShuTv.
        mMiaoShuT = (EditText) findViewById(R.id.hsp2_content_ms);
        mShiNeiT = (TextView) findViewById(R.id.tv_fwqy);

        mTitleT = (TextView) findViewById(R.id.hsp1_title_bt);
        mWuYeT = (TextView) findViewById(R.id.hsp1_title_wy);
        mHuXingT = (TextView) findViewById(R.id.hsp1_title_hx);
        mMianJiT = (TextView) findViewById(R.id.hsp1_title_mj);
        mChaoXiangT = (TextView) findViewById(R.id.hsp2_title_cx);
        mZhuangxiuT = (TextView) findViewById(R.id.hsp2_title_zx);
        mLouCengT = (TextView) findViewById(R.id.hsp2_title_lc);

        mWuYeWrapper = (ViewGroup) findViewById(R.id.hsp1_wrapper_wy);
        mChaoXiangWrapper = (ViewGroup) findViewById(R.id.hsp2_wrapper_cx);
        mZhuangXiuWrapper = (ViewGroup) findViewById(R.id.hsp2_wrapper_zx);
        mHuXingWrapper = (ViewGroup) findViewById(R.id.hsp1_wrapper_hx);
        mLouCengWrapper = (ViewGroup) findViewById(R.id.hsp2_wrapper_lc);

        // The wrappers use the inherited listener; their ids are handled in postOnClick.
        mWuYeWrapper.setOnClickListener(mOnClickListener);
        mChaoXiangWrapper.setOnClickListener(mOnClickListener);
        mZhuangXiuWrapper.setOnClickListener(mOnClickListener);
        mHuXingWrapper.setOnClickListener(mOnClickListener);
        mLouCengWrapper.setOnClickListener(mOnClickListener);

        // Both dialogs start at 1 for every count. Their OK callbacks copy the chosen values into
        // fields; until then the fields stay INVALID_VALUE.
        mHuXingDialog = new HuXingChooseDialog(this, true, null, INIT_SHI, INIT_TING, INIT_WEI);
        mHuXingDialog.setOnClickOkLister(new BaseDialog.ClickOkLister() {

            @Override
            public void clickOk() {
                dialogDismisshx();
            }

        });

        mLouCengDialog = new LouCengDialog(this, true, null, INIT_FLOOR, INIT_TOTAL_FLOOR);
        mLouCengDialog.setOnClickOkLister(new BaseDialog.ClickOkLister() {

            @Override
            public void clickOk() {
                loucengCallBack();
            }
        });

        mMiaoShuTv = (TextView) findViewById(R.id.hsp2_content_ms);

        // The success dialog can only be closed with its neutral button, which calls
        // onCompleteDialogClicked so a subclass can add behaviour after the plain dismiss.
        mCompleteAlertDialog = new AlertDialog.Builder(this).setTitle(R.string.ps_saving_success)
                .setMessage(R.string.ps_saving_succ_msg).create();
        mCompleteAlertDialog.setCancelable(false);
        mCompleteAlertDialog.setCanceledOnTouchOutside(false);
        mCompleteAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.ps_saving_known),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCompleteDialogClicked();
                    }
                });
    }

    protected void onCompleteDialogClicked() {
        mCompleteAlertDialog.dismiss();
    }

    /**
     * Calls the superclass first, then opens the matching picker for a wrapper id; any other id
     * only gets the superclass handling.
     */
    @Override
    public void postOnClick(View v) {
        super.postOnClick(v);
        switch (v.getId()) {

            case R.id.hsp1_wrapper_wy: // 物业
                onWrapperWuyeClicked();
                break;
            case R.id.hsp1_wrapper_hx: // 户型
                mHuXingDialog.show();
                break;
            case R.id.hsp2_wrapper_cx: // 朝向
                onWrapperClicked(mChaoXiangDatas, ID_CHAOXIANG);
                break;
            case R.id.hsp2_wrapper_zx: // 装修
                onWrapperClicked(mZhuangXiuDatas, ID_ZHUANGXIU);
                break;
            case R.id.hsp2_wrapper_lc: // 楼层
                mLouCengDialog.show();
                break;
        }
    }

    /**
     * Callback from ChooseItemDialog. The choice is routed by the id of the last dialog shown, and
     * the clicked name is passed on, not only its position.
     */
    @Override
    public void onItemClick(int position, String data) {
        if (mChooseItemDialog != null) {
            int id = mChooseItemDialog.getId();
            onDialogItemClickById(id, data, position);
        }
    }

    /**
     * Orientation and fitment are resolved by name in their lists and the stored name is shown.
     * The name must be found, since the result is used without a null check.
     */
    protected void onDialogItemClickById(int id, String data, int position) {
        switch (id) {
            case ID_WUYE: // 物业
                onWuYeClicked(data);
                break;
            case ID_SUB_WUYE: // 子物业
                onSubWuYeClicked(data);
                break;
            case ID_CHAOXIANG: // 朝向
                mChaoXiang = CityDataTransUtil.getDataByName(data, mChaoXiangDatas);
                mChaoXiangTv.setText(mChaoXiang.getName());
                break;
            case ID_ZHUANGXIU: // 装修
                mZhuangXiu = CityDataTransUtil.getDataByName(data, mZhuangXiuDatas);
                mZhuangxiuTv.setText(mZhuangXiu.getName());
                break;
        }
    }

    /**
     * Dismisses every dialog this screen may have open so none stays attached to the closing
     * activity; the helper is given the list dialog even if it was never created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UiUtil.dismissDialog(mChooseItemDialog);
        UiUtil.dismissDialog(mHuXingDialog);
        UiUtil.dismissDialog(mLouCengDialog);
        UiUtil.dismissDialog(mProgressingDialog);
        UiUtil.dismissDialog(mCompleteAlertDialog);
    }

    /**
     * Lists the names in list order, so the dialog positions match the list indexes, while the
     * choice is later resolved by name.
     */
    protected void onWrapperClicked(ArrayList<CommonIdName> list, int id) {
        String[] datas = new String[list.size()];
        for (int i = 0; i < datas.length; i++) {
            datas[i] = list.get(i).getName();
        }
        showChooseItemDialog(null, datas, id);
    }

    private BuildTypeCompartor mBuildTypeCompartor = null;

    private void onWrapperWuyeClicked() {
        String[] types = new String[mWuYeDatas.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = mWuYeDatas.get(i).getName();
        }

        showChooseItemDialog(null, types, ID_WUYE);

    }

    /**
     * Looks the type up by name for this city. If it has no build types, the name is shown right
     * away. Otherwise a second dialog tagged ID_SUB_WUYE opens with the build names sorted, and
     * mWuYeData must already be set because onSubWuYeClicked reads it.
     */
    private void onWuYeClicked(String wuyeType) {
        LiveTypeData data = mCityDataTransUtil.getLiveTypeByName(mCityId, wuyeType);
        mWuYeData = data;
        mBuildTypeData = null; // 这里重置为空了
        ArrayList<BuildTypeData> buildTypes = data.getBuild_type();
        if (buildTypes == null || buildTypes.size() == 0) { // 直接显示了，不需要显示二级菜单了
            mWuYeTv.setText(data.getName());
        } else { // 显示物业对应的二级菜单
            Collections.sort(buildTypes, mBuildTypeCompartor);
            String[] datas = new String[buildTypes.size()];
            for (int i = 0; i < datas.length; i++) {
                datas[i] = buildTypes.get(i).getBuild_name();
            }
            showChooseItemDialog(null, datas, ID_SUB_WUYE);
        }
    }

    /**
     * Shows "type build" when the build name resolves within the current property type, and the
     * bare type name when it does not.
     */
    private void onSubWuYeClicked(String subWuYe) {
        mBuildTypeData = CityDataTransUtil.getBuildTypeByName(subWuYe, mWuYeData);

        String wuye = null;

        if (mBuildTypeData != null) {
            wuye = getWuYeFormattedString(mWuYeData.getName(), mBuildTypeData.getBuild_name());
        } else {
            wuye = mWuYeData.getName();
        }
        mWuYeTv.setText(wuye);
    }

    protected String getWuYeFormattedString(String wuyeName, String ziWuYeName) {
        return new StringBuilder().append(wuyeName).append(" ").append(ziWuYeName).toString();
    }

    protected String getHuXingFormattedString(int shiCount, int tingCount, int weiCount) {
        return new StringBuilder().append(shiCount).append("室").append("　|　").append(tingCount).append("厅")
                .append("　|　").append(weiCount).append("卫").toString();
    }

    protected String getLouCengFormattedString(int floor, int totalFloor) {
        return "第" + floor + "层　共" + totalFloor + "层";
    }

    /**
     * Builds a fresh dialog each call, tags it with id and makes this activity the item listener.
     */
    private void showChooseItemDialog(String title, String[] datas, int id) {
        mChooseItemDialog = new ChooseItemDialog(this, title, datas, this);
        mChooseItemDialog.setId(id);
        mChooseItemDialog.show();
    }

    /**
     * Puts every field label back to the default colour taken in onCreate.
     */
    protected void resetColors() {
        mTitleT.setTextColor(mDefaultTextColor);
        mWuYeT.setTextColor(mDefaultTextColor);
        mHuXingT.setTextColor(mDefaultTextColor);

        mMianJiT.setTextColor(mDefaultTextColor);
        mChaoXiangT.setTextColor(mDefaultTextColor);
        mZhuangxiuT.setTextColor(mDefaultTextColor);
        mLouCengT.setTextColor(mDefaultTextColor);
        mShiNeiT.setTextColor(mDefaultTextColor);
    }

    /**
     * Returns null when the trimmed title is 4 to 30 characters long, and an error message
     * otherwise.
     */
    protected String checkTitle() {
        String txt = mTitleEt.getEditableText().toString();
        txt = txt.trim();
        return !TextUtils.isEmpty(txt) && txt.length() >= 4 && (txt.length() <= 30) ? null : "标题至少需要4个字母";
    }

    /**
     * Returns null when valid, else a message. Checks run in order: empty, then not a number, then
     * outside 1 to 20000 inclusive. After a failed parse, value stays null, so the range check is
     * skipped and the format message is kept.
     */
    protected String checkArea() {
        String area = mMianJiTv.getText().toString();
        area = area.trim();
        String result = null;
        if (TextUtils.isEmpty(area)) {
            result = "面积不能为空";
        }

        if (result == null) {
            Float value = null;
            try {
                value = Float.valueOf(area);
            } catch (Exception e) {
                result = "数字格式不对:" + area;
            }

            if (value != null && (value < 1 || value > 20000)) {
                result = "面积超过了允许的范围";
            }
        }
        LogUtil.i("" + result);
        return result;
    }

    /**
     * 获取得面积，经过转换 保留两位小数，校验不通过时返回 -1
     */
    protected float getArea() {
        // Parsing only happens when checkArea returned null, so Float.valueOf cannot fail here.
        String check = checkArea();
        float result = -1;
        if (TextUtils.isEmpty(check)) {
            String area = mMianJiTv.getText().toString();
            Float value = Float.valueOf(area.trim());
            // Rounds to two decimals by scaling: "85.678" becomes 8567.8, rounds to 8568, and is
            // divided back to 85.68.
            value *= 100;
            int intValue = Math.round(value);
            result = (intValue * 1.0f) / 100;
        }
        return result;
    }

    /**
     * 获取描述，没有长度限制
     */
    protected String getDescription() {
        return mMiaoShuTv.getText().toString();
    }

    /**
     * The three picture getters serialize the lists inherited from PictureUpActivity with the same
     * helper.
     */
    protected String getWaiJingTu() {
        return CityDataTransUtil.transUrisToString(mWaiJingPics);
    }

    protected String getShiNeiTu() {
        return CityDataTransUtil.transUrisToString(mShiNeiPics);
    }

    protected String getHuXingTu() {
        return CityDataTransUtil.transUrisToString(mHuXingPics);
    }

    /**
     * Returns an empty string when checkTitle fails; otherwise it returns the field text as typed,
     * untrimmed.
     */
    protected String getBiaoTi() {
        String check = checkTitle();
        return TextUtils.isEmpty(check) ? mTitleEt.getText().toString() : "";
    }

    protected void showInputMethod(EditText et) {
        mInputMethodManager.showSoftInput(et, 0);
    }

    protected void hideInputMethod(EditText et) {
        // Uses the field's window token, so the field must be attached to a window.
        mInputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 户型dialog 消失回调
     */
    public void dialogDismisshx() {
        // The counts are read from the dialog after it is dismissed, and the text is rebuilt from
        // the stored fields.
        mHuXingDialog.dismiss();
        mShiCount = mHuXingDialog.getShiCount();
        mTingCount = mHuXingDialog.getTingCount();
        mWeiCount = mHuXingDialog.getWeiCount();
        mHuXingTv.setText(getHuXingFormattedString(mShiCount, mTingCount, mWeiCount));
    }

    /**
     * 楼层选择确定回调
     */
    public void loucengCallBack() {
        // The dialog stays open on an invalid pair. For example, floor 7 with total 5 shows a
        // toast and raises the total to 7, so pressing OK again is accepted. A total equal to the
        // floor is valid.
        int floor = mLouCengDialog.getCurrFloor();
        int total = mLouCengDialog.getCurrTotalFloor();

        if (total >= floor) {
            mLouCengDialog.dismiss();
            mFloor = floor;
            mTotalFloor = total;
            mLouCengTv.setText("第" + mFloor + "层　共" + mTotalFloor + "层");
        } else {
            NotiUtil.showCommonToast(R.string.louceng_error_desc);
            mLouCengDialog.setCurrTotalFloor(floor);
        }
    }

    /**
     * Runs the same layout handler when a dialog it is attached to is dismissed.
     */
    class HuXingChooseDialogDismissListener implements android.content.DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            dialogDismisshx();
        }
    }

    /**
     * 
     * 用于排序的类
     * 
     */
    private static class LiveTypeCompartor implements Comparator<LiveTypeData> {
        private static final String OTHER2 = "其它";

        private static final String OTHER = "其他";

        public LiveTypeCompartor() {
            LogUtil.i("OTHER\u7684  hashCode:" + OTHER.hashCode() + "," + OTHER.equals(OTHER));

        }

        /**
         * Names equal ignoring case give 0. An OTHER or OTHER2 name on the left gives 1 and on the
         * right gives -1, so those entries sort last. Otherwise ids are compared: ids 3 and 1 give
         * 2, so id 1 comes first.
         */
        @Override
        public int compare(LiveTypeData lhs, LiveTypeData rhs) {
            int result = 0;

            if (lhs.getName().equalsIgnoreCase(rhs.getName())) {
                result = 0;
                LogUtil.i("LiveTypeData  \u5de6\u8fb9\u662f: " + lhs.getName() + ";\u53f3\u8fb9\u662f:"
                        + rhs.getName() + "\uff1b\u7ed3\u679c\u662f:" + result);
            } else if (OTHER.equalsIgnoreCase(lhs.getName()) || OTHER2.equalsIgnoreCase(lhs.getName())) {
                result = 1;
                LogUtil.i("LiveTypeData  \u5de6\u8fb9\u662f: " + lhs.getName() + ";\u53f3\u8fb9\u662f:"
                        + rhs.getName() + "\uff1b\u7ed3\u679c\u662f:" + result);
            } else if (OTHER.equalsIgnoreCase(rhs.getName()) || OTHER2.equalsIgnoreCase(rhs.getName())) {
                result = -1;
                LogUtil.i("LiveTypeData  \u5de6\u8fb9\u662f: " + lhs.getName() + ";\u53f3\u8fb9\u662f:"
                        + rhs.getName() + "\uff1b\u7ed3\u679c\u662f:" + result);
            } else {

                result = (int) (lhs.getId() - rhs.getId());
                LogUtil.i("LiveTypeData  \u5de6\u8fb9\u662f: " + lhs.getName() + "," + lhs.getId()
                        + ";\u53f3\u8fb9\u662f:" + rhs.getName() + "," + rhs.getId() + "\uff1b\u7ed3\u679c\u662f:" + result);

            }

            return result;
        }

    }

    /**
     * 
     * 用于排序的类
     * 
     */
    private static class BuildTypeCompartor implements Comparator<BuildTypeData> {
        private static final String OTHER2 = "其它";

        private static final String OTHER = "其他";

        public BuildTypeCompartor() {

            LogUtil.i("OTHER2\u7684  hashCode:" + OTHER2.hashCode() + "," + OTHER2.equals(OTHER));
        }

        @Override
        public int compare(BuildTypeData lhs, BuildTypeData rhs) {
            int result = 0;

            if (lhs.getBuild_name().equalsIgnoreCase(rhs.getBuild_name())) {
                result = 0;
                LogUtil.i("BuildType  \u5de6\u8fb9:" + lhs.getBuild_name() + " ; \u53f3\u8fb9 :"
                        + rhs.getBuild_name() + "; \u7ed3\u679c\u662f  " + result);
            } else {
                // Only logs the name and its hashCode for build id 4; it does not change the
                // result.
                if (lhs.getBuild_id() == 4) {
                    LogUtil.i("id==4 \u7684BuildType\u7684 name \u7684 hashCode:"
                            + lhs.getBuild_name().hashCode() + " , " + lhs.getBuild_name().equals(OTHER)
                            + ";name:" + lhs.getBuild_name() + ";OTHRES2:" + OTHER2);

                }

                if (OTHER2.equals(lhs.getBuild_name()) || OTHER.equals(lhs.getBuild_name())) {
                    result = 1;
                    LogUtil.i("BuildType  \u5de6\u8fb9:" + lhs.getBuild_name() + " ; \u53f3\u8fb9 :"
                            + rhs.getBuild_name() + "; \u7ed3\u679c\u662f  " + result);
                } else if (OTHER2.equals(rhs.getBuild_name()) || OTHER.equals(rhs.getBuild_name())) {
                    result = -1;
                    LogUtil.i("BuildType  \u5de6\u8fb9:" + lhs.getBuild_name() + " ; \u53f3\u8fb9 :"
                            + rhs.getBuild_name() + "; \u7ed3\u679c\u662f  " + result);
                } else {
                    result = (int) (lhs.getBuild_id() - rhs.getBuild_id());

                    LogUtil.i("BuildType  \u5de6\u8fb9:" + lhs.getBuild_name() + "," + lhs.getBuild_id()
                            + " ; \u53f3\u8fb9 :" + rhs.getBuild_name() + "," + rhs.getBuild_id()
                            + "; \u7ed3\u679c\u662f  :" + result);

                }

            }
            return result;
        }

    }

    /**
     * 把 HouseAddPictureData转换成 DetailPicture，列表为空时返回 null
     * 
     * @param postList
     */
    public static ArrayList<DetailPicture> convertDetailPictures(ArrayList<HouseAddPictureData> postList) {
        // Returns null, not an empty list, when the input is null or empty. Otherwise it copies
        // url, image id and extension for each item, keeping the order.
        ArrayList<DetailPicture> result = null;
        if (postList != null && postList.size() != 0) {
            result = new ArrayList<DetailPicture>();
            for (HouseAddPictureData item : postList) {
                DetailPicture data = new DetailPicture();
                data.setUrl(item.getUrl());
                data.setImage_id(item.getImage_id());
                data.setImage_ext(item.getExt());
                result.add(data);
            }
        }
        return result;
    }
}
