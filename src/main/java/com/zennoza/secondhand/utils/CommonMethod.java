/*
 * Opens the sale or rent edit screen for a house and waits for its result, the boolean choosing
 * which activity starts. Each of the three methods pairs its own request code with a house state,
 * so the caller's result handler can tell which listing state was edited.
 */
package com.zennoza.secondhand.utils;

import android.app.Activity;

import com.zennoza.secondhand.activity.BaseRentOrSellActivity;
import com.zennoza.secondhand.activity.ModifyRentHouseActivity;
import com.zennoza.secondhand.activity.ModifySaleHouseActivity;

public class CommonMethod {
	//用户修改房屋  flags_rent_or_sell  true是出售，false是出租
	public static void modifyHouse(boolean flags_rent_or_sell,Activity activity,long  itemKey){
		// The item key is sent with the LOCAL request code and HOUSE_STATE_LOCAL for both screens.
		if(flags_rent_or_sell){
			ModifySaleHouseActivity
			.startForResult(activity, itemKey,
					BaseRentOrSellActivity.MODIFY_SALE_LOCAL_REQUEST_CODE,
					ModifySaleHouseActivity.HOUSE_STATE_LOCAL);
		}else{
			ModifyRentHouseActivity
			.startForResult(activity, itemKey,
					BaseRentOrSellActivity.MODIFY_RENT_LOCAL_REQUEST_CODE,
					ModifyRentHouseActivity.HOUSE_STATE_LOCAL);
		}
	}
	//用户编辑房屋  (待审核)  flags_rent_or_sell  true是出售，false是出租
		public static void modifyHouseWait(boolean flags_rent_or_sell,Activity activity,long  sourceid){
			// Here the source id is paired with the TO_PUBLISH request code and HOUSE_STATE_KUCUN.
			if(flags_rent_or_sell){
				ModifySaleHouseActivity
				.startForResult(activity,sourceid,
						BaseRentOrSellActivity.MODIFY_SALE_TO_PUBLISH_REQUEST_CODE,
						ModifySaleHouseActivity.HOUSE_STATE_KUCUN);
			}else{
				ModifyRentHouseActivity
				.startForResult(activity, sourceid,
						BaseRentOrSellActivity.MODIFY_RENT_TO_PUBLISH_REQUEST_CODE,
						ModifyRentHouseActivity.HOUSE_STATE_KUCUN);
			}	
		}
		//用户编辑房屋  未通过      flags_rent_or_sell  true是出售，false是出租
		public static void modifyHouseYet(boolean flags_rent_or_sell,Activity activity,long  sourceid){
			// The source id is paired with the PUBLISHED request code and HOUSE_STATE_ONLINE; for
			// example, true starts ModifySaleHouseActivity with
			// MODIFY_SALE_PUBLISHED_REQUEST_CODE.
			if(flags_rent_or_sell){
				ModifySaleHouseActivity
				.startForResult(activity, sourceid,
						BaseRentOrSellActivity.MODIFY_SALE_PUBLISHED_REQUEST_CODE,
						ModifySaleHouseActivity.HOUSE_STATE_ONLINE);
			}else{
				ModifyRentHouseActivity
				.startForResult(activity,sourceid,
						BaseRentOrSellActivity.MODIFY_RENT_PUBLISHED_REQUEST_CODE,
						ModifyRentHouseActivity.HOUSE_STATE_ONLINE);
			}
		}
}
