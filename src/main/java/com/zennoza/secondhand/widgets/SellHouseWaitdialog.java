/*
 * Shows a bottom-anchored action sheet for one entry of SellWaitListAdapter.mList. Each button
 * press either sends a request through the owning BaseRentOrSellActivity or starts another
 * activity. Callers use showdialog(position), which copies the entry's data into fields before
 * show(). onCreate builds the views once, and onStart relabels the authentication button on every
 * show. Every click dismisses the dialog after its action.
 */
package com.zennoza.secondhand.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.BaseRentOrSellActivity;
import com.zennoza.secondhand.activity.HourseAuthenticationActivity;
import com.zennoza.secondhand.activity.LookHourseActivity;
import com.zennoza.secondhand.activity.adapter.SellWaitListAdapter;
import com.zennoza.secondhand.utils.CommonMethod;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.utils.NetUtil;
import com.zennoza.secondhand.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class SellHouseWaitdialog extends AlertDialog implements
		View.OnClickListener {
	private BaseRentOrSellActivity mActivity;
	private Button btn_authentication, btn_look, btn_shangjia, btn_xiajia, btn_delete ;
	private Button btn_cancle, btn_xiugai ;
	private long sourceid ;
	/**
	 * True shows and wires the authentication button and picks the "sm_" event names; false hides
	 * that button and picks the "rm_" names.
	 */
	private boolean flags_rent_or_sell ;
	/**
	 * Authentication result of the selected entry; showText maps it to a label, and onClick lets 2
	 * and -1 through.
	 */
	private int result_rz ;
	private String failReason ;
	private int mPosition ;
	@SuppressWarnings("unused")
	private Resources res ;
	/**
	 * Only this constructor assigns mActivity and flags_rent_or_sell, which initView, showText and
	 * onClick all read.
	 */
	public SellHouseWaitdialog(BaseRentOrSellActivity activity, boolean rent_or_sell) {
		super(activity, R.style.dialog);
		TypedValue typedValue = new TypedValue();
		activity.getTheme().resolveAttribute(R.style.dialog, typedValue, true);
		mActivity = activity;
		flags_rent_or_sell = rent_or_sell ;
		res = activity.getResources() ;
	}
	/**
	 * themeFlag only decides whether a theme lookup runs; the style is R.style.dialog either way.
	 */
	public SellHouseWaitdialog(Context context, int themeFlag) {
		super(context, R.style.dialog);
		if(themeFlag == 0) {
			final TypedValue typedValue = new TypedValue();
			context.getTheme().resolveAttribute(R.style.dialog, typedValue, true);
		}
	}
	/**
	 * Runs once per instance from onCreate, so later shows reuse these buttons unchanged except by
	 * showText.
	 */
	private void initView() {
		
		View view = View.inflate(mActivity, R.layout.mydialog, null);
		// Full display width in pixels, height wrapping the content.
		ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
				CommonUtil.getDisplayMetrix().widthPixels,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(view, mLayoutParams);
		btn_xiugai = (Button)view.findViewById(R.id.ok_btn_xiugai);
		btn_authentication = (Button) view.findViewById(R.id.ok_btn7);
		btn_look = (Button) view.findViewById(R.id.ok_btn8);
		btn_shangjia = (Button) view.findViewById(R.id.ok_btn9);
		btn_xiajia = (Button) view.findViewById(R.id.ok_btn10);
		btn_delete = (Button) view.findViewById(R.id.ok_btn11);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(this);
		// With flags false the button is GONE and gets no listener, so ok_btn7 never reaches
		// onClick.
		if(flags_rent_or_sell) {
			btn_authentication.setOnClickListener(this);
		} else {
			btn_authentication.setVisibility(View.GONE) ;
		}
		btn_look.setText(mActivity.getString(R.string.house_see)) ;
		btn_shangjia.setText(mActivity.getString(R.string.dialog_shangjia)) ;
		btn_delete.setText(mActivity.getString(R.string.dialog_scfy)) ;
		btn_look.setOnClickListener(this);
		btn_shangjia.setOnClickListener(this);
		// btn_xiajia is hidden and given no listener in this dialog.
		btn_xiajia.setVisibility(View.GONE);
		btn_delete.setOnClickListener(this);
		btn_xiugai.setOnClickListener(this) ;
		setCanceledOnTouchOutside(true);
		getWindow().setWindowAnimations(R.style.bottom_up_dialog_animation);
		getWindow().setGravity(Gravity.BOTTOM);
	}
	/**
	 * Fields must be set before show(), because onStart reads result_rz during show; a position
	 * outside the static list makes get throw before anything appears.
	 */
	public void showdialog(int position) {
		mPosition = position ;
		sourceid  = SellWaitListAdapter.mList.get(position).getResourceId() ;
		result_rz = SellWaitListAdapter.mList.get(position).getResult() ;
		failReason = SellWaitListAdapter.mList.get(position).getFailReason() ;
		show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			break;
		case R.id.ok_btn7:
			// Passes when rZflagsint is 1 or the result is 2 or -1; for example result 1 with
			// rZflagsint 0 ends in a toast.
			if(Constants.rZflagsint==1 || result_rz == 2 || result_rz == -1) {
				HourseAuthenticationActivity.start(mActivity, mPosition, false, sourceid, flags_rent_or_sell, failReason) ;
			} else {
				ToastUtil.showMessage(mActivity, mActivity.getString(R.string.house_rz_more_tishi)) ;
			}
			break;
		case R.id.ok_btn8:
			LookHourseActivity.start(mActivity, sourceid, flags_rent_or_sell, false) ;
			break;
		case R.id.ok_btn9:
			// Flags true sends "sm_to_publish_single_shangjia", false sends
			// "rm_to_publish_single_shangjia".
			MobclickAgent.onEvent(getContext().getApplicationContext(),flags_rent_or_sell?"sm_to_publish_single_shangjia":"rm_to_publish_single_shangjia") ;
			mActivity.house_shangjia(NetUtil.getStatusUrl(sourceid, "onLine", flags_rent_or_sell)) ;
			break;
		case R.id.ok_btn10:
			break;
		case R.id.ok_btn11:
			MobclickAgent.onEvent(getContext().getApplicationContext(),flags_rent_or_sell?"sm_to_publish_single_delete":"rm_to_publish_single_delete") ;
			mActivity.house_shangchu(NetUtil.getDeleteUrl(sourceid, flags_rent_or_sell)) ;
			break;
		case R.id.ok_btn_xiugai:
			CommonMethod.modifyHouseWait(flags_rent_or_sell, mActivity, sourceid) ;
			break ;
		}
		// Reached from every branch, including cancel and ok_btn10, so any click closes the
		// dialog.
		dismiss();
	}
	/**
	 * Maps result_rz to btn_authentication's label and enabled state; values outside 1, 2, -1, -2, -3 leave the
	 * previous label and state untouched.
	 */
	private void showText() {
		switch (result_rz) {
		case 1:
			btn_authentication.setText(mActivity.getString(R.string.dialog_rzcg)) ;
			btn_authentication.setEnabled(false) ;
			break;
		case 2:
			btn_authentication.setText(mActivity.getString(R.string.dialog_ddrz)) ;
			btn_authentication.setEnabled(true) ;
			break ;
		case -1:
			btn_authentication.setText(mActivity.getString(R.string.dialog_rzsb)) ;
			btn_authentication.setEnabled(true) ;
			break ;
		case -2:
			btn_authentication.setText(mActivity.getString(R.string.dialog_rzgq)) ;
			btn_authentication.setEnabled(false) ;
			break ;
		case -3:
			btn_authentication.setText(mActivity.getString(R.string.dialog_zfyrz)) ;
			btn_authentication.setEnabled(true) ;
			break ;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.err("---------oncreate");
		// Dialog.show runs onCreate before onStart, so the buttons exist by the time showText
		// touches them.
		initView();		
	}
	@Override
	protected void onStart() {
		LogUtil.err("---------onStart");
		super.onStart();
		//隐藏房源认证按钮
		if(flags_rent_or_sell){
			showText();
		}else{
			LogUtil.syso("隐藏房源认证按钮") ;
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.err("---------onStop");
	}

}
