/*
 * Offers a bottom-anchored action sheet for one entry of SellYetListAdapter.mList, turning button
 * presses into refresh, offline or delete requests through BaseRentOrSellActivity, or starting the
 * authentication, view or edit screens. showdialog(position) loads the entry into fields and then
 * shows the dialog. onCreate wires the views once, and onStart sets the authentication label from
 * result_rz on each show. Any click dismisses afterwards.
 */
package com.zennoza.secondhand.widgets;

import android.app.AlertDialog;
import android.content.Context;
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
import com.zennoza.secondhand.activity.adapter.SellYetListAdapter;
import com.zennoza.secondhand.utils.CommonMethod;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.utils.NetUtil;
import com.zennoza.secondhand.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class SellHousedialog extends AlertDialog implements
		View.OnClickListener {
	private BaseRentOrSellActivity mActivity;
	private Button btn_refresh, btn_authentication, btn_look, btn_xiajia, btn_delete, btn_cancle, btn_xiugai;
	private long sourceid ;
	/**
	 * True keeps the authentication button and the "sm_" event names; false hides the button and
	 * uses "rm_" names.
	 */
	private boolean flags_rent_or_sell ;
	/**
	 * Entry's authentication result, read by showText for the label and by onClick to gate
	 * ok_btn8.
	 */
	private int result_rz ;
	private String failReason ;
	/**
	 * Selected list index, handed to HourseAuthenticationActivity.start.
	 */
	private int mPosition ;
	/**
	 * mActivity and flags_rent_or_sell are set only here; initView, showText and onClick depend on
	 * both.
	 */
	public SellHousedialog(BaseRentOrSellActivity activity, boolean rent_or_sell) {
		super(activity, R.style.dialog);
		TypedValue typedValue = new TypedValue();
		activity.getTheme().resolveAttribute(R.style.dialog, typedValue, true);
		mActivity = activity;
		flags_rent_or_sell = rent_or_sell ;
	}
	/**
	 * A themeFlag of 0 only adds a theme lookup; both paths use R.style.dialog.
	 */
	public SellHousedialog(Context context, int themeFlag) {
		super(context, R.style.dialog);
		if(themeFlag == 0) {
			final TypedValue typedValue = new TypedValue();
			context.getTheme().resolveAttribute(R.style.dialog, typedValue, true);
		}
	}
	/**
	 * Here ok_btn7 is refresh, ok_btn8 authentication, ok_btn9 look and ok_btn10 offline, unlike
	 * the wait dialog's mapping of the same layout.
	 */
	private void initView() {
		
		View view = View.inflate(mActivity, R.layout.mydialog, null);
		ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
				CommonUtil.getDisplayMetrix().widthPixels,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(view, mLayoutParams);
		btn_xiugai = (Button)view.findViewById(R.id.ok_btn_xiugai);
		btn_refresh = (Button) view.findViewById(R.id.ok_btn7);
		btn_authentication = (Button) view.findViewById(R.id.ok_btn8);
		btn_look = (Button) view.findViewById(R.id.ok_btn9);
		btn_xiajia = (Button) view.findViewById(R.id.ok_btn10);
		btn_delete = (Button) view.findViewById(R.id.ok_btn11);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		// When false, the authentication button is GONE and never wired.
		if(flags_rent_or_sell) {
			btn_authentication.setOnClickListener(this);
		} else {
			btn_authentication.setVisibility(View.GONE) ;
		}
		btn_look.setOnClickListener(this);
		btn_xiajia.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		btn_xiugai.setOnClickListener(this) ;
		setCanceledOnTouchOutside(true);
		getWindow().setWindowAnimations(R.style.bottom_up_dialog_animation);
		getWindow().setGravity(Gravity.BOTTOM);
	}
	public void showdialog(int position) {
		mPosition = position ;
		// Read before show() so that onStart sees this entry's result; an invalid position throws
		// from get and nothing is shown.
		sourceid  = SellYetListAdapter.mList.get(position).getResourceId() ;
		result_rz = SellYetListAdapter.mList.get(position).getResult() ;
		failReason = SellYetListAdapter.mList.get(position).getFailReason() ;
		LogUtil.syso(result_rz+"result_rz") ;
		show();
	}
	/**
	 * Sets btn_authentication's label and enabled state from result_rz; an unlisted value keeps whatever the
	 * last shown item left.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			break;
		case R.id.ok_btn7:
			// The event name depends on the flag, e.g. "sm_published_single_refresh" when true.
			MobclickAgent.onEvent(getContext().getApplicationContext(),flags_rent_or_sell?"sm_published_single_refresh":"rm_published_single_refresh") ;
			mActivity.house_shuaxin(NetUtil.getFlushUrl(sourceid, flags_rent_or_sell)) ;
			break;
		case R.id.ok_btn8:
			// Opens authentication if rZflagsint is 1 or the result is 2 or -1; otherwise, for
			// example result -3 with rZflagsint 0, only a toast appears.
			if(Constants.rZflagsint==1 || result_rz == 2 || result_rz == -1) {
				HourseAuthenticationActivity.start(mActivity, mPosition, true, sourceid, flags_rent_or_sell, failReason) ;
			} else {
				ToastUtil.showMessage(mActivity, mActivity.getString(R.string.house_rz_more_tishi)) ;
			}
			break;
		case R.id.ok_btn9:
			LookHourseActivity.start(mActivity, sourceid, flags_rent_or_sell, true) ;
			break;
		case R.id.ok_btn10:
			MobclickAgent.onEvent(getContext().getApplicationContext(),flags_rent_or_sell?"sm_published_single_xiajia":"rm_published_single_xiajia") ;
			// Builds the status URL with "offLine".
			mActivity.house_xiajia(NetUtil.getStatusUrl(sourceid, "offLine", flags_rent_or_sell)) ;
			break;
		case R.id.ok_btn11:
			MobclickAgent.onEvent(getContext().getApplicationContext(),flags_rent_or_sell?"sm_published_single_delete":"rm_published_single_delete") ;
			mActivity.house_shangchu(NetUtil.getDeleteUrl(sourceid, flags_rent_or_sell)) ;
			break;
		case R.id.ok_btn_xiugai:
			CommonMethod.modifyHouseYet(flags_rent_or_sell, mActivity, sourceid) ;
			break ;
		}
		// Every branch falls through to here, so cancel and each action close the dialog.
		dismiss();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.err("---------oncreate");
		// onCreate precedes onStart within show, so the buttons exist before showText runs.
		initView();		
	}
	@Override
	protected void onStart() {
		LogUtil.err("---------onStart");
		super.onStart();
		//应该是房源认证情况以及是否隐藏房源认证按钮
		if(flags_rent_or_sell){
			// Runs on every show, so the label tracks the latest showdialog entry.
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
