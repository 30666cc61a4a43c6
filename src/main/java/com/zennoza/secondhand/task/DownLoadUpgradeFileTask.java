/*
 * Downloads an upgrade package on a background thread and mirrors its progress in a single
 * notification. The RemoteViews and builder are created in onPreExecute and updated from
 * onProgressUpdate and onPostExecute on the main thread. selfExecute is the only way in, because
 * the constructor is private, and it starts the task through CommonUtil.execute. doInBackground
 * either reuses a package already on disk that has the server's size, or streams a new one to a
 * file named after the URL's last path segment. It returns null on a non-200 reply or an
 * IOException, and onPostExecute then shows a failure message instead of opening the installer.
 */
package com.zennoza.secondhand.task;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.Config;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.common.NotifiHelper;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.secondhand.utils.FileUtil;
import com.zennoza.secondhand.utils.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载升级安装包到 {@link Config#UPGRADE_DOWNLOAD_PATH}，在通知栏显示进度，下载完成后打开安装界面
 */
public class DownLoadUpgradeFileTask extends AsyncTask<Void, Integer, File> {

    /**
     * Reuses a resource id as the notification id, so each update replaces the previous one.
     */
    private static final int NOTIFICATION_ID = R.id.tv_progress;

    private Context mContext;
    private String mUrl;
    private boolean mReDownload;
    private View mView;
    private NotifiHelper mHelper;
    /**
     * Created in onPreExecute and reused by every later showProgress, so they must not be touched
     * before the task starts.
     */
    private RemoteViews mRemoteViews;
    private NotificationCompat.Builder mBuilder;

    /**
     * Private, so a task can only be built and started through selfExecute; the notification
     * helper is looked up once here.
     */
    private DownLoadUpgradeFileTask(Context context, String url, boolean reDownload, View view) {
        mContext = context;
        mUrl = url;
        mReDownload = reDownload;
        mView = view;
        mHelper = NotifiHelper.getInstance(context);
    }

    /**
     * 开始下载
     *
     * @param context 应用的 Context
     * @param url 安装包地址
     * @param reDownload false 时，若已有与服务器大小相同的安装包，则不再下载
     * @param view 升级提示，下载期间隐藏，结束后重新显示；可以为 null
     */
    public static void selfExecute(Context context, String url, boolean reDownload, View view) {
        CommonUtil.execute(new DownLoadUpgradeFileTask(context, url, reDownload, view));
    }

    @Override
    protected void onPreExecute() {
        // Hidden while downloading, so the settings item cannot start a second download.
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
        // The custom layout has three views that later calls update: progress_description,
        // progress_icon and tv_progress.
        mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.upgrade_remote_view);
        mRemoteViews.setTextViewText(R.id.progress_description, mContext.getString(R.string.upgrade_is_loading));
        mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setTicker(mContext.getString(R.string.upgrade_is_loading));
        // Ongoing keeps the notification from being swiped away during the download; onPostExecute
        // clears this.
        mBuilder.setOngoing(true);
        mBuilder.setContent(mRemoteViews);
        // Old platforms require a content intent; this one does nothing.
        mBuilder.setContentIntent(PendingIntent.getActivity(mContext, 0, new Intent(), 0));
        // Posts the notification at once with an empty bar, before any bytes arrive.
        showProgress(0);
    }

    @Override
    protected File doInBackground(Void... params) {
        // A URL ending in /pkg/app.apk is saved as app.apk inside UPGRADE_DOWNLOAD_PATH, so every
        // download of the same URL lands on the same file.
        File file = new File(Config.UPGRADE_DOWNLOAD_PATH, Uri.parse(mUrl).getLastPathSegment());
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            // A partial file from a failed download differs in size, so it is downloaded again.
            if (!mReDownload && file.exists() && file.length() == NetUtil.getNetFileSize(mUrl)) {
                return file;
            }
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            // Connect waits up to 5 s and each read up to 10 s; a timeout throws an IOException,
            // which the catch below turns into a null result.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // Any status other than 200 ends the task as a failure before the file is opened for
            // writing.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // getContentLength returns -1 when the header is missing, which is why the percentage
            // step below is guarded.
            long total = conn.getContentLength();
            is = conn.getInputStream();
            // FileOutputStream truncates an existing file, so an older package with the same name
            // is overwritten from the start.
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = 0;
            int count;
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
                done += count;
                // Without a Content-Length the bar stays at 0 until the end.
                if (total > 0) {
                    // For example, 3,500,000 bytes done of 7,000,000 gives 350,000,000 / 7,000,000
                    // = 50. Publishing only on a change caps updates at about 100, instead of one
                    // per 8 KB buffer.
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        publishProgress(percent);
                    }
                }
            }
            return file;
        } catch (IOException e) {
            LogUtil.e(e);
            return null;
        } finally {
            // Runs on every path, including the early returns where the streams and connection
            // were never opened.
            FileUtil.closeInputStream(is);
            FileUtil.closeOutputStream(os);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // publishProgress always sends a single value, the percent.
        showProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File file) {
        // Shown again whatever the outcome, so the user can start another download.
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
        // No longer pinned, and a tap now dismisses it.
        mBuilder.setOngoing(false);
        mBuilder.setAutoCancel(true);
        if (file == null) {
            mRemoteViews.setTextViewText(R.id.progress_description, mContext.getString(R.string.download_fail));
            mBuilder.setTicker(mContext.getString(R.string.download_fail));
            // Uses the same id, so the failure text replaces the progress notification; the bar
            // keeps the last percent reached.
            mHelper.showNotification(NOTIFICATION_ID, mBuilder.getNotification());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Needed because mContext may not be an Activity, and starting an activity from another
        // kind of context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the finished notification opens the installer again.
        mBuilder.setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        mRemoteViews.setTextViewText(R.id.progress_description, mContext.getString(R.string.downed_complete));
        mBuilder.setTicker(mContext.getString(R.string.downed_complete));
        // Fills the bar to 100 and reposts the notification, which now carries the completion text
        // and the installer intent.
        showProgress(100);
        // Opens the installer immediately as well, without waiting for a tap on the notification.
        mContext.startActivity(intent);
    }

    /**
     * Each call rebuilds the Notification from the shared builder and reposts it under
     * NOTIFICATION_ID. For example, 42 shows a bar at 42 of 100 and the text has_downed plus "
     * 42%".
     */
    private void showProgress(int percent) {
        mRemoteViews.setProgressBar(R.id.progress_icon, 100, percent, false);
        mRemoteViews.setTextViewText(R.id.tv_progress, mContext.getString(R.string.has_downed) + " " + percent + "%");
        mHelper.showNotification(NOTIFICATION_ID, mBuilder.getNotification());
    }
}
