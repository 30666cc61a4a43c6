/*
 * Converts between the localized labels shown on screen and the short code strings stored for a
 * DbCustom's status, intent and sex, with one pair of static methods per field. Labels are matched
 * case-insensitively against the Context's string resources. Every method falls back to a default
 * when nothing matches, null included, so a label round trip is not always lossless.
 */
package com.zennoza.secondhand.common;

import android.content.Context;

import com.zennoza.secondhand.R;

/**
 *     摘要说明  Maps display strings to the values saved for DbCustom and back.
 */
public class DbCustomPageUtil {
	/**
	 * Status codes are valid 1, suspend 2, invalid 3 and deal 4. An unknown or null label yields
	 * 1, so "xyz" is stored the same as the valid label.
	 */
	public static String getDbCustomStatusFromString(Context context, String oriStatus) {
		String desStatus = "1";
		if(context.getString(R.string.status_valid).equalsIgnoreCase(oriStatus)) {
			desStatus = "1";
		} else if (context.getString(R.string.status_invalid).equalsIgnoreCase(oriStatus)) {
			desStatus = "3";
		} else if (context.getString(R.string.status_suspend).equalsIgnoreCase(oriStatus)) {
			desStatus = "2";
		} else if (context.getString(R.string.status_deal).equalsIgnoreCase(oriStatus)) {
			desStatus = "4";
		}
		return desStatus;
	}
	/**
	 * This reverses the method above. An unrecognized code such as "9", or null, shows the valid
	 * label, the same default used when saving.
	 */
	public static String getStringFromDbCustomStatus(Context context, String status){
		String statusLabel = context.getString(R.string.status_valid);
		if ("1".equalsIgnoreCase(status)) {
			statusLabel = context.getString(R.string.status_valid);
		} else if ("3".equalsIgnoreCase(status)) {
			statusLabel = context.getString(R.string.status_invalid);
		} else if ("2".equalsIgnoreCase(status)) {
			statusLabel = context.getString(R.string.status_suspend);
		} else if ("4".equalsIgnoreCase(status)) {
			statusLabel = context.getString(R.string.status_deal);
		}
		return statusLabel;
	}
	/**
	 * Intent codes are buy 0, rent 1, to_sale 2 and to_rent 3. Anything else maps to 0, the buy
	 * code.
	 */
	public static String getDbCustomIntentFromString(Context context, String oriIntent){
		String desIntent = "0";
		if (context.getString(R.string.intent_buy).equalsIgnoreCase(oriIntent)) {
			desIntent = "0";
		} else if (context.getString(R.string.intent_rent).equalsIgnoreCase(oriIntent)) {
			desIntent = "1";
		} else if (context.getString(R.string.intent_to_rent).equalsIgnoreCase(oriIntent)){
			desIntent = "3";
		} else if (context.getString(R.string.intent_to_sale).equalsIgnoreCase(oriIntent)) {
			desIntent = "2";
		}
		return desIntent;
	}
	
	/**
	 * Unknown intent codes display as the buy label, the same default its counterpart stores.
	 */
	public static String getStringFromDbCustomIntent(Context context, String intent) {
		String intentLabel = context.getString(R.string.intent_buy);
		if ("0".equalsIgnoreCase(intent)) {
			intentLabel = context.getString(R.string.intent_buy);
		} else if ("1".equalsIgnoreCase(intent)) {
			intentLabel = context.getString(R.string.intent_rent);
		} else if ("3".equalsIgnoreCase(intent)) {
			intentLabel = context.getString(R.string.intent_to_rent);
		} else if ("2".equalsIgnoreCase(intent)) {
			intentLabel = context.getString(R.string.intent_to_sale);
		}
		return intentLabel;
	}
	/**
	 * Male maps to 1 and female to 0. Any other label, null included, is stored as 1.
	 */
	public static String getDbCustomSexFromString(Context context, String oriSex) {
		String desSex = "1";
		if(context.getString(R.string.male_desc).equalsIgnoreCase(oriSex)) {
			desSex = "1";
		} else if (context.getString(R.string.female_desc).equalsIgnoreCase(oriSex)) {
			desSex = "0";
		}
		return desSex;
	}
	
	/**
	 * Only "0" shows the female label; every other code, null included, shows the male label.
	 */
	public static String getStringFromDbCustomSex(Context context, String sex){
		String sexLabel = context.getString(R.string.male_desc);
		if ("1".equalsIgnoreCase(sex)){
			sexLabel = context.getString(R.string.male_desc);
		} else if ("0".equalsIgnoreCase(sex)) {
			sexLabel = context.getString(R.string.female_desc);
		}
		return sexLabel;
	}
}
