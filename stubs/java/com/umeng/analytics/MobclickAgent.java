/*
 * Stand-in for com.umeng.analytics.MobclickAgent, the Umeng analytics SDK, which no public
 * registry serves. It offers only the static methods the app calls and does nothing: no events
 * are recorded or sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

	private MobclickAgent() {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setAutoLocation(boolean autoLocation) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
