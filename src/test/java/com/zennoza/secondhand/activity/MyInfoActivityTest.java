/*
 * Signs in, opens the home screen and follows its logged-in arrow to the account screen, then
 * checks each profile field against the signed-in account. It then taps logout and checks that the
 * account manager holds no login and no account name, and that the home screen shows its
 * logged-out view after a resume.
 */
package com.zennoza.secondhand.activity;

import static com.zennoza.secondhand.Host.text;
import static com.zennoza.secondhand.activity.LoginScreens.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.login.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest extends AppTestCase {

    @Test
    public void myInfoShowsTheAccountAndLogoutClearsIt() throws Exception {
        String account = signIn();
        ActivityController<MainActivity> home = home();
        MainActivity main = home.get();
        // Polls until the account manager holds a non-empty user name, so the info screen opened
        // next shows filled-in account data instead of blanks.
        Host.waitUntil("the user info", () -> !AccountManager.getInstance().getUserName().isEmpty());

        main.findViewById(R.id.logined_arrow).performClick();
        MyInfoActivity info = Host.nextActivity(MyInfoActivity.class);
        assertEquals("王伟", text(info, R.id.name));
        assertEquals("(" + account + ")", text(info, R.id.name2));
        assertEquals("公司名称：北京安居房地产经纪有限公司", text(info, R.id.location));
        // The pattern accepts either 364 or 365 remaining days. The actual text is the failure
        // message, so a mismatch shows what was displayed.
        assertTrue(text(info, R.id.accout_status), text(info, R.id.accout_status).matches("账户状态：还有 36[45] 天到期"));
        assertEquals("北京-朝阳-望京", text(info, R.id.content_1));
        assertEquals("13800138000", text(info, R.id.content_2));
        assertEquals("暂无", text(info, R.id.content_3));

        info.findViewById(R.id.logout_btn).performClick();
        assertTrue(info.isFinishing());
        assertFalse(AccountManager.getInstance().hasLogin());
        assertEquals("", AccountManager.getInstance().getAccountName());
        // The home screen only changes its login views after a pause and resume, so the two
        // visibility checks below depend on this cycle.
        home.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.non_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.logined).getVisibility());
    }
}
