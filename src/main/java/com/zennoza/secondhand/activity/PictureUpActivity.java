/*
 * Base screen for picking photos in three groups (shinei, huxing, waijing); each subclass supplies
 * the layout id and the page title. The photos live in the static lists of PictureXiugaiActivity.
 * This screen clears those lists when it is created and reads them back on every resume to show a
 * count for each group. Tapping a group opens the Photodialog if that group is empty, or goes
 * straight to the edit screen if it is not. A camera result adds the new file's Uri to the chosen
 * group and then opens the edit screen, so mImageFlags must be set by the tap before the dialog is
 * shown.
 */
package com.zennoza.secondhand.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.base.BaseActivity;
import com.zennoza.secondhand.widgets.Photodialog;

import java.io.File;
import java.util.ArrayList;

public abstract class PictureUpActivity extends BaseActivity {
	/**
	 * Per-group limits; in this class they appear only in the count labels and are not checked
	 * when a photo is added.
	 */
	public static final int SHINEI_TOTAL=10;//室内图最多上传10张
	public static final int HUXING_TOTAL=5;
	public static final int WAIJING_TOTAL=5;
	private View btn_back;
	private View btn_edit;

	private TextView text_hint;

	private Photodialog mDialog;

	/**
	 * 判定是哪一部分。如果是室内图，就是"室内图"
	 */
	private String mImageFlags;
	
	public static int  mImageCount;

	/**
	 * These are the same list objects as PictureXiugaiActivity's static fields, assigned in
	 * refreshPictureCounts. They are null until the first onResume, and after that they see every
	 * add or removal made by the edit screen.
	 */
	protected ArrayList<Uri> mShiNeiPics;
	protected ArrayList<Uri> mHuXingPics;
	protected ArrayList<Uri> mWaiJingPics;
    
    //选择图片的按钮
	private View view_shinei,view_huxing,view_waijing;
    private TextView tv_shinei,tv_huxing,tv_waijing;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing here means each new instance of this screen starts with no photos in any group,
		// and drops whatever an earlier screen left in the shared lists.
		PictureXiugaiActivity.imagelist_huxing.clear();
		PictureXiugaiActivity.imagelist_shinei.clear();
		PictureXiugaiActivity.imagelist_waijing.clear();
		setContentView(getLayoutId());
		initView();
	}

	private void initView() {
		btn_back = findViewById(R.id.back);

		text_hint = (TextView) findViewById(R.id.title);
		text_hint.setText(getPageTitle());
		
		view_shinei=findViewById(R.id.rel_shineitu);
		view_huxing=findViewById(R.id.rel_huxingtu);
		view_waijing=findViewById(R.id.rel_waiguantu);
		tv_shinei=(TextView) findViewById(R.id.text_shineitu);
		tv_huxing=(TextView) findViewById(R.id.text_huxingtu);
		tv_waijing=(TextView) findViewById(R.id.text_waiguantu);


		btn_back.setOnClickListener(mOnClickListener);


		view_shinei.setOnClickListener(mOnClickListener);
		view_huxing.setOnClickListener(mOnClickListener);
		view_waijing.setOnClickListener(mOnClickListener);

		mDialog = new Photodialog(this);

	
	}

	protected abstract int getLayoutId();
	protected abstract String getPageTitle();

	@Override
	public void postOnClick(View v) {
		super.postOnClick(v);

		switch (v.getId()) {

		
		case R.id.rel_shineitu:// 内部图
	
			// The flag is the resource text, while startactivity compares it with literal strings.
			// A group only receives the captured photo if the resource text equals that literal.
			mImageFlags = getString(R.string.shineitu);
			// An empty group goes to the dialog to take a first photo; a non-empty group opens the
			// edit screen, where photos can be added or removed.
			if(mShiNeiPics.size()==0){
				mDialog.setImageFlags(mImageFlags);
				mDialog.show();
			}else{
				PictureXiugaiActivity.start(PictureUpActivity.this, mImageFlags);
			}
			
			break;
		case R.id.rel_huxingtu:// 户型图
		
			mImageFlags = getString(R.string.huxingtu);
			if(mHuXingPics.size()==0){
				mDialog.setImageFlags(mImageFlags);
				mDialog.show();
			}else{
				PictureXiugaiActivity.start(PictureUpActivity.this, mImageFlags);
			}
			
			break;
		case R.id.rel_waiguantu:// 外观图
			
			mImageFlags = getString(R.string.waiguantu);
			if(mWaiJingPics.size()==0){
				mDialog.setImageFlags(mImageFlags);
				mDialog.show();
			}else{
				PictureXiugaiActivity.start(PictureUpActivity.this, mImageFlags);
			}
			
			break;
		case R.id.back:
			finish();
			break;
		

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only a successful capture is handled; a cancelled camera or any other request code
		// leaves the lists untouched.
		case Photodialog.CAMERA_WITH_DATA:// 相机拍图
			if (resultCode == RESULT_OK) {
				startactivity();
			}
			break;

		}

	}

	private void startactivity() {
		// The dialog's FileName must still hold the name used for this capture, because that name
		// locates the file under PHOTO_DIR.
		File imageFile = new File(Photodialog.PHOTO_DIR, mDialog.FileName);
		Uri out = Uri.fromFile(imageFile);
		if("室内图".equals(mImageFlags)){
			PictureXiugaiActivity.imagelist_shinei.add(out);
		}else if("户型图".equals(mImageFlags)){
			PictureXiugaiActivity.imagelist_huxing.add(out);
		}else if("外观图".equals(mImageFlags)){
			PictureXiugaiActivity.imagelist_waijing.add(out);
		}
		// The edit screen opens even when no group matched the flag and nothing was added.
		PictureXiugaiActivity.start(PictureUpActivity.this, mImageFlags);
	}

	@Override
	public void onResume() {
		super.onResume();
		/**
		 * 修改UI 显示每个的数量。
		 */
		refreshPictureCounts();
	}

	/**
	 * The references are reassigned on each call so they always point at the current shared lists.
	 * For example, 3 photos in the shinei list show "已上传3张(限10张)", and an empty or null list
	 * blanks the label.
	 */
	protected void refreshPictureCounts() {
		mShiNeiPics = PictureXiugaiActivity.imagelist_shinei;
		mHuXingPics = PictureXiugaiActivity.imagelist_huxing;
		mWaiJingPics = PictureXiugaiActivity.imagelist_waijing;
		
		
		if(mShiNeiPics!=null &&mShiNeiPics.size()>0){
			tv_shinei.setText("已上传"+mShiNeiPics.size()+"张(限"+SHINEI_TOTAL+"张)");
		}else{
			tv_shinei.setText("");
		}
		if(mHuXingPics!=null &&mHuXingPics.size()>0){
			tv_huxing.setText("已上传"+mHuXingPics.size()+"张(限"+HUXING_TOTAL+"张)");
		}else{
			tv_huxing.setText("");
		}
		if(mWaiJingPics!=null &&mWaiJingPics.size()>0){
			tv_waijing.setText("已上传"+mWaiJingPics.size()+"张(限"+WAIJING_TOTAL+"张)");
		}else{
			tv_waijing.setText("");
		}

	}

}
