/*
 * Shows toasts from any thread by routing each call to a handler on the main looper, reusing one
 * plain toast and one centered toast across calls. Each showMessage call starts a short-lived
 * thread that posts a runnable. On the main thread, that runnable updates or creates the shared
 * toast under synObj and shows it. showProgressD hands out a single cached spinner dialog that is
 * cleared when dismissed.
 */
package com.zennoza.secondhand.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread whatever thread
     * posted it.
     */
    static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created from the first caller's context and reused afterwards, so later messages replace the
     * text instead of queuing new toasts.
     */
    static Toast toast = null;
    static Toast centeredToast = null;
    /**
     * Lock guarding creation and update of both shared toasts.
     */
    static Object synObj = new Object();
    private static ProgressDialog progressdialog;

    public static void showMessage(final Context act, final String msg) {
        showMessage(act, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final Context act, final int msg) {
        showMessage(act, msg, Toast.LENGTH_SHORT);
    }

    /**
     * The thread only posts to the handler; the toast work itself runs on the main thread in the
     * order the posts arrive.
     */
    public static void showMessage(final Context act, final String msg, final int len) {
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (synObj) {
                            if (toast != null) {
                                toast.setText(msg);
                                toast.setDuration(len);
                            } else {
                                toast = Toast.makeText(act, msg, len);
                            }

                            toast.show();
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Same as the String version but with a string resource id, which setText and makeText
     * resolve.
     */
    public static void showMessage(final Context act, final int msg, final int len) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (synObj) {
                            if (toast != null) {
                                toast.setText(msg);
                                toast.setDuration(len);
                            } else {
                                toast = Toast.makeText(act, msg, len);
                            }

                            toast.show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Uses the separate centeredToast, placed at screen center and raised by 100 dp converted to
     * pixels; gravity is set only when it is first created.
     */
    public static void showMessage_h(final Context act, final String msg, final int len) {
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (synObj) {
                            if (centeredToast != null) {
                                centeredToast.setText(msg);
                                centeredToast.setDuration(len);
                            } else {
                                centeredToast = Toast.makeText(act, msg, len);
                                centeredToast.setGravity(Gravity.CENTER, 0, -CommonUtil.dip2px(act, 100));
                            }

                            centeredToast.show();
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Returns the cached dialog without showing it, so the caller must call show(). The context
     * and message are fixed by the call that created it, and later calls ignore str while it
     * exists.
     */
    public static ProgressDialog showProgressD(Context activity, String str) {

        if (progressdialog == null) {
            progressdialog = new ProgressDialog(activity);
            progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressdialog.setMessage(str);
            progressdialog.setCancelable(false);
            progressdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the cache on dismiss makes the next call build a fresh dialog with
                    // its own context and message.
                    progressdialog = null;
                }
            });
        }
        return progressdialog;

    }


}
