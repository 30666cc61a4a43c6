package com.zennoza.common.framework;

public class BaseConfig {

    public static final String TAG = "Config";

    /** true = debug mode for development, false = release mode for production */
    public static final boolean DEBUG = AbstractApp.getInstance().isDebug();

    /** The host of the apis */
    public static final String BASE_URL = DEBUG ? AbstractApp.getInstance()
            .getDevBaseUrl() : AbstractApp.getInstance().getOnLineBaseUrl();

    public static final String HTTP_USER_AGENT = AbstractApp.getInstance().getHttpUserAgent();

    public static final String PARAM_ACCESS_TOKEN = AbstractApp.getInstance().getParamsAccessToken();

    // Mixed cache expiration time
    public static final long EXPIRATION_TIME = AbstractApp.getInstance().mixedCacheExpiredTime();

}
