/*
 * Drives the form for publishing a second-hand house for sale, on top of the shared fields and
 * dialogs of BasePublishActivity. It opens in one of two modes, set by the start overloads: a
 * fresh listing built on a DbHouseArea, or a draft DbHouseSalePublish whose values are put back
 * into the views. On save, the form is validated, gathered into a DbHouseSalePublish and inserted
 * through InsertTask, after which the completion dialog leads to SellActivity. When the screen is
 * destroyed without a successful insert, any edited input is kept as a draft through
 * mCityDataUtil; otherwise the stored draft is cleared.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.zennoza.secondhand.dao.DbHouseSalePublish;
import com.zennoza.secondhand.dao.DbHouseSalePublishDao;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.utils.NotiUtil;
import com.zennoza.secondhand.utils.UiUtil;
import com.zennoza.secondhand.widgets.ChooseItemDialog;
import com.zennoza.secondhand.widgets.LimitChooseItemDialog;

import java.util.Calendar;

public class SalePublishActivity extends BasePublishActivity {

	public static final String EXTRA_SAVED_DATA = "extraSavedData";
	/**
	 * Holds FLAG_PUBLISH or FLAG_SAVED_PUBLISH; the flag decides which of mDbHouseArea or
	 * mSavedData supplies the city, house id and house name.
	 */
	public static final String EXTRA_IS_PUBLISH = "extraIsPublish"; // 流程标志
	public static final int ID_CHANQUAN = 5;
	public static final int ID_NIANDAI = 6;

	protected final static int FLAG_PUBLISH = 1; // 从房源信息发布进入
	protected final static int FLAG_SAVED_PUBLISH = 2; // 从草稿信息发布进入
	protected final static int FLAG_UN_DEFINED = 0;

	protected DbHouseArea mDbHouseArea; // 房源信息
	protected DbHouseSalePublish mSavedData; // 草稿箱数据

	protected ViewGroup mChanQuanWrapper; // 产权wrapper

	// 售价
	protected EditText mZongJiaTv;
	protected TextView mNianDaiTv, mChanQuanTv;
	protected ViewGroup mNianDaiWrapper;
	protected TextView mSave, mZongJiaT, mNianDaiT, mChanQuanT;

	protected LimitChooseItemDialog mNianDaiDialog;

	protected float mTotalPrice;
	/**
	 * Integer.MIN_VALUE marks "no year chosen" and fails checkDataValidation.
	 */
	protected int mNianDai = Integer.MIN_VALUE; // 年代
	protected CommonIdName mChanQuan; // 产权
	/**
	 * Baseline property-right id; checkHasEdit compares against it so that the preselected value
	 * alone does not count as an edit.
	 */
	protected int mInitChanQuanId; // 初始化时的产权Id
	protected int mIsPublish = FLAG_UN_DEFINED;
	/**
	 * Set only after a successful insert, so onDestroy clears the draft instead of saving one.
	 */
	protected boolean mPerformInserted = false;

	/**
	 * Opens a fresh listing for the given house; getCityId, getHouseId and getHouseName then read
	 * from this object.
	 */
	public static void start(Activity from, DbHouseArea data) {
		Intent intent = new Intent(from, SalePublishActivity.class);
		intent.putExtra("extraHouseAreaData", data);
		intent.putExtra(EXTRA_IS_PUBLISH, FLAG_PUBLISH);
		from.startActivity(intent);
	}

	/**
	 * Reopens a saved draft; initUi restores its values into the views.
	 */
	public static void start(Activity from, DbHouseSalePublish data) {
		Intent intent = new Intent(from, SalePublishActivity.class);
		intent.putExtra(EXTRA_SAVED_DATA, data);
		intent.putExtra(EXTRA_IS_PUBLISH, FLAG_SAVED_PUBLISH);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, so any overridden hook it reaches already sees
		// the mode flag and the source data.
		Intent intent = getIntent();
		mDbHouseArea = (DbHouseArea) intent.getSerializableExtra("extraHouseAreaData");
		mIsPublish = intent.getIntExtra(EXTRA_IS_PUBLISH, FLAG_UN_DEFINED);
		mSavedData = (DbHouseSalePublish) intent.getSerializableExtra(EXTRA_SAVED_DATA);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		super.initData(savedInstance);
		// After recreation, the saved state replaces the values that came from the intent.
		if (savedInstance != null) {
			if (savedInstance.containsKey("extraHouseAreaData")) {
				mDbHouseArea = (DbHouseArea) savedInstance.getSerializable("extraHouseAreaData");
			}

			if (savedInstance.containsKey(EXTRA_IS_PUBLISH)) {
				mIsPublish = savedInstance.getInt(EXTRA_IS_PUBLISH);
			}

			if (savedInstance.containsKey(EXTRA_SAVED_DATA)) {
				mSavedData = (DbHouseSalePublish) savedInstance.getSerializable(EXTRA_SAVED_DATA);
			}
		}

		// A new listing defaults to the property right named "个人产权" and takes its id as the
		// baseline. A draft instead uses its stored id, or -1 when it has none.
		mChanQuan = CityDataTransUtil.getDataByName("个人产权", mChanQuanDatas);
		mInitChanQuanId = (int) mChanQuan.getId();

		if (mIsPublish == FLAG_SAVED_PUBLISH) {
			mInitChanQuanId = mSavedData.getProperty_nature() == null ? -1 : mSavedData.getProperty_nature();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putSerializable("extraHouseAreaData", mDbHouseArea);
		outState.putInt(EXTRA_IS_PUBLISH, mIsPublish);
		outState.putSerializable(EXTRA_SAVED_DATA, mSavedData);
	}

	@Override
	protected void initUi() {
		super.initUi();
		mSave = (TextView) findViewById(R.id.save);
		mZongJiaT = (TextView) findViewById(R.id.hsp1_title_zj);
		mZongJiaTv = (EditText) findViewById(R.id.hsp1_content_zj);
		mNianDaiTv = (TextView) findViewById(R.id.hsp2_content_nd);
		mChanQuanTv = (TextView) findViewById(R.id.hsp2_content_cq);

		mNianDaiT = (TextView) findViewById(R.id.hsp2_title_nd);
		mChanQuanT = (TextView) findViewById(R.id.hsp2_title_cq);

		mNianDaiWrapper = (ViewGroup) findViewById(R.id.hsp2_wrapper_nd);
		mChanQuanWrapper = (ViewGroup) findViewById(R.id.hsp2_wrapper_cq);

		mSave.setOnClickListener(mOnClickListener);

		mChanQuanWrapper.setOnClickListener(mOnClickListener);
		mNianDaiWrapper.setOnClickListener(mOnClickListener);

		// The progress dialog cannot be cancelled, so it stays up until InsertTask dismisses it.
		mProgressingDialog.setMessage(getString(R.string.ps_is_saving));
		mProgressingDialog.setCancelable(false);
		Calendar cal = Calendar.getInstance();
		// 年代
		mNianDaiDialog = new LimitChooseItemDialog(this, true, null, null, 1960, cal.get(Calendar.YEAR), "%d 年",
				new ChooseItemDialog.DialogItemSelectedListener() {
					@Override
					public void onItemClick(int position, String data) {
						dialogdismissnd();
					}
				});
		mNianDaiDialog.setSelect(2000);

		if (mChanQuan != null) {
			mChanQuanTv.setText(mChanQuan.getName() + "");
		}

		// Drafts are restored after the default property right is shown, so a draft's own value
		// overwrites it.
		if (mIsPublish == FLAG_SAVED_PUBLISH) {
			restoreUiFromData(mSavedData);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Takes the clicked year as the chosen value, for example 2005, which is displayed as "2005
	 * 年".
	 */
	public void dialogdismissnd() {
		mNianDaiDialog.dismiss();
		mNianDai = mNianDaiDialog.getClickedKey();
		mNianDaiTv.setText(mNianDai + " 年");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.house_sale_publish;
	}

	@Override
	protected String getPageTitle() {
		return getString(R.string.pub_sale_title);
	}

	/**
	 * Returns Integer.MIN_VALUE when the activity was started without a mode flag.
	 */
	@Override
	public int getCityId() {
		if (mIsPublish == FLAG_PUBLISH) {
			return mDbHouseArea.getHc();
		} else if (mIsPublish == FLAG_SAVED_PUBLISH) {
			return mSavedData.getCityId();
		}

		return Integer.MIN_VALUE;
	}

	@Override
	public void postOnClick(View v) {
		super.postOnClick(v);

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.save:
			// Nothing is written unless every required field passes. On failure, the offending
			// labels are already red and a toast is shown.
			if (checkDataValidation()) {
				CommonUtil.execute(new InsertTask());
			} else {
				NotiUtil.showCustomToast(R.string.ps_red_item_alert);
			}
			break;

		case R.id.hsp2_wrapper_nd:
			// 显示年代选择框
			mNianDaiDialog.show();
			break;
		case R.id.hsp2_wrapper_cq:
			onWrapperClicked(mChanQuanDatas, ID_CHANQUAN);
			break;
		default:
			break;
		}
	}

	/**
	 * 检查数据合法性
	 * 
	 * @return
	 */
	protected boolean checkDataValidation() {
		boolean result = true;

		resetColors();

		String titleResult = checkTitle();
		if (titleResult != null) {
			mTitleT.setTextColor(mRedColor);
			mTitleEt.requestFocus();
			showInputMethod(mTitleEt);
			result = false;
		}

		if (mWuYeData == null) {
			mWuYeT.setTextColor(mRedColor);
			result = false;
		}

		if (mShiCount == Integer.MIN_VALUE || mTingCount == Integer.MIN_VALUE || mWeiCount == Integer.MIN_VALUE) {
			mHuXingT.setTextColor(mRedColor);
			result = false;
		}

		String areaResult = checkArea();
		if (areaResult != null) {
			mMianJiT.setTextColor(mRedColor);
			if (result) {
				mMianJiTv.requestFocus();
				showInputMethod(mMianJiTv);
			}

			result = false;
		}

		String totalPriceResult = checkSalePrice();
		if (totalPriceResult != null) {
			mZongJiaT.setTextColor(mRedColor);
			if (result) {
				mZongJiaTv.requestFocus();
				showInputMethod(mZongJiaTv);
			}

			result = false;
		}

		if (mChaoXiang == null) {
			mChaoXiangT.setTextColor(mRedColor);
			result = false;
		}

		if (mZhuangXiu == null) {
			mZhuangxiuT.setTextColor(mRedColor);
			result = false;
		}

		if (mChanQuan == null) {
			mChanQuanT.setTextColor(mRedColor);
			result = false;
		}

		if (mNianDai == Integer.MIN_VALUE) {
			mNianDaiT.setTextColor(mRedColor);
			result = false;
		}

		if (mFloor == Integer.MIN_VALUE || mTotalFloor == Integer.MIN_VALUE) {
			mLouCengT.setTextColor(mRedColor);
			result = false;
		}

		if (mShiNeiPics == null || mShiNeiPics.size() == 0) {
			mShiNeiT.setTextColor(mRedColor);
			result = false;
		}

		return result;
	}

	@Override
	protected void resetColors() {
		super.resetColors();

		mZongJiaT.setTextColor(mDefaultTextColor);
		mNianDaiT.setTextColor(mDefaultTextColor);
		mChanQuanT.setTextColor(mDefaultTextColor);
	}

	@Override
	protected void onDialogItemClickById(int id, String data, int position) {
		super.onDialogItemClickById(id, data, position);
		switch (id) {
		case ID_CHANQUAN:
			// Resolves the chosen name back to its id-name entry, so that gatherPublishData can
			// store the id.
			mChanQuan = CityDataTransUtil.getDataByName(data, mChanQuanDatas);
			mChanQuanTv.setText(mChanQuan.getName());
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Draft handling runs only in the two known modes; an activity started without a flag
		// never touches the stored draft.
		super.onDestroy();

		UiUtil.dismissDialog(mNianDaiDialog);

		if (mIsPublish == FLAG_PUBLISH || mIsPublish == FLAG_SAVED_PUBLISH) {
			// 是否将filling information 保存到草稿箱中
			if (mPerformInserted) {
				mCityDataUtil.setSavedSalePublish(null);
			} else {
				if (checkHasEdit()) {
					LogUtil.i("数据已被修改");
					DbHouseSalePublish data = gatherPublishData();
					mCityDataUtil.setSavedSalePublish(data);
				} else {
					mCityDataUtil.setSavedSalePublish(null);
				}
			}

		}
	}

	class NianDaiDialogDismissListener implements DialogInterface.OnDismissListener {

		@Override
		public void onDismiss(DialogInterface dialog) {
			dialogdismissnd();
		}
	}

	/**
	 * Shows the progress dialog, inserts the gathered form in the background, then either shows
	 * the completion dialog or a failure toast.
	 */
	class InsertTask extends AsyncTask<Void, Void, Boolean> {

		private long mStartTime = 0L;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mStartTime = System.currentTimeMillis();
			mProgressingDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			DbHouseSalePublish data = gatherPublishData();
			DbHouseSalePublishDao dao = mDaoManager.getDao(DbHouseSalePublishDao.class);
			data.setModifyTime(System.currentTimeMillis()); // 毫秒为单位

			// The insert returns a row id, and any value above 0 counts as success.
			long id = dao.insert(data);
			return id > 0 ? true : false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// 保证显示的时间长一点
				while (System.currentTimeMillis() - mStartTime < 1000) {
				}

				// 已经保存数据库中，不用保存在本地文件里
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
			mProgressingDialog.dismiss();
		}
	}

	/**
	 * 得到售价
	 * 
	 * @return
	 */
	protected float getPrice() {
		String content = checkSalePrice();
		float result = -1;
		if (TextUtils.isEmpty(content)) {
			String total = mZongJiaTv.getText().toString();
			float totalf = Float.valueOf(total.trim());
			int p = Math.round(totalf * 100);
			result = (p * 1f) / 100;
			LogUtil.i("salePublish  getPrice() : " + result);
		}

		return result;
	}

	/**
	 * 检查总价数据
	 * 
	 * @return
	 */
	protected String checkSalePrice() {
		String price = mZongJiaTv.getText().toString();
		price = price.trim();
		String result = null;

		if (TextUtils.isEmpty(price)) {
			result = "价格不能为空";
		}

		Float value = null;
		try {
			value = Float.valueOf(price);
		} catch (Exception e) {
			result = "数字格式不对";
		}

		if (value != null) {
			if (value < 1 || value > 100000f) {
				result = "价格超过了允许的范围";
			}
		}

		LogUtil.i(result + "");

		return result;
	}

	/**
	 * Missing numeric fields become -1 and are left blank in the views; only positive values are
	 * displayed.
	 */
	protected void restoreUiFromData(DbHouseSalePublish data) {
		mTitleEt.setText(data.getTitle() == null ? "" : data.getTitle());

		if (data.getLiveType() != null && data.getLiveType() > 0) {
			mWuYeData = mCityDataTransUtil.getLiveTypeById(data.getCityId(), data.getLiveType().intValue());
		}

		// The build type is looked up inside the restored live-type data, so the live type must be
		// restored first.
		if (data.getBuildType() != null && data.getBuildType() > 0) {
			mBuildTypeData = CityDataTransUtil.getBuildTypeById(data.getBuildType().intValue(), mWuYeData);
		}

		if (mWuYeData != null) {
			mWuYeTv.setText(getWuYeFormattedString(mWuYeData.getName(), mBuildTypeData == null ? "" : mBuildTypeData
					.getBuild_name()));
		}

		mShiCount = data.getBedroom() == null ? -1 : data.getBedroom().intValue();
		mTingCount = data.getLivingroom() == null ? -1 : data.getLivingroom().intValue();
		mWeiCount = data.getBathroom() == null ? -1 : data.getBathroom().intValue();

		if (mShiCount > 0) {
			mHuXingTv.setText(getHuXingFormattedString(mShiCount, mTingCount, mWeiCount));
		}

		float area = data.getArea() == null ? -1 : data.getArea();
		mMianJiTv.setText((area <= 0 ? "" : area) + "");

		float price = data.getPrice() == null ? -1.0f : data.getPrice();
		mZongJiaTv.setText((price <= 0.0f ? "" : price) + "");

		int expose = data.getExposure() == null ? -1 : data.getExposure();
		mChaoXiang = CityDataTransUtil.getDataById(expose, mChaoXiangDatas);
		if (mChaoXiang != null) {
			mChaoXiangTv.setText(mChaoXiang.getName());
		}

		int fitment = data.getFitment() == null ? -1 : data.getFitment();
		mZhuangXiu = CityDataTransUtil.getDataById(fitment, mZhuangXiuDatas);
		if (mZhuangXiu != null) {
			mZhuangxiuTv.setText(mZhuangXiu.getName());
		}

		mNianDai = data.getBuildYear() == null ? -1 : data.getBuildYear().intValue();
		if (mNianDai > 1) {
			mNianDaiTv.setText(mNianDai + "");
		}

		int propertyNature = data.getProperty_nature() == null ? -1 : data.getProperty_nature();
		mChanQuan = CityDataTransUtil.getDataById(propertyNature, mChanQuanDatas);
		if (mChanQuan != null) {
			mChanQuanTv.setText(mChanQuan == null ? "" : mChanQuan.getName() + "");
		}

		mFloor = data.getFloor() == null ? -1 : data.getFloor().intValue();
		mTotalFloor = data.getFloorMax() == null ? -1 : data.getFloorMax().intValue();
		if (mTotalFloor > 0) {
			mLouCengTv.setText(getLouCengFormattedString(mFloor, mTotalFloor));
		}

		mDescription = data.getDescription();
		mMiaoShuTv.setText(mDescription == null ? "" : mDescription);

		// Draft pictures are stored as strings; they are turned back into Uri lists in
		// PictureXiugaiActivity's static fields, after which the counts are refreshed.
		PictureXiugaiActivity.imagelist_shinei = CityDataTransUtil.transStringToUris(data.getRootPic());
		PictureXiugaiActivity.imagelist_huxing = CityDataTransUtil.transStringToUris(data.getLayoutPic());
		PictureXiugaiActivity.imagelist_waijing = CityDataTransUtil.transStringToUris(data.getFacadePic());

		refreshPictureCounts();
	}

	/**
	 * Builds a new record from the current form state. Optional choices that are still null leave
	 * their column unset. The price comes from getPrice, so it is -1 when the input is invalid.
	 */
	protected DbHouseSalePublish gatherPublishData() {
		DbHouseSalePublish data = new DbHouseSalePublish();
		data.setArea(getArea());
		data.setBathroom(mWeiCount);
		data.setBedroom(mShiCount);
		if (mBuildTypeData != null)
			data.setBuildType(mBuildTypeData.getBuild_id());
		data.setBuildYear(mNianDai);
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
		data.setPrice(getPrice());
		if (mChanQuan != null)
			data.setProperty_nature((int) mChanQuan.getId());
		data.setRootPic(getShiNeiTu());
		data.setTitle(getBiaoTi());
		return data;
	}

	/**
	 * 检查发布数据是否已被修改
	 * 
	 * @return
	 */
	protected boolean checkHasEdit() {
		// Counts the form as edited if any text, picture or positive choice is present, or if the
		// property right differs from the baseline. For example, a new listing with only the
		// default "个人产权" still shown and nothing else entered counts as unedited.
		DbHouseSalePublish data = gatherPublishData();
		LogUtil.printFields(data);
		return !TextUtils.isEmpty(data.getTitle()) || data.getLiveType() != null && data.getLiveType() > 0
				|| data.getLivingroom() != null && data.getLivingroom().intValue() > 0
				|| data.getArea() != null && data.getArea() > 0 || data.getPrice() != null && data.getPrice() > 0
				|| data.getExposure() != null && data.getExposure().intValue() > 0
				|| data.getFitment() != null && data.getFitment().intValue() > 0
				|| data.getFloorMax() != null && data.getFloorMax().intValue() > 0
				|| !TextUtils.isEmpty(data.getDescription()) || !TextUtils.isEmpty(data.getRootPic())
				|| !TextUtils.isEmpty(data.getLayoutPic()) || !TextUtils.isEmpty(data.getFacadePic())
				|| data.getBuildYear() != null && data.getBuildYear().intValue() > 0 // 年代
				|| data.getProperty_nature() != null && data.getProperty_nature().intValue() != mInitChanQuanId; // 产权
	}

	/**
	 * Mirrors getCityId: the house comes from the fresh listing or from the draft, and
	 * Integer.MIN_VALUE is returned without a mode.
	 */
	protected long getHouseId() {
		if (mIsPublish == FLAG_PUBLISH) {
			return mDbHouseArea.getHi();
		} else if (mIsPublish == FLAG_SAVED_PUBLISH) {
			return mSavedData.getHouseId();
		}

		return Integer.MIN_VALUE;
	}

	protected String getHouseName() {
		if (mIsPublish == FLAG_PUBLISH) {
			return mDbHouseArea.getHn();
		} else if (mIsPublish == FLAG_SAVED_PUBLISH) {
			return mSavedData.getHouseName();
		}

		return "";
	}

	@Override
	protected void onCompleteDialogClicked() {
		super.onCompleteDialogClicked();

		// Moves on to SellActivity and closes the form; by now mPerformInserted is set, so
		// onDestroy clears the draft.
		SellActivity.start(this, true, true);
		finish();
	}
}
