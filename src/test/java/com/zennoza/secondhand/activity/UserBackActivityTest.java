/*
 * Robolectric tests of the feedback screen. One test signs in, opens the screen from the settings
 * screen's item21, types a request and submits it, then expects the success toast and the screen
 * finishing. The other test builds the screen alone and checks the rules applied before anything
 * is sent: too little real text is refused with the progress view left hidden, and input is capped
 * at 140 characters, shown by the counter and a toast.
 */
package com.zennoza.secondhand.activity;

import static com.zennoza.secondhand.activity.SettingActivityTest.lastToast;
import static com.zennoza.secondhand.activity.SettingActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserBackActivityTest extends AppTestCase {

    @Test
    public void feedbackReachesTheStandIn() throws Exception {
        // Signing in comes before the settings screen is built, so both it and the feedback screen
        // it opens start with an account in place.
        signIn();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.item21).performClick();
        // Host.nextActivity hands over the activity that the click on item21 started.
        UserBackActivity back = Host.nextActivity(UserBackActivity.class);
        ((EditText) back.findViewById(R.id.edittext_content)).setText("希望能按小区批量刷新房源");
        back.findViewById(R.id.btn_right).performClick();
        // The submission completes asynchronously, so the test first waits for its toast and only
        // then checks that the screen is closing.
        waitForToast("提交成功，感谢您的反馈");
        assertTrue(back.isFinishing());
    }

    @Test
    public void fewerThanFiveNonBlankCharactersAreRefused_andTextIsCutAt140() {
        // Built directly and without signing in, because both checks here stop before any request
        // is made.
        UserBackActivity back = Robolectric.buildActivity(UserBackActivity.class).setup().get();
        EditText text = back.findViewById(R.id.edittext_content);
        // This is ten characters but only four non-blank ones, one short of the five the rule asks
        // for, so surrounding spaces cannot pad a reply past it.
        text.setText("   abcd   ");
        back.findViewById(R.id.btn_right).performClick();
        waitForToast("反馈内容不能少于5个非空字符！");
        // The progress view staying GONE and the screen staying open show that the refusal
        // happened before sending.
        assertEquals(View.GONE, back.findViewById(R.id.view_progress).getVisibility());
        assertFalse(back.isFinishing());

        // Of the 150 characters typed, the field keeps 140 and drops the last 10.
        text.setText("房".repeat(150));
        assertEquals(140, text.length());
        // At 140 characters typed the counter reads 0, so it counts what is left of the 140, not
        // what was typed.
        assertEquals("0", ((TextView) back.findViewById(R.id.tv_zs)).getText().toString());
        waitForToast("最多只能输入140个字");
    }
}
