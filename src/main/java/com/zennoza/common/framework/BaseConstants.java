/*
 * Lazily builds one shared cache Configuration with a double-checked lock on a private object; it
 * reads the expiry from BaseConfig and the cache directory from the running app, so the app must
 * exist first.
 */
package com.zennoza.common.framework;

import com.zennoza.common.framework.loader.cache.Configuration;

public class BaseConstants {

    private static Configuration mDefaultConfiguration;

    private final static Object mLock = new byte[0];


    public static Configuration getDefaultConfiguration() {

        if (null == mDefaultConfiguration) {

            synchronized (mLock) {

                if (null == mDefaultConfiguration) {

                    mDefaultConfiguration = new Configuration.CREATOR()
                            .setExpiration(BaseConfig.EXPIRATION_TIME)
                            .setCacheDir(AbstractApp.getInstance().getCacheDir().toString())
                            .create();
                }
            }

        }

        return mDefaultConfiguration;

    }

}
