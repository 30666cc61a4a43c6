/*
 * Supplies the framework's AbstractApp with this app's addresses, debug flag, cache expiry and
 * agent from Config. The access token comes from the signature held by AccountManager.
 */
package com.zennoza.secondhand;

import com.zennoza.common.framework.AbstractApp;
import com.zennoza.secondhand.login.AccountManager;

public class BaseAbstractApp extends AbstractApp {

    @Override
    public String getDevBaseUrl() {
        return Config.DEV_BASE_URL;
    }

    @Override
    public String getOnLineBaseUrl() {
        return Config.BASE_ON_LINE_URL;
    }

    @Override
    public boolean isDebug() {
        return Config.DEBUG;
    }

    @Override
    public long mixedCacheExpiredTime() {
        return Config.EXPIRATION_TIME;
    }

    @Override
    public String getHttpUserAgent() {
        return Config.HTTP_USER_AGENT;
    }

    @Override
    public String getParamsAccessToken() {
        return Config.PARAM_ACCESS_TOKEN;
    }

    @Override
    public String getAccessToken() {
        // Read on every call, so the token follows whichever account is currently signed in.
        return AccountManager.getInstance().getSignature();
    }
}
