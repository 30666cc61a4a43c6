package com.zennoza.secondhand;


import apistub.ApiStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Runs the app against the API stand-in: the stand-in starts on a free loopback port and the
 * proxy properties that the app's HttpProxy reads point at it. Host does what the system would.
 */
public abstract class AppTestCase {

    protected static ApiStandIn server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = ApiStandIn.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Each test gets a fresh application; the app's singletons must not keep the last one's. */
    @Before
    public void forgetSingletons() throws Exception {
        clear("com.zennoza.secondhand.dao.DaoManager", "mInstance");
        clear("com.zennoza.secondhand.setting.SettingManager", "mInstance");
        clear("com.zennoza.secondhand.login.AccountManager", "mInstance");
        clear("com.zennoza.secondhand.http.HttpManagerProxy", "sInstance");
        clear("com.zennoza.common.framework.http.HttpManager", "sInstance");
    }

    private static void clear(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }
}
