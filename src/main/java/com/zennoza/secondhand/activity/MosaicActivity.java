/*
 * Lets the user brush a mosaic over a picture and upload the result as a sale or rent verification
 * image. The picture URI, resource id and source arrive in the launching intent.
 * LoadPicFromUriTask decodes a reduced bitmap off the main thread, then builds the pixelated
 * shader and the OnlyMosaicView2 that paints with it. Only after that are the editing and upload
 * buttons wired, because their handlers use mMosaicView. Pressing upload runs SavePicTask, which
 * writes the composed image to a file and posts it, then finishes with RESULT_OK on success.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.Config;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.base.BaseActivity;
import com.zennoza.secondhand.http.HttpManagerProxy;
import com.zennoza.secondhand.model.request.RentUploadAuthorizeRequest;
import com.zennoza.secondhand.model.request.SaleUploadAuthorizeRequest;
import com.zennoza.secondhand.model.response.SaleUploadAuthorizedResponse;
import com.zennoza.secondhand.utils.FileUtil;
import com.zennoza.secondhand.utils.NotiUtil;
import com.zennoza.secondhand.widgets.MosaicPaintSeekBar;
import com.zennoza.secondhand.widgets.OnlyMosaicView2;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class MosaicActivity extends BaseActivity implements OnlyMosaicView2.OnEditableChangeListener {
    
    /**
     * Bundle key for the picture URI; only this value is written in onSaveInstanceState.
     */
    private static final String EXTRA_PIC_URI = "PicUri";
    private static final String EXTRA_RESOURCE_ID = "resourceId";
    private static final String EXTRA_SOURCE = "source";
    /**
     * Values for the source extra; any value other than EXTRA_SOURCE_SALE takes the rent upload
     * path in SavePicTask.
     */
    public static final int EXTRA_SOURCE_SALE = 0;
    public static final int EXTRA_SOURCE_RENT = 1;
    
    private static final int WHAT_DISAPPER_PROMPT = 1;
    
    /**
     * Base brush width; the seek bar multiplies it, so a ratio of 2 gives 24.
     */
    private final float mInitPaintWidth = 12;
    /**
     * Upper bound on the target long side used to pick the decode sample size.
     */
    private final int MIN_BITMAP_LENGTH = 800;
    /**
     * Side length in pixels of each mosaic block in the shader.
     */
    private final int MOSAIC_CELL = 16;
    
    private final String MOSAICED_FILE_NAME = "mosaicedFile.jpg";
    
    private TextView mTitle;
    private TextView mRightIcon;
    private LinearLayout mMosaicWrapper;
    private View mClearView;
    private View mRestoreView;
    private TextView mDrawBtn;
    private TextView mEraseBtn;
    private MosaicPaintSeekBar mSeekBar;
    private OnlyMosaicView2 mMosaicView;
    private Uri mPicUri;
    private ProgressDialog mUploadingDialog;

    private Paint mPaint;
    private long mResourceId;
    private int mSource;
    private View mOperatePrompt;

    /**
     * The picture URI travels as the intent's data, not as an extra.
     */
    public static void startForResult(Activity activity, int requestCode, long resourceId, int source, Uri picUri) {
        Intent intent = new Intent(activity, MosaicActivity.class);
        intent.setData(picUri);
        intent.putExtra(EXTRA_RESOURCE_ID, resourceId);
        intent.putExtra(EXTRA_SOURCE, source);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run before initUi and the load task, since both rely on mPicUri and the ids it
        // reads.
        restoreInstance(savedInstanceState);
        
        initUi();
        
        mPaint = new Paint();
        initPaint();
        
        if (mPicUri != null) {
            new LoadPicFromUriTask().execute(mPicUri);
        }
        
    }

    /**
     * Intent values are read first; any value in the saved bundle then overrides them. Only the
     * URI is saved, so after recreation the id and source still come from the intent, defaulting
     * to 0 (sale) if absent.
     */
    private void restoreInstance(Bundle savedInstance) {
        Intent intent = getIntent();
        if (intent != null) {
            mPicUri = intent.getData();
            mResourceId = intent.getLongExtra(EXTRA_RESOURCE_ID, 0);
            mSource = intent.getIntExtra(EXTRA_SOURCE, 0);
        }
        
        if (savedInstance != null) {
            if (savedInstance.containsKey(EXTRA_PIC_URI)) {
                mPicUri = savedInstance.getParcelable(EXTRA_PIC_URI);
            }
            if (savedInstance.containsKey(EXTRA_RESOURCE_ID)) {
                mResourceId = savedInstance.getLong(EXTRA_RESOURCE_ID);
            }
            if (savedInstance.containsKey(EXTRA_SOURCE)) {
                mSource = savedInstance.getInt(EXTRA_SOURCE);
            }
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_PIC_URI, mPicUri);
    }

    /**
     * Decodes the picture on a worker thread, then on the main thread sets up the mosaic view or
     * shows a load-failure toast.
     */
    class LoadPicFromUriTask extends AsyncTask<Uri, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Uri... params) {
            String pathName = FileUtil.getImageFilePathFromUri(getApplicationContext(), params[0]);
            Bitmap bitmap = null;
            if (pathName == null) {
                bitmap = null;
            } else {
                
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;
                // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
                BitmapFactory.decodeFile(pathName, option);
                int picWidth = option.outWidth;
                int picHeight = option.outHeight;

                int displayWidth = getResources().getDisplayMetrics().widthPixels;
                int displayHeight = getResources().getDisplayMetrics().heightPixels;

                // Integer division picks the sample size. With a 4000x3000 picture on a 1920x1080
                // screen, min(800, 1920) is 800 and 4000 / 800 gives 5. A 600-pixel picture gives
                // 0, which the next check raises to 1.
                int radio = Math.max(picWidth, picHeight) / Math.min(MIN_BITMAP_LENGTH, Math.max(displayWidth, displayHeight));

                if (radio < 1) {
                    radio = 1;
                }

                // 通过instro加载一幅比较合适大小的图像，方式OOM
                option.inJustDecodeBounds = false;
                option.inSampleSize = radio;
                bitmap = BitmapFactory.decodeFile(pathName, option);
            }
            return bitmap;
        }
        
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null && !result.isRecycled()) {
                // The paint's shader is the mosaic: the picture in cells of MOSAIC_CELL pixels, so
                // the brush lays blocks over what it covers.
                Bitmap cells = Bitmap.createScaledBitmap(result, Math.max(1, result.getWidth() / MOSAIC_CELL), Math.max(1, result.getHeight() / MOSAIC_CELL), true);
                mPaint.setShader(new BitmapShader(Bitmap.createScaledBitmap(cells, result.getWidth(), result.getHeight(), false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                mMosaicView = new OnlyMosaicView2(getApplicationContext());
                // The view gets the same Paint object that the draw and erase buttons later
                // change, plus the unpixelated bitmap.
                mMosaicView.setMosaicPaint(mPaint, result);
                mMosaicView.setOnEditableChangeListener(MosaicActivity.this);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                mMosaicWrapper.addView(mMosaicView, param);

                mOperatePrompt.setVisibility(View.VISIBLE);
                // The operation hint stays visible for four seconds, then mHandler hides it.
                mHandler.sendEmptyMessageDelayed(WHAT_DISAPPER_PROMPT, 4000);

                // Wired only here, so none of these handlers can run while mMosaicView is still
                // null.
                initListener();
            } else {
                NotiUtil.showCustomToast(R.string.image_load_fail);
            }
        }

        @Override
        protected void onCancelled(Bitmap result) {
        }
        
    }
    
    /**
     * Handles the delayed message that hides the operation prompt; the null check covers a message
     * arriving without the view.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case WHAT_DISAPPER_PROMPT:
                if (mOperatePrompt != null) {
                    mOperatePrompt.setVisibility(View.GONE);
                }
                break;
            }
        }
        
    };

    private void initUi() {
        setContentView(R.layout.mosaic);
        mOperatePrompt = findViewById(R.id.operate_prompt);
        mTitle = (TextView) findViewById(R.id.title);
        mRightIcon = (TextView) findViewById(R.id.right_tv);
        mMosaicWrapper = (LinearLayout) findViewById(R.id.contents);
        mDrawBtn = (TextView) findViewById(R.id.btn_draw);
        mEraseBtn = (TextView) findViewById(R.id.btn_erase);
        mSeekBar = (MosaicPaintSeekBar) findViewById(R.id.progressbar);
        mClearView = findViewById(R.id.clear);
        mRestoreView = findViewById(R.id.restore);
        
        // Clear and restore start disabled; onChange enables them as the view reports edits.
        mClearView.setEnabled(false);
        mRestoreView.setEnabled(false);
        
        mUploadingDialog = new ProgressDialog(this);
        mUploadingDialog.setMessage(getString(R.string.mosaic_uploading));
        mUploadingDialog.setCancelable(false);
        
        mRightIcon.setText(R.string.mosaic_upload_text);
        mTitle.setText(R.string.mosaic_page_title);
        mDrawBtn.setSelected(true);
        
        // Back is wired before the picture loads so the screen can be left even if loading fails.
        findViewById(R.id.back).setOnClickListener(mOnClickListener);
        
    }

    private void initListener() {
        mRightIcon.setOnClickListener(mOnClickListener);
        mDrawBtn.setOnClickListener(mOnClickListener);
        mEraseBtn.setOnClickListener(mOnClickListener);
        mClearView.setOnClickListener(mOnClickListener);
        mRestoreView.setOnClickListener(mOnClickListener);
        mSeekBar.setOnSeekRadioChangeListener(new MyOnSeekRadioChange());
    }

    private void initPaint() {
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mInitPaintWidth);
    }

    @Override
    public void postOnClick(View v) {
        super.postOnClick(v);
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.clear: // clear
            mMosaicView.clearMosaic();
            break;
        case R.id.restore: // restore
            mMosaicView.restore();
            break;
        case R.id.btn_draw: // draw
            // Draw mode removes the CLEAR transfer mode so strokes paint the mosaic shader again.
            mMosaicView.setPaintMode(false);
            mDrawBtn.setSelected(true);
            mEraseBtn.setSelected(false);
            mPaint.setXfermode(null);
            break;
        case R.id.btn_erase: // erase
            mMosaicView.setPaintMode(true);
            mEraseBtn.setSelected(true);
            mDrawBtn.setSelected(false);
            // CLEAR makes strokes wipe the mosaic layer and reveal the picture beneath.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            break;
        case R.id.right_tv: // save
            MobclickAgent.onEvent(getApplicationContext(), "sm_verify_commit");
            new SavePicTask().execute();
            break;
        }
    }
    
    //保存图片
    class SavePicTask extends AsyncTask<Void, Void, Boolean> {
        
        /**
         * Set from the server's description when it returns a code other than 1; it stays null on
         * network errors, which picks the generic failure toast.
         */
        private String mFailReason = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mUploadingDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            
            long startTime = System.currentTimeMillis();

            boolean result = false;

            // A fixed name, so each save overwrites the previous composed file.
            File file = new File(Config.MOSAICED_PICTURE_PATH, MOSAICED_FILE_NAME);

            // If composing fails, no request is sent and the task returns false.
            boolean resolved = mMosaicView.getComposedBitmap(file);
            
            if(resolved) {
                HttpManagerProxy httpManager = HttpManagerProxy.getInstance(getApplicationContext());
                
                if (mSource == EXTRA_SOURCE_SALE) {
                    
                    SaleUploadAuthorizeRequest request = new SaleUploadAuthorizeRequest(mResourceId, Uri.fromFile(file));
                    SaleUploadAuthorizedResponse response = null;
                    try {
                        response = httpManager.requestForPlainText(request, SaleUploadAuthorizedResponse.class);
                    } catch (NetWorkException e) {
                        LogUtil.e(e);
                    }
                    if(response != null) {
                        // A code of 1 means success; for sales, verify_next is also stored in
                        // Constants.rZflagsint for other screens to read.
                        if (response.getCode() == 1) {
                            result = true;
                            Constants.rZflagsint=response.getResponse().getVerify_next();
                            LogUtil.i(Constants.rZflagsint+"---是否可以真房源认证,1 可以          或者-1 不可-------认证的返回值");
                        } else {
                            mFailReason = response.getDescription();
                        }
                    }
                    
                } else {
                    
                    // The rent request reuses the sale response class to parse the reply.
                    RentUploadAuthorizeRequest request = new RentUploadAuthorizeRequest(mResourceId, Uri.fromFile(file));
                    SaleUploadAuthorizedResponse response = null;
                    try {
                        response = httpManager.requestForPlainText(request, SaleUploadAuthorizedResponse.class);
                    } catch (NetWorkException e) {
                        LogUtil.e(e);
                    }
                    if(response != null) {
                        if (response.getCode() == 1) {
                            result = true;
                        } else {
                            mFailReason = response.getDescription();
                        }
                    }
                }
                
            }
            // Spins until at least two seconds have passed since startTime, so the upload dialog
            // stays up for that long even on fast or failed attempts.
            while (System.currentTimeMillis()-startTime < 2000) {}
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                mUploadingDialog.dismiss();
                setResult(Activity.RESULT_OK);
                NotiUtil.showCustomToast(R.string.mosaic_upload_success);
                finish();
            } else {
                mUploadingDialog.dismiss();
                // Prefers the server's reason, shown longer; otherwise a generic failure message.
                if (TextUtils.isEmpty(mFailReason)) {
                    NotiUtil.showCustomToast(R.string.mosaic_upload_fail);
                } else {
                    NotiUtil.showCustomToast(mFailReason, Toast.LENGTH_LONG);
                }
            }

        }

        @Override
        protected void onCancelled(Boolean result) {
            mUploadingDialog.dismiss();
            if (result != null && result) {
                setResult(Activity.RESULT_OK);
                finish();
            }
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity when it is destroyed
        // mid-upload.
        if (mUploadingDialog != null) {
            mUploadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onChange(boolean canClear, boolean canRestore) {
        LogUtil.i("canClear:" + canClear + ",canRestore:" + canRestore);
        if (mClearView != null) {
            mClearView.setEnabled(canClear);
        }

        if (mRestoreView != null) {
            mRestoreView.setEnabled(canRestore);
        }

    }

    class MyOnSeekRadioChange implements MosaicPaintSeekBar.OnSeekRadioChangeListener {

        @Override
        public void onSeekRadioChange(float radio) {
            // Scales the base width by the seek bar ratio and hands it to the view.
            mMosaicView.setInitPaintWidth(mInitPaintWidth * radio);
        }

    }

}
