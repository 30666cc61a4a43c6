/*
 * Stand-in for com.baidu.location.BDLocationListener from the Baidu location SDK (LocSDK), which no
 * public registry serves. The listener a LocationClient reports its fixes to; see LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
