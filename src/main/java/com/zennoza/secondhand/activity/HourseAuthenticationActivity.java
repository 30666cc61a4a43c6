/*
 * Shows one house listing's verification state and lets the user submit a verification photo for
 * it. start packs the list position, which list to read, the source id, the sale/rent choice and a
 * failure reason into the Intent. onCreate reads them and takes the listing from the static list
 * of SellYetListAdapter or SellWaitListAdapter, then initView wires the buttons and showData fills
 * the item row. Tapping submit opens Photodialog. Its camera result, or an album Uri, goes to
 * MosaicActivity with the source id. When that returns RESULT_OK, a broadcast carrying the id is
 * sent and the screen closes.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.adapter.SellWaitListAdapter;
import com.zennoza.secondhand.activity.adapter.SellYetListAdapter;
import com.zennoza.secondhand.base.BaseFragmentActivity;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.model.response.HouseSaleListItem;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.widgets.Photodialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 真房源通过 / 审核中 查看
 * 
 */
public class HourseAuthenticationActivity extends BaseFragmentActivity {
	private View mBtnBack;
	private View mBtnRignt;
	private TextView mText_hint;
	private Button mBtn_submit;
	private Photodialog mDialog;
	/**
	 * Request code for MosaicActivity; onActivityResult matches it to send the update broadcast
	 * after an upload.
	 */
	private static final int REQUESTCODE_TO_MOSAIC_PICTURE = 2;
	private TextView image_flags, name, textType, textTime, isTS, isJS, isMY,
			text_rz;
	private ImageView image_left, image_rz;
	/**
	 * The same default drawable is shown while loading, on failure and when the image URL is
	 * empty.
	 */
	private DisplayImageOptions mOption = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.image_item_default)
			.showImageOnFail(R.drawable.image_item_default)
			.showImageForEmptyUri(R.drawable.image_item_default).build();
	private int mPosition;
	private View mView;
	/**
	 * True reads the item from SellYetListAdapter.mList, false from SellWaitListAdapter.mList.
	 */
	private boolean flags_wait_yet;
	private TextView text_info;
	private HouseSaleListItem houseItem;
	private long mSourceID;
	/**
	 * True sends MosaicActivity.EXTRA_SOURCE_SALE, false sends EXTRA_SOURCE_RENT.
	 */
	private boolean sell_or_rent;
	private String mRzStr;

	/**
	 * Only the list index is passed, not the item, so position must still index the chosen adapter
	 * list when onCreate runs. flags_rent_sell is stored under "rent_or_sell".
	 */
	public static void start(Activity activity, int position,
			boolean flags_wait_yet, long mSourceID, boolean flags_rent_sell,
			String mRzStr) {
		Intent intent = new Intent(activity, HourseAuthenticationActivity.class);
		intent.putExtra("flags", flags_wait_yet);
		intent.putExtra("position", position);
		intent.putExtra("id", mSourceID);
		intent.putExtra("rent_or_sell", flags_rent_sell);
		intent.putExtra("rzstr", mRzStr);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(getApplicationContext(), "sm_verif");
		setContentView(R.layout.hourse_rz);

		// Missing extras fall back to these defaults; a position of -222 is not a usable index for
		// the list lookups below, so callers should go through start.
		mPosition = getIntent().getIntExtra("position", -222);
		flags_wait_yet = getIntent().getBooleanExtra("flags", true);
		sell_or_rent = getIntent().getBooleanExtra("rent_or_sell", true);
		mSourceID = getIntent().getLongExtra("id", -1);
		mRzStr = getIntent().getStringExtra("rzstr");
		LogUtil.syso(flags_wait_yet
				+ "^^^^^^^^^^^^^^^^^^^^^^^真房源认证时候的position = " + mPosition);
		// The item comes from a static adapter list, so that list must still hold the same data in
		// the same order as when the caller took the position.
		if (flags_wait_yet) {
			houseItem = SellYetListAdapter.mList.get(mPosition);
		} else {
			houseItem = SellWaitListAdapter.mList.get(mPosition);
		}
		initView();
	}

	private void initView() {
		mDialog = new Photodialog(this);
		mBtnBack = findViewById(R.id.btn_back);
		mBtnRignt = findViewById(R.id.btn_right);
		mText_hint = (TextView) findViewById(R.id.text_hint);
		mBtn_submit = (Button) findViewById(R.id.btn_submit);
		// 服务条款
		text_info = (TextView) findViewById(R.id.text_info);
		mView = findViewById(R.id.linlayout_item);
		// The terms text comes from AccountManager and is not loaded here.
		text_info.setText(AccountManager.getInstance().getVerifyPrinciple());

		mBtnRignt.setVisibility(View.GONE);
		mText_hint.setText(getString(R.string.dialog_zfyrz));
		mView.setBackgroundColor(getResources().getColor(R.color.trans));
		mBtnBack.setOnClickListener(mOnClickListener);
		mBtn_submit.setOnClickListener(mOnClickListener);
		showData();
	}

	private void showData() {
		image_left = (ImageView) findViewById(R.id.image_left);
		image_flags = (TextView) findViewById(R.id.image_flags);
		name = (TextView) findViewById(R.id.textView1_name);
		textType = (TextView) findViewById(R.id.textView2);
		textTime = (TextView) findViewById(R.id.textView3);
		isTS = (TextView) findViewById(R.id.text_ts);
		isJS = (TextView) findViewById(R.id.text_js);
		isMY = (TextView) findViewById(R.id.text_my);
		image_rz = (ImageView) findViewById(R.id.image_rz);
		text_rz = (TextView) findViewById(R.id.text_info2);
		// 图片
		mImageLoader
				.displayImage(houseItem.getImageurl(), image_left, mOption);
		name.setText(houseItem.getProjName());
		if (houseItem.isJingPin() == 1) {
			image_flags.setVisibility(View.VISIBLE);
		} else {
			image_flags.setVisibility(View.GONE);
		}
		// Builds an HTML line of room type, area and price separated by two non-breaking spaces; a
		// null part is replaced by the tishi_know string.
		StringBuilder type = new StringBuilder();
		type.append(houseItem
				.getRoomType() == null ? getResources().getString(
				R.string.tishi_know) : houseItem.getRoomType());
		type.append("&nbsp;&nbsp;");
		type.append(houseItem
				.getArea() == null ? getResources().getString(
				R.string.tishi_know) : houseItem.getArea());
		type.append("&nbsp;&nbsp;");
		String price = houseItem.getPrice();
		if (price != null) {
			type.append("<font color='#FF0000'>");
			// The price is expected as "value##unit": for "120##万" the output is a red 120, a
			// non-breaking space, then 万. A price without exactly one "##" adds only the opening
			// font tag and no price text.
			String[] priceParts = price.split("##");
			if (priceParts != null && priceParts.length == 2) {
				type.append(priceParts[0]);
				type.append("</font>&nbsp;");
				type.append(priceParts[1]);
			}
		} else {
			type.append(getResources().getString(R.string.tishi_know));
		}
		textType.setText(Html.fromHtml(type.toString()));
		String publishLabel = getString(R.string.fabu);
		// The stored times are in seconds. The L suffix makes the product long, so 1,500,000,000
		// seconds becomes 1,500,000,000,000 milliseconds without int overflow.
		String addTime = CommonUtil.createTime((houseItem.getAddTime() * 1000L),
				false);
		String flushTime = CommonUtil.createTime((houseItem.getLast_flush() * 1000L),
				true);
		textTime.setText(Html.fromHtml(publishLabel + addTime + flushTime));

		if (houseItem.isTeSe() == 1) {
			isTS.setVisibility(View.VISIBLE);
		} else {
			isTS.setVisibility(View.GONE);
		}

		if (houseItem.isJiShou() == 1) {
			isJS.setVisibility(View.VISIBLE);
		} else {
			isJS.setVisibility(View.GONE);
		}

		if (houseItem.isMianZu() == 1) {
			isMY.setVisibility(View.VISIBLE);
		} else {
			isMY.setVisibility(View.GONE);
		}
		// 1 = 认证成功, -3 = 未认证， 其它数值 = 认证失败
		if (houseItem.getResult() == 1) {
			image_rz.setBackgroundResource(R.drawable.image_rz);
			text_rz.setVisibility(View.GONE);
		} else if (houseItem.getResult() == -3) {
			image_rz.setVisibility(View.GONE);
			text_rz.setVisibility(View.GONE);
		} else {
			// Every result other than 1 and -3 shows the failure icon; the reason line appears
			// only when a reason string was passed to start.
			image_rz.setBackgroundResource(R.drawable.image_rz2);
			if (mRzStr != null) {
				text_rz.setText(getString(R.string.rz_faile_title)
						+ mRzStr);
			} else {
				text_rz.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void postOnClick(View v) {
		super.postOnClick(v);
		// Clicks reach here through the base class's mOnClickListener, which initView set on the
		// back and submit buttons.
		switch (v.getId()) {
		case R.id.btn_submit: // 获取真房源认证资料
			mDialog.show();
			LogUtil.syso("弹出对话框");
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera result is used only on RESULT_OK. An album result is used whenever it carries a
		// non-null Uri, without a resultCode check. A mosaic result on RESULT_OK triggers the
		// update broadcast.
		switch (requestCode) {
		case Photodialog.CAMERA_WITH_DATA: // 获取图片路径并跳转到上传页面
			if (resultCode == RESULT_OK) {
				showPic();
			}
			break;
		case ImageShowActivity.REQUEST_CODE_ALBUM: // 打开相册成功 获取图片信息
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					LogUtil.syso(uri.toString());
					MosaicActivity.startForResult(
							HourseAuthenticationActivity.this,
							REQUESTCODE_TO_MOSAIC_PICTURE, mSourceID,
							sell_or_rent ? MosaicActivity.EXTRA_SOURCE_SALE : MosaicActivity.EXTRA_SOURCE_RENT, uri);
				}
			}
			break;
		case REQUESTCODE_TO_MOSAIC_PICTURE: // 上传成功
			if (resultCode == RESULT_OK) {
				// The broadcast action comes from the action_gx string resource and carries
				// mSourceID under "sourceid" so listeners can tell which listing changed.
				Intent intent = new Intent(getString(R.string.action_gx));
				intent.putExtra("sourceid", mSourceID);
				sendBroadcast(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取图片路径并做其它处理
	 */
	private void showPic() {
		// Rebuilds the captured file's location from Photodialog.PHOTO_DIR and the FileName held
		// by mDialog, then passes it on as a file Uri.
		File f = new File(Photodialog.PHOTO_DIR, mDialog.FileName);
		Uri uri = Uri.fromFile(f);
		MosaicActivity.startForResult(HourseAuthenticationActivity.this,
				REQUESTCODE_TO_MOSAIC_PICTURE, mSourceID, sell_or_rent ? MosaicActivity.EXTRA_SOURCE_SALE : MosaicActivity.EXTRA_SOURCE_RENT,
				uri);
	}
}
