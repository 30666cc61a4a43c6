/*
 * Stand-in for com.baidu.location.BDLocation from the Baidu location SDK (LocSDK), which no public
 * registry serves. A location fix as reported by the stand-in LocationClient: it carries only the
 * city name, the one thing the app reads from it.
 */
package com.baidu.location;

public class BDLocation {

	private final String city;

	BDLocation(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	@Override
	public String toString() {
		return "BDLocation[city=" + city + "]";
	}
}
