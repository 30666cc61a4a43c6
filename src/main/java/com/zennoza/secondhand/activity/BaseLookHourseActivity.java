/*
 * Shows the detail screen for one house listing. onCreate reads the listing id and the
 * rent-or-sale flag from the intent, binds the views, lets the subclass set its city through
 * setCityID, and then calls setNetQuest. setNetQuest builds a logged-in GET url and a shared
 * callback, and fires the request; a successful reply fills the views through setData. The
 * rent-or-sale flag picks which of two detail endpoints is called and changes two badge texts. A
 * null result shows a toast and a tap-to-retry view, which re-sends the request with the same url,
 * context and callback.
 */
package com.zennoza.secondhand.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.common.framework.loader.LoadContext;
import com.zennoza.common.framework.loader.RequestTask;
import com.zennoza.common.framework.loader.TaskCallback;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.adapter.PictureAdapter;
import com.zennoza.secondhand.base.BaseFragmentActivity;
import com.zennoza.secondhand.citydata.CityDataTransUtil;
import com.zennoza.secondhand.citydata.CityDataUtil;
import com.zennoza.secondhand.citydata.CommonIdName;
import com.zennoza.secondhand.citydata.ConfigData;
import com.zennoza.secondhand.citydata.LiveTypeData;
import com.zennoza.secondhand.dao.DbHouseRentPublish;
import com.zennoza.secondhand.dao.DbHouseSalePublish;
import com.zennoza.secondhand.http.LoadContextProxy;
import com.zennoza.secondhand.model.response.DetailPicture;
import com.zennoza.secondhand.model.response.HouseSaleDetail;
import com.zennoza.secondhand.model.response.HouseSaleDetailResponse;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.utils.NetUtil;
import com.zennoza.secondhand.utils.ToastUtil;
import com.zennoza.secondhand.widgets.PictureGridview;

import java.util.ArrayList;

/**
 * Subclasses must supply setCityID, setDataNativeRent and setDataNativeSale; of these, only
 * setCityID is called from this class, during onCreate.
 */
public abstract class BaseLookHourseActivity extends BaseFragmentActivity {
	private ImageView btn_rignt;
	private View btn_back;
	protected long mSourceID;
	private TextView isTS, isJS, isMY;

	protected PictureGridview mGridView, mGridView2, mGridView3;

	private TextView text_hint;
	private TextView text_nativeornet;
	private Resources resouse;
	// 控件----------------------
	protected TextView mTextArea;
	protected TextView mTextPrice;
	protected TextView mTextFloower;
	protected TextView mTextPosition;
	protected TextView mTextType;
	protected TextView mTextPro;
	protected TextView mTextWY;
	protected TextView mTextTime;
	protected TextView mTextTimeEnd;
	protected TextView mTextAdd;
	protected TextView mTextTitle;
	protected boolean flags_native;

	/**
	 * Holds the body of the last successful reply, stored just before setData renders it.
	 */
	protected HouseSaleDetail mBackedHouseDetail;
	protected DbHouseRentPublish mRentBean;
	protected DbHouseSalePublish mSaleBean;
	protected long mItemKey;
	private View refreshView;
	private String url;
	private View mViewProgress;
	/**
	 * The context, the callback and the url are built once in setNetQuest and reused by every
	 * retry, while mRequestTask is replaced on each call to requestData.
	 */
	private LoadContext<HouseSaleDetailResponse> mLoadContext;
	private TaskCallback<HouseSaleDetailResponse> mTaskCallback;
	private RequestTask<HouseSaleDetailResponse> mRequestTask;
	protected int mCityId;// 城市ID
	protected CityDataUtil mCityDataUtil;
	protected ArrayList<LiveTypeData> mWuYeDatas;// 物业类型
	protected ArrayList<CommonIdName> mChanQuanDatas;// 产权类型
	protected ArrayList<CommonIdName> mRentTypeDatas;
	protected ArrayList<CommonIdName> mChaoXiangDatas;
	protected ArrayList<CommonIdName> mZhuangXiuDatas;
	protected ArrayList<CommonIdName> mZhiFuTypeDatas;
	protected ArrayList<CommonIdName> mZuJinTypeDatas;
	protected ArrayList<CommonIdName> mRentShareTypeDatas;
	protected ConfigData mConfigData;
	protected CityDataTransUtil mCityDataTransUtil;
	protected boolean flags_rent_or_sell;// 租（false）还是售（true）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the extra is missing, the id defaults to -1 and is still sent to the server as the
		// string "-1".
		mSourceID = getIntent().getLongExtra("sourceid", -1);
		// The extra is read under the key "wait_or_sell". If it is absent, the default true
		// selects the sale endpoint.
		flags_rent_or_sell = getIntent().getBooleanExtra("wait_or_sell", true);
		LogUtil.syso(flags_rent_or_sell
				+ "-----------flags_rent_or_sell-------------------------------------------");
		LogUtil.syso(mSourceID
				+ "-------------------------------------------------------mSourceID");
		// The order matters: the layout must be set before initView looks up views, and
		// setNetQuest must come after initView because its callback touches mViewProgress and
		// refreshView.
		setContentView(R.layout.lookhourse);
		initView();
		setCityID();
		setNetQuest();
	}

	private void initView() {
		resouse = getResources();
		refreshView = this.findViewById(R.id.rel_jiazai);
		mViewProgress = findViewById(R.id.rel_tishi);
		ScrollView scrollView = (ScrollView) findViewById(R.id.scroolview);
		scrollView.smoothScrollTo(0, 20);
		btn_back = this.findViewById(R.id.btn_back);
		btn_rignt = (ImageView) findViewById(R.id.btn_right);
		text_hint = (TextView) findViewById(R.id.text_hint);
		isTS = (TextView) findViewById(R.id.text_ts);
		isJS = (TextView) findViewById(R.id.text_js);
		isMY = (TextView) findViewById(R.id.text_my);
		text_nativeornet = (TextView) findViewById(R.id.text_nativeornet);
		mTextTitle = (TextView) findViewById(R.id.tv1);
		mTextPro = (TextView) findViewById(R.id.tv2);
		mTextAdd = (TextView) findViewById(R.id.tv3);
		mTextType = (TextView) findViewById(R.id.tv4);
		mTextArea = (TextView) findViewById(R.id.tv5);
		mTextPrice = (TextView) findViewById(R.id.tv6);
		mTextFloower = (TextView) findViewById(R.id.tv7);
		mTextPosition = (TextView) findViewById(R.id.tv8);
		mTextWY = (TextView) findViewById(R.id.tv10);
		mTextTime = (TextView) findViewById(R.id.tv11);
		mTextTimeEnd = (TextView) findViewById(R.id.tv12);
		mGridView = (PictureGridview) findViewById(R.id.gridview);
		mGridView2 = (PictureGridview) findViewById(R.id.gridview2);
		mGridView3 = (PictureGridview) findViewById(R.id.gridview3);
		mGridView.setFocusable(false);
		mGridView2.setFocusable(false);
		mGridView3.setFocusable(false);
		btn_rignt.setImageResource(R.drawable.pressselector);
		// The back button, the right button and the retry view share one listener; only the retry
		// view is handled in postOnClick below, and the other two are left to super.postOnClick.
		btn_rignt.setOnClickListener(mOnClickListener);
		text_hint.setText(getResources().getString(R.string.lookhouse_title_fyxq));
		refreshView.setOnClickListener(mOnClickListener);
		btn_back.setOnClickListener(mOnClickListener);
	}

	abstract void setCityID();

	abstract void setDataNativeRent();

	abstract void setDataNativeSale();

	/**
	 * Not called in this class; it is available to subclasses. It relabels the time row and hides
	 * the area and refresh-time rows.
	 */
	protected void setVisbility() {
		text_nativeornet.setText("创建时间");
		findViewById(R.id.lin_quyu).setVisibility(View.GONE);
		findViewById(R.id.lin_refrushtime).setVisibility(View.GONE);
	}

	@Override
	public void postOnClick(View v) {
		super.postOnClick(v);
		switch (v.getId()) {
		// The retry view hides itself and sends the same request again, using the url built in
		// setNetQuest.
		case R.id.rel_jiazai:
			refreshView.setVisibility(View.GONE);
			requestData();
			break;
		default:
			break;
		}
	}

	/**
	 * Ignores the source string passed by Html and always returns the drawable for the resource id
	 * given at construction. If the lookup throws, it returns null and skips setting the bounds.
	 */
	class ImageGet implements Html.ImageGetter {
		int source_imge;

		public ImageGet(int source) {
			source_imge = source;
		}

		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			try {
				drawable = resouse.getDrawable(source_imge);
			} catch (Exception e) {
				return drawable;
			}
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight()); // 为DRAWABLE指定大小，这句不要忽略,要不然不会显示
			return drawable;
		}
	}

	protected void setNetQuest() {
		// HTTP_ONLY is passed so that this detail request is served over HTTP only.
		mLoadContext = new LoadContextProxy<HouseSaleDetailResponse>(LoadContext.HTTP_ONLY,
				HouseSaleDetailResponse.class);
		mTaskCallback = new TaskCallback<HouseSaleDetailResponse>() {

			@Override
			public void onLoadSuccess(HouseSaleDetailResponse result) {
				LogUtil.syso("onLoadSuccess------------------------onPreExecute");
				// The progress view is hidden first, so it disappears for every outcome, not only
				// on success.
				mViewProgress.setVisibility(View.GONE);
				// There are three failure outcomes. A null result shows the network-failure toast
				// and the retry view. A code other than 1 shows the server's description. Code 1
				// with a null body shows a hint toast. Only the null-result case offers retry.
				if (null != result) {
					if (result.getCode() == 0x01) {
						if (null != result.getResponse()) {
							mBackedHouseDetail = result.getResponse();
							setData(mBackedHouseDetail);
						} else {
							ToastUtil.showMessage(getApplicationContext(),
									getResources().getString(R.string.lookhouse_net_tishi),
									Toast.LENGTH_LONG);
						}
					} else {
						ToastUtil.showMessage(getApplicationContext(),
								result.getDescription(), Toast.LENGTH_LONG);
					}
				} else {
					ToastUtil.showMessage(getApplicationContext(),
							getResources().getString(R.string.lookhouse_net_fail),
							Toast.LENGTH_LONG);
					refreshView.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onPreExecute() {
				LogUtil.syso("------------------------onPreExecute");
				// The progress view is shown at the start of every request, including retries.
				mViewProgress.setVisibility(View.VISIBLE);
			}

			// Does nothing, so a cancelled request leaves the progress view visible.
			@Override
			public void onLoadCanceled(HouseSaleDetailResponse result) {
			}
		};
		Bundle bundle = new Bundle();
		// The id is sent as a decimal string under the key resourceId.
		bundle.putString("resourceId", Long.toString(mSourceID));
		if (flags_rent_or_sell) {
			url = NetUtil.createHttpGetUrlWithLoginedParams(
					Constants.URL_HOUSE_SAL_DETAIL, bundle);
		} else {
			url = NetUtil.createHttpGetUrlWithLoginedParams(
					Constants.URL_HOUSE_RENT_DETAIL, bundle);
		}
		LogUtil.syso(url + "-------------url");
		// The first request starts right away. Later requests come only from taps on the retry
		// view.
		requestData();

	}

	private void requestData() {
		// A new task is built on each call, wrapping the shared url, context and callback, and is
		// then handed to CommonUtil.execute.
		mRequestTask = new RequestTask<HouseSaleDetailResponse>(url, mLoadContext,
				mTaskCallback);
		CommonUtil.execute(mRequestTask);
	}

	protected void setData(HouseSaleDetail response) {
		mTextTitle.setText(response.getTitle());
		// A flag value of 1 shows a badge. Only isTS is hidden otherwise; isJS and isMY have no
		// else branch, so they keep their layout visibility when the flag is not 1.
		if (response.getIsTeSe() == 1) {
			isTS.setVisibility(View.VISIBLE);
		} else {
			isTS.setVisibility(View.GONE);
		}
		if (response.getIsJiShou() == 1) {
			isJS.setVisibility(View.VISIBLE);
			// For rent listings, the badge text is replaced with 急租. For sale listings, the
			// layout's own text stays.
			if (!flags_rent_or_sell) {
				isJS.setText("急租");
			}
		}
		if (response.getIsMianZu() == 1) {
			isMY.setVisibility(View.VISIBLE);
			// Same rule for the commission badge: rent listings show 免佣, and sale listings keep
			// the layout text.
			if (!flags_rent_or_sell) {
				isMY.setText("免佣");
			}
		}
		// Every null text field below is shown as the tishi_know string instead of being left
		// blank.
		mTextPro
				.setText(response.getProjName() == null ? getResources().getString(
						R.string.tishi_know) : response.getProjName());
		// District and hot area are joined by three spaces, and each falls back to tishi_know on
		// its own.
		mTextAdd
				.setText((response.getDistrict_name() == null ? getResources()
						.getString(R.string.tishi_know) : response
						.getDistrict_name())
						+ "   "
						+ (response.getHot_area_name() == null ? getResources()
								.getString(R.string.tishi_know) : response
								.getHot_area_name()));
		mTextType.setText(response.getHouseType() == null ? getResources()
				.getString(R.string.tishi_know) : response.getHouseType());
		mTextArea.setText(response.getArea() == null ? getResources().getString(
				R.string.tishi_know) : response.getArea());
		// The price is expected as two parts joined by "##". For example, "120##units" renders as
		// a red 120, a non-breaking space, then "units".
		StringBuilder priceHtml = new StringBuilder();
		priceHtml.append("<font color='#FF0000'>");
		String price = response.getPrice();
		if (price != null) {
			String[] priceParts = price.split("##");
			// If the price has no "##", has more than one, or ends with it, only the opening font
			// tag is appended. For example, "120##" splits to ["120"], length 1, so the price
			// shows empty.
			if (priceParts != null && priceParts.length == 2) {
				priceHtml.append(priceParts[0]);
				priceHtml.append("</font>&nbsp;");
				priceHtml.append(priceParts[1]);
			}

		}

		mTextPrice.setText(Html.fromHtml(priceHtml.toString()));
		mTextFloower.setText(response.getFlower() == null ? getResources()
				.getString(R.string.tishi_know) : response.getFlower());
		mTextPosition.setText((response.getFitment() == null ? getResources()
				.getString(R.string.tishi_know) : response.getFitment())
				+ "   "
				+ (response.getForward() == null ? getResources().getString(
						R.string.tishi_know) : response.getForward()));
		mTextWY.setText(response.getPurpose() == null ? getResources().getString(
				R.string.tishi_know) : response.getPurpose());
		// The server times are in seconds. They are cast to long before multiplying by 1000 so
		// that values such as 1,400,000,000 do not overflow int when turned into milliseconds.
		mTextTime.setText(CommonUtil.createTimeyear(
				(long) response.getAddTime() * 1000, false));
		mTextTimeEnd.setText(CommonUtil.createTimeyear(
				(long) response.getLast_flush() * 1000, true));
		// The same rule applies to all three picture sections: a non-empty list shows the section
		// and binds a new PictureAdapter to its grid, while a null or empty list hides the
		// section.
		ArrayList<DetailPicture> rootPics = response.getRootPicList();
		if (null != rootPics && rootPics.size() > 0) {

			findViewById(R.id.lin_snt).setVisibility(View.VISIBLE);
			PictureAdapter rootAdapter = new PictureAdapter(getApplicationContext(),
					rootPics);
			mGridView.setAdapter(rootAdapter);
		} else {
			findViewById(R.id.lin_snt).setVisibility(View.GONE);
		}

		// Layout pictures go to the second grid, inside the lin_hxt section.
		ArrayList<DetailPicture> layoutPics = response.getLayoutPicList();
		if (null != layoutPics && layoutPics.size() > 0) {
			findViewById(R.id.lin_hxt).setVisibility(View.VISIBLE);
			PictureAdapter layoutAdapter = new PictureAdapter(getApplicationContext(),
					layoutPics);
			mGridView2.setAdapter(layoutAdapter);
		} else {
			findViewById(R.id.lin_hxt).setVisibility(View.GONE);
		}

		// Facade pictures go to the third grid, inside the lin_wgt section.
		ArrayList<DetailPicture> facadePics = response.getFacadePicList();
		if (null != facadePics && facadePics.size() > 0) {
			findViewById(R.id.lin_wgt).setVisibility(View.VISIBLE);
			PictureAdapter facadeAdapter = new PictureAdapter(getApplicationContext(),
					facadePics);
			mGridView3.setAdapter(facadeAdapter);
		} else {
			findViewById(R.id.lin_wgt).setVisibility(View.GONE);
		}

	}
}
