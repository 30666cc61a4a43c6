/*
 * Collects a rental listing on a form, checks it and inserts it as a DbHouseRentPublish row
 * through its DAO on an AsyncTask. The screen opens in one of two modes, held in mIsPublish. A new
 * listing starts from a DbHouseArea; a resumed draft starts from a saved DbHouseRentPublish.
 * initData reads the mode and its data, and initUi binds views, applies defaults, records the
 * mInit* baselines and then refills the form from a draft. Clicks go through postOnClick and
 * picker results through onDialogItemClickById. On destroy an edited but uninserted form is handed
 * to mCityDataUtil.setSavedRentPublish as a draft; otherwise the draft there is set to null.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.citydata.CityDataTransUtil;
import com.zennoza.secondhand.citydata.CommonIdName;
import com.zennoza.secondhand.dao.DbHouseArea;
import com.zennoza.secondhand.dao.DbHouseRentPublish;
import com.zennoza.secondhand.dao.DbHouseRentPublishDao;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.utils.NotiUtil;

/**
 * Rent publish activity
 */
public class RentPublishActivity extends BasePublishActivity {
	/**
	 * Looked up by name in mRentShareTypeDatas in initUi to give the starting share type and its
	 * baseline id.
	 */
	protected static final String DEFAULT_WOSHI_TYPE = "主卧";
	
	/**
	 * Intent and saved-state keys; EXTRA_IS_PUBLISH carries one of the FLAG_* values.
	 */
	public static final String  EXTRA_IS_PUBLISH = "extraIsPublish";
	public static final String  EXTRA_SAVED_DATA = "extraSavedData";
	/**
	 * 租金，租金类型选择
	 */
	protected TextView mZuJinBt1, mZuJinBt2;
	/**
	 * 默认付款方式
	 */
	protected static final String DEFAULT_ZHIFU_TYPE = "押一付三";
	/**
	 * Ids within mZuJinTypeDatas; besides selecting the button, the chosen one decides which price
	 * range checkRentPrice applies.
	 */
	protected static final int ID_ZUJIN_YUE = 1, ID_ZUJIN_TIAN = 2;
	/**
	 * Request ids passed to onWrapperClicked and matched again in onDialogItemClickById, so they
	 * must differ from each other and from any id the base class handles.
	 */
	protected static final int ID_ZHIFU_TYPE = 11;
	/**
	 * Ids within mRentTypeDatas; only ID_RENT_TYPE_HEZU makes the share-type row visible.
	 */
	protected static final int ID_RENT_TYPE_HEZU = 1, ID_RENT_TYPE_ZHENGZU = 2;
	/**
	 * 主卧，次卧
	 */
	protected static final int ID_WOSHI_TYPE = 12;
	/**
	 * 背景选择器
	 */
	protected StateListDrawable mCenterDrawable, mBottomDrawable;
	/**
	 * 房源的ID，名称，区域
	 */
	protected DbHouseArea mDbHouseArea;
	/**
	 * 转租或者租，需要付款的情况，需要付款的方式
	 */
	protected CommonIdName mZhiFuType;
	/**
	 * 租的类型，合租或者整租
	 */
	protected CommonIdName mRentType;
	/**
	 * 再合租的情况下，分合租类型，主卧还是次卧
	 */
	protected CommonIdName mRentShareType;
	/**
	 * 租金输入框
	 */
	protected EditText mZuJinEt;
	/**
	 * 付款方式界面
	 */
	protected TextView mZhiFu;
	/**
	 * 租的类型
	 */
	protected TextView mRentType1, mRentType2;
	/**
	 * 合租类型，在合租的情况下才出现；以及各项标题
	 */
	protected TextView mWoShi, mRentTypeT, mZhiFuT, mWoShiT, mZuJinT;
	/**
	 * 合租类型前的分割线，在合租的情况下才出现
	 */
	protected View mWoshiDivider;
	/**
	 * 用于保存
	 */
	protected TextView mSave;
	
	/**
	 * Clickable rows; mWrapperRentType only gets its background swapped in setRentType and has no
	 * listener of its own.
	 */
	protected ViewGroup mWrapperZhiFu, mWrapperWoShi, mWrapperRentType;
	
	/**
	 * 租金和价格单位
	 */
	protected int mRentPrice = Integer.MIN_VALUE;
	/**
	 * Current entry from mZuJinTypeDatas, reassigned by every setZuJinType call and read by
	 * checkRentPrice without a null check.
	 */
	protected CommonIdName mPriceUnit;
	/**
	 * Baselines for checkHasEdit: the defaults for a new listing, or the draft's stored values
	 * when resuming, so that untouched choices do not count as an edit.
	 */
	protected int mInitPriceUnit = Integer.MIN_VALUE, mInitZhiFuType = Integer.MIN_VALUE,
			mInitRentType = Integer.MIN_VALUE, mInitShareType = Integer.MIN_VALUE;
	
	/**
	 * 是否处于发布状态，1发布状态进行的发布,2保存状态进行的发布
	 */
	protected int mIsPublish = 0;
	/**
	 * 是否已经进行完毕
	 */
	protected boolean mPerformInserted = false;

	/**
	 * FLAG_UN_DEFINED is what initData gets when the extra is absent; in that mode onDestroy
	 * stores nothing and the id getters fall back to sentinels.
	 */
	protected static final int FLAG_UN_DEFINED = 0, FLAG_PUBLISH = 1, FLAG_SAVED_PUBLISH = 2;
	/**
	 * Only set in FLAG_SAVED_PUBLISH mode; in that mode initUi and getCityId dereference it
	 * unconditionally.
	 */
	protected DbHouseRentPublish mSavedData;
	/**
	 * Opens the form for a new listing on the given house area.
	 */
	public static void start(Activity ctx, DbHouseArea dbHouseArea) {
		Intent intent = new Intent(ctx, RentPublishActivity.class);
		intent.putExtra("extraHouseAreaData", dbHouseArea);
		intent.putExtra(EXTRA_IS_PUBLISH, FLAG_PUBLISH);
		ctx.startActivity(intent);
	}
	
	/**
	 * Opens the form to resume a previously saved draft.
	 */
	public static void start(Activity ctx, DbHouseRentPublish rentPublish) {
		Intent intent = new Intent(ctx, RentPublishActivity.class);
		intent.putExtra(EXTRA_SAVED_DATA, rentPublish);
		intent.putExtra(EXTRA_IS_PUBLISH, FLAG_SAVED_PUBLISH);
		ctx.startActivity(intent);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		mDbHouseArea = (DbHouseArea) intent.getSerializableExtra("extraHouseAreaData");
		mIsPublish = intent.getIntExtra(EXTRA_IS_PUBLISH, FLAG_UN_DEFINED);
		mSavedData = (DbHouseRentPublish) intent.getSerializableExtra(EXTRA_SAVED_DATA);
		
		// Values kept by onSaveInstanceState win over the launching intent after the activity is
		// recreated.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("extraHouseAreaData"))
				mDbHouseArea = (DbHouseArea) savedInstanceState.getSerializable("extraHouseAreaData");
			if (savedInstanceState.containsKey(EXTRA_IS_PUBLISH))
				mIsPublish = savedInstanceState.getInt(EXTRA_IS_PUBLISH);
			if (savedInstanceState.containsKey(EXTRA_SAVED_DATA))
				mSavedData = (DbHouseRentPublish) savedInstanceState.getSerializable(EXTRA_SAVED_DATA);
		}
		
		// The fields are assigned before delegating, so overridden getters such as getCityId
		// already have their inputs if the base class calls them here.
		super.initData(savedInstanceState);
	}
	
	@Override
	protected void initUi() {
		super.initUi();
		
		mSave = (TextView) findViewById(R.id.save);
		mZuJinT = (TextView) findViewById(R.id.hsp1_title_zujin);
		mZhiFuT = (TextView) findViewById(R.id.hsp1_title_zhifu);
		mRentTypeT = (TextView) findViewById(R.id.hsp1_title_rent_type);
		mWoShiT = (TextView) findViewById(R.id.hsp1_title_woshi);
		mZuJinEt = (EditText) findViewById(R.id.hsp1_content_zujin);
		mZuJinBt1 = (TextView) findViewById(R.id.hsp1_zujin_bt1);
		mZuJinBt2 = (TextView) findViewById(R.id.hsp1_zujin_bt2);
		
		mZhiFu = (TextView) findViewById(R.id.hsp1_content_zhifu);
		mRentType1 = (TextView) findViewById(R.id.hsp1_rent_type_bt1);
		mRentType2 = (TextView) findViewById(R.id.hsp1_rent_type_bt2);
		mWoShi = (TextView) findViewById(R.id.hsp1_content_woshi);
		mWoshiDivider = findViewById(R.id.woshi_divider);
		
		mWrapperZhiFu = (ViewGroup) findViewById(R.id.hsp1_wrapper_zhifu);
		mWrapperWoShi = (ViewGroup) findViewById(R.id.hsp1_wrapper_woshi);
		mWrapperRentType = (ViewGroup) findViewById(R.id.hsp1_wrapper_rent_type);
		
		mSave.setOnClickListener(mOnClickListener);
		mWrapperZhiFu.setOnClickListener(mOnClickListener);
		mWrapperWoShi.setOnClickListener(mOnClickListener);
		
		mZuJinBt1.setOnClickListener(mOnClickListener);
		mZuJinBt2.setOnClickListener(mOnClickListener);
		mRentType1.setOnClickListener(mOnClickListener);
		mRentType2.setOnClickListener(mOnClickListener);
		
		// The ZHENGZU branch of setRentType does not read mRentShareType, which is only assigned
		// two lines later; the HEZU branch would need it.
		setZuJinType(ID_ZUJIN_YUE);
		setRentType(ID_RENT_TYPE_ZHENGZU);
		
		mZhiFuType = CityDataTransUtil.getDataByName(DEFAULT_ZHIFU_TYPE, mZhiFuTypeDatas);
		mZhiFu.setText(mZhiFuType.getName());
		mRentShareType = CityDataTransUtil.getDataByName(DEFAULT_WOSHI_TYPE, mRentShareTypeDatas);
		
		// Baselines start from the defaults just applied and are replaced by the draft's values in
		// saved mode.
		mInitPriceUnit = ID_ZUJIN_YUE;
		mInitZhiFuType = (int) mZhiFuType.getId();
		mInitRentType = ID_RENT_TYPE_ZHENGZU;
		mInitShareType = (int) mRentShareType.getId();
		
		if (mIsPublish == FLAG_SAVED_PUBLISH) {
			mInitPriceUnit = mSavedData.getPriceUnit();
			mInitZhiFuType = mSavedData.getPriceType();
			mInitRentType = mSavedData.getRentType();
			mInitShareType = mSavedData.getShareType();
		}
		
		mProgressingDialog.setMessage(getString(R.string.ps_is_saving));
		mProgressingDialog.setCancelable(false);
		// Runs last so the draft's values overwrite the defaults set above.
		if (mIsPublish == FLAG_SAVED_PUBLISH) {
			restoreUiFromData(mSavedData);
		}
	}

	/**
	 * 从保存的数据中恢复实体以及UI状态
	 */
	protected void restoreUiFromData(DbHouseRentPublish data) {
		mTitleEt.setText(data.getTitle() == null ? "" : data.getTitle());
		// Property type must be resolved first because the build type lookup searches inside
		// mWuYeData.
		if (data.getLiveType() != null && data.getLiveType() > 0)
			mWuYeData = mCityDataTransUtil.getLiveTypeById(data.getCityId(), data.getLiveType().intValue());
		if (data.getBuildType() != null && data.getBuildType() > 0)
			mBuildTypeData = CityDataTransUtil.getBuildTypeById(data.getBuildType().intValue(), mWuYeData);
		if (mWuYeData != null)
			mWuYeTv.setText(getWuYeFormattedString(mWuYeData.getName(), mBuildTypeData == null ? "" : mBuildTypeData.getBuild_name()));
		// Missing numbers become -1, and only positive values are written into the text views.
		mShiCount = data.getBedroom() == null ? -1 : data.getBedroom();
		mTingCount = data.getLivingroom() == null ? -1 : data.getLivingroom();
		mWeiCount = data.getBathroom() == null ? -1 : data.getBathroom();
		if (mShiCount > 0)
			mHuXingTv.setText(getHuXingFormattedString(mShiCount, mTingCount, mWeiCount));
		final float area = data.getArea() == null ? -1 : data.getArea();
		// Example: an area of 0.5 or a null area leaves the field empty, while 85.0 shows as
		// "85.0".
		mMianJiTv.setText((area < 1 ? "" : area) + "");
		int rentPrice = data.getPrice() == null ? -1 : data.getPrice();
		mZuJinEt.setText((rentPrice < 1 ? "" : rentPrice) + "");
		// setZuJinType looks the unit up again and updates the two buttons, so mPriceUnit ends as
		// the same entry.
		if (data.getPriceUnit() != null && data.getPriceUnit() > 0)
			mPriceUnit = CityDataTransUtil.getDataById(data.getPriceUnit(), mZuJinTypeDatas);
		if (mPriceUnit != null)
			setZuJinType((int) mPriceUnit.getId());
		
		if (data.getPriceType() != null && data.getPriceType() > 0)
			mZhiFuType = CityDataTransUtil.getDataById(data.getPriceType(), mZhiFuTypeDatas);
		if (mZhiFuType != null)
			mZhiFu.setText(mZhiFuType.getName());
		if (data.getRentType() != null && data.getRentType() > 0)
			mRentType = CityDataTransUtil.getDataById(data.getRentType(), mRentTypeDatas);
		// For HEZU this shows the share-type row with the current mRentShareType name; the draft's
		// share type is read just below and overwrites that text.
		if (mRentType != null)
			setRentType((int) mRentType.getId());
		
		if (data.getShareType() != null && data.getShareType() > 0)
			mRentShareType = CityDataTransUtil.getDataById(data.getShareType(), mRentShareTypeDatas);
		if (mRentShareType != null)
			mWoShi.setText(mRentShareType.getName());
		// Unlike the other lookups, exposure and fitment accept any non-null id, including 0.
		if (data.getExposure() != null)
			mChaoXiang = CityDataTransUtil.getDataById(data.getExposure(), mChaoXiangDatas);
		if (mChaoXiang != null)
			mChaoXiangTv.setText(mChaoXiang.getName());
		
		if (data.getFitment() != null)
			mZhuangXiu = CityDataTransUtil.getDataById(data.getFitment(), mZhuangXiuDatas);
		if (mZhuangXiu != null)
			mZhuangxiuTv.setText(mZhuangXiu.getName());
		
		mFloor = data.getFloor() == null ? -1 : data.getFloor();
		mTotalFloor = data.getFloorMax() == null ? -1 : data.getFloorMax();
		if (mTotalFloor > 0)
			mLouCengTv.setText(getLouCengFormattedString(mFloor, mTotalFloor));
		
		mDescription = data.getDescription();
		mMiaoShuTv.setText(mDescription == null ? "" : mDescription);
		
		// The draft's picture strings are loaded into the static lists of PictureXiugaiActivity,
		// and the counts shown on this form are then refreshed from them.
		PictureXiugaiActivity.imagelist_shinei = CityDataTransUtil.transStringToUris(data.getRootPic());
		PictureXiugaiActivity.imagelist_huxing = CityDataTransUtil.transStringToUris(data.getLayoutPic());
		PictureXiugaiActivity.imagelist_waijing = CityDataTransUtil.transStringToUris(data.getFacadePic());
		refreshPictureCounts();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putSerializable("extraHouseAreaData", mDbHouseArea);
		outState.putInt(EXTRA_IS_PUBLISH, mIsPublish);
		outState.putSerializable(EXTRA_SAVED_DATA, mSavedData);
	}
	
	@Override
	public int getCityId() {
		// Picks the city from the house area for a new listing, from the draft when resuming, and
		// Integer.MIN_VALUE in any other mode.
		return mIsPublish == FLAG_PUBLISH ? mDbHouseArea.getHc().intValue() 
				: (mIsPublish == FLAG_SAVED_PUBLISH ? mSavedData.getCityId().intValue() : Integer.MIN_VALUE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.house_rent_publish;
	}

	@Override
	protected String getPageTitle() {
		return getString(R.string.pub_rent_title);
	}

	protected void setZuJinType(int zuJinType) {
		if (zuJinType == ID_ZUJIN_YUE) {
			mZuJinBt1.setSelected(true);
			mZuJinBt2.setSelected(false);
		} else {
			mZuJinBt1.setSelected(false);
			mZuJinBt2.setSelected(true);
		}
		
		// Keeps mPriceUnit in step with the selected button.
		mPriceUnit = CityDataTransUtil.getDataById(zuJinType, mZuJinTypeDatas);
	}
	
	protected void setRentType(int rentType) {
		if (rentType == ID_RENT_TYPE_ZHENGZU) {
			// ZHENGZU hides the share-type row and its divider and gives the rent-type row the
			// bottom selector background; the other branch does the reverse with the center
			// selector.
			mWoshiDivider.setVisibility(View.GONE);
			mRentType1.setSelected(true);
			mRentType2.setSelected(false);
			mWrapperRentType.setBackgroundResource(R.drawable.bottomselector);
			mWrapperWoShi.setVisibility(View.GONE);
		} else {
			mWoshiDivider.setVisibility(View.VISIBLE);
			mRentType1.setSelected(false);
			mRentType2.setSelected(true);
			mWrapperRentType.setBackgroundResource(R.drawable.centerselector);
			mWrapperWoShi.setVisibility(View.VISIBLE);
			
			// Requires mRentShareType to be non-null here, which initUi guarantees before any HEZU
			// selection can happen.
			mWoShi.setText(mRentShareType.getName());
		}
		
		mRentType = CityDataTransUtil.getDataById(rentType, mRentTypeDatas);
	}
	
	@Override
	public void postOnClick(View v) {
		super.postOnClick(v);

		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.hsp1_zujin_bt1:
				setZuJinType(ID_ZUJIN_YUE);
				break;
			case R.id.hsp1_zujin_bt2:
				setZuJinType(ID_ZUJIN_TIAN);
				break;
			case R.id.hsp1_wrapper_zhifu:
				onWrapperClicked(mZhiFuTypeDatas, ID_ZHIFU_TYPE);
				break;
			case R.id.hsp1_rent_type_bt1:
				setRentType(ID_RENT_TYPE_ZHENGZU);
				break;
			case R.id.hsp1_rent_type_bt2:
				setRentType(ID_RENT_TYPE_HEZU);
				break;
			case R.id.hsp1_wrapper_woshi:
				onWrapperClicked(mRentShareTypeDatas, ID_WOSHI_TYPE);
				break;
			// Validation paints every failing title red; only when all pass is the insert started
			// on CommonUtil.execute.
			case R.id.save:
				if (checkDataValidation()) {
					CommonUtil.execute(new InsertTask());
				} else 
					NotiUtil.showCustomToast(R.string.ps_red_item_alert);
				break;				
			default:
				break;
		}
	}
	
	@Override
	protected void onDialogItemClickById(int id, String name, int index) {
		super.onDialogItemClickById(id, name, index);
		switch (id) {
			case ID_ZHIFU_TYPE:
				// The picker returns a name, so the entry is found again by name in the same list
				// it was built from.
				mZhiFuType = CityDataTransUtil.getDataByName(name, mZhiFuTypeDatas);
				mZhiFu.setText(mZhiFuType.getName());
				break;
			case ID_WOSHI_TYPE:
				mRentShareType = CityDataTransUtil.getDataByName(name, mRentShareTypeDatas);
				mWoShi.setText(mRentShareType.getName());
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Draft handling only applies in the two real modes. An inserted listing clears the draft,
		// an edited form is stored whole, and an untouched one clears it.
		if (mIsPublish == FLAG_PUBLISH || mIsPublish == FLAG_SAVED_PUBLISH) {
			if (mPerformInserted)
				mCityDataUtil.setSavedRentPublish(null);
			else if (checkHasEdit()) {
				DbHouseRentPublish data = gatherPublishData();
				mCityDataUtil.setSavedRentPublish(data);
			} else
				mCityDataUtil.setSavedRentPublish(null);
		}
	}
	
	/**
	 * 检查是否至少对发布关键字增加了信息
	 */
	protected boolean checkHasEdit() {
		// Builds a fresh entity from the current form and reports true if any key field is filled
		// or any choice differs from its mInit* baseline.
		DbHouseRentPublish data = gatherPublishData();
		LogUtil.printFields(data);
		return !TextUtils.isEmpty(data.getTitle())
				|| (data.getLiveType() != null && data.getLiveType() > 0)
				|| (data.getLivingroom() != null && data.getLivingroom() > 0)
				|| (data.getArea() != null && data.getArea() > 0)
				|| (data.getPrice() != null && data.getPrice() > 0)
				|| (data.getExposure() != null && data.getExposure() > 0)
				|| (data.getFitment() != null && data.getFitment() > 0)
				|| (data.getFloorMax() != null && data.getFloorMax() > 0)
				|| !TextUtils.isEmpty(data.getDescription())
				|| !TextUtils.isEmpty(data.getRootPic())
				|| !TextUtils.isEmpty(data.getLayoutPic())
				|| !TextUtils.isEmpty(data.getFacadePic())
				|| mInitPriceUnit != data.getPriceUnit()
				|| mInitZhiFuType != data.getPriceType()
				|| mInitRentType != data.getRentType()
				|| mInitShareType != data.getShareType();
	}
	
	/**
	 * 检查租金是否填写
	 */
	protected String checkRentPrice() {
		// Returns null when the price is acceptable, otherwise the message for the first failing
		// check; the checks stop at the first alert.
		String alert = null;
		String rentPrice = mZuJinEt.getText().toString();
		if (TextUtils.isEmpty(rentPrice)) {
			alert = "租金不能为空";
		}
		// TextUtils.isDigitsOnly rejects signs and decimal points, so only non-negative integers
		// reach Integer.valueOf. A digit string too long for an int counts as out of range.
		if (alert == null && !TextUtils.isDigitsOnly(rentPrice)) {
			alert = "只能输入数字";
		}
		if (alert == null) {
			int finalRentPrice;
			try {
				// Only digit strings get here, so the only failure is a value beyond int range,
				// which -1 then sends to the range alert.
				finalRentPrice = Integer.valueOf(rentPrice);
			} catch (NumberFormatException e) {
				finalRentPrice = -1;
			}
			// Example: with ID_ZUJIN_YUE, "2500" passes and "80" fails the 100 to 1000000 range;
			// with the other unit, "50" passes and "150" fails the 1 to 100 range.
			if (ID_ZUJIN_YUE == mPriceUnit.getId()) {
				if (finalRentPrice < 100 || finalRentPrice > 1000000)
					alert = "租金不在允许的范围";
			} else {
				if (finalRentPrice < 1 || finalRentPrice > 100)
					alert = "租金不在允许的范围";
			}
		}
		LogUtil.i(alert + "  :　" + rentPrice);
		return alert;
	}
	
	protected int getPrice() {
		// Parses the text only after checkRentPrice accepted it, so the parse cannot fail; any
		// rejected or empty input yields -1.
		return checkRentPrice() == null ? Integer.valueOf(mZuJinEt.getText().toString()) : -1;
	}
	
	/**
	 * 检查数据是否有效
	 */
	protected boolean checkDataValidation() {
		// Every check runs without returning early, so all failing titles turn red in one pass.
		boolean allRight = true;
		resetColors();
		
		String biaotiAlert = checkTitle();
		if (biaotiAlert != null) {
			mTitleT.setTextColor(mRedColor);
			mTitleEt.requestFocus();
			// The title takes focus whenever it fails. Area and price take focus only if every
			// earlier check passed, so the keyboard opens on the first failing text input among
			// them.
			showInputMethod(mTitleEt);
			allRight = false;
		}
		if (mWuYeData == null) {
			mWuYeT.setTextColor(mRedColor);
			allRight = false;
		}
		// Integer.MIN_VALUE marks a room count or floor that was never chosen.
		if (mShiCount == Integer.MIN_VALUE 
				|| mTingCount == Integer.MIN_VALUE 
				|| mWeiCount == Integer.MIN_VALUE) {
			mHuXingT.setTextColor(mRedColor);
			allRight = false;
		}
		String areaAlert = checkArea();
		if (areaAlert != null) {
			mMianJiT.setTextColor(mRedColor);
			if (allRight) {
				mMianJiTv.requestFocus();
				showInputMethod(mMianJiTv);
			}
			allRight = false;
		}
		String rentPriceAlert = checkRentPrice();
		if (rentPriceAlert != null) {
			mZuJinT.setTextColor(mRedColor);
			if (allRight) {
				mZuJinEt.requestFocus();
				showInputMethod(mZuJinEt);
			}
			allRight = false;
		}
		if (mChaoXiang == null) {
			mChaoXiangT.setTextColor(mRedColor);
			allRight = false;
		}
		if (mZhuangXiu == null) {
			mZhuangxiuT.setTextColor(mRedColor);
			allRight = false;
		}
		if (mFloor == Integer.MIN_VALUE
				|| mTotalFloor == Integer.MIN_VALUE) {
			mLouCengT.setTextColor(mRedColor);
			allRight = false;
		}
		if (mShiNeiPics == null || mShiNeiPics.size() == 0) {
			mShiNeiT.setTextColor(mRedColor);
			allRight = false;
		}
		return allRight;
	}

	@Override
	protected void resetColors() {
		super.resetColors();
		mZuJinT.setTextColor(mDefaultTextColor);
	}
	
	/**
	 * 收集用于发布房屋出租情况的信息
	 */
	protected DbHouseRentPublish gatherPublishData() {
		// Optional picks are copied only when chosen, so their fields stay unset on the entity.
		// Used by checkHasEdit, onDestroy and InsertTask alike.
		DbHouseRentPublish data = new DbHouseRentPublish();
		data.setArea(getArea());
		data.setBathroom(mWeiCount);
		data.setBedroom(mShiCount);
		if (mBuildTypeData != null)
			data.setBuildType(mBuildTypeData.getBuild_id());
		data.setCityId(mCityId);
		data.setDescription(getDescription());
		if (mChaoXiang != null)
			data.setExposure((int) mChaoXiang.getId());
		data.setFacadePic(getWaiJingTu());
		if (mZhuangXiu != null)
			data.setFitment((int) mZhuangXiu.getId());
		data.setFloor(mFloor);
		data.setFloorMax(mTotalFloor);
		data.setHouseId(getHouseId());
		data.setHouseName(getHouseName());
		data.setLayoutPic(getHuXingTu());
		if (mWuYeData != null)
			data.setLiveType(mWuYeData.getId());
		data.setLivingroom(mTingCount);
		data.setRootPic(getShiNeiTu());
		data.setTitle(getBiaoTi());
		// Stores -1 when the price text is empty or outside the range for the current unit.
		data.setPrice(getPrice());
		if (mPriceUnit != null)
			data.setPriceUnit((int) mPriceUnit.getId());
		if (mZhiFuType != null)
			data.setPriceType((int) mZhiFuType.getId());
		if (mRentType != null)
			data.setRentType((int) mRentType.getId());
		if (mRentShareType != null)
			data.setShareType((int) mRentShareType.getId());
		
		return data;
	}
	
	/**
	 * 获取房源Id
	 */
	protected long getHouseId() {
		// The long fallback is Integer.MIN_VALUE, widened, for the undefined mode.
		return mIsPublish == FLAG_PUBLISH ? mDbHouseArea.getHi() 
				: (mIsPublish == FLAG_SAVED_PUBLISH ? mSavedData.getHouseId() : Integer.MIN_VALUE);
	}
	
	/**
	 * 获取房源名称
	 */
	protected String getHouseName() {
		// In the undefined mode the name is an empty string rather than null.
		return mIsPublish == FLAG_PUBLISH ? mDbHouseArea.getHn()
				: (mIsPublish == FLAG_SAVED_PUBLISH ? mSavedData.getHouseName() : "");
	}
	
	@Override
	protected void onCompleteDialogClicked() {
		super.onCompleteDialogClicked();
		
		// After finish, onDestroy sees mPerformInserted true and clears the stored draft.
		SellActivity.start(this, false, true);
		finish();
	}

	/**
	 * Inserts the gathered form as a new row and, on success, marks the form as done and shows the
	 * completion dialog.
	 */
	class InsertTask extends AsyncTask<Void, Void, Boolean> {
		private long mStartTime = 0;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Start time is taken here so onPostExecute can hold the progress dialog for at least
			// one second in total.
			mStartTime = System.currentTimeMillis();
			mProgressingDialog.show();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// The entity is gathered here, at insert time, and stamped with the current time
			// before the insert.
			DbHouseRentPublish data = gatherPublishData();
			data.setModifyTime(System.currentTimeMillis());
			DbHouseRentPublishDao dao = mDaoManager.getDao(DbHouseRentPublishDao.class);
			long insertId = dao.insert(data);
			
			// A row id above zero counts as success.
			return insertId > 0 ? true : false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			if (result) {
				// Spins until at least 1000 ms have passed since onPreExecute; a slow insert skips
				// the wait entirely.
				while (System.currentTimeMillis() - mStartTime < 1000L) {
					// keep the progress dialog visible for at least one second
				}
				// Set before the dialog appears so that leaving the screen by any route afterwards
				// clears the draft in onDestroy.
				mPerformInserted = true;
				mProgressingDialog.dismiss();
				mCompleteAlertDialog.show();
			} else {
				mProgressingDialog.dismiss();
				NotiUtil.showCustomToast(R.string.ps_saving_fail);
			}
		}
		
		@Override
		protected void onCancelled(Boolean result) {
			// Only the progress dialog is dismissed; mPerformInserted stays false, so onDestroy
			// may still keep the form as a draft.
			mProgressingDialog.dismiss();
		}
	}
}
