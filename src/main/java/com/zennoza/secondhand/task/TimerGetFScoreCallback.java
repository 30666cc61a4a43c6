/*
 * Shows a notification that opens the main screen when a score request reports a sign-in value
 * below zero, and stores the time it did so. The task calls onPreExecute, which fetches the
 * notification helper, and later onPostExecute, which uses it, so the helper is only set once
 * onPreExecute has run. The application context and settings manager are held from construction.
 */
package com.zennoza.secondhand.task;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.MainActivity;
import com.zennoza.secondhand.common.NotifiHelper;
import com.zennoza.secondhand.model.response.FScroeDetailResponse;
import com.zennoza.secondhand.setting.SettingManager;

public class TimerGetFScoreCallback implements RequestGetFScoreTask.GetFScoreCallBack {
	private Context mContext;
	private NotifiHelper mHelper;
	private SettingManager mSettingManager;
	/**
	 * The same id is passed on every show, so each score notification is posted under one id.
	 */
	private static final int SCORE_NOTIFICATION_ID = R.id.account_name_prefix;
	
	public TimerGetFScoreCallback(Context context) {
		mContext = context.getApplicationContext();
		mSettingManager = SettingManager.getInstance(mContext);
	}

	@Override
	public void onPreExecute() {
		mHelper = NotifiHelper.getInstance(mContext);
	}

	@Override
	public void onPostExecute(boolean success, FScroeDetailResponse fscoreResponse) {
		// A null response or null inner body skips everything; a sign-in value of zero or more
		// also shows nothing and leaves the stored time unchanged.
		if (fscoreResponse != null && fscoreResponse.getResponse() != null && fscoreResponse.getResponse().getIsSignIn() < 0) {
			mHelper.showNotification(SCORE_NOTIFICATION_ID, createNotification());
			mSettingManager.setLastScoreTime(System.currentTimeMillis());
		}
		
	}

	private Notification createNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
		builder.setSmallIcon(R.drawable.ic_notification);
		builder.setAutoCancel(true);
		builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher));
        builder.setContentTitle(mContext.getString(R.string.refresh_noti_title));
        builder.setContentText(mContext.getString(R.string.score_noti_content));
        builder.setTicker(mContext.getString(R.string.score_noti_content));
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        Intent intent = new Intent(mContext, MainActivity.class);
        // The intent is started from the application context rather than an activity, which
        // Android requires the new-task flag for.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Score", true);
        // FLAG_UPDATE_CURRENT keeps one pending intent for request code -1 and refreshes its
        // extras, so the Score flag is present when the notification is tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, -1, intent, 
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        return builder.getNotification();
	}
}
