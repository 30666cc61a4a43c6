/*
 * Lists the device's external MediaStore images in a grid and either returns one picked image or
 * collects several for PictureXiugaiActivity. The "flags" extra selects the mode. With "委托书", a
 * tap returns that image's Uri as the result and finishes. Any other value allows multi-selection
 * in mSet, capped by imageCountRemain; the right button then copies the selected Uris into the
 * PictureXiugaiActivity static list that matches the flag and opens that activity.
 * LoadImageAsyncTask queries image IDs on a background thread and feeds each Uri to the adapter on
 * the UI thread.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.adapter.ImageAdapter;
import com.zennoza.secondhand.activity.adapter.LoadedImage;
import com.zennoza.secondhand.activity.interfac.IconClickListener;
import com.zennoza.secondhand.base.BaseFragmentActivity;
import com.zennoza.secondhand.base.BaseOnScrollListener;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.secondhand.utils.FileUtil;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.utils.ToastUtil;

import java.util.HashSet;
import java.util.Set;

public class ImageShowActivity extends BaseFragmentActivity{
	private GridView mGridView;
	/**
	 * Grid positions of the selected images, used as indexes into mImageAdapter.photos.
	 */
	public Set<Integer> mSet;
	// 跳转到存储器相册
	public static final int REQUEST_CODE_ALBUM = 1;
	/**
	 * Upper limit from the "count" extra; it is 0 when launched through the
	 * one-argument-count-free start.
	 */
	private int imageCountAll ;
	/**所有图片减去已经上传的为剩余可以上传数量*/
	private int imageCountRemain ;
	private View btn_back, btn_edit;
	private ImageAdapter mImageAdapter;
	private TextView text_hint;
	private String mImageFlags;
	
	/**
	 * Started for a result with REQUEST_CODE_ALBUM, which is the album case
	 * HourseAuthenticationActivity.onActivityResult handles. No count is passed.
	 */
	public static void start(Activity activity, String flags) {
        Intent intent = new Intent(activity, ImageShowActivity.class);
        intent.putExtra("flags", flags);
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
	}
	/**
	 * Started without a result; count caps how many images may be selected in total.
	 */
	public static void start(Activity activity, String flags,int  count) {
        Intent intent = new Intent(activity, ImageShowActivity.class);
        intent.putExtra("flags", flags);
        intent.putExtra("count", count);
        activity.startActivity(intent);
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; it enables the title progress
        // spinner that the load task toggles.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.gally);
		mImageFlags = getIntent().getStringExtra("flags");
		imageCountAll = getIntent().getIntExtra("count", 0);
        // mSet is created before initViews, because the click listener registered there uses it.
        mSet = new HashSet<Integer>();
        initViews();
        loadImages();
    }
    
    /**
     * Clears the drawable callback of each grid cell still attached, so the bitmaps stop referring
     * to their views. The cast expects each cell's R.id.image to hold a BitmapDrawable.
     */
    @Override
	protected void onDestroy() {
		super.onDestroy();
		GridView grid = mGridView; 
		int count = grid.getChildCount(); 
		for (int i = 0; i < count; i++) { 
		ImageView v = (ImageView) grid.getChildAt(i) 
		.findViewById(R.id.image); 
		LogUtil.syso("VIEW------------11111");
		((BitmapDrawable) v.getDrawable()).setCallback(null); 
		} 
	}
	private void initViews() {
		btn_back = findViewById(R.id.btn_back);
		btn_edit = findViewById(R.id.btn_right);
		text_hint = (TextView) findViewById(R.id.text_hint);
		text_hint.setText("相册");
		btn_back.setOnClickListener(mOnClickListener);

		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setClipToPadding(false);
		mGridView.setOnScrollListener(new BaseOnScrollListener(mImageLoader,null));
		
		IconClickListener lister = new IconClickListener() {
			@Override
			public void iconClick(int position) {
				// 暂无实现
			}
		};
		mImageAdapter = new ImageAdapter(getApplicationContext(), lister);
		// mImageFlags must be non-null here. The remaining count is computed only in multi-select
		// mode.
		if (mImageFlags.equals("委托书")) {
			mImageAdapter.setFalgs(true);
			btn_edit.setVisibility(View.GONE);
		} else {
			mImageAdapter.setFalgs(false);
			btn_edit.setVisibility(View.VISIBLE);
			btn_edit.setOnClickListener(mOnClickListener);
			getitemcount();
		}
		mGridView.setAdapter(mImageAdapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mImageFlags.equals("委托书")) {
					LogUtil.syso(position + "点击图片的URI为："
							+ mImageAdapter.photos.get(position).getImageUri());
					finishWithPicture(mImageAdapter.photos.get(position)
							.getImageUri());
				} else {
					// The remaining count is the selection limit; the total is used only in the
					// warning text.
					select(imageCountRemain, imageCountAll, position);
				}
			}
		});
	}

	protected void finishWithPicture(Uri imageUri) {
		Intent intent = new Intent();
		intent.setData(imageUri);
		setResult(RESULT_OK,intent);
		finish();
	}

	/**
	 * 选中集合点击----
	 * 已选中的再次点击则取消选中
	 * 超出剩余可以上传数量时提示
	 * 其他操作将数据加入集合
	 * @param maxCount
	 * @param allCountImage
	 * @param position
	 */
		protected void select(int maxCount, int allCountImage, int position) {
			Integer index = position;
			// Example: count 9 with 4 images already in the matching list gives a limit of 5. With
			// 5 selected, a new position shows "您最多只能上传9张…", but a selected position can still be
			// deselected.
			if (mSet.size() < maxCount) {
				if (mSet.contains(index)) {
					mSet.remove(index);
				} else {
					mSet.add(index);
				}
			} else {
				if (mSet.contains(index)) {
					mSet.remove(index);
				} else {
					ToastUtil.showMessage_h(getApplicationContext(), "您最多只能上传"
							+ (allCountImage + "张" + mImageFlags), Toast.LENGTH_LONG);
				}
			}
			LogUtil.syso(mSet.size() + "---------------------------mSet.size()");
			// The adapter gets the current set and then redraws, so selection marks follow mSet.
			mImageAdapter.clicresult(mSet);
			ImageAdapter gridAdapter = (ImageAdapter) mGridView
					.getAdapter();
			gridAdapter.notifyDataSetChanged();
		}

	@Override
	public void postOnClick(View v) {
		super.postOnClick(v);
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			startClick();
			// startClick runs first, so the static lists are filled before PictureXiugaiActivity
			// starts reading them.
			PictureXiugaiActivity.start(ImageShowActivity.this, mImageFlags);
			finish();
			break;
		}
	}

	/**
	 * Appends the selected Uris to the static list matching the flag; a flag matching none of the
	 * three strings adds nothing. HashSet iteration order is unspecified, so the appended order
	 * need not follow tap order.
	 */
	private void startClick() {
		if (getString(R.string.shineitu).equals(mImageFlags)) {
			for (Integer in : mSet) {
				Uri imageUri = mImageAdapter.photos.get(in).getImageUri();
				PictureXiugaiActivity.imagelist_shinei.add(imageUri);
			}
			LogUtil.err(PictureXiugaiActivity.imagelist_shinei.size()
					+ "--PictureXiugaiActivity.imagelist_shinei.size()-");
		} else if (getString(R.string.huxingtu).equals(mImageFlags)) {
			for (Integer in : mSet) {
				Uri imageUri = mImageAdapter.photos.get(in).getImageUri();
				PictureXiugaiActivity.imagelist_huxing.add(imageUri);
				LogUtil.err(FileUtil.getImageFilePathFromUri(getApplicationContext(), imageUri)+"---");
			}
			LogUtil.err(PictureXiugaiActivity.imagelist_huxing.size()
					+ "--PictureXiugaiActivity.imagelist_huxing.size()-");
		} else if (getString(R.string.waiguantu).equals(mImageFlags)) {
			for (Integer in : mSet) {
				Uri imageUri = mImageAdapter.photos.get(in).getImageUri();
				PictureXiugaiActivity.imagelist_waijing.add(imageUri);
				LogUtil.err(FileUtil.getImageFilePathFromUri(getApplicationContext(), imageUri)+"---");
			}
			LogUtil.err(PictureXiugaiActivity.imagelist_waijing.size()
					+ "--PictureXiugaiActivity.imagelist_waijing.size()-");
		}
	}

	private void loadImages() {
		// A non-null value is an object retained by an earlier instance across a configuration
		// change, expected here to be a LoadedImage array.
		final Object data = getLastNonConfigurationInstance();
		if (data == null) {
			CommonUtil.execute(new LoadImageAsyncTask());
		} else {
			final LoadedImage[] photos = (LoadedImage[]) data;
			// An empty retained array starts a fresh load; the loop below then adds nothing.
			if (photos.length == 0) {
				CommonUtil.execute(new LoadImageAsyncTask());
			}
			for (LoadedImage photo : photos) {
				addImage(photo);
			}
		}
	}

	/**
	 * notifyDataSetChanged runs once per image, so the grid grows as each Uri arrives.
	 */
	private void addImage(LoadedImage... value) {
		for (LoadedImage image : value) {
			mImageAdapter.addPhoto(image);
			mImageAdapter.notifyDataSetChanged();
		}
	}
	/** 计算剩余可以上传的数量
	 * 
	 */
	private void getitemcount() {
		int count = 0;
		if (getString(R.string.shineitu).equals(mImageFlags)) {
			count = PictureXiugaiActivity.imagelist_shinei.size();
		} else if (getString(R.string.huxingtu).equals(mImageFlags)) {
			count = PictureXiugaiActivity.imagelist_huxing.size();
		} else if (getString(R.string.waiguantu).equals(mImageFlags)) {
			count = PictureXiugaiActivity.imagelist_waijing.size();
		} 
		// Example: count 9 with 4 items in imagelist_huxing gives 5. An unmatched flag leaves
		// count at 0, so the remaining count equals the total.
		imageCountRemain = imageCountAll - count;
	}
	/**
	 * The progress type is LoadedImage, so each image found is handed to the UI thread while the
	 * query is still running.
	 */
	class LoadImageAsyncTask extends AsyncTask<Object, LoadedImage, Object> {
		@Override
		protected void onPreExecute() {
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected Object doInBackground(Object... params) {
			final String[] STORE_IMAGES = {
		            MediaStore.Images.Media._ID
		    };
		    // Only the _ID column is requested, with no filter and no sort order.
		    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES,
		            null,//查询条件
		            null,//查询条件
		            null);
		    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);//获取图像的ID
		    
		    int size = cursor.getCount();
		    LogUtil.syso(size+"--------------------------------------------------");
			// Walks the cursor from its last row to its first, adding images in that order.
			for(int i = size-1;i>=0;i--)
			{
		    	cursor.moveToPosition(i);  //将cursor移动到第i个位置
		    	int imageID = cursor.getInt(columnIndex);
		    	// The content Uri for an image is the external images Uri with its ID appended.
		    	Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""+imageID);

		    	// publishProgress routes the image to onProgressUpdate on the UI thread, which
		    	// adds it to the adapter.
		    	publishProgress(new LoadedImage(uri));
		    	LogUtil.err(uri.toString());
			}
		    
		    cursor.close();

			return null;
		}

		@Override
		public void onProgressUpdate(LoadedImage... value) {
			addImage(value);
		}

		@Override
		protected void onPostExecute(Object result) {
			setProgressBarIndeterminateVisibility(false);
		}
	}


}
