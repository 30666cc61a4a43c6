/*
 * Runs the start-up and settings version checks against the server's latest version, and the
 * upgrade download that follows them, then reads back dialogs, views, notifications and files.
 * Every version check goes through check(), which starts the task and blocks until its background
 * part has finished. After each test, the @After method puts the server back to version 2.0.1 with
 * no APK. A plain View is handed to the tasks as a flag and its visibility is asserted: the
 * settings check must leave it GONE when nothing is newer, and the download hides it at once and
 * shows it again when it ends.
 */
package com.zennoza.secondhand.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Config;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;

/** The version check at start-up and in settings, and the download it leads to. */
@RunWith(RobolectricTestRunner.class)
public class CheckVersionTaskTest extends AppTestCase {

    /**
     * Runs after every test, so a newer version set by one test is not what the next one finds.
     */
    @After
    public void noNewerVersion() {
        server.setLatestVersion("2.0.1", "", null);
    }

    private static void check(AbsCheckVersionTask task) {
        // checkUpGrade returns before the network work is done, so the status of mCheckUpdateTask
        // is polled until FINISHED; the idle step after it lets the caller's assertions see what
        // the finished check left behind.
        task.checkUpGrade();
        Host.waitUntil("the version check", () -> task.mCheckUpdateTask.getStatus() == AsyncTask.Status.FINISHED);
        Host.idleFor(0);
    }

    @Test
    public void noNewerVersionNoDialog() {
        // Both check variants run against the same version here; neither may produce a dialog.
        StartUpCheckVersionTask startUp = new StartUpCheckVersionTask(app());
        check(startUp);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        SettingCheckVersionTask setting = new SettingCheckVersionTask(app());
        View flag = new View(app());
        // The flag starts GONE, so the VISIBLE check at the end would catch any change the
        // settings check made to it.
        flag.setVisibility(View.GONE);
        setting.setView(flag);
        check(setting);
        assertNull(setting.mNewVersionUrl);
        assertNull(setting.mUpGradeDialog);
        assertEquals(View.GONE, flag.getVisibility());
    }

    @Test
    public void startUpShowsTheUpgradeDialogForANewerVersion() {
        // 2.1.0 is above the 2.0.1 reset value; the three bytes only need to be a non-null APK.
        server.setLatestVersion("2.1.0", "新增客户管理", new byte[]{1, 2, 3});
        check(new StartUpCheckVersionTask(app()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新增客户管理", shadowOf(dialog).getMessage().toString());
        // The dialog must use the system-alert window type rather than an activity window.
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, dialog.getWindow().getAttributes().type);
    }

    @Test
    public void aFailedDownloadSaysSoAndStartsNoInstaller() throws Exception {
        // mNotifiHelper is a static field of NotifiHelper that the test cannot reach directly, so
        // reflection is used to set it to null before the download starts.
        Field helper = Class.forName("com.zennoza.secondhand.common.NotifiHelper").getDeclaredField("mNotifiHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        // The stand-in announces 2.2.0 but has no file for it.
        server.setLatestVersion("2.2.0", "", null);
        View flag = new View(app());
        DownLoadUpgradeFileTask.selfExecute(app(), "http://secondhand.example/download/secondhand-2.2.0.apk", false, flag);
        // Checked right after selfExecute returns, so the download must hide the flag
        // synchronously, before its background work.
        assertEquals(View.GONE, flag.getVisibility());
        // Becoming VISIBLE again is the only signal the test has that the failed download has
        // finished.
        Host.waitUntil("the end of the download", () -> flag.getVisibility() == View.VISIBLE);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The download's notification is looked up by the id R.id.tv_progress.
        Notification done = shadowOf(nm).getNotification(R.id.tv_progress);
        assertEquals(app().getString(R.string.download_fail), done.tickerText.toString());
        // A zero result of the AND means FLAG_ONGOING_EVENT is cleared, so the failure notice is
        // no longer marked as ongoing.
        assertEquals(0, done.flags & Notification.FLAG_ONGOING_EVENT);
        // A failed download must not launch an installer or any other activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(new File(Config.UPGRADE_DOWNLOAD_PATH, "secondhand-2.2.0.apk").exists());
    }
}
