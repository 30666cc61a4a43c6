/*
 * Static helpers shared across the app, with no state of their own. They run AsyncTasks on the
 * thread pool, format timestamps for lists, local houses and details, and read the package version
 * with a fallback to Config. They also compute the wait before the next list request from
 * Constants.mTimeRequest, set up ImageLoader and StrictMode, and build SMS, call and confirm
 * dialogs. All the time formatters go through formatDate, and both version getters go through
 * getPackageInfo.
 */
package com.zennoza.secondhand.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.App;
import com.zennoza.secondhand.Config;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.interfac.DialogClickHandler;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用的工具方法：异步任务、屏幕参数、时间格式、对话框、短信和电话等
 */
public class CommonUtil {

    /**
     * Least time between two list requests of CustomRequestTask, in milliseconds.
     */
    private static final long MIN_REQUEST_INTERVAL = 3000;

    /**
     * 执行异步任务，API 11 及以上在线程池中并行执行
     */
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        // From API 11 execute() runs tasks one after another on a single thread, so the pool is
        // asked for explicitly and a slow task does not hold up the others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // THREAD_POOL_EXECUTOR is shared by the whole process, so tasks started here may run
            // at the same time as each other.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            // Below API 11, execute() already runs tasks on a pool, so the plain call gives the
            // same concurrency.
            task.execute(params);
        }
    }

    /**
     * 屏幕参数，取自应用的 Resources
     */
    public static DisplayMetrics getDisplayMetrix() {
        // Config's static initializer calls this, so nothing from Config may be used here.
        return App.getAppInstance().getResources().getDisplayMetrics();
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel for positive values: 10 dip at
     * density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 列表中的时间：发布时间为 "MM-dd"，刷新时间带 "刷新：" 前缀，为 "MM-dd HH:mm"
     *
     * @param isRefreshTime false 为发布时间，true 为刷新时间；结果由 Html.fromHtml 显示
     */
    public static String createTime(long ms, boolean isRefreshTime) {
        if (isRefreshTime) {
            // The two &nbsp; entities become visible spaces only once Html.fromHtml renders the
            // string, separating the refresh time from the text before it.
            return "&nbsp;&nbsp;刷新：" + formatDate(ms, "MM-dd HH:mm");
        }
        return formatDate(ms, "MM-dd");
    }

    /**
     * 本地房源的时间
     *
     * @param dateOnly true 为 "yyyy-MM-dd"，false 为 "yyyy-MM-dd HH:mm"
     */
    public static String createTimeNative(long ms, boolean dateOnly) {
        return formatDate(ms, dateOnly ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm");
    }

    /**
     * 房源详情的时间
     *
     * @param isRefreshTime false 为发布时间 "yyyy-MM-dd"，true 为刷新时间 "yyyy-MM-dd HH:mm"
     */
    public static String createTimeyear(long ms, boolean isRefreshTime) {
        return formatDate(ms, isRefreshTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
    }

    /**
     * 按 {@link Config#COMMON_DATE_FORMATE} 格式化时间
     */
    public static String getCommonFormatedDate(long ms) {
        return formatDate(ms, Config.COMMON_DATE_FORMATE);
    }

    /**
     * A new SimpleDateFormat per call means no formatter instance is shared between threads.
     * Locale.CHINA fixes the locale, while the time zone stays the device default.
     */
    private static String formatDate(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    public static int getPackageVersionCode() {
        PackageInfo info = getPackageInfo();
        // Falls back to the build constant when the package manager cannot report this package.
        return info == null ? Config.VERSION_CODE : info.versionCode;
    }

    public static String getPackageVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? Config.VERSION_NAME : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        // Uses the application context, so these lookups work without any Activity.
        Context context = App.getAppInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
            return null;
        }
    }

    /**
     * 距上次列表请求完成({@link Constants#mTimeRequest})后，还需等待的整秒数
     *
     * @return 0 到 2；时钟被调回时可能不小于 3，调用者此时不等待
     */
    public static int getTimeThree(long nowMs) {
        // For example, with mTimeRequest at 10000 and now at 11500, left is 3000 - 1500 = 1500 ms,
        // so the method returns 1.
        long left = MIN_REQUEST_INTERVAL - (nowMs - Constants.mTimeRequest);
        if (left <= 0) {
            return 0;
        }
        // Integer division truncates, so 2999 ms gives 2, and anything under one second gives 0.
        return (int) (left / 1000);
    }

    /**
     * 指数函数 base^x 在 [a, b] 上的积分：(base^b - base^a) / ln(base)
     */
    public static float getZhiShuJIFen(float a, float b, float base) {
        // For example, a = 0, b = 1 and base = 2 give (2 - 1) / ln 2, about 1.4427. With base 1
        // both the numerator and ln(1) are 0, so the result is NaN.
        return (float) ((Math.pow(base, b) - Math.pow(base, a)) / Math.log(base));
    }

    /**
     * 初始化 ImageLoader：线程数、内存缓存和磁盘缓存取自 Config
     */
    public static void initImageLoader(Context context) {
        // IMAGE_CACHE_PATH is absolute only after Config.initFileSystem, which App runs first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(Config.THREAD_POOL_SIZE)
                .memoryCacheSize(Config.MAX_MEMORY_CACHE_SIZE)
                .discCache(new TotalSizeLimitedDiscCache(new File(Config.IMAGE_CACHE_PATH),
                        new Md5FileNameGenerator(), Config.MAX_DISK_CACHE_SIZE))
                .build();
        // Registers the configuration on the process-wide ImageLoader singleton, so image loading
        // everywhere uses these pool and cache sizes.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 调试版本打开 StrictMode，违规只写日志
     */
    public static void setStrictMode() {
        if (Config.DEBUG) {
            // detectAll covers thread violations such as disk or network access on the calling
            // thread, plus VM violations such as leaked closeables; penaltyLog only writes them to
            // the log.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        }
    }

    /**
     * 打开短信编辑界面
     *
     * @param phone 收信号码，可以为空
     * @param body 短信内容
     */
    public static void sendMsgIntent(Context context, String phone, String body) {
        // With an empty phone the URI is just smsto:, so the messaging app opens with no recipient
        // filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        // The sms_body extra pre-fills the message text in the messaging app.
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }

    /**
     * 直接拨打电话，需要 CALL_PHONE 权限
     */
    public static void callPhoneIntent(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * 设置对话框中所有文字的大小(sp)，须在 show() 之后调用，此时对话框的 View 才存在
     */
    public static void setDialogFontSize(Dialog dialog, int size) {
        // Starts from the window's decor view, so the title, message and buttons are all resized.
        setViewFontSize(dialog.getWindow().getDecorView(), size);
    }

    private static void setViewFontSize(View view, int size) {
        // Walks the view tree depth-first. Any TextView, including subclasses such as Button and
        // EditText, gets the size, which setTextSize reads as sp.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewFontSize(group.getChildAt(i), size);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTextSize(size);
        }
    }

    /**
     * 创建确定/取消对话框，不显示
     *
     * @param key 确定时原样交给 {@link DialogClickHandler#dialog_ok(String)}
     */
    public static Dialog showDialog(Activity activity, String msg, final DialogClickHandler handler, final String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The key comes back unchanged, so one handler can tell apart several dialogs it
                // created.
                handler.dialog_ok(key);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel passes no key, so the handler cannot tell which dialog was cancelled.
                handler.dialog_cancle();
            }
        });
        // The caller must call show() on the result, and setDialogFontSize only after that.
        return builder.create();
    }

    /**
     * 切换软键盘：显示时隐藏，隐藏时显示
     */
    public static void showorno(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A show flag of 0 with HIDE_NOT_ALWAYS means a keyboard that was forced open with
        // SHOW_FORCED is not hidden by this toggle.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
