/*
 * A custom Android view lets the user paint a mosaic effect over an image and pan or zoom it with
 * two fingers. Strokes are drawn with a caller-supplied Paint onto a transparent overlay bitmap
 * that is the same size as the source bitmap, and onDraw shows both bitmaps through one shared
 * Matrix. A single-finger touch builds a Path in view coordinates, and drawPath maps that Path
 * back into bitmap coordinates before painting it. When a touch ends, checkEdgeRegion picks one of
 * three Runnables and runs it on an executor; the Runnable posts ten steps to the main-thread
 * Handler, which changes mMatrix and redraws. While that animation runs, inAutoTransMode makes
 * onTouchEvent ignore touches, and mIsCleared together with the listener tracks whether the
 * strokes can be cleared or restored.
 */
package com.zennoza.secondhand.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class OnlyMosaicView2 extends View {
    /**
     * Minimum movement, in view pixels on either axis, before touch_move extends the path; smaller
     * moves are skipped and mX/mY stay at the last accepted point.
     */
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Width in bitmap pixels, equal to mInitStrokeWidth divided by the fit scale, so the stroke
     * looks as wide as requested at the initial fit; e.g. a requested 30 at fit scale 0.5 gives
     * 60.
     */
    private float mStrokeWidth = 1;
    private float mX, mY;
    private Path mPath;
    private Paint mMosaicPaint;
    private Bitmap mBitmap;// 生成的透明的马赛克
    private Canvas mCanvas;// 对透明的马赛克操作时使用
    private Bitmap mSrcBitmap;// 被添加马赛克的原始图片
    private Paint mBitmapPaint;//bitmap画笔

    private PaintFlagsDrawFilter pfd;

    /**
     * When true, a stroke made after clearMosaic neither draws nor brings the overlay back.
     */
    private boolean mPaintInClearMode = false;
    /**
     * Set when checkEdgeRegion arms a runnable and reset when that runnable finishes; while it is
     * true, touches are ignored, and the step loops stop early if it turns false.
     */
    private boolean inAutoTransMode = false;
    /**
     * True only while a single-finger stroke is in progress; a second finger or lifting the finger
     * ends it.
     */
    private boolean mInMosaicMode = false;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Cumulative scale of mMatrix relative to the bitmap; every postScale multiplies it, and
     * checkEdgeRegion compares it with mInitRadio and mMaxRadio.
     */
    private float mTimes = 1;
    //上一个触摸点的坐标
    private float mPreciousX0 = -1;
    /**
     * These are stored after the scale detector has seen the event, so onScale reads the positions
     * from the previous event and can compute how far the fingers moved.
     */
    private float mPreciousY0 = -1;
    private float mPreciousX1 = -1;
    private float mPreciousY1 = -1;
    /**
     * The latest touch event, which the scale listener reads for its pointer count and positions.
     */
    private MotionEvent mMotionEvent;
    /**
     * Fit-to-view scale computed in initMatrix; mMaxRadio is later set to five times it.
     */
    private float mInitRadio = 1;
    private float mMaxRadio = mInitRadio;
    private float mInitStrokeWidth = 1;
    private Matrix mMatrix = null;

    private final static int CLEAR_STATE_INIT = 0;
    private final static int CLEAR_STATE_RESTORE = -1;
    private final static int CLEAR_STATE_CLEARED = 1;
    /**
     * INIT means nothing has been drawn yet, RESTORE means the overlay is visible, and CLEARED
     * means the overlay is hidden but its pixels are kept until the next stroke wipes them.
     */
    private int mIsCleared = CLEAR_STATE_INIT;
    private ScaleUpAndTranslateRunnable mScaleUpAndTransRunnable;
    private FirstScaleThenTransRunnable mFscaleTtransRunnable;
    private OnlyTranslateRunnable mOnlyTransRunnable;
    /**
     * Four bitmap corners (top-left, top-right, bottom-left, bottom-right) and the bitmap center
     * at indices 8 and 9; mapping them through mMatrix gives the image bounds on screen.
     */
    private float[] mPointArray;
    private static final int WHAT_TRANS_AND_SCALE_UP = 1;
    private static final int WHAT_ONLY_TRANS = 2;
    private static final int WHAT_FIRST_SCALE_DOWN_TEHN_TRANS_SCALE = 3;
    private static final int WHAT_FIRST_SCALE_DOWN_TEHN_TRANS_TRANS = 4;
    private float[] mDeceleratePercents;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the view, normally the
     * main thread, so matrix changes posted from the executor happen there; each message carries
     * {dx, dy, scale}.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            float[] deltas = null;
            switch (msg.what) {
                case WHAT_TRANS_AND_SCALE_UP:
                    deltas = (float[]) msg.obj;
                    LogUtil.d("handleMessage  WHAT_TRANS_AND_SCALE_UP: dx:" + deltas[0] + ",dy:" + deltas[1] + ",scale:" + deltas[2]);
                    mMatrix.postTranslate(deltas[0], deltas[1]);
                    // The translation is applied first, then the translated center is found, and
                    // the scale is applied around that center so the image grows in place and
                    // doesn't drift.
                    float[] afterMapPoint = new float[mPointArray.length];
                    mMatrix.mapPoints(afterMapPoint, mPointArray);
                    mMatrix.postScale(deltas[2], deltas[2], afterMapPoint[8], afterMapPoint[9]);
                    mTimes *= deltas[2];
                    invalidate();
                    break;
                case WHAT_ONLY_TRANS:
                    deltas = (float[]) msg.obj;
                    LogUtil.d("handleMessage WHAT_ONLY_TRANS: dx:" + deltas[0] + ",dy:" + deltas[1]);
                    mMatrix.postTranslate(deltas[0], deltas[1]);
                    invalidate();
                    break;
                case WHAT_FIRST_SCALE_DOWN_TEHN_TRANS_SCALE:
                    deltas = (float[]) msg.obj;
                    // Scales around the view center; the translation step follows in separate
                    // messages.
                    mMatrix.postScale(deltas[2], deltas[2], getWidth() / 2, getHeight() / 2);
                    mTimes *= deltas[2];
                    invalidate();
                    break;
                case WHAT_FIRST_SCALE_DOWN_TEHN_TRANS_TRANS:
                    deltas = (float[]) msg.obj;
                    LogUtil.d("handleMessage WHAT_ONLY_TRANS: dx:" + deltas[0] + ",dy:" + deltas[1]);
                    mMatrix.postTranslate(deltas[0], deltas[1]);
                    invalidate();
                    break;
            }
        }
    };

    public OnlyMosaicView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public OnlyMosaicView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OnlyMosaicView2(Context context) {
        super(context);
        init();
    }


    private void init() {
        // The filter adds anti-aliasing, bitmap filtering and dithering to every draw on the view
        // canvas and the overlay canvas.
        pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        mPath = new Path();
        mScaleUpAndTransRunnable = new ScaleUpAndTranslateRunnable();
        mFscaleTtransRunnable = new FirstScaleThenTransRunnable();
        mOnlyTransRunnable = new OnlyTranslateRunnable();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mScaleDetector = new ScaleGestureDetector(getContext().getApplicationContext(), new MyOnScaleGestureListener());
        mMatrix = new Matrix();
        mMatrix.reset();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.setDrawFilter(pfd);
        // Source and overlay use the same matrix so strokes line up with the image; the overlay is
        // skipped while cleared. Both bitmaps must already be set by setMosaicPaint.
        canvas.drawBitmap(mSrcBitmap,mMatrix,mBitmapPaint);
        if (mIsCleared != CLEAR_STATE_CLEARED) {
            canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        }
        canvas.restore();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //首次设置可视窗口为原始图片
        initMatrix(w, h);
    }

    /**
     * Fit-centers the bitmap. E.g. view 1080x1920 and bitmap 2160x1440: sw=0.5 and sh≈1.33, so
     * r=0.5 and dy=(1920-720)/2=600, stroke width becomes twice the requested value, and mMaxRadio
     * is 2.5.
     */
    private void initMatrix( int w, int h) {
        //首次设置可视窗口为原始图片
        mMatrix.reset();
        // mTimes is reset to 1 and then multiplied by r, so after a fit it equals r.
        mTimes = 1;
        if (mSrcBitmap!=null){
            //计算缩放倍数
            float sw = w * 1f / mSrcBitmap.getWidth();
            float sh = h * 1f / mSrcBitmap.getHeight();
            float r = sw, dx = 0, dy = 0;
            if (sw < sh) {
                r = sw;
                dy = (h - r * mSrcBitmap.getHeight()) / 2;
            } else {
                r = sh;
                dx = (w - r * mSrcBitmap.getWidth()) / 2;
            }
            mInitRadio=r;
            LogUtil.d("初始化的斜率是:"+mInitRadio);
            mStrokeWidth = mInitStrokeWidth/mInitRadio;
            mMosaicPaint.setStrokeWidth(mStrokeWidth);
            mMaxRadio=mInitRadio*5;
            mTimes *= r;
            mMatrix.postScale(r, r, 0, 0);
            mMatrix.postTranslate(dx, dy);
        }
    }

    /**
     * Needs mMosaicPaint to be set already; the width is again divided by the fit scale to get
     * bitmap pixels.
     */
    public void setInitPaintWidth(float width){
        mInitStrokeWidth = width;
        mStrokeWidth = mInitStrokeWidth/mInitRadio;
        mMosaicPaint.setStrokeWidth(mStrokeWidth);
    }

    /**
     * 设置原始的bitmap以及画笔
     *
     * @param paint : bitmap画笔，其中的shader为马赛克效果
     * @param src   : 被添加马赛克的原始图片
     */
    public void setMosaicPaint(Paint paint, Bitmap src) {
        if (src == null||paint==null)
            return;

        // Both previous bitmaps are recycled, including the earlier source the caller passed in,
        // so the view keeps the source bitmap from then on.
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        if(mSrcBitmap!=null){
            mSrcBitmap.recycle();
        }
        mMosaicPaint = paint;
        mSrcBitmap = src;
        // The paint's own stroke width is taken as the desired on-screen width.
        mInitStrokeWidth = mMosaicPaint.getStrokeWidth();

        // mBitmap现在是空的透明背景色
        mBitmap = Bitmap.createBitmap(mSrcBitmap.getWidth(), mSrcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mCanvas.setDrawFilter(pfd);
        // Used by checkEdgeRegion and the runnables to measure where the image sits on screen.
        mPointArray = new float[]{
                0, 0,
                mSrcBitmap.getWidth(), 0,
                0, mSrcBitmap.getHeight(),
                mSrcBitmap.getWidth(), mSrcBitmap.getHeight(),
                mSrcBitmap.getWidth() / 2, mSrcBitmap.getHeight() / 2
        };
        // Refits for the current view size; onSizeChanged fits again whenever the size changes.
        initMatrix( getWidth(), getHeight() );
        invalidate();
    }

    /**
     * 清除马赛克,並重繪畫布.
     */
    public void clearMosaic() {
        // Only hides the overlay, so restore() can show the same strokes again; the pixels are
        // erased in touch_move once a new stroke starts. The listener gets (false, true): nothing
        // to clear, restorable.
        mIsCleared = CLEAR_STATE_CLEARED;
        if (mOnEditableChangeListener!=null){
            mOnEditableChangeListener.onChange(false,true);
        }
        invalidate();
    }

    private void clearCanavas() {
        if (mCanvas == null)
            return;
        // CLEAR mode sets every overlay pixel to fully transparent.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    /**
     * 恢复马赛克
     */
    public void restore() {
        // Shows the overlay again and reports (true, false): clearable, nothing to restore.
        mIsCleared = CLEAR_STATE_RESTORE;
        if (mOnEditableChangeListener!=null){
            mOnEditableChangeListener.onChange(true,false);
        }
        invalidate();
    }

    private void touch_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    /**
     * Each accepted move curves to the midpoint of the old and new points; e.g. from (10,10) to
     * (20,10) the segment ends at (15,10) with (10,10) as control point.
     */
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
            // In clear-paint mode after a clear, the path grows but nothing is drawn, and the
            // listener is told (false, false).
            if (mIsCleared == CLEAR_STATE_CLEARED && mPaintInClearMode) {
                if (mOnEditableChangeListener != null) {
                    mOnEditableChangeListener.onChange(false, false);
                }
                return;
            }
            if (mIsCleared == CLEAR_STATE_INIT) {
                mIsCleared = CLEAR_STATE_RESTORE;
                if (mOnEditableChangeListener != null) {
                    mOnEditableChangeListener.onChange(true, false);
                }
            }
            // A normal stroke after a clear wipes the hidden strokes first, so they can no longer
            // be restored, and then shows the overlay.
            if (mIsCleared == CLEAR_STATE_CLEARED) {
                clearCanavas();
                mIsCleared = CLEAR_STATE_RESTORE;
                if (mOnEditableChangeListener != null) {
                    mOnEditableChangeListener.onChange(true, false);
                }
            }
            // Redraws the whole path from the start of the stroke on every move, not just the new
            // segment.
            drawPath();
        }
    }

    private void touch_up() {
        // Extends the path to the last accepted point, since the final curve only reached a
        // midpoint.
        mPath.lineTo(mX, mY);
        // A stroke ignored in clear-paint mode after a clear is not drawn into the hidden layer
        // here either.
        if (mIsCleared != CLEAR_STATE_CLEARED || !mPaintInClearMode) {
            drawPath();
        }
        // kill this so we don't double draw
        mPath.reset();
    }

    private void drawPath() {
        /*由于背景图片严重的缩放了，所以在此处绘制时需要反向调整一下path,
        才能还原到图片正确的坐标上.*/
        Matrix inverse =new Matrix();
        // Works on a copy so mPath stays in view coordinates while the stroke continues.
        Path copyPath = new Path(mPath);
        mMatrix.invert(inverse);
        mCanvas.save();
        // The inverse matrix maps view points into bitmap space; e.g. with scale 0.5 and translate
        // (0,600), view point (100,700) lands at bitmap (200,200).
        copyPath.transform(inverse);
        mCanvas.drawPath(copyPath, mMosaicPaint);
        mCanvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (inAutoTransMode){
            return false;
        }
        mMotionEvent = event;
        // The detector must see the event before the previous positions are overwritten below.
        mScaleDetector.onTouchEvent(event);
        mPreciousX0 = event.getX(0);
        mPreciousY0 = event.getY(0);
        if (event.getPointerCount() > 1) {
            mPreciousX1 = event.getX(1);
            mPreciousY1 = event.getY(1);
        }
        // With no paint or bitmap the event is refused, so the rest of the gesture isn't
        // delivered.
        if (mMosaicPaint == null || mSrcBitmap == null) {
            invalidate();
            return false;
        }
        // Strokes follow only the first pointer.
        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN://第1个手指在屏幕上
                mInMosaicMode = true;
                touch_start(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mInMosaicMode) {
                    touch_move(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mInMosaicMode) {
                    mInMosaicMode = false;
                    touch_up();
                }
                // Runs after every lift or cancel, even if no stroke was made, so a pinch also
                // triggers the snap-back.
                checkEdgeRegion();
                break;
            //多点触屏
            case MotionEvent.ACTION_POINTER_DOWN://在已经有手指在屏幕上的情况下，又有一个手指按下。
                if (mInMosaicMode) {
                    mInMosaicMode = false;
                    touch_up();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP://有一个手指离开屏幕，但至少还有一个手指在屏幕上
                // Returns before invalidate; the remaining finger does not restart a stroke,
                // because mInMosaicMode stays false until the next ACTION_DOWN.
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * 将背景图片与上层图片合成一张bitmap
     *
     * @param destFile : 最终的bitmap生成的文件
     * @return true : 合成成功
     * false : 处理错误
     */
    public boolean getComposedBitmap(File destFile) {
      if (destFile==null){
          return false;
      }
      FileOutputStream fos = null;
        try{
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            // The result is built at full bitmap size, independent of the on-screen matrix and
            // zoom.
            Bitmap dest = Bitmap.createBitmap(
                    mSrcBitmap.getWidth(),
                    mSrcBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas can = new Canvas(dest);
            can.drawBitmap(mSrcBitmap, 0, 0, paint);  // 底图
            if (mIsCleared != CLEAR_STATE_CLEARED) {
                can.drawBitmap(mBitmap, 0, 0, paint);
            }
            LogUtil.d("将要保存在:"+destFile.getAbsolutePath());
            //文件写入
            fos = new FileOutputStream(destFile);
            // JPEG at quality 100; JPEG keeps no alpha, but the overlay is already merged over the
            // opaque-drawn source.
            dest.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            LogUtil.d("file的文件大小:"+destFile.length());
        }catch (FileNotFoundException fnfe) {
            LogUtil.e(fnfe);
            return false;
        } catch (Exception e) {
            LogUtil.e(e);
            return false;
        } finally {
          if (fos!=null){
              try {
                  fos.close();
              } catch (IOException e) {
                  e.printStackTrace();
              }
          }
        }
        // Success means the file ended up non-empty.
        return destFile.length() > 0;
    }

    /**
     * 检测ImageView四个角点坐标,对于越界情况,进行相应处理
     */
    private void checkEdgeRegion() {
        // Finds the current screen positions of the corners and center to decide the corrective
        // motion.
        float[] afterMapPoint = new float[mPointArray.length];
        mMatrix.mapPoints(afterMapPoint, mPointArray);
        LogUtil.d("lt:"+afterMapPoint[0]+","+afterMapPoint[1]+
                ";rt:"+afterMapPoint[2]+","+afterMapPoint[3]+
                ";lb:"+afterMapPoint[4]+","+afterMapPoint[5]+
                ";rb:"+afterMapPoint[6]+","+afterMapPoint[7]+
                ";中点:"+afterMapPoint[8]+","+afterMapPoint[9]
        );
        // The deltas reflect the matrix before any correction; the scale-first runnable computes
        // its own later.
        float[] deltas = getDeltas(afterMapPoint, getWidth(), getHeight());
        Runnable executeRunnable=null;
        // Too small: grow back to the fit scale while moving. Too large: shrink to the maximum,
        // then move. Otherwise: move only.
        if (mTimes<mInitRadio){
            //缩放倍数小于初始倍数
            mScaleUpAndTransRunnable.setDeltas(deltas);
            executeRunnable=mScaleUpAndTransRunnable;
        }else if(mTimes>mMaxRadio){
            //放大倍数最大,采取先缩放,再位移
            mFscaleTtransRunnable.prepare();
            executeRunnable=mFscaleTtransRunnable;
        }else{
            //单纯位移
            mOnlyTransRunnable.setDeltas(deltas);
            executeRunnable=mOnlyTransRunnable;
        }
        // The runnables sleep between steps, so they run on this executor and not on the main
        // thread.
        Constants.seriExector.execute(executeRunnable);
    }


    /**
     * @return 10个减速运动的位移比例, 总和为1
     */
    public float[] getDeceleratedPercents(){
        // Cached; index i gets CommonUtil.getZhiShuJIFen over [9-i, 10-i] divided by the value
        // over [0,10], so each step is a share of the whole motion.
        if (mDeceleratePercents==null){
            //t0,t1,t2,t3,t4,t5,t6,t7,t8,t9,不等距的时间节点
            mDeceleratePercents=new float[10];
            float mantissa = 1.05f;
            //将10份按照特定比例,分为10份.
            float totalPercents=CommonUtil.getZhiShuJIFen(0,10,mantissa);
            float currentTotal=0;
            int i=0;
            for (; i < 9; i++) {
                int k=9-i;
                float part = CommonUtil.getZhiShuJIFen(k,k+1,mantissa);
                mDeceleratePercents[i]=part/totalPercents;
                currentTotal+=mDeceleratePercents[i];
            }
            // The last share is the remainder, so the ten shares sum to exactly 1 despite float
            // rounding.
            mDeceleratePercents[i]=1-currentTotal;
        }
        for (int i = 0; i <10; i++) {
            LogUtil.d("mDeceleratePercents"+i+":"+mDeceleratePercents[i]);
        }
        return mDeceleratePercents;
    }
    
    /**
     * Per axis: if the mapped image fits in the view, center it; otherwise close a gap at the
     * leading edge, else a gap at the trailing edge, else leave 0. E.g. w=1080 and image width
     * 2000 with left edge at 100 gives dx=-100.
     */
    private static float[] getDeltas(float[] points, float w, float h) {

        float[] deltas = new float[2];
        float width = points[2] - points[0];
        // Height is bottom-left y minus top-left y, taken from indices 5 and 1.
        float height = points[5] - points[1];
        if ((int)width<=w){
            deltas[0]=w/2-points[8];
        }else {
            if ((int)points[0]>0){
                deltas[0]=0-points[0];
            }else if((int)points[2]<w){
                deltas[0]=w-points[2];
            }
        }

        if ((int)height<=h){
            deltas[1]=h/2-points[9];
        }else{
            if ((int)points[1]>0){
                deltas[1]=0-points[1];
            }else if((int)points[5]<h){
                deltas[1]=h-points[5];
            }
        }
        return deltas;
    }
    /**
     * During a pinch, it pans by the average movement of the two fingers and scales by the span
     * ratio around the view center.
     */
    class MyOnScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {


        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Acts only with exactly two pointers, because both indices 0 and 1 are read.
            if (mMotionEvent.getPointerCount() != 2) {
                return true;
            }
            float currentSpan = detector.getCurrentSpan();
            float previousSpan = detector.getPreviousSpan();

            // E.g. span 330 after 300 gives radio 1.1, so mTimes grows by 10%.
            float radio = currentSpan * 1f / previousSpan;
            float time = mTimes * radio;
            LogUtil.d("mRadio:" + radio + ",mTimes:" + mTimes + ",onTranslate:,time:" + time);
            //开始执行Matrix操作
            float transDx = (mMotionEvent.getX(0) - mPreciousX0 + mMotionEvent.getX(1) - mPreciousX1) / 2;
            float transDy = (mMotionEvent.getY(0) - mPreciousY0 + mMotionEvent.getY(1) - mPreciousY1) / 2;
            mMatrix.postTranslate(transDx, transDy);
            mTimes *= radio;

            LogUtil.d("放大的倍数:" + mTimes);
            mMatrix.postScale(radio, radio, getWidth() / 2, getHeight() / 2);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    public void setOnEditableChangeListener(OnEditableChangeListener onEditableChangeListener) {
        mOnEditableChangeListener = onEditableChangeListener;
    }

    private OnEditableChangeListener mOnEditableChangeListener;

    public void setPaintMode(boolean clearPaint) {
        mPaintInClearMode = clearPaint;
    }

    /**
     * Shrinks an over-zoomed image back to mMaxRadio, then moves it inside the view.
     */
    class FirstScaleThenTransRunnable implements Runnable{
        public void prepare() {
            // Called before the runnable reaches the executor, so touches are blocked at once.
            inAutoTransMode = true;
        }

        @Override
        public void run() {
            //先完成缩放: 分10次缩小, 每次缩放比例为(最大倍数/当前倍数)的10次方根
            int index = 0;
            float percent=1;
            if (mTimes > mMaxRadio) {
                // The tenth root of the ratio, applied ten times, lands exactly on mMaxRadio; e.g.
                // mTimes 4 and max 2.5 give a step of about 0.954.
                percent= (float) Math.pow(mMaxRadio/mTimes,0.1f);
            }

            while (index < 10 && inAutoTransMode) {
                index++;
                float[] deltas = { 0, 0, percent};
                mHandler.obtainMessage(WHAT_FIRST_SCALE_DOWN_TEHN_TRANS_SCALE, deltas).sendToTarget();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            //完成过度
            try {
                // Gives the Handler time to apply the scale messages before mMatrix is read below
                // for the translation.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //完成位移
            index=0;
            float[] afterMapPoint = new float[mPointArray.length];
            mMatrix.mapPoints(afterMapPoint, mPointArray);
            // Edge deltas are computed for the already-shrunk image and then spread over the ten
            // decelerating shares.
            float[] transDeltas= getDeltas(afterMapPoint, getWidth(), getHeight());
            float[] decelerateMatissas = getDeceleratedPercents();
            //按照进度百分比,进行减速移动.
            while (index < 10 && inAutoTransMode) {
                float[] deltas=new float[]{
                        transDeltas[0]*decelerateMatissas[index],
                        transDeltas[1]*decelerateMatissas[index],
                        1
                };
                mHandler.obtainMessage(WHAT_FIRST_SCALE_DOWN_TEHN_TRANS_TRANS, deltas).sendToTarget();
                index++;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Animation over; touches are accepted again.
            inAutoTransMode=false;
        }

    }
    /**
     * Moves the image back inside the view in ten decelerating steps, without changing its scale.
     */
    class OnlyTranslateRunnable implements Runnable {

        private float[] mDeltas;

        public void setDeltas(float[] deltas) {
            inAutoTransMode=true;
            mDeltas=deltas;
        }

        @Override
        public void run() {
            //将偏移后的Matrix按减速比例分10次移回到边界内
            float[] deceleratePercents = getDeceleratedPercents();
            int index = 0;
            while (index < 10 && inAutoTransMode) {
                // Each step moves by a share of the full correction; the trailing 1 is unused by
                // WHAT_ONLY_TRANS.
                float[] deltas = {mDeltas[0] * deceleratePercents[index], mDeltas[1] * deceleratePercents[index], 1};
                mHandler.obtainMessage(WHAT_ONLY_TRANS, deltas).sendToTarget();
                index++;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            inAutoTransMode=false;
        }
    }
    /**
     * Grows an under-zoomed image back to mInitRadio while moving it by the deltas computed in
     * checkEdgeRegion.
     */
    class ScaleUpAndTranslateRunnable implements Runnable {

        private float[] mDeltas;

        public void setDeltas(float[] deltas) {
            inAutoTransMode=true;
            mDeltas=deltas;
        }

        @Override
        public void run() {
            //分10次放大回初始倍数, 同时按减速比例移回到边界内
            float percent=1;
            if (mTimes < mInitRadio) {
                // Ten steps of this factor bring mTimes to mInitRadio; e.g. mTimes 0.25 and init
                // 0.5 give about 1.072 per step.
                percent= (float) Math.pow(mInitRadio*1f/mTimes,0.1f);
            }
            float[] decelerateMatissas = getDeceleratedPercents();
            int index = 0;
            while (index < 10 && inAutoTransMode) {
                float[] deltas=new float[]{
                        mDeltas[0]*decelerateMatissas[index],
                        mDeltas[1]*decelerateMatissas[index],
                        percent
                };
                mHandler.obtainMessage(WHAT_TRANS_AND_SCALE_UP, deltas).sendToTarget();
                index++;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            inAutoTransMode=false;
        }
    }
    /**
     * clearable means there are visible strokes to clear; restorable means hidden strokes can be
     * shown again.
     */
    public interface OnEditableChangeListener {
        void onChange(boolean clearable, boolean restorable);
    }
}
