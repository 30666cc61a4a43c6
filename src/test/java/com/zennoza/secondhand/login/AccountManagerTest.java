/*
 * Checks AccountManager's deadline text and rights check as the signature and expiry change. With
 * no signature, the text is the not-started one. An expiry in the future gives a whole-day count
 * and grants rights. A past expiry, including -7, reads as expired. An expiry of -2 reads as not
 * started again, and rights are refused in both of those cases.
 */
package com.zennoza.secondhand.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zennoza.secondhand.AppTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest extends AppTestCase {

    @Test
    public void deadlineTextTellsNotStartedExpiredAndDaysLeft() throws Exception {
        AccountManager accounts = AccountManager.getInstance();
        // The singleton starts with no signature, so the text is the not-started one.
        assertEquals("未启用", accounts.getTokenLeftTimeDesc());

        accounts.setSignature("token");
        // The expiry is read as seconds from now. The extra 60 seconds keep the time above three
        // full days while the test runs, so the whole-day count cannot drop to 2.
        accounts.setExpireTime(3 * 86400 + 60);
        assertEquals("还有 3 天到期", accounts.getTokenLeftTimeDesc());
        assertTrue(accounts.hasLoginAndWithEnoughRights());

        accounts.setExpireTime(1);
        // Sleeping 1100 ms passes the one-second expiry, with a 100 ms margin.
        Thread.sleep(1100);
        assertEquals("已过期", accounts.getTokenLeftTimeDesc());
        assertFalse(accounts.hasLoginAndWithEnoughRights());

        accounts.setExpireTime(-7);
        assertEquals("已过期", accounts.getTokenLeftTimeDesc());
        accounts.setExpireTime(-2);
        // -2 gives the not-started text, unlike -7 a line earlier, and rights are refused in this
        // case as well.
        assertEquals("未启用", accounts.getTokenLeftTimeDesc());
        assertFalse(accounts.hasLoginAndWithEnoughRights());
    }
}
