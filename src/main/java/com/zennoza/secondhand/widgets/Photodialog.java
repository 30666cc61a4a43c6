/*
 * Bottom-anchored photo-source picker. One button launches the camera to write a JPEG into
 * PHOTO_DIR, another opens ImageShowActivity for the current image flag, and every click dismisses
 * the dialog. setImageFlags also sets the static PictureUpActivity.mImageCount limit, which
 * onClick passes on for the three flags it recognizes. The Activity given to the one-argument
 * constructor receives the camera result under CAMERA_WITH_DATA and can locate the file through
 * FileName.
 */
package com.zennoza.secondhand.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.ImageShowActivity;
import com.zennoza.secondhand.activity.PictureUpActivity;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;

import java.io.File;

public class Photodialog extends AlertDialog implements
		View.OnClickListener {
	public static final String FLAGS_WEITUOSHU = "委托书";
	/**
	 * Request code used by takePhoto's startActivityForResult call.
	 */
	public static final int CAMERA_WITH_DATA = 3023;

	private Button btn_pz;

	private Button btn_native;

	private Button btn_cancal;
	private Activity mActivity;
	/**
	 * Name of the latest camera file, built as the current milliseconds plus .jpg. It is set
	 * before the camera starts, so it is ready when the result comes back.
	 */
	public String FileName;

	public static final File PHOTO_DIR = new File(Environment
			.getExternalStorageDirectory()
			+ "/ASoohue/CameraCache");
	private File mCurrentPhotoFile;
	private String mImageFlags;

	public Photodialog(Activity activity) {
		super(activity, R.style.photodialog);
		TypedValue tv = new TypedValue();
		activity.getTheme().resolveAttribute(R.style.photodialog, tv, true);
		this.mActivity = activity;
		// Default flag until setImageFlags changes it.
		mImageFlags = FLAGS_WEITUOSHU;
	}

	public void setImageFlags(String flags) {
		mImageFlags = flags;
		initMaxCount();
	}

	public Photodialog(Context context, int theme) {
		super(context, R.style.photodialog);
		if (theme == 0) {
			TypedValue tv = new TypedValue();
			context.getTheme().resolveAttribute(R.style.photodialog, tv, true);
		}
	}

	private void initView() {
		View v = View.inflate(mActivity, R.layout.photodialog, null);
		ViewGroup.LayoutParams v_param = new ViewGroup.LayoutParams(
				CommonUtil.getDisplayMetrix().widthPixels,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(v, v_param);

		btn_pz = (Button) findViewById(R.id.ok_btn7);
		btn_native = (Button) findViewById(R.id.ok_btn8);
		btn_cancal = (Button) findViewById(R.id.ok_btn9);

		btn_pz.setOnClickListener(this);
		btn_native.setOnClickListener(this);
		btn_cancal.setOnClickListener(this);
		this.setCanceledOnTouchOutside(true);
		this.getWindow().setWindowAnimations(R.style.bottom_up_dialog_animation);
		this.getWindow().setGravity(Gravity.BOTTOM);
	}

	public void showdialog(int position) {
		this.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn7:
			takePhoto();
			break;
		case R.id.ok_btn8:
			// These three flags pass the current limit along; any other flag, including the
			// default, opens the viewer without one.
			if ("室内图".equals(mImageFlags)) {
				ImageShowActivity.start(mActivity, mImageFlags,
						PictureUpActivity.mImageCount);
			} else if ("户型图".equals(mImageFlags)) {
				ImageShowActivity.start(mActivity, mImageFlags,
						PictureUpActivity.mImageCount);
			} else if ("外观图".equals(mImageFlags)) {
				ImageShowActivity.start(mActivity, mImageFlags,
						PictureUpActivity.mImageCount);
			} else {
				ImageShowActivity.start(mActivity, mImageFlags);
			}
			break;
		default:
			break;
		}

		this.dismiss();
	}

	private void initMaxCount() {
		// Limits are 10 for the first flag and 5 for the other two. An unrecognized flag leaves
		// the previous count in place.
		if ("室内图".equals(mImageFlags)) {
			PictureUpActivity.mImageCount = 10;
		} else if ("户型图".equals(mImageFlags)) {
			PictureUpActivity.mImageCount = 5;
		} else if ("外观图".equals(mImageFlags)) {
			PictureUpActivity.mImageCount = 5;
		}
	}

	private void takePhoto() {
		try {
			if (!PHOTO_DIR.exists()) {
				// The mkdirs result is only logged; a failure still goes on to build the intent.
				boolean iscreat = PHOTO_DIR.mkdirs();
				Log.e("YAO", iscreat + "");
			}
			FileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, FileName);

			Intent intent = getTakePickIntent(mCurrentPhotoFile);
			mActivity.startActivityForResult(intent, CAMERA_WITH_DATA);

		} catch (Exception e) {
			// Any exception, such as no camera app being available, is logged and swallowed.
			LogUtil.syso(e + "------拍照异常------------");
		}
	}

	public Intent getTakePickIntent(File f) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
		// "output" is the extra that camera apps read as the destination URI, so the full image is
		// written to f instead of coming back as a thumbnail.
		intent.putExtra("output", Uri.fromFile(f));
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The buttons are looked up after setContentView inside initView, so they exist only once
		// the dialog has been shown.
		initView();
	}
}
