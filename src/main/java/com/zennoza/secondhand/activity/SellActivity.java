/*
 * Shows the user's locally saved sale or rent listings next to the network listings that come from
 * SellHousesActivity, and switches between the two panes. setNativeListView reloads the local rows
 * with querySale or queryRent, depending on flags_rentOrsell. It runs from init_view2, from
 * refrushNativeAdapter, and from onResume while flagsThisStatus is set. setProperty toggles the
 * panes; on the local pane it also builds the draft dialogs that goOnclicAddNative shows later.
 * Edits returned from the modify screens replace matching rows in place.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.adapter.NativieAdapter;
import com.zennoza.secondhand.activity.interfac.LoginCallbackFlags;
import com.zennoza.secondhand.citydata.CityDataUtil;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.model.response.HouseSaleListItem;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.widgets.MyContinueDialogListener;

import java.util.ArrayList;

public class SellActivity extends SellHousesActivity implements LoginCallbackFlags{

	private AlertDialog mSaleDialog;
	private AlertDialog mRentDialog;
	/**
	 * Holds the rows currently shown, and is the same list the adapter was built from, so
	 * onItemClick can index it by list position.
	 */
	private ArrayList<HouseSaleListItem> listbendi;//本地发布动态

	private NativieAdapter adapter;

	/**
	 * Read from the "booleannative" extra; when true, the activity opens on the local pane even
	 * for a logged-in user.
	 */
	private boolean mFlagsNative = false;
	// 用来识别究竟是 点击本地标签还是 刚刚进入app
	public static int requestCount; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestCount is static, so it counts creations across all instances; requestCountMethod
		// reads it later.
		requestCount++;
		LogUtil.err("onCreate---------------");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.err("onstart---------------");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.err("onResume---------------");
		// flagsThisStatus is set before leaving for ChooseAreaActivity, so coming back from the
		// publish flow reloads the local rows here.
		if (flagsThisStatus) {
			setNativeListView();
		}
	}
	
	@Override
	void init_view2() {
		mFlagsNative=getIntent().getBooleanExtra("booleannative", false);
			
		// When flagsThisStatus is set, onResume does this load instead, which avoids loading the
		// rows twice on entry.
		if (!flagsThisStatus)  {
			setNativeListView();
		}
		// Logged-out users, and callers that asked for the local pane, start on the local pane.
		if(!AccountManager.getInstance().hasLogin() || mFlagsNative){
			setProperty(false);
		}
	}
	
	/**
	 * 设置本地列表模式
	 */
	private void setNativeListView(){
		// 获取本地数据库
		if (flags_rentOrsell) {
			listbendi = querySale();
		} else {
			listbendi = queryRent();
		}
		
		// A null or empty result hides the list and shows the hint instead; clicking the hint
		// reaches goOnclicAddNative through postOnClick.
		if (listbendi != null && listbendi.size() > 0) {
			adapter = new NativieAdapter(getApplicationContext(), listbendi, flags_rentOrsell);
			listview_bendi.setAdapter(adapter);
			listview_bendi.setOnItemClickListener(this);
			
			textview_tishi_native.setVisibility(View.GONE);
			listview_bendi.setVisibility(View.VISIBLE);
		}else{
			listview_bendi.setVisibility(View.GONE);

			textview_tishi_native.setVisibility(View.VISIBLE);
			textview_tishi_native.setOnClickListener(mOnClickListener);
		}
	}
	
	
	public static void start(Activity activity,boolean flags) {
		Intent intent = new Intent(activity,SellActivity.class);
		//设置标志位  true:出售  false:出租 
		intent.putExtra("flags",flags);
		activity.startActivity(intent);
	}
	
	/**
	 * 
	 * @param activity
	 * @param flags 标志位  true:出售  false:出租 
	 * @param booleanFlags 本地 网络的标志位 true:本地  false:网络
	 */
	public static void start(Activity activity,boolean flags,boolean booleanFlags) {
		Intent intent = new Intent(activity,SellActivity.class);
		//设置标志位  true:出售  false:出租 
		intent.putExtra("flags",flags);
		//设置是 默认从本地或者网络  true:本地  false:网络
		intent.putExtra("booleannative",booleanFlags);
		activity.startActivity(intent);
	}
	
	@Override
	public void postOnClick(View v) {
		// This class handles the click first, so pane visibility has already changed before the
		// superclass handles the same view.
		thisPostOnClick(v);
		super.postOnClick(v);
	}
	
	private void thisPostOnClick(View v) {
		switch (v.getId()) {
			case R.id.layout_one:
				// Example: requestCount is 1 after onCreate. The first network-tab click makes it
				// 2 and logs true; the next makes it 3 and logs false.
				setProperty(true);
				LogUtil.err("requestCount的值 = "+requestCount+"  requestCountMethod方法的值： "+requestCountMethod()
						+"  原因：小于2返回true，大于2返回false");
				break;
			case R.id.layout_two:
				setProperty(true);
				LogUtil.err("requestCount的值 = "+requestCount+"  requestCountMethod方法的值： "+requestCountMethod()
						+"  原因：小于2返回true，大于2返回false");
				break;
			case R.id.textview_tishi:
				// The hints only act for a logged-out user. This activity is registered as the
				// login callback before LoginActivity starts.
				if (!AccountManager.getInstance().hasLogin()){
					BaseLoginActivity.setCallback(this);
					LoginActivity.start(this,FLAGS_LISTVIEW_NO_NATIVE_CLICK,flags_rentOrsell);
				}
				break;
			case R.id.textview_tishi_wait:
				if (!AccountManager.getInstance().hasLogin()){
					BaseLoginActivity.setCallback(this);
					LoginActivity.start(this,FLAGS_LISTVIEW_NO_NATIVE_CLICK,flags_rentOrsell);
				}
				break;
			case R.id.bendi_rel:
				setProperty(false);
				break;
			case R.id.textview_tishi_native:
				goOnclicAddNative();
				break;
		}
	}
	
	/**
	 * 进入发布本地数据页面
	 */
	private void goOnclicAddNative() {
		if (flags_rentOrsell) {
			// If a publish for this mode was saved and not finished, the user is asked whether to
			// continue or reset. mSaleDialog and mRentDialog exist only after setProperty(false)
			// has run initDialog.
			if(CityDataUtil.getInstance().getSavedSalePublish() != null){
				mSaleDialog.show();
			}else{
				// Marks the trip so that onResume reloads the local rows on return.
				BaseRentOrSellActivity.flagsThisStatus = true;
				ChooseAreaActivity.start(this,true);
			}
		} else {
			if(CityDataUtil.getInstance().getSavedRentPublish() != null){
				mRentDialog.show();
			}else{
				BaseRentOrSellActivity.flagsThisStatus = true;
				ChooseAreaActivity.start(this,false);
			}
		}
	}
	
	/**
	 * flags==false ：点击本地标签 界面：listview_bendi
	 * flags==true  ：点击网络标签 界面：linear_one  linear_two
	 * @param flags
	 */
	private void setProperty(boolean flags){
		if (flags) {
			// Each switch to the network pane counts toward the limit that requestCountMethod
			// applies.
			requestCount++;
			framelayout_native.setVisibility(View.GONE);
			framelayout_net.setVisibility(View.VISIBLE);
			btn_edit.setVisibility(View.VISIBLE);
			mSearchEditText.setOnEnabled(flags);
		}else{
			// The dialogs are built here because goOnclicAddNative, which shows them, is reached
			// from the local pane's hint.
			initDialog();
			
			mSearchEditText.setOnEnabled(flags);
			framelayout_native.setVisibility(View.VISIBLE);
			framelayout_net.setVisibility(View.GONE);
			
			//编辑按钮 出现为了选择输入框，当点击本地标签时应该隐藏
			btn_edit.setVisibility(View.INVISIBLE);
			
			// Here flags is false, so both network filters are flagged and enabled, and their
			// spinner texts are deselected.
			linear_one.setFlags(!flags);
			linear_two.setFlags(!flags);
			linear_one.setEnabled(!flags);
			linear_two.setEnabled(!flags);
			tv_two_spinner_text.setSelected(flags);
			tv_one_spinner_text.setSelected(flags);
			
			if (flags_edit) edit_start();
		}
		// The local tab is disabled and marked selected while its own pane shows; on the network
		// pane it is the reverse.
		bendi_rel.setEnabled(flags);
		tv_bendi.setSelected(!flags);
	}
	
	private void initDialog(){
		// Each dialog is built only once. The second listener argument is true for sale and false
		// for rent, matching flags_rentOrsell; the third is true for continue and false for reset.
		if(mSaleDialog == null){
			mSaleDialog = new AlertDialog.Builder(this).setTitle(R.string.ps_saving_alert)
					.setPositiveButton(R.string.ps_saving_continue, 
							new MyContinueDialogListener(this, true, true)).
					setNegativeButton(R.string.ps_saving_reset, 
							new MyContinueDialogListener(this, true, false)).create();
		} 
		
		if(mRentDialog == null){
			mRentDialog = new AlertDialog.Builder(this).setTitle(R.string.ps_saving_alert)
					.setPositiveButton(R.string.ps_saving_continue, 
							new MyContinueDialogListener(this, false, true)).
					setNegativeButton(R.string.ps_saving_reset, 
							new MyContinueDialogListener(this, false, false)).create();
		} 
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		switch (parent.getId()) {
		case R.id.listview_bendi:
			// position indexes listbendi, which backs the adapter, so the dialog receives the
			// clicked row's resourceId.
			dialogNative.showdialog(position,listbendi.get(position).getResourceId());
			break;
		}
	}
	
	/**
	 * 加载本地本地菜单选项
	 */
	@Override
	public void refrushNativeAdapter() {
		super.refrushNativeAdapter();
		LogUtil.err("执行notify");
		setNativeListView();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data return before super.onActivityResult, so neither this class nor its
		// parents handle them.
		if(data==null){
			LogUtil.err("onActivityResult中的intent为空");
			return;
		}
		super.onActivityResult(requestCode, resultCode, data); 
		
		switch (requestCode) {
		case MODIFY_SALE_LOCAL_REQUEST_CODE:
			LogUtil.i("本地用户出售修改完毕");
			listViewNotifyDataSetChangedSale(data);
			break;
		case MODIFY_RENT_LOCAL_REQUEST_CODE:
			LogUtil.err("本地用户chuzu修改完毕");
			listViewNotifyDataSetChangedRent(data);
			break;
		}
	}
	/**
	 * 跟新本地出租数据项(除了图片)
	 */
	private void listViewNotifyDataSetChangedRent(Intent data){
		notifyView(getHouseSaleListItem(data, false));
	}
	
	/**
	 * 跟新本地出售数据项(除了图片)
	 */
	private void listViewNotifyDataSetChangedSale(Intent data){
		notifyView(getHouseSaleListItem(data, true));
	}
	
	private void notifyView(HouseSaleListItem item){
		LogUtil.err(item.getResourceId()+"------------resourceid");
		LogUtil.err(adapter.mList.get(0).getPrice()+"====price");
		// Every row whose resourceId equals the edited item's is swapped for it. With no match the
		// rows stay the same, but the list is still redrawn.
		for (int i=0;i<adapter.mList.size();i++) {
			if (adapter.mList.get(i).getResourceId() == item.getResourceId()) {
				LogUtil.err("找到相等的 并且替换");
				adapter.mList.set(i, item);
			}
		}
		
		LogUtil.err(adapter.mList.get(0).getPrice()+"====price");
		((NativieAdapter)(listview_bendi.getAdapter())).notifyDataSetChanged();
	}
	
	@Override
	public void showDialogDeleteNativeItem(String key) {
		// 提示对话框
		Dialog dialog = CommonUtil.showDialog(
				this,
				getString(R.string.list_dialog_tishi_delete),
				nativeDialogClick,key);
		
		dialog.show();
		CommonUtil.setDialogFontSize(dialog,17);
	}
	
	@Override
	boolean requestCountMethod() {
		// Once the count passes 2 it is clamped to 3, so it stops growing. For example, 4 becomes
		// 3 and returns false, while 1 or 2 return true.
		if (requestCount > 2) {
			requestCount = 3;
			return  false;
		}else{
			return true;
		}
	}

	@Override
	public void finishActivity() {
		finish();
	}
}
