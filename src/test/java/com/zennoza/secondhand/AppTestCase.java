package com.zennoza.secondhand;


import apistub.ApiStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import android.widget.EditText;

import com.zennoza.secondhand.activity.LoginActivity;
import com.zennoza.secondhand.login.AccountManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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
        // These names must match the real static fields. A renamed field makes every test fail
        // here with NoSuchFieldException.
        clear("com.zennoza.secondhand.dao.DaoManager", "mInstance");
        clear("com.zennoza.secondhand.setting.SettingManager", "mInstance");
        clear("com.zennoza.secondhand.login.AccountManager", "mInstance");
        clear("com.zennoza.secondhand.http.HttpManagerProxy", "sInstance");
        clear("com.zennoza.common.framework.http.HttpManager", "sInstance");
    }

    private static void clear(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        // A null target works only because the fields are static.
        f.set(null, null);
    }

    /**
     * An agent registered on the stand-in and logged in through the app's own login screen.
     * Returns the account name; the password is "secret123".
     */
    protected static String signIn() throws Exception {
        // The counter lives for the whole JVM, so no two sign-ins in one run register the same
        // account.
        String account = "agent" + (++agents);
        String form = "accname=" + account + "&passwd=secret123&passwd2=secret123&name="
                + URLEncoder.encode("王伟", "UTF-8") + "&telphone=13800138000&cityId=1&districtId=101"
                + "&hotareaId=10101&companyId=1&agentInfo=" + URLEncoder.encode("望京店", "UTF-8") + "&dataType=json";
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + server.port() + "/Agent/Register").openConnection(Proxy.NO_PROXY);
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Anything other than a code 1 reply stops the test here, before the login screen is
        // touched.
        if (!new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":1")) {
            throw new AssertionError("registration refused");
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText("secret123");
        login.findViewById(R.id.login_btn).performClick();
        // Login completes off the main thread. waitUntil pumps the looper until the account
        // manager reports it.
        Host.waitUntil("login", () -> AccountManager.getInstance().hasLogin());
        return account;
    }

    private static int agents;

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }
}
