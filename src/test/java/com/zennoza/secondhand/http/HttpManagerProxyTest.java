/*
 * A Robolectric test of what happens when the server stops accepting the stored signature. After
 * signing in, the signature is swapped for one the server does not know. Opening the home screen
 * then sends the user-info request through the HTTP proxy. The reply logs the account out, clears
 * the signature and starts the login screen in a new task.
 */
package com.zennoza.secondhand.http;

import static com.zennoza.secondhand.activity.LoginScreens.home;
import static com.zennoza.secondhand.activity.LoginScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.activity.LoginActivity;
import com.zennoza.secondhand.login.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerProxyTest extends AppTestCase {

    /** The home screen asks for the user info through the proxy; the server no longer knows the token. */
    @Test
    public void aMinusFourReplyLogsOutAndOpensLogin() throws Exception {
        signIn();
        // This replaces the valid signature from signIn, so the next logged-in request is
        // rejected.
        AccountManager.getInstance().setSignature("token-the-server-dropped");
        home();
        // The reply is handled asynchronously, so the test waits for the account name to become
        // empty before checking the rest.
        Host.waitUntil("the logout", () -> AccountManager.getInstance().getAccountName().isEmpty());

        assertEquals("", AccountManager.getInstance().getSignature());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
