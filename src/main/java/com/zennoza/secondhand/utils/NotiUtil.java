/*
 * Shows user notices: toasts built on the application context and confirm/cancel dialogs on an
 * activity. Both toasts are created lazily on first use and then reused, so a new message replaces
 * the text of the one on screen instead of stacking another. The int overloads resolve string
 * resources and delegate to the String forms.
 */
package com.zennoza.secondhand.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.secondhand.App;
import com.zennoza.secondhand.R;

/**
 * 常用通知工具类，用于弹窗和在页面中显示通知
 *
 */
public class NotiUtil {
    /**
     * Text view inside the custom toast's layout; it is set only when mCustomToast is created, so
     * it is non-null whenever mCustomToast is.
     */
    private static TextView mToastText;
    private static Toast mCustomToast;
    private static Toast mCommonToast;

    /**
     * 显示自定义弹窗样式1
     */
    public static void showCustomToast(int stringRes) {
        showCustomToast(App.getAppInstance().getString(stringRes));
    }

    /**
     * 显示自定义弹窗样式1
     */
    public static void showCustomToast(String content) {
        showCustomToast(content, Toast.LENGTH_SHORT);
    }

    /**
     * The first call inflates the custom layout, centers it and caches it. Later calls only swap
     * text and duration, so each call's length takes effect.
     */
    public static void showCustomToast(String content, int length) {
        if (mCustomToast == null) {
            Context context = App.getAppInstance();
            mCustomToast = new Toast(context);
            View toastRoot = View.inflate(context, R.layout.qa_detail_toast, null);
            mToastText = (TextView) toastRoot.findViewById(R.id.text);
            mCustomToast.setView(toastRoot);
            mCustomToast.setDuration(Toast.LENGTH_SHORT);
            mCustomToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToastText.setText(content);
        mCustomToast.setDuration(length);
        mCustomToast.show();
    }

    /**
     * 显示通用的提示Toast
     */
    public static void showCommonToast(int tipStrId) {
        showCommonToast(App.getAppInstance().getString(tipStrId));
    }

    /**
     * 显示通用的提示Toast
     */
    public static void showCommonToast(String tipString) {
        // A null string shows nothing. The toast is made once, and afterwards only its text
        // changes.
        if (tipString != null) {
            if (mCommonToast == null) {
                mCommonToast = Toast.makeText(App.getAppInstance(), tipString, Toast.LENGTH_SHORT);
            }
            mCommonToast.setText(tipString);
            mCommonToast.show();
        }
    }

    /**
     * Builds an untitled dialog with the standard confirm and cancel strings; a null activity
     * shows nothing.
     */
    public static void showTwoButtonDialog(final Activity activity, String content, DialogInterface.OnClickListener onConfirmClickListener) {
        if (activity != null) {
            showTwoButtonDialog(activity,
                    null,
                    content,
                    activity.getString(R.string.confirm),
                    activity.getString(R.string.cancel),
                    onConfirmClickListener
            );
        }
    }

    /**
     * A titleId of zero or less means no title; the other ids must be valid string resources.
     */
    public static void showTwoButtonDialog(final Activity activity, int titleId, int contentId, int confirmDescId, int cancelDescId, DialogInterface.OnClickListener onConfirmClickListener) {
        if (activity != null) {
            showTwoButtonDialog(activity,
                    titleId <= 0 ? null : activity.getString(titleId),
                    activity.getString(contentId),
                    activity.getString(confirmDescId),
                    activity.getString(cancelDescId),
                    onConfirmClickListener
            );
        }
    }

    /**
     * Cancel has no listener, so it only closes the dialog, while onConfirmClickListener runs on
     * the positive button. The activity must be non-null here.
     */
    public static void showTwoButtonDialog(final Activity activity, String title, String content, String confirmDesc, String cancelDesc, DialogInterface.OnClickListener onConfirmClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(confirmDesc, onConfirmClickListener);
        builder.setNegativeButton(cancelDesc, null);
        builder.create().show();
    }

}
