/*
 * Tests the login screen from two entry points and its input checks. Each login test first gets an
 * account through signIn() and then clears the local user info, so the screens start logged out.
 * It then logs in through the form and checks the stored account fields, the started
 * AddLogService, the startup broadcast, and where the app goes next. The checks test that empty
 * fields are refused in order and that a refused login leaves the user logged out.
 */
package com.zennoza.secondhand.activity;

import static com.zennoza.secondhand.Host.text;
import static com.zennoza.secondhand.Host.type;
import static com.zennoza.secondhand.Host.toast;
import static com.zennoza.secondhand.activity.LoginScreens.home;
import static com.zennoza.secondhand.activity.LoginScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.service.AddLogService;
import com.zennoza.secondhand.setting.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestCase {

    @Test
    public void loginFromHomeHeaderKeepsAccountAndSignature() throws Exception {
        String account = signIn();
        AccountManager accounts = AccountManager.getInstance();
        // Clears the session while the last account name stays stored, which is why the form comes
        // up with the account filled in.
        accounts.clearAllUserInfo();
        MainActivity main = home().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.non_login).getVisibility());

        main.findViewById(R.id.login).performClick();
        LoginActivity login = Host.nextActivity(LoginActivity.class);
        assertEquals(account, text(login, R.id.account));
        type(login, R.id.password, "secret123");
        login.findViewById(R.id.login_btn).performClick();
        // Only the main looper runs here, so the service that the login starts is still to be seen.
        long end = System.currentTimeMillis() + 30000;
        // The loop stops once the login finishes or after 30 seconds. A timeout leaves the
        // assertions below to fail.
        while (!login.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(login.getString(R.string.login_success), toast());
        assertFalse(accounts.getSignature().isEmpty());
        assertTrue(accounts.getAgentId() > 0);
        // The signed-in account's city id is 1.
        assertEquals(1, accounts.getCityId());
        assertEquals(account, accounts.getAccountName());
        // peek leaves the service intent queued while checking that AddLogService was the one
        // started.
        assertEquals(AddLogService.class.getName(),
                shadowOf(app()).peekNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(app()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.zennoza.secondhand.broadcast.startup".equals(i.getAction())));
        // The home header switches from the logged-out block to the logged-in one.
        assertEquals(View.VISIBLE, main.findViewById(R.id.logined).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.non_login).getVisibility());
    }

    @Test
    public void emptyFieldsAreDeniedAndARefusedLoginShowsTheServersWord() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn).performClick();
        // The name is checked first: with both fields empty, only no_name_denyed shows.
        assertEquals(login.getString(R.string.no_name_denyed), toast());
        type(login, R.id.account, "nobody1");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.no_pwd_denyed), toast());

        type(login, R.id.password, "wrong-password");
        login.findViewById(R.id.login_btn).performClick();
        // The server's refusal message is shown as a toast and the screen stays open.
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance().hasLogin());
        // The name is kept as the last one tried even though the login failed.
        assertEquals("nobody1", SettingManager.getInstance(app()).getLastLoginedAccoutName());
    }

    @Test
    public void loginFromTheListingManagerReturnsThere() throws Exception {
        String account = signIn();
        AccountManager.getInstance().clearAllUserInfo();
        SellActivity listings = Robolectric.buildActivity(SellActivity.class,
                new Intent(app(), SellActivity.class).putExtra("flags", false)).setup().get();
        listings.findViewById(R.id.textview_tishi).performClick();
        LoginActivity login = Host.nextActivity(LoginActivity.class);
        type(login, R.id.account, account);
        type(login, R.id.password, "secret123");
        login.findViewById(R.id.login_btn).performClick();
        Host.waitUntil("login", login::isFinishing);

        // After the login the listing manager closes itself and starts a new SellActivity, and
        // nothing else is started.
        assertTrue(listings.isFinishing());
        Intent again = LoginScreens.nextStarted();
        assertEquals(SellActivity.class.getName(), again.getComponent().getClassName());
        assertFalse(again.getBooleanExtra("flags", true));
        assertNull(LoginScreens.nextStarted());
    }
}
