/*
 * Gathers app-wide constants for a second-hand housing listing client: a listing-status enum,
 * server endpoint URLs, request parameter keys, two shared thread pools, default image display
 * options and a few mutable static flags and timestamps. Every URL is built once, when the class
 * is first loaded, by prefixing App.getBaseUrl() to a path, so callers read finished strings
 * rather than assembling them. The image options call App.getAppInstance().getUiHandler() during
 * that same load, so the App instance must already be reachable before any member of this class is
 * first touched.
 */
package com.zennoza.secondhand;

import android.graphics.Bitmap;

import com.zennoza.common.framework.BaseConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Constants extends BaseConstants {

	/**
	 * Pairs each listing status with a numeric id and a string code; STATUS_ALL carries an empty
	 * code, while the others carry their id as a digit string.
	 */
	public enum STATUS {
		STATUS_ALL(0, ""), STATUS_VALID(1, "1"), STATUS_SUSPEND(2, "2"), STATUS_INVALID(
				3, "3"), STATUS_DEAL(4, "4");

		public int id;
		public String status;

		private STATUS(int id, String status) {
			this.id = id;
			this.status = status;
		}

		/**
		 * Maps a numeric id back to its status by matching the ids 0 to 4 declared above.
		 */
		public static STATUS getCorrespondingEnum(int id) {
			switch (id) {
			case 0:
				return STATUS_ALL;
			case 1:
				return STATUS_VALID;
			case 2:
				return STATUS_SUSPEND;
			case 3:
				return STATUS_INVALID;
			case 4:
				return STATUS_DEAL;
			}
			// Any id outside 0 to 4 falls back to STATUS_ALL; for example, 7 returns STATUS_ALL,
			// whose code is the empty string.
			return STATUS_ALL;
		}
	}

	public static final int PIC_MAX_WIDTH = 600;

	/**
	 * Public and mutable, so every reader in the process sees the same shared value.
	 */
	public static boolean SellOrRentFlags2 = false;// 租
	// 出售 和 出租 判断 0 卖 1 租
	public static int rZflagsint = 0;

	/**
	 * Path prefixes joined with the suffixes below to form the sale and rent endpoints; for
	 * example, SALE plus "/List" gives the base URL followed by "/House/Sale/List".
	 */
	public static final String SALE = "/House/Sale";
	public static final String RENT = "/House/Rent";

	/**
	 * The base URL is read only once, at class initialization, so a later change to it never
	 * reaches these already-built strings.
	 */
	public static final String URL_AGENT_GET_USER_INFO = App.getBaseUrl()
			+ "/Agent/GetUserInfo"; // 查看个人信息
	public static final String URL_AGENT_RESTORE = App.getBaseUrl()
			+ "/Agent/Restore"; // 拉取备份数据请求

	public static final String URL_AGENT_LOG = App.getBaseUrl()
			+ "/Agent/AddLogAnd"; // 错误日志上传

	public static final String URL_USER_SUBMIT = App.getBaseUrl()
			+ "/Agent/FeedBackAnd"; // 用户反馈

	public static final String URL_UPDATE_CONF_DATA = App.getBaseUrl()
			+ "/Common/UpdateConfData"; // 拉取配置数据

	public static final String URL_HOUSE_CHECK_CONF_VERSION = App.getBaseUrl()
			+ "/House/CheckConfVersion"; // 检查配置版本

	public static final String URL_HOUSE_AREA_SEARCH = App.getBaseUrl()
			+ "/House/Search"; // 小区搜索

	public static final String URL_HOUSE_SALE_PUBLISH = App.getBaseUrl()
			+ "/House/Sale/Save"; // 发布出售

	public static final String URL_HOUSE_SALE_EDITSAVE = App.getBaseUrl()
			+ "/House/Sale/EditSave"; // 编辑出售

	public static final String URL_HOUSE_RENT_PUBLISH = App.getBaseUrl()
			+ "/House/Rent/Save"; // 发布出租

	public static final String URL_HOUSE_RENT_EDITSAVE = App.getBaseUrl()
			+ "/House/Rent/EditSave"; // 编辑出租

	// 获取所有城市列表
	public static final String URL_CITY_LIST = App.getBaseUrl() + "/app/citylist";

	// 公司搜索
	public static final String URL_COMPANY_SEARCH = App.getBaseUrl()
			+ "/Common/SearchCompany";
	public static final String URL_COMPANY_REGISTER = App.getBaseUrl()
			+ "/Agent/Register"; // 注册账号

	public static final String URL_HOUSE_SAL_LIST = App.getBaseUrl() + SALE
			+ "/List"; // 查看出售
	public static final String URL_HOUSE_SAL_DETAIL = App.getBaseUrl() + SALE
			+ "/Detail"; // 查看出售详情
	public static final String URL_HOUSE_SAL_STATUS = App.getBaseUrl() + SALE
			+ "/SetHouseStatus"; // 查看出售状态修改
	public static final String URL_HOUSE_SAL_DELETE = App.getBaseUrl() + SALE
			+ "/Delete"; // 删除出售房源
	public static final String URL_HOUSE_SAL_FLUSH = App.getBaseUrl() + SALE
			+ "/HouseFlush"; // 出售房源刷新与置顶
	public static final String URL_HOUSE_SAL_SEARCH = App.getBaseUrl() + SALE
			+ "/Search"; // 房源搜索

	public static final String URL_AGENT_LAST_BACKUPDATE = App.getBaseUrl()
			+ "/Agent/LastBackUp"; // 用于记录用户通讯录的最后一次备份时间，备份时使用

	/**
	 * Up to five tasks run in parallel here; tasks submitted beyond that wait in the pool's queue.
	 */
	public static final ExecutorService exector = Executors.newFixedThreadPool(5);
	// 串行的线程池
	public static final ExecutorService seriExector = Executors.newSingleThreadExecutor();

	/**
	 * Built like the sale endpoints above, using the RENT prefix, so each sale URL has a rent
	 * counterpart with the same suffix.
	 */
	public static final String URL_HOUSE_RENT_LIST = App.getBaseUrl() + RENT
			+ "/List"; // 租房房源列表
	public static final String URL_HOUSE_RENT_DETAIL = App.getBaseUrl() + RENT
			+ "/Detail"; // 查看出租详情
	public static final String URL_HOUSE_RENT_STATUS = App.getBaseUrl() + RENT
			+ "/SetHouseStatus"; // 查看出租状态修改
	public static final String URL_HOUSE_RENT_DELETE = App.getBaseUrl() + RENT
			+ "/Delete"; // 删除出租房源

	public static final String URL_HOUSE_RENT_FLUSH = App.getBaseUrl() + RENT
			+ "/HouseFlush"; // 出租房源刷新与置顶
	public static final String URL_HOUSE_RENT_SEARCH = App.getBaseUrl() + RENT
			+ "/Search"; // 出租房源搜索

	// 积分接口
	public static final String URL_SCORE = App.getBaseUrl() + "/Agent/AddSignInScore"; 

	// 获取是否第一次登录
	public static final String URL_GETFIRST_SCORE = App.getBaseUrl()
			+ "/Agent/CheckSignIn";

	public static final String ENUM_DATA_TYPE_XML = "xml";
	public static final String ENUM_DATA_TYPE_JSON = "json";

	/**
	 * These are parameter key names, not values; the server reads the matching values under these
	 * keys.
	 */
	public static final String PARAM_DISPLAY_DEFINITY = "displayDefinity"; // 显示屏清晰度
	public static final String PARAM_APP_VERSION_CODE = "versionCode";
	public static final String PARAM_APP_VERSION_NAME = "versionName";
	public static final String PARAM_APP_ANDROID_VERSION = "androidVersion";
	public static final String PARAM_CITY_ID = "cityId";
	public static final String PARAM_AGENT_ID = "agentId";
	public static final String PARAM_SIGNATURE = "signature";
	public static final String PARAM_DATA_TYPE = "dataType";

	/**
	 * image options
	 */
	public static final DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()//
			.showStubImage(R.drawable.ic_stub)//
			.showImageOnFail(R.drawable.ic_error)//
			.showImageForEmptyUri(R.drawable.ic_empty)//
			.resetViewBeforeLoading(false)//
			.delayBeforeLoading(50)//
			.cacheInMemory(true)//
			.cacheOnDisc(true)//
			.bitmapConfig(Bitmap.Config.RGB_565)//
			.handler(App.getAppInstance().getUiHandler())//
			.build();

	/**
	 * Mutable process-wide values that start at 0 until some code assigns them.
	 */
	public static long firstTime = 0;
	public static long mTimeRequest = 0;
}
