/*
 * Exercises backup and restore of the customer table against the local test server, plus the
 * screen's own login and logout. A finished backup sets a positive last backup time on the
 * account, and the backup screen enables restore only once that time is shown. A restore replaces
 * the table's rows and refreshes a customers list that is already open. Each test signs in first.
 * Results appear only after a click, so the tests poll Host.waitUntil for a visible change before
 * asserting.
 */
package com.zennoza.secondhand.activity;

import static com.zennoza.secondhand.Host.text;
import static com.zennoza.secondhand.Host.toast;
import static com.zennoza.secondhand.activity.CustomManagerActivityTest.custom;
import static com.zennoza.secondhand.activity.CustomManagerActivityTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbCustom;
import com.zennoza.secondhand.dao.DbCustomDao;
import com.zennoza.secondhand.login.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Backup and restore of the customers (J18). */
@RunWith(RobolectricTestRunner.class)
public class BackUpActivityTest extends AppTestCase {

    @Test
    public void backupThenRestoreIntoEmptiedTableBringsRowsBack() throws Exception {
        signIn();
        DbCustomDao dao = DaoManager.getInstance().getDao(DbCustomDao.class);
        dao.insert(custom("张三", "1", 1000));
        dao.insert(custom("李四", "2", 2000));
        BackUpActivity backup = Robolectric.buildActivity(BackUpActivity.class).setup().get();
        // The description starts empty and is filled once the last backup time is known; with no
        // backup yet it shows the never-backed text, and restore stays disabled.
        Host.waitUntil("the last backup time", () -> text(backup, R.id.backup_desc).length() > 0);
        assertEquals(backup.getString(R.string.bup_no_backed_desc), text(backup, R.id.backup_desc));
        assertFalse(backup.findViewById(R.id.restore_now_btn).isEnabled());

        backup.findViewById(R.id.backup_now_btn).performClick();
        // The account's last backup time turning positive marks the upload as done, and the toast
        // is read only after that.
        Host.waitUntil("the backup", () -> AccountManager.getInstance().getLastBackUpTime() > 0);
        assertEquals(backup.getString(R.string.bup_backed_success), toast());

        // The table is emptied and given a different customer, so the state after a restore can be
        // told apart from the state before it.
        dao.deleteAll();
        dao.insert(custom("王五", "1", 3000));
        // The list screen is opened first so the restore's effect on an already shown list can be
        // checked; right_item2 on it opens the backup screen.
        CustomManagerActivity manager = Robolectric.buildActivity(CustomManagerActivity.class).setup().get();
        Host.waitUntil("the list", () -> names(manager, 0).equals(List.of("王五")));
        manager.findViewById(R.id.right_item2).performClick();
        BackUpActivity again = Host.nextActivity(BackUpActivity.class);
        // This second backup screen finds the stored time, so its text begins with the last-backed
        // prefix and restore is enabled.
        Host.waitUntil("the last backup time", () -> text(again, R.id.backup_desc)
                .startsWith(again.getString(R.string.bup_last_backed_time)));
        assertTrue(again.findViewById(R.id.restore_now_btn).isEnabled());

        again.findViewById(R.id.restore_now_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The restore replaces 王五 with the two backed-up rows, listed newest first: 李四 at time
        // 2000, then 张三 at time 1000.
        Host.waitUntil("the restore", () -> names(manager, 0).equals(List.of("李四", "张三")));
        assertEquals(again.getString(R.string.bup_restored_success), toast());
        List<DbCustom> rows = dao.loadAll();
        assertEquals(2, rows.size());
        // Tab index 1 lists only status "1" rows, so of the restored pair only 张三 appears there.
        assertEquals(List.of("张三"), names(manager, 1));
    }

    /** A backup whose count disagrees with its list restores nothing and keeps the customers. */
    @Test
    public void restoreOfABackupShortOfItsCountKeepsTheCustomers() throws Exception {
        signIn();
        DbCustomDao dao = DaoManager.getInstance().getDao(DbCustomDao.class);
        dao.insert(custom("王五", "1", 3000));
        AccountManager account = AccountManager.getInstance();
        // Uploads a hand-built backup to the server's BackUp endpoint with the signed-in account's
        // agentId and signature, with no proxy in the way.
        HttpURLConnection upload = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/Agent/BackUp?agentId="
                + account.getAgentId() + "&signature=" + account.getSignature()).openConnection(Proxy.NO_PROXY);
        upload.setDoOutput(true);
        upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=B");
        // A multipart body with boundary B and one file part whose JSON claims a count of 2 next
        // to an empty list; that mismatch is the case under test.
        upload.getOutputStream().write(("--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"b.json\"\r\n\r\n"
                + "{\"count\":2,\"list\":[]}\r\n--B--\r\n").getBytes(StandardCharsets.UTF_8));
        // A 200 shows the server stored the bad backup, so the restore has it to fetch.
        assertEquals(200, upload.getResponseCode());

        BackUpActivity backup = Robolectric.buildActivity(BackUpActivity.class).setup().get();
        Host.waitUntil("the last backup time", () -> backup.findViewById(R.id.restore_now_btn).isEnabled());
        // Clears earlier toasts, so the wait below ends only on the restore's toast.
        ShadowToast.reset();
        backup.findViewById(R.id.restore_now_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil("the restore", () -> toast() != null);
        assertEquals(backup.getString(R.string.bup_restored_fail), toast());
        // The one local row, 王五, is still there after the failed restore.
        assertEquals(1, dao.loadAll().size());
    }

    @Test
    public void ownLoginFormLogsInAndExitLogsOut() throws Exception {
        // signIn returns the account name, which logined_account shows after a leading space.
        String account = signIn();
        BackUpActivity backup = Robolectric.buildActivity(BackUpActivity.class).setup().get();
        assertEquals(View.VISIBLE, backup.findViewById(R.id.logined_area).getVisibility());
        assertEquals(" " + account, text(backup, R.id.logined_account));

        // Exit logs out at once, with no wait: the screen switches to the login form, disables
        // backup and keeps the account name in the account field.
        backup.findViewById(R.id.logined_exit).performClick();
        assertFalse(AccountManager.getInstance().hasLogin());
        assertEquals(View.VISIBLE, backup.findViewById(R.id.to_login_area).getVisibility());
        assertFalse(backup.findViewById(R.id.backup_now_btn).isEnabled());
        assertEquals(account, text(backup, R.id.account));

        // With the account filled and no password, the password message shows; with both empty,
        // the name message shows, so the name is checked first.
        backup.findViewById(R.id.login_btn).performClick();
        assertEquals(backup.getString(R.string.no_pwd_denyed), toast());
        ((EditText) backup.findViewById(R.id.account)).setText("");
        backup.findViewById(R.id.login_btn).performClick();
        assertEquals(backup.getString(R.string.no_name_denyed), toast());

        ((EditText) backup.findViewById(R.id.account)).setText(account);
        ((EditText) backup.findViewById(R.id.password)).setText("secret123");
        // A real login against the test server; the logined area becoming visible marks that it
        // has finished.
        backup.findViewById(R.id.login_btn).performClick();
        Host.waitUntil("the login", () -> backup.findViewById(R.id.logined_area).getVisibility() == View.VISIBLE);
        assertTrue(AccountManager.getInstance().hasLogin());
        assertTrue(backup.findViewById(R.id.backup_now_btn).isEnabled());
    }
}
