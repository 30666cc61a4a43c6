/*
 * Tests SettingActivity and the home screen's settings button. The tests cover sub-screens,
 * sharing by SMS or e-mail, downloading a newer APK, applying a city config update, logout with
 * the login prompt, and the score switch with its alarm. Before each test, reflection nulls the
 * static instances of CityDataUtil and NotifiHelper so no object carries over from an earlier
 * test. After each test the server's latest version goes back to 2.0.1 with no notes or file.
 * lastToast and waitForToast are static and package-visible, so other tests in this package can
 * read toasts the same way.
 */
package com.zennoza.secondhand.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Config;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.citydata.CityDataUtil;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbHouseArea;
import com.zennoza.secondhand.dao.DbHouseAreaDao;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.setting.SettingManager;
import com.zennoza.secondhand.widgets.SwitcherSeekbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestCase {

    @Before
    public void freshCityDataAndNotifications() throws Exception {
        // Each pair holds a class name and a static field of that class. The field is set to null
        // on the class itself, which is why the target passed to set is null.
        for (String[] f : new String[][]{{"com.zennoza.secondhand.citydata.CityDataUtil", "mInstance"},
                {"com.zennoza.secondhand.common.NotifiHelper", "mNotifiHelper"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void noNewerVersion() {
        // 2.0.1 is the version the About screen shows, so with no notes and no file the next test
        // sees no newer version.
        server.setLatestVersion("2.0.1", "", null);
    }

    private static SettingActivity open() {
        // setup drives the activity through create, start and resume, so its views are laid out
        // and clickable.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** The text of the last toast, whether a plain one or NotiUtil's custom one. */
    static String lastToast() {
        // Returns null when no toast has been shown yet. A custom toast view that has an R.id.text
        // child is read first; otherwise the shadow's plain toast text is used.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView custom = toast.getView() == null ? null : toast.getView().findViewById(R.id.text);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static void waitForToast(String text) {
        // Polls because the toast comes from work that finishes asynchronously.
        Host.waitUntil("toast " + text, () -> text.equals(lastToast()));
    }

    @Test
    public void homeSettingsButtonOpensSettingsAndAbout() {
        MainActivity main = LoginScreens.home().get();
        // The settings button opens SettingActivity. item24 then opens About, showing 2.0.1, and
        // item11 opens BackUpActivity.
        main.findViewById(R.id.btn_setting).performClick();
        SettingActivity setting = Host.nextActivity(SettingActivity.class);
        setting.findViewById(R.id.item24).performClick();
        AboutActivity about = Host.nextActivity(AboutActivity.class);
        assertEquals("2.0.1", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
        setting.findViewById(R.id.item11).performClick();
        Host.nextActivity(BackUpActivity.class);
    }

    @Test
    public void shareOffersSmsAndEmail_andSaysSoWithoutAnEmailApp() {
        SettingActivity setting = open();
        // item22 shows the share sheet. Choosing SMS dismisses it and starts ACTION_SENDTO to
        // "smsto:" with the shared body as sms_body.
        setting.findViewById(R.id.item22).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.share_msg).performClick();
        assertFalse(sheet.isShowing());
        Intent sms = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals(setting.getString(R.string.share_sms_body), sms.getStringExtra("sms_body"));

        // The sheet captured on the first click is clicked again here, so item22 shows that same
        // dialog each time.
        setting.findViewById(R.id.item22).performClick();
        sheet.findViewById(R.id.share_email).performClick();
        Intent email = shadowOf(app()).getNextStartedActivity();
        // The e-mail choice starts ACTION_SEND with a subject string and the same body text as the
        // SMS.
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(setting.getString(R.string.share_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(setting.getString(R.string.share_sms_body), email.getStringExtra(Intent.EXTRA_TEXT));

        // No app takes the e-mail: the user is told so.
        shadowOf(app()).checkActivities(true);
        // With checkActivities(true), starting an intent that no activity resolves throws, and the
        // screen answers with the no_email_app toast.
        setting.findViewById(R.id.item22).performClick();
        sheet.findViewById(R.id.share_email).performClick();
        assertEquals(setting.getString(R.string.no_email_app), lastToast());
    }

    @Test
    public void newerVersionIsDownloadedToTheUpgradeFolder() throws Exception {
        byte[] apk = "PK-new-build".getBytes("UTF-8");
        // The server offers 2.1.0 with release notes and the APK bytes. The new-version flag
        // appears once the screen's check returns.
        server.setLatestVersion("2.1.0", "修复若干问题", apk);
        SettingActivity setting = open();
        View flag = setting.findViewById(R.id.tv_version_23);
        Host.waitUntil("the new-version flag", () -> flag.getVisibility() == View.VISIBLE);

        // item23 shows the notes in a dialog. Its positive button downloads the APK to
        // UPGRADE_DOWNLOAD_PATH as secondhand-2.1.0.apk.
        setting.findViewById(R.id.item23).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复若干问题", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        File file = new File(Config.UPGRADE_DOWNLOAD_PATH, "secondhand-2.1.0.apk");
        // The installer start is the last step of the download, so the test waits for it before
        // reading the file.
        Host.waitUntil("the installer", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent is ACTION_VIEW with the APK MIME type on the downloaded file's path.
        // The progress notification, keyed by R.id.tv_progress, ends with the downed_complete
        // ticker.
        assertEquals(file.getAbsolutePath(), install.getData().getPath());
        assertEquals(View.VISIBLE, flag.getVisibility());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app().getString(R.string.downed_complete),
                shadowOf(nm).getNotification(R.id.tv_progress).tickerText.toString());
    }

    @Test
    public void configUpdateRewritesTheCityRows() throws Exception {
        DbHouseAreaDao dao = DaoManager.getInstance().getDao(DbHouseAreaDao.class);
        // A row with Hc 1 and a row with Hc 2 are seeded. The update must replace every Hc 1 row
        // with the server's ten, dropping 119999, and leave the single Hc 2 row alone.
        dao.insertOrReplace(new DbHouseArea(119999L, "旧小区", "jiuxiaoqu", "jxq", 1, 1990));
        dao.insertOrReplace(new DbHouseArea(120001L, "仁恒滨江园", "renhengbinjiangyuan", "rhbjy", 2, 2003));
        SettingActivity setting = open();
        View flag = setting.findViewById(R.id.tv_newdata_25);
        Host.waitUntil("the new-data flag", () -> flag.getVisibility() == View.VISIBLE);

        setting.findViewById(R.id.item25).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the update. The success toast marks its end.
        waitForToast(setting.getString(R.string.house_conf_data_updating_success));

        List<Long> city1 = new ArrayList<>();
        for (DbHouseArea row : dao.queryBuilder().where(DbHouseAreaDao.Properties.Hc.eq(1)).list()) {
            city1.add(row.getHi());
        }
        assertEquals(10, city1.size());
        assertTrue(city1.contains(110001L));
        assertFalse(city1.contains(119999L));
        assertEquals(1, dao.queryBuilder().where(DbHouseAreaDao.Properties.Hc.eq(2)).count());
        // The update also writes the 1_cfg file, stores 20240301 as the version in memory for id
        // 1, and hides the flag with INVISIBLE, not GONE.
        assertTrue(new File(Config.CITY_RELEATED_DATA, "1_cfg").isFile());
        assertEquals("20240301", CityDataUtil.getInstance().getVersionInMemoryById(1));
        assertEquals(View.INVISIBLE, flag.getVisibility());
    }

    @Test
    public void logoutClearsTheAccount_andFeedbackThenAsksForLogin() throws Exception {
        signIn();
        SettingActivity setting = open();
        View logout = setting.findViewById(R.id.logout_btn);
        // Logout is only visible while signed in. Clicking it clears the login and finishes the
        // screen.
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertFalse(AccountManager.getInstance().hasLogin());
        assertTrue(setting.isFinishing());

        // A freshly opened screen hides logout. item21 then shows the login dialog and starts no
        // activity until its positive button is pressed.
        setting = open();
        assertEquals(View.GONE, setting.findViewById(R.id.logout_btn).getVisibility());
        setting.findViewById(R.id.item21).performClick();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(setting.getString(R.string.login_dialog_content), shadowOf(login).getMessage().toString());
        assertNull(shadowOf(app()).getNextStartedActivity());
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The login screen starts only after the main looper runs, hence the idle before
        // nextActivity.
        Host.idleFor(0);
        Host.nextActivity(LoginActivity.class);
    }

    /** A finger put on the switch and lifted at the given share of its width. */
    private static void slide(SwitcherSeekbar switcher, float share) {
        // The finger lands at the given share of the width at half height. DOWN and UP fall at the
        // same point 50 ms apart, so the switch sees a tap with no move.
        float x = switcher.getWidth() * share, y = switcher.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        switcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        switcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void scoreSwitchSnapsToTheNearerEndAndIsKept_andOnArmsTheTwoOClockAlarm() {
        SettingActivity setting = open();
        SwitcherSeekbar switcher = setting.findViewById(R.id.switcher);
        SettingManager settings = SettingManager.getInstance(app());
        // The switch starts at its maximum, on. A lift at 30 percent snaps to 0 and saves off.
        assertEquals(switcher.getMax(), switcher.getProgress());
        slide(switcher, 0.3f);
        assertEquals(0, switcher.getProgress());
        assertFalse(settings.getScoreSwitcherState());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // getNextScheduledAlarm removes each alarm it returns, so the loop empties the list and
        // the next alarm read below is the one armed by switching on.
        while (alarms.getNextScheduledAlarm() != null) {
            // the alarms armed so far
        }

        // A lift at 70 percent snaps to the maximum and saves on. It arms an alarm for hour 14 of
        // the device clock, set in the future.
        slide(switcher, 0.7f);
        assertEquals(switcher.getMax(), switcher.getProgress());
        assertTrue(settings.getScoreSwitcherState());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(14, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
    }
}
