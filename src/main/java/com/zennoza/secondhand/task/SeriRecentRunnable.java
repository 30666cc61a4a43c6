/*
 * Wraps one TaskMethods.serilizToLocal call with the city id and recent-area list given at
 * construction, so the write runs on whichever thread executes it.
 */
package com.zennoza.secondhand.task;

import com.zennoza.secondhand.dao.DbHouseArea;

import java.util.ArrayList;

public class SeriRecentRunnable implements Runnable {
	

	private int mCityId;
	private ArrayList<DbHouseArea> mRecents = null;
	
	public SeriRecentRunnable(int cityId, ArrayList<DbHouseArea> recents) {
		this.mCityId = cityId;
		this.mRecents = recents;
	}
	
	@Override
	public void run() {
		TaskMethods.serilizToLocal(mCityId, mRecents);
	}

}
