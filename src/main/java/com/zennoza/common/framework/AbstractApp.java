/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * until then; subclasses supply the debug flag, base URLs, user agent, token parameter name, cache
 * expiry and access token.
 */
package com.zennoza.common.framework;

import android.app.Application;

public abstract class AbstractApp extends Application {

    private static AbstractApp mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private final void init() {
        mInstance = this;
    }

    public abstract boolean isDebug();

    public abstract String getOnLineBaseUrl();

    public abstract String getDevBaseUrl();

    public abstract String getHttpUserAgent();

    public abstract String getParamsAccessToken();

    public abstract long mixedCacheExpiredTime();

    public abstract String getAccessToken();

    public static AbstractApp getInstance() {
        return mInstance;
    }

}
