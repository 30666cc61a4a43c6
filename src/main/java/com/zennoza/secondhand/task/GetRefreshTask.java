/*
 * Asks the server for the logged-in agent's user info and, if any sale or rent listings are
 * waiting to be refreshed, posts a notification that opens RefreshIntentActivity. The request runs
 * in doInBackground, and onPostExecute reads the counts, shows the notification through
 * NotifiHelper and stores the time in SettingManager.
 */
package com.zennoza.secondhand.task;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.RefreshIntentActivity;
import com.zennoza.secondhand.common.NotifiHelper;
import com.zennoza.secondhand.http.HttpManagerProxy;
import com.zennoza.secondhand.model.response.AgentGetUserInfoData;
import com.zennoza.secondhand.model.response.AgentGetUserInfoResponse;
import com.zennoza.secondhand.setting.SettingManager;
import com.zennoza.secondhand.utils.NetUtil;

public class GetRefreshTask extends AsyncTask<Void, Void, AgentGetUserInfoResponse> {

	private Context mContext;
	NotifiHelper mHelper;
	SettingManager mSettingManager;

	public GetRefreshTask(Context context) {
		// The application context is kept, so the task holds no reference to a short-lived
		// activity.
		mContext = context.getApplicationContext();
		mSettingManager = SettingManager.getInstance(mContext);
	}

	@Override
	protected AgentGetUserInfoResponse doInBackground(Void... params) {
		// Set here and read in onPostExecute, which always runs after doInBackground.
		mHelper = NotifiHelper.getInstance(mContext);
		HttpManagerProxy httpManager = HttpManagerProxy.getInstance(mContext);
		AgentGetUserInfoResponse response = null;
		try {
			response = httpManager.requestForPlainTextGet(NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_AGENT_GET_USER_INFO,
					null), AgentGetUserInfoResponse.class);
		} catch (NetWorkException e) {
			// On a failed request null is returned, and onPostExecute then does nothing.
			LogUtil.e(e);
		}
		return response;
	}

	@Override
	protected void onPostExecute(AgentGetUserInfoResponse result) {
		super.onPostExecute(result);

		if (result != null && result.getResponse() != null) {
			AgentGetUserInfoData data = result.getResponse();
			int saleToRefresh = data.getSaleToRefreshCount();
			int rentToRefresh = data.getRentToRefreshCount();
			// For example, a sale count of 0 and a rent count of 2 still posts the notification.
			if (saleToRefresh > 0 || rentToRefresh > 0) {
				mHelper.showNotification(REFRESH_NOTIFICATION_ID, createNotification());
				// The time is recorded only when a notification was shown.
				mSettingManager.setLastRefreshTime(System.currentTimeMillis());
			}
		}
	}

	/**
	 * One fixed id, so each new post replaces the earlier notification instead of adding another.
	 */
	private static final int REFRESH_NOTIFICATION_ID = R.id.account; // 下拉式通知栏消息的ID

	private Notification createNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
		builder.setSmallIcon(R.drawable.ic_notification);
		builder.setAutoCancel(true);
		builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher));
		builder.setContentTitle(mContext.getString(R.string.refresh_noti_title));
		builder.setContentText(mContext.getString(R.string.refresh_noti_content));
		builder.setTicker(mContext.getString(R.string.refresh_noti_content));
		builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
		Intent intent = new Intent(mContext, RefreshIntentActivity.class);
		// Needed because the activity is started from a PendingIntent outside any existing task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With request code -1, FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces
		// its extras.
		builder.setContentIntent(PendingIntent.getActivity(mContext, -1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		return builder.getNotification();
	}
}
