package com.zennoza.secondhand.utils;

import android.app.Activity;

import com.zennoza.secondhand.activity.ModifyRentHouseActivity;
import com.zennoza.secondhand.activity.ModifySaleHouseActivity;

public class CommonMethod {
	//用户修改房屋  flags_rent_or_sell  true是出售，false是出租
	public static void modifyHouse(boolean flags_rent_or_sell,Activity activity,long  itemKey){
		if(flags_rent_or_sell){
			ModifySaleHouseActivity
			.startForResult(activity, itemKey,
					113,
					1);
		}else{
			ModifyRentHouseActivity
			.startForResult(activity, itemKey,
					213,
					1);
		}
	}
	//用户编辑房屋  (待审核)  flags_rent_or_sell  true是出售，false是出租
		public static void modifyHouseWait(boolean flags_rent_or_sell,Activity activity,long  sourceid){
			if(flags_rent_or_sell){
				ModifySaleHouseActivity
				.startForResult(activity,sourceid,
						112,
						2);
			}else{
				ModifyRentHouseActivity
				.startForResult(activity, sourceid,
						212,
						2);
			}	
		}
		//用户编辑房屋  未通过      flags_rent_or_sell  true是出售，false是出租
		public static void modifyHouseYet(boolean flags_rent_or_sell,Activity activity,long  sourceid){
			if(flags_rent_or_sell){
				ModifySaleHouseActivity
				.startForResult(activity, sourceid,
						111,
						3);
			}else{
				ModifyRentHouseActivity
				.startForResult(activity,sourceid,
						211,
						3);
			}
		}
}
