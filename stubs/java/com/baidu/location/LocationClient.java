/*
 * Stand-in for com.baidu.location.LocationClient from the Baidu location SDK (LocSDK), which no
 * public registry serves. It plays a location device: once started, a fix is reported to the
 * registered listeners on the main thread (posted through a Handler on the main looper, so it
 * arrives later, like a real asynchronous fix) when start() or requestLocation() is called.
 * The fix is the city named by the system property "location.city" (e.g.
 * -Dlocation.city=上海市), read when the fix is delivered. While that property is unset or empty
 * the device has no fix and reports nothing. stop() cancels a fix not yet delivered.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	/** The system property naming the city this device reports. */
	private static final String CITY_PROPERTY = "location.city";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			String city = System.getProperty(CITY_PROPERTY);
			if (city == null || city.isEmpty()) {
				return; // no fix
			}
			BDLocation location = new BDLocation(city);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				if (!started) {
					return;
				}
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		schedule();
	}

	/** Asks for a fix; returns 0 when the request is made, 1 when the client is not started. */
	public int requestLocation() {
		// The Baidu SDK has further result codes (2 when no listener is registered). This stub
		// only ever returns 0 or 1.
		if (!started) {
			return 1;
		}
		schedule();
		return 0;
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	private void schedule() {
		// A request made while one is pending is answered by the same fix.
		handler.removeCallbacks(deliver);
		handler.post(deliver);
	}
}
