/*
 * Grid screen for viewing, adding and deleting the photos of one group, named by the "flags"
 * extra. The three static lists are the store it shares with PictureUpActivity, which clears and
 * reads them, so edits made here take effect at once without returning a result. A delete removes
 * the item from the adapter's imagelist and refreshes the grid. The last grid position opens
 * Photodialog. A successful capture appends the file's Uri to the matching static list, then
 * replaces this screen with a fresh one for the same group.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.adapter.ImageXiuGaiAdapter;
import com.zennoza.secondhand.activity.interfac.IconClickListener;
import com.zennoza.secondhand.base.BaseActivity;
import com.zennoza.secondhand.base.BaseOnScrollListener;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.widgets.Photodialog;

import java.io.File;
import java.util.ArrayList;

public class PictureXiugaiActivity extends BaseActivity {
    
	/**
	 * Static, so both activities share one set of lists across all instances. Nothing in this
	 * class clears them; only PictureUpActivity.onCreate does.
	 */
	public static ArrayList<Uri> imagelist_shinei=new ArrayList<Uri>();
	public static ArrayList<Uri> imagelist_huxing=new ArrayList<Uri>();
	public static ArrayList<Uri> imagelist_waijing=new ArrayList<Uri>();
    
	private View btn_back;
	private Button btn_edit;
	private GridView mGridView;

	private TextView text_hint;

	private Photodialog mDialog;
	/**
	 * 判定是哪一部分。如果是室内图，就是"室内图"
	 */
	private String mImageFlags;

	private ImageXiuGaiAdapter mImageAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturexiugai);
		// Read before initViews because the title, the adapter and the dialog all take this flag;
		// it is null if the screen was started without the extra.
		mImageFlags = getIntent().getStringExtra("flags");
		initViews();
        LogUtil.err( "======================onCreate");
	}

    @Override
    protected void onStart() {
    	super.onStart();
    	  LogUtil.err( "======================onstart");
    	// Refreshing on every start lets the grid show changes made to the shared lists while this
    	// screen was in the background.
    	mImageAdapter.notifyDataSetChanged();
    }
	@Override
	public void onResume() {
		super.onResume();	
	    LogUtil.err( "======================onResume");


	}

	private void initViews() {
		btn_back = findViewById(R.id.btn_back);
		btn_edit = (Button) findViewById(R.id.btn_right);
		text_hint = (TextView) findViewById(R.id.text_hint);
		text_hint.setText(mImageFlags);
		btn_edit.setText("保存");
		btn_edit.setOnClickListener(mOnClickListener);
		btn_back.setOnClickListener(mOnClickListener);

		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setClipToPadding(false);
		mGridView.setOnScrollListener(new BaseOnScrollListener(mImageLoader,
				null));
		IconClickListener clickListener = new IconClickListener() {
			@Override
			public void iconClick(int position) {

				LogUtil.i("要删除的元素是:" + position + ";总的个数是:"
						+ mImageAdapter.getCount() + ";imagelist 的大小是:"
						+ mImageAdapter.imagelist.size());

				// The bounds check ignores out-of-range positions, such as position 4 on a 4-item
				// list. The grid is refreshed either way.
				if (mImageAdapter.imagelist != null&&mImageAdapter.imagelist.size()>position&&position>-1) {
					mImageAdapter.imagelist.remove(position);
				}
				mImageAdapter.notifyDataSetChanged();
			}
		};
		mImageAdapter = new ImageXiuGaiAdapter(getApplicationContext(),mImageFlags,
				clickListener);
		mGridView.setAdapter(mImageAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				LogUtil.err(position + "-----arg2---------mImageAdapter.getCount()="
						+ mImageAdapter.getCount());
				// Only the last position reacts: with a count of 5, position 4 opens the dialog
				// and positions 0 to 3 do nothing.
				if (position == mImageAdapter.getCount() - 1) {// 最后一个目录

					mDialog.show();

				}

			}
		});
		
		// The dialog is created after the listeners are attached; it is only used once a click
		// happens, so by then it exists.
		mDialog = new Photodialog(PictureXiugaiActivity.this);
		mDialog.setImageFlags(mImageFlags);

	}

	/**
	 * Hands the Uri back to the caller as a RESULT_OK result and closes the screen; nothing in
	 * this class calls it.
	 */
	protected void finishWithPicture(Uri uri) {
		Intent intent = new Intent();
		intent.setData(uri);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void postOnClick(View v) {
		super.postOnClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();

			break;

		// Save and back both just close the screen, because every edit is already stored in the
		// static lists.
		case R.id.btn_right:
			finish();
			break;
			
		}

	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Photodialog.CAMERA_WITH_DATA:// 相机拍图
			// Only a successful capture is handled; any other result leaves the screen unchanged.
			if (resultCode == RESULT_OK) {
				startactivity();
				break;

			}

		}
	}
	
	/**
	 * 把拍出的图片加入对应的列表，并重新打开修改界面
	 */
	private void startactivity(){
		File imageFile = new File(Photodialog.PHOTO_DIR, mDialog.FileName);
		Uri out = Uri.fromFile(imageFile);
		if("室内图".equals(mImageFlags)){
			PictureXiugaiActivity.imagelist_shinei.add(out);
		}else if("户型图".equals(mImageFlags)){
			PictureXiugaiActivity.imagelist_huxing.add(out);
		}else if("外观图".equals(mImageFlags)){
			PictureXiugaiActivity.imagelist_waijing.add(out);
		}
		// After a capture a fresh edit screen with the same group takes this one's place.
		PictureXiugaiActivity.start(PictureXiugaiActivity.this, mImageFlags);
		finish();
		
	}

	/**
	 * The extra key here must match the "flags" key read in onCreate.
	 */
	public static void start(Activity activity, String flags) {
		Intent intent = new Intent(activity, PictureXiugaiActivity.class);
		intent.putExtra("flags", flags);
		activity.startActivity(intent);
	}
}
