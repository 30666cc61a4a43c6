/*
 * Five callbacks, each given a house id string, that the owner of a house list item implements to
 * act on that house.
 */
package com.zennoza.secondhand.activity.interfac;

/**
 * sellhouse 列表项自动的处理函数
 *
 */
public interface SellhouseHandler {
	void house_xiajia(String unformSellHouseId);

	void house_shangchu(String unformSellHouseId);

	void house_shuaxin(String unformSellHouseId);

	void house_shangjia(String unformSellHouseId);

	/**
	 * 显示删除房源的确认dialog
	 */
	void showDialogDeleteNativeItem(String unformSellHouseId);
}
