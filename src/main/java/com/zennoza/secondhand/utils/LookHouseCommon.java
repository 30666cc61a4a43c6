/*
 * Launches LookHourseActivity for result with six request codes from BaseRentOrSellActivity, so
 * the caller's onActivityResult can tell which kind of listing came back. Published and
 * to-be-published listings are passed by id. Local entries pass the saved database object itself
 * together with its key.
 */
package com.zennoza.secondhand.utils;

import android.app.Activity;
import android.content.Intent;

import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.activity.BaseRentOrSellActivity;
import com.zennoza.secondhand.activity.LookHourseActivity;
import com.zennoza.secondhand.dao.DbHouseRentPublish;
import com.zennoza.secondhand.dao.DbHouseSalePublish;

public class LookHouseCommon {
	
	/**
	 * 出售或者出租的房源
	 * @param act
	 * @param sourceid
	 * @param flags 是否是已发布的房源   (true > 出售   false>出租)
	 */
	public static void startYet(Activity act , long sourceid , boolean flags){
		// Only the request code depends on flags: true picks the published-sale code and false the
		// published-rent code. The extras are the same in both cases.
		Intent intent = new Intent(act, LookHourseActivity.class);
		// wait_or_sell carries the sale-or-rent flag, and sourceid carries the listing id for
		// LookHourseActivity to read.
		intent.putExtra("wait_or_sell",flags);
		intent.putExtra("sourceid", sourceid);
		if(flags){
			//已发布
			LogUtil.err("1----------------------------------出售"+"---------------------已发布  "+"出售sourceid="+sourceid);
			act.startActivityForResult(intent, BaseRentOrSellActivity.MODIFY_SALE_PUBLISHED_REQUEST_CODE);
		}else {
			LogUtil.err("2"+"---------------------------出租"+"----------------------------已发布  "+"出租sourceid="+sourceid);
			act.startActivityForResult(intent, BaseRentOrSellActivity.MODIFY_RENT_PUBLISHED_REQUEST_CODE);
		}
	}
	
	
	/**
	 * 出售或者出租的房源
	 * @param act
	 * @param sourceid
	 * @param flags 是否是待发布的房源(true > 出售   false>出租)
	 */
	public static void startWait(Activity act , long sourceid , boolean flags){
		// Builds the same extras as startYet. Only the two to-be-published request codes differ.
		Intent intent = new Intent(act, LookHourseActivity.class);
		intent.putExtra("wait_or_sell",flags);
		intent.putExtra("sourceid", sourceid);
		if(flags){
			//待发布
			LogUtil.err("3"+"----------------------------出售"+"--------------------------待发布  "+"出售sourceid="+sourceid);
			act.startActivityForResult(intent, BaseRentOrSellActivity.MODIFY_SALE_TO_PUBLISH_REQUEST_CODE);
		}else {
			//待发布
			LogUtil.err("4"+"----------------------------出租"+"---------------------------待发布 "+"出租sourceid="+sourceid);
			act.startActivityForResult(intent, BaseRentOrSellActivity.MODIFY_RENT_TO_PUBLISH_REQUEST_CODE);
		}
	}
	
	
	/**
	 * 出售,本地数据
	 * @param act
	 * @param flags 是否是出售   (true > 出售   false>出租)
	 * @param beanSale
	 * @param flagnative 是否是待发布
	 * @param key 存对象key
	 */
	public static void startForResult(Activity act,boolean flags,DbHouseSalePublish beanSale,boolean flagnative ,long key){
		Intent intent = new Intent(act, LookHourseActivity.class);
		intent.putExtra("wait_or_sell",flags);
		// The sale object goes under beans, while the rent overload uses beanr, so the receiver
		// can tell which type was sent.
		intent.putExtra("beans",beanSale);
		intent.putExtra("flags_native", flagnative);
		intent.putExtra("key", key);
		LogUtil.err("-走本地--------beanSale"+"------出售----------------------------------------"+"sourceid");
		act.startActivityForResult(intent, BaseRentOrSellActivity.MODIFY_SALE_LOCAL_REQUEST_CODE);
	}
	
	
	
	/**
	 * 出租,本地数据
	 * @param act
	 * @param flags 是否是出售   (true > 出售   false>出租)
	 * @param beanRent
	 * @param flagnative 是否是待发布
	 * @param key 存对象key
	 */
	public static void startForResult(Activity act,boolean flags,DbHouseRentPublish beanRent ,boolean flagnative ,long key){
		// Rent counterpart of the sale overload: the same extra names except beanr, and the
		// local-rent request code.
		Intent intent = new Intent(act, LookHourseActivity.class);
		intent.putExtra("wait_or_sell",flags);
		intent.putExtra("beanr",beanRent);
		intent.putExtra("flags_native",flagnative);
		intent.putExtra("key", key);
		LogUtil.err("-走本地----------beanRent"+"-----出租---------------------------------------"+"sourceid");
		act.startActivityForResult(intent, BaseRentOrSellActivity.MODIFY_RENT_LOCAL_REQUEST_CODE);
	}
	
	
}
