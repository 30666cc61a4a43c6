/*
 * Groups static helpers for screens: a network check that toasts when offline, window setup for
 * dialogs, span building, keyboard hiding and image downscaling. The image path runs from a Uri
 * overload that resolves a file path, through getSimpleSize, which reads only the image bounds to
 * pick an integer ratio, to a decode with that inSampleSize and a JPEG rewrite to the output path.
 * On a decode or write failure the methods return false, and an output file already created is
 * deleted. No state is kept between calls.
 */
package com.zennoza.secondhand.utils;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.App;
import com.zennoza.secondhand.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 与界面图像bitmap相关的工具
 * 
 */
public class UiUtil {

    /**
     * 检查网络是否可用,若不可用,则直接提示
     * 
     * @return true网络可用，否则不可用
     */
    public static boolean checkNetAvailableAndToast() {
        // The result is returned unchanged, so callers can branch on it knowing the toast has
        // already been shown when it is false.
        boolean result = NetUtil.isNetWorkAvailAble();
        if (!result) {
            NotiUtil.showCommonToast(R.string.network_not_available);
        }

        return result;
    }

    /**
     * 生成一个宽占满屏幕，高自适应的ViewGroup.LayoutParams实例
     *
     * @return ViewGroup.LayoutParams实例
     */
    public static ViewGroup.LayoutParams getFillWithLayoutParams() {
        // The width is the screen's pixel width from the display metrics rather than MATCH_PARENT,
        // and the height wraps the content.
        return new ViewGroup.LayoutParams(CommonUtil.getDisplayMetrix().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 初始化对话框--useage:在dialog#setView(view) 之前调用此方法
     *
     * @param dialog    传入的dialog
     * @param gravity   设置在屏幕的位置 {@linkplain android.view.Gravity } ;
     */
    public static void initCustomDialog(Dialog dialog, int gravity) {
        Window window = null;

        // The no-title feature has to be requested before any content is set on the dialog, since
        // Android throws if a feature is requested after content is added; this is why the method
        // must run before the view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        window = dialog.getWindow();

        window.setBackgroundDrawable(new ColorDrawable(0xff00));

        window.setGravity(gravity);
    }

    /**
     * 将弹出框修改为系统级别的，在没有所需权限(android.permission.SYSTEM_ALERT_WINDOW)的时候无法使用
     * 
     * @param dialog
     */
    public static void makeDialogSystem(Dialog dialog) {
        if (dialog != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    /**
     * 给dialog装上动画效果
     *
     * @param dialog     需要装配动画的dialog
     * @param animStyleId 动画的id 使用R.style.xxx
     */
    public static void equipDialogWithAnimation(Dialog dialog, int animStyleId) {
        // A null dialog or a style id of zero or less leaves the window's default animations
        // untouched.
        if (null != dialog && animStyleId > 0) {
            Window window = dialog.getWindow();
            window.setWindowAnimations(animStyleId);
        }
    }

    /**
     * 用于创建有格式要求的字符串
     *
     * @param text  要格式化的文本字符串
     * @param start 格式化的起始处位置
     * @param end   格式化的结束处位置
     * @param what  格式化所需要的span数组
     * @return SpannableString实例
     */
    public static SpannableString createSpannableString(String text, final int start, final int end, Object... what) {
        SpannableString ss = new SpannableString(text);

        // Every span in what covers the same [start, end) range. When no spans are given or start
        // is not below end, the plain SpannableString is returned. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either boundary unstyled, and indices outside the text make setSpan throw.
        if (what != null && what.length >= 1 && start < end) {
            for (int i = 0; i < what.length; i++) {
                ss.setSpan(what[i], start, end,

                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return ss;
    }

    /**
     * 关闭dialog对话框
     *
     * @param dialog 需要关闭的对话框实例
     */
    public static void dismissDialog(final Dialog dialog) {
        // The isShowing check turns calls on a dialog that is already dismissed or was never shown
        // into no-ops.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 重新压缩 图片，质量不变，分辨率按比例压缩
     * 
     * @param uri 图片所在的uri
     *
     * @param outFilePath 压缩后的图片 输出到sdcard的路径
     * 
     * @param maxWidth 最大宽度
     * 
     * @param maxHeight 最大高度
     * 
     * @return 成功写出返回true，否则返回false
     */
    public static boolean resivePicToLimits(Uri uri, String outFilePath, int maxWidth, int maxHeight) {
        // The Uri is resolved to a file path first; an empty path makes the path overload return
        // false.
        String fileName = FileUtil.getImageFilePathFromUri(App.getAppInstance(), uri);
        return resivePicToLimits(fileName, outFilePath, maxWidth, maxHeight);
    }

    /**
     * 重新压缩 图片，质量不变，分辨率按比例压缩
     * 
     * @param srcFilePath 原始图片所在sdcard的路径
     *
     * @param outFilePath 压缩后的图片 输出到sdcard的路径
     * 
     * @param maxWidth 最大宽度
     * 
     * @param maxHeight 最大高度
     * 
     * @return 成功写出返回true，否则返回false
     */
    public static boolean resivePicToLimits(String srcFilePath, String outFilePath, int maxWidth, int maxHeight) {
        // Empty paths are rejected before any file is opened.
        if (TextUtils.isEmpty(srcFilePath) || TextUtils.isEmpty(outFilePath)) {
            return false;
        }

        BitmapFactory.Options option = new BitmapFactory.Options();

        Bitmap bitmap;

        // The ratio comes from a separate bounds-only read of the same file, so the source is
        // opened twice: once for its size and once for its pixels.
        option.inSampleSize = getSimpleSize(srcFilePath, maxWidth, maxHeight);

        try {

            // decodeFile returns null for a file it cannot decode, and that is handled the same
            // way as a thrown exception.
            bitmap = BitmapFactory.decodeFile(srcFilePath, option);

            if (bitmap == null) {
                return false;
            }

        } catch (Exception e) {
            LogUtil.e(e);
            return false;
        }

        // outFile is declared outside the try so that the catch block can delete a partly written
        // file.
        File outFile = null;
        FileOutputStream fos = null;
        try {

            outFile = new File(outFilePath);
            fos = new FileOutputStream(outFile);

            // Quality 100 keeps JPEG quality at maximum; only the resolution is reduced, and a PNG
            // source is also written as JPEG.
            // A compress that fails without throwing is handled as a failure too.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("compress failed");
            }

            return true;
        } catch (Exception e) {
            LogUtil.e(e);
            // Removing the output on failure means no truncated JPEG is left at outFilePath.
            if (outFile != null && outFile.exists()) {
                outFile.delete();
            }

        } finally {

            // The finally block closes the stream on success as well, after the return value has
            // been decided.
            FileUtil.closeOutputStream(fos);
        }

        return false;

    }

    /**
     * 重新压缩 图片，质量不变，分辨率按比例压缩
     * 
     * @param uri 图片所在的uri
     *
     * @param outFilePath 压缩后的图片 输出到sdcard的路径
     */
    public static boolean resivePicToLimits(Uri uri, String outFilePath, int simpleSize) {
        // Same resolution step as the other Uri overload, but the caller supplies the sampling
        // ratio directly.
        String fileName = FileUtil.getImageFilePathFromUri(App.getAppInstance(), uri);
        return resivePicToLimits(fileName, outFilePath, simpleSize);
    }

    /**
     * 重新压缩 图片，质量不变，分辨率按比例压缩
     * 
     * @param srcFilePath 原始图片的sdcard上面的路径
     *
     * @param outFilePath 需要输出的路径
     * 
     * @param simpleSize 压缩比例:BitmapFactory.Options——inSampleSize 按方形压缩，传入的是边长的压缩比例
     */
    public static boolean resivePicToLimits(String srcFilePath, String outFilePath, int simpleSize) {
        if (TextUtils.isEmpty(srcFilePath) || TextUtils.isEmpty(outFilePath)) {
            return false;
        }

        BitmapFactory.Options option = new BitmapFactory.Options();

        Bitmap bitmap;

        // The caller's value is passed straight to BitmapFactory, which treats values below 1 as 1
        // and rounds other values down to a power of two, so 3 decodes like 2.
        option.inSampleSize = simpleSize;

        try {

            bitmap = BitmapFactory.decodeFile(srcFilePath, option);

            if (bitmap == null) {
                return false;
            }

        } catch (Exception e) {
            LogUtil.e(e);
            return false;
        }

        File outFile = null;
        FileOutputStream fos = null;
        // The logged size is the decoded one, after sampling, not the source size.
        LogUtil.i(" 路径为 " + outFilePath + " 的图片宽:" + bitmap.getWidth() + ",高:" + bitmap.getHeight());
        try {

            outFile = new File(outFilePath);
            fos = new FileOutputStream(outFile);

            // A compress that fails without throwing is handled as a failure too.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("compress failed");
            }

            return true;
        } catch (Exception e) {
            LogUtil.e(e);
            if (outFile != null && outFile.exists()) {
                outFile.delete();
            }

        } finally {

            FileUtil.closeOutputStream(fos);
        }

        return false;

    }

    /**
     * 获取压缩比例
     * 
     * @param srcUri 原图片的uri
     * @param maxWidth 需要压缩的最大宽度
     * @param maxHeight 需要压缩的最大高度
     * @return 若无压缩，则返回1，否则为压缩比,int类型表示
     */
    public static int getSimpleSize(Uri srcUri, int maxWidth, int maxHeight) {
        String filePath = FileUtil.getImageFilePathFromUri(App.getAppInstance(), srcUri);

        return getSimpleSize(filePath, maxWidth, maxHeight);
    }

    /**
     * 获取压缩比例
     * 
     * @param filePath 原图片的路径
     * @param maxWidth 需要压缩的最大宽度
     * @param maxHeight 需要压缩的最大高度
     * @return 若无压缩，则返回1，否则为压缩比,int类型表示
     */
    public static int getSimpleSize(String filePath, int maxWidth, int maxHeight) {
        int finalRadio = 1;
        // Invalid input yields 1, which means full resolution; the check on maxWidth and maxHeight
        // also keeps the divisions below from dividing by zero.
        if (TextUtils.isEmpty(filePath) || maxWidth < 1 || maxHeight < 1) {
            LogUtil.i(" filePath:  " + filePath + ";maxWidth:" + maxWidth + ",maxHeight:" + maxHeight);
            return finalRadio;
        }

        BitmapFactory.Options option = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so decodeFile
        // returns null here and only the option fields are read.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, option);

        int width = option.outWidth;
        int height = option.outHeight;

        // Integer division truncates. For a 4000x3000 image against 1000x1000 limits, the ratios
        // are 4 and 3, and the result is 4. A 1999-pixel side against 1000 gives 1. If the bounds
        // could not be read, outWidth is -1, the ratio comes out as 0 or negative, and the clamp
        // below turns it into 1.
        int wRadio = width / maxWidth;
        int hRadio = height / maxHeight;
        wRadio = wRadio < 1 ? 1 : wRadio;
        hRadio = hRadio < 1 ? 1 : hRadio;

        // Taking the larger ratio shrinks both sides by the same factor, so the aspect ratio is
        // kept.
        finalRadio = Math.max(wRadio, hRadio);

        LogUtil.i("图片路径:" + filePath + ";原始宽高:w:" + width + ",h:" + height + " ; 压缩比例:wr : " + wRadio + ",h:" + hRadio
                + "; finalRadio:" + finalRadio);

        return finalRadio;

    }

    /**
     * 隐藏输入法
     */
    public static void hideIMByView(InputMethodManager imm, EditText... edit) {
        // Each non-null field is checked in turn; a null imm or a null field is skipped rather
        // than failing the whole call.
        if (edit != null && edit.length > 0) {

            for (EditText editText : edit) {

                if (editText != null && imm != null) {

                    // Hiding is only requested for a field the input method is currently serving,
                    // using that field's window token.
                    if (imm.isActive(editText)) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                }

            }

        }

    }
}
