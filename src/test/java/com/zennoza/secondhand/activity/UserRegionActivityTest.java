/*
 * Robolectric tests of the agent registration form. The first test walks the whole path from the
 * home screen's login button: the agreement screen, the area picker chain, the company search,
 * filling the form, submitting, and then logging in with the new account. The second test checks
 * the rules the form applies on its own. It looks at which labels turn so_red, which toast appears
 * and which field takes focus, and it confirms that no progress dialog shows. The third test
 * reuses an existing account name so that the server's refusal marks the account label. Helpers
 * fill all six fields, submit, read a label's colour, tap a list row and check the hand-back from
 * a picker.
 */
package com.zennoza.secondhand.activity;

import static com.zennoza.secondhand.Host.text;
import static com.zennoza.secondhand.Host.type;
import static com.zennoza.secondhand.activity.LoginScreens.home;
import static com.zennoza.secondhand.activity.LoginScreens.nextStarted;
import static com.zennoza.secondhand.activity.LoginScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.widgets.ApartmentEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserRegionActivityTest extends AppTestCase {

    /**
     * This is the general toast shown whenever any field is marked, as opposed to the specific
     * toasts for password or agreement problems.
     */
    private static final String MARK = "请正确填写标有红色的项目";

    @Test
    public void registrationThroughTheFormMakesAnAccountThatLoginAccepts() throws Exception {
        MainActivity main = home().get();
        main.findViewById(R.id.login).performClick();
        LoginActivity login = Host.nextActivity(LoginActivity.class);
        login.findViewById(R.id.login_region).performClick();
        UserRegionActivity form = Host.nextActivity(UserRegionActivity.class);

        form.findViewById(R.id.textyhxy).performClick();
        // The agreement screen opens and is left by its back button, and the form underneath
        // carries on.
        Host.nextActivity(UserRegionXYActivity.class).findViewById(R.id.btn_back).performClick();

        form.findViewById(R.id.rel_ssgs).performClick();
        waitForToast("操作之前请先选择服务区域");
        // Without a chosen area, the company picker refuses with a toast, and nextStarted
        // returning null shows that no activity was started.
        assertNull(nextStarted());

        form.findViewById(R.id.rel_fwqy).performClick();
        CitySelectionActivity cities = Host.nextActivity(CitySelectionActivity.class);
        pick(cities, R.id.listview_city, ((ListView) cities.findViewById(R.id.listview_city)).getCount() - 1);
        // The first city row, then the first district row, then the second small-area row are
        // picked. Together they give the dash-joined area text checked below.
        pick(cities, R.id.listview_city, 0);
        pick(Host.nextActivity(CityChildSelectionActivity.class), R.id.listview_city, 0);
        pick(Host.nextActivity(CityChildSmallSelectionActivity.class), R.id.listview_city, 1);
        backToTheOpenForm();
        assertEquals("北京-朝阳-国贸", text(form, R.id.text_fwqy));

        form.findViewById(R.id.rel_ssgs).performClick();
        CompanySelected companies = Host.nextActivity(CompanySelected.class);
        ((ApartmentEditText) companies.findViewById(R.id.key)).getEditText().setText("顺达");
        ListView list = companies.findViewById(R.id.listview);
        // Typing the key filters the companies asynchronously, so the test waits until exactly one
        // row is left and position 0 is the match.
        Host.waitUntil("the companies", () -> list.getAdapter().getCount() == 1);
        pick(companies, R.id.listview, 0);
        backToTheOpenForm();
        assertEquals("顺达置业", text(form, R.id.text_ssgs));

        fill(form, "newagent", "secret123", "secret123", "李娜", "13900139000", "国贸店");
        form.findViewById(R.id.view_submit).performClick();
        waitForToast("注册成功");
        assertTrue(form.isFinishing());
        // After registration succeeds, the login screen underneath already holds the new account
        // name, so only the password needs typing.
        assertEquals("newagent", text(login, R.id.account));

        type(login, R.id.password, "secret123");
        login.findViewById(R.id.login_btn).performClick();
        // The login screen finishes only once the login request has come back successfully.
        Host.waitUntil("login", login::isFinishing);
        assertEquals("newagent", AccountManager.getInstance().getAccountName());
        assertEquals(1, AccountManager.getInstance().getCityId());
    }

    @Test
    public void fieldRulesMarkTheBadFieldsAndSendNothing() {
        UserRegionActivity form = Robolectric.buildActivity(UserRegionActivity.class).setup().get();
        // Submitting the empty form marks all eight labels at once and puts the focus on the
        // account field, the first of them.
        form.findViewById(R.id.view_submit).performClick();
        waitForToast(MARK);
        for (int label : new int[] {R.id.tv_zh, R.id.tv_mm, R.id.tv_mm2, R.id.tv_name, R.id.tv_phone,
                R.id.tv_fwqy, R.id.tv_ssgs, R.id.tv_szmd}) {
            assertTrue(red(form, label));
        }
        assertTrue(form.findViewById(R.id.edit_zc_zh).isFocused());

        // The area and company are shown as the pickers leave them.
        type(form, R.id.text_fwqy, "北京-朝阳-望京");
        type(form, R.id.text_ssgs, "安居房产");
        // With the passwords differing, secret against secret1, the mismatch toast appears, and
        // the valid account label is no longer red. Focus moves to the repeat field.
        fill(form, "agent", "secret", "secret1", "王伟", "13800138000", "望京店");
        assertToast(form, "两次密码输入不一致");
        assertFalse(red(form, R.id.tv_zh));
        assertTrue(form.findViewById(R.id.edit_zc_password2).isFocused());

        // A five-letter repeat draws a different toast from the seven-letter one above and marks
        // the repeat label, so it fails a rule of its own rather than the mismatch check.
        fill(form, "agent", "secret", "short", "王伟", "13800138000", "望京店");
        assertToast(form, "请正确填写重复密码");
        assertTrue(red(form, R.id.tv_mm2));

        // A one-character name and a ten-digit phone are both marked under the general toast. The
        // repeat label goes back to normal, so the marks are worked out afresh on every submit.
        fill(form, "agent", "secret", "secret", "王", "1380013800", "望京店");
        assertToast(form, MARK);
        assertTrue(red(form, R.id.tv_name) && red(form, R.id.tv_phone));
        assertFalse(red(form, R.id.tv_mm2));

        // Every field is valid, but the agreement box is cleared, so submitting gives the
        // agreement toast and the progress dialog never shows.
        fill(form, "agent", "secret", "secret", "王伟", "13800138000", "望京店");
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(false);
        assertToast(form, "阅读并同意示例网用户协议");
        assertFalse(form.mProgressDialog.isShowing());
    }

    @Test
    public void theFieldTheServerNamesIsMarked() throws Exception {
        // signIn returns the name of an account that already exists, so the server refuses the
        // registration and names the account field.
        String account = signIn();
        UserRegionActivity form = Robolectric.buildActivity(UserRegionActivity.class).setup().get();
        type(form, R.id.text_fwqy, "北京-朝阳-望京");
        type(form, R.id.text_ssgs, "安居房产");
        fill(form, account, "secret123", "secret123", "王伟", "13800138000", "望京店");
        form.findViewById(R.id.view_submit).performClick();
        waitForToast("该账号已被注册");
        assertTrue(red(form, R.id.tv_zh));
        assertFalse(form.isFinishing());
    }

    /**
     * The six fields are typed in form order, and the agreement box is ticked so that only the
     * fields under test can fail.
     */
    private static void fill(UserRegionActivity form, String account, String password, String repeat,
                             String name, String phone, String shop) {
        type(form, R.id.edit_zc_zh, account);
        type(form, R.id.edit_zc_password, password);
        type(form, R.id.edit_zc_password2, repeat);
        type(form, R.id.edit_zc_name, name);
        type(form, R.id.edit_zc_teleph, phone);
        type(form, R.id.edit_zc_szmd, shop);
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
    }

    /**
     * Submits the form and waits for the given toast. Every rule check above goes through this
     * helper.
     */
    private static void assertToast(UserRegionActivity form, String text) {
        form.findViewById(R.id.view_submit).performClick();
        waitForToast(text);
    }

    /**
     * A label counts as marked only when its current text colour equals so_red exactly.
     */
    private static boolean red(Activity activity, int label) {
        return ((TextView) activity.findViewById(label)).getCurrentTextColor() == activity.getColor(R.color.so_red);
    }

    private static void pick(Activity picker, int list, int position) {
        ListView view = picker.findViewById(list);
        // performItemClick needs a row view, so one is built from the adapter. The position also
        // serves as the row id.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    /** Each picker hands its choice to the open form and starts the form again: the launch mode brings that one back. */
    private static void backToTheOpenForm() throws Exception {
        // The idle time lets the picker finish handing its choice over and start the form.
        Host.idleFor(10);
        assertEquals(UserRegionActivity.class.getName(), nextStarted().getComponent().getClassName());
        ActivityInfo info = app().getPackageManager().getActivityInfo(new ComponentName(app(), UserRegionActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
    }
}
