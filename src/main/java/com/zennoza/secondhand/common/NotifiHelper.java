/*
 * Posts Android notifications through one lazily created, process-wide instance holding the
 * application context and the NotificationManager. The fixed id ID_DISPLAY_ON_GOING carries a
 * two-stage notice. showDisplayNotification posts it and cancels any pending removal.
 * showDisplayOverNotification later reposts it as auto-cancelling and schedules
 * RemoveDisplayNotificationRunnable on the App UI handler 4000 ms on. Other notifications use a
 * caller-given id, or a random id from getRandomSendNo so they rarely replace one another.
 */
package com.zennoza.secondhand.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zennoza.secondhand.App;
import com.zennoza.secondhand.R;

public class NotifiHelper {
	/**
	 * Random ids can never equal this, because they start at MIN.
	 */
	public static final int ID_DISPLAY_ON_GOING = 0x1CC2;
	public static final String DEFAULT_TICKET_TEXT_DISPLAY_OVER = "分享成功";
	public static final String DEFAULT_TITLE_DISPLAY_OVER = "分享成功";
	public static final String DEFAULT_TEXT_DISPLAY_OVER = "已成功分享";

	private static NotifiHelper mNotifiHelper;
	private static Object mLock = new byte[1];
	private Context mContext;
	private NotificationManager mNotiManager;
	private PendingIntent defaultPendIntent = null;
	/**
	 * Because this is one runnable object, removeCallbacks can withdraw the removal scheduled by
	 * an earlier display-over call.
	 */
	private RemoveDisplayNotificationRunnable mRemoveRunnable;

	/**
	 * 给出一个比较科学的范围来设置{@link Notification} ID
	 */
	public final static int MIN = 0x3FFFFFFF;
	/**
	 * Random ids fall in [MIN, MAX), from 1073741823 up to 2147483646, the upper half of positive
	 * int values.
	 */
	public final static int MAX = 0x7FFFFFFF;

	/**
	 * Keeps the application context so the static instance holds no passed Activity. The broadcast
	 * PendingIntent is the tap target when callers give none.
	 */
	private NotifiHelper(Context context) {
		mContext = context.getApplicationContext();
		mNotiManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		defaultPendIntent = PendingIntent.getBroadcast(mContext, 0,
				new Intent(), 0);
		mRemoveRunnable = new RemoveDisplayNotificationRunnable();
	}

	/**
	 * Double-checked creation: only the first call's context is used, and later calls get the same
	 * instance whatever context they pass.
	 */
	public static NotifiHelper getInstance(Context context) {
		if (mNotifiHelper == null) {
			synchronized (mLock) {
				if (mNotifiHelper == null) {
					mNotifiHelper = new NotifiHelper(context);
				}
			}
		}
		return mNotifiHelper;
	}

	public Notification createCustomNotification(String ticketText,
			String title, String text, PendingIntent pendingIntent) {
		Notification noti = new Notification(R.drawable.ic_notification, title,
				System.currentTimeMillis());
		noti.setLatestEventInfo(mContext, title, text, pendingIntent);
		noti.flags = Notification.FLAG_SHOW_LIGHTS;
		noti.tickerText = ticketText;
		noti.ledARGB = 0xFF00FFFF; // 后三个字节为RGB值,青色
		noti.ledOffMS = 2000; // LED灯熄灭时间
		noti.ledOnMS = 2000; // LED灯显示时间
		return noti;
	}

	public Notification showDisplayNotification(String ticketText,
			String title, String text) {
		return showDisplayNotification(ID_DISPLAY_ON_GOING, ticketText, title,
				text, defaultPendIntent, false);
	}

	public Notification showDisplayNotification(String ticketText,
			String title, String text, boolean withSound) {
		return showDisplayNotification(ID_DISPLAY_ON_GOING, ticketText, title,
				text, defaultPendIntent, withSound);
	}

	/**
	 * Posting under the fixed id replaces any current display notice. Removing the queued runnable
	 * keeps an earlier display-over call from cancelling this new one.
	 */
	private Notification showDisplayNotification(int id, String ticketText,
			String title, String text, PendingIntent pendingIntent,
			final boolean withSound) {
		Notification noti = new Notification(R.drawable.ic_notification, title,
				System.currentTimeMillis());
		noti.setLatestEventInfo(mContext, title, text, pendingIntent);
		noti.flags = Notification.FLAG_SHOW_LIGHTS;
		noti.tickerText = ticketText;
		noti.ledARGB = 0xFF00FFFF; // 后三个字节为RGB值,青色
		noti.ledOffMS = 2000; // LED灯熄灭时间
		noti.ledOnMS = 2000; // LED灯显示时间
		mNotiManager.notify(id, noti);
		App.getAppInstance()
				.getUiHandler().removeCallbacks(mRemoveRunnable);
		return noti;
	}

	public void showDisplayOverNotification(Notification noti) {
		showDisplayOverNotification(ID_DISPLAY_ON_GOING, noti);
	}

	/**
	 * Uses the class's default ticker, title and text constants, overwriting those of the passed
	 * notification.
	 */
	private void showDisplayOverNotification(int id, Notification noti) {
		showDisplayOverNotification(id, noti, DEFAULT_TICKET_TEXT_DISPLAY_OVER,
				DEFAULT_TITLE_DISPLAY_OVER, DEFAULT_TEXT_DISPLAY_OVER,
				defaultPendIntent);
	}

	public void showDisplayOverNotification(String tickerText, String title,
			String text) {
		Notification noti = new Notification(R.drawable.ic_notification,
				tickerText, System.currentTimeMillis());
		showDisplayOverNotification(noti, tickerText, title, text);
	}

	public void showDisplayOverNotification(Notification noti,
			String tickerText, String title, String text) {
		showDisplayOverNotification(ID_DISPLAY_ON_GOING, noti, tickerText,
				title, text, defaultPendIntent);
	}

	/**
	 * Withdraws any pending removal first, so only this call's 4000 ms delay applies.
	 * FLAG_AUTO_CANCEL lets a tap dismiss the notice before then.
	 */
	private void showDisplayOverNotification(int id, Notification noti,
			String tickerText, String title, String text, PendingIntent intent) {
		App.getAppInstance()
				.getUiHandler().removeCallbacks(mRemoveRunnable);
		noti.flags = Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_SHOW_LIGHTS;
		noti.tickerText = tickerText;
		noti.setLatestEventInfo(mContext, title, text, intent);
		mNotiManager.notify(id, noti);
		// 4 秒后移除该通知
		App.getAppInstance().getUiHandler()
				.postDelayed(mRemoveRunnable, 4000L);
	}

	/**
	 * Cancels only ID_DISPLAY_ON_GOING, the sole id the display methods post under.
	 */
	class RemoveDisplayNotificationRunnable implements Runnable {

		@Override
		public void run() {
			mNotiManager.cancel(ID_DISPLAY_ON_GOING);
		}
	}

	public void showNotification(String title, String text, Intent intent) {
		showNotification(getRandomSendNo(), title, text, intent);
	}

	/**
	 * setFlags replaces the caller's intent flags with FLAG_ACTIVITY_NEW_TASK. Every call uses
	 * request code 1 with FLAG_UPDATE_CURRENT, so intents equal under Intent.filterEquals share
	 * one PendingIntent whose extras become those of the latest call.
	 */
	public void showNotification(int id, String title, String text, Intent intent) {
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pengdingIntent = PendingIntent.getActivity(mContext, 0x01,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification noti = new Notification(R.drawable.ic_notification, title,
				System.currentTimeMillis());
		noti.setLatestEventInfo(mContext, title, text, pengdingIntent);
		noti.flags = Notification.FLAG_AUTO_CANCEL|Notification.FLAG_SHOW_LIGHTS;
		noti.ledARGB = 0xFF00FFFF; // 后三个字节为RGB值,青色
		noti.ledOffMS = 2000; // LED灯熄灭时间
		noti.ledOnMS = 2000; // LED灯显示时间
		noti.defaults = Notification.DEFAULT_SOUND;
		mNotiManager.notify(id, noti);
	}

	public void showNotification(int id, Notification notification) {
		mNotiManager.notify(id, notification);
	}

	public void showNotification(Notification notification) {
		mNotiManager.notify(getRandomSendNo(), notification);
	}

	public void cancelNotification(int id) {
		mNotiManager.cancel(id);
	}

	public NotificationManager getNotificationManager() {
		return mNotiManager;
	}

	/**
	 * 随机获取合适的{@link Notification} ID 防止覆盖
	 */
	public static int getRandomSendNo() {
		// Example: a random value of 0.5 gives 1073741823 + 0.5 * 1073741824 = 1610612735.
		return (int) (MIN + Math.random() * (MAX - MIN));
	}
}
