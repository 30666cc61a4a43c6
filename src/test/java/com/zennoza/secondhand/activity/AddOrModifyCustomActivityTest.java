/*
 * Drives the customer add screen under Robolectric. Each case fills its four text fields, taps
 * right_tv, and checks the toast and which field holds focus, then checks what the customer table
 * holds. A stub provider registered under the contacts authority answers the screen's contact
 * queries, so the import can run without a real phone book. fill sets the fields and reject adds
 * the save tap and the checks. The zero count after the rejected saves shows that no failed save
 * wrote a row.
 */
package com.zennoza.secondhand.activity;

import static com.zennoza.secondhand.Host.text;
import static com.zennoza.secondhand.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbCustom;
import com.zennoza.secondhand.dao.DbCustomDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The add screen's field rules and its import from the phone's contacts (J16). */
@RunWith(RobolectricTestRunner.class)
public class AddOrModifyCustomActivityTest extends AppTestCase {

    @Test
    public void fieldRulesStopTheSaveAtTheFirstBadField() {
        // One screen instance serves every reject call below, and each call overwrites all four
        // fields, so a rejected save must leave the screen open for the next attempt.
        AddOrModifyCustomActivity add = Robolectric.buildActivity(AddOrModifyCustomActivity.class).setup().get();
        // name, city, phone1, phone2; the toast and the field that takes the focus
        reject(add, "", "北京", "138", "", R.string.name_should_not_be_null, R.id.ed_1);
        // Each row changes one field from an otherwise valid set, so the expected toast isolates a
        // single rule; here it is a punctuation mark in the name.
        reject(add, "张三!", "北京", "138", "", R.string.name_should_without_special, R.id.ed_1);
        // A city of one space gets the empty-city message, so input of only whitespace counts as
        // missing.
        reject(add, "张三", " ", "138", "", R.string.city_should_not_be_null, R.id.ed_5);
        reject(add, "张三", "北京#", "138", "", R.string.city_should_without_special, R.id.ed_5);
        reject(add, "张三", "北京", "", "", R.string.phone1_should_not_be_null, R.id.ed_3);
        reject(add, "张三", "北京", "138a", "", R.string.phone_should_inclue_digit_only, R.id.ed_3);
        // Only the second phone is bad here: the digit-only rule covers it too, and focus goes to
        // ed_4 instead of ed_3.
        reject(add, "张三", "北京", "138", "139x", R.string.phone_should_inclue_digit_only, R.id.ed_4);
        DbCustomDao dao = DaoManager.getInstance().getDao(DbCustomDao.class);
        // Seven rejected saves leave the table empty.
        assertEquals(0, dao.count());

        // A valid set: the name mixes Latin letters, a digit, an underscore and Chinese, and the
        // phone keeps +, spaces and hyphens, so all of these pass the character rules.
        fill(add, "Zhang 3_三", "上海", "+86 138-0000 0000", "010 1234");
        add.findViewById(R.id.right_tv).performClick();
        // The save ends by finishing the screen, so polling isFinishing waits it out before the
        // table is read.
        Host.waitUntil("the save", add::isFinishing);
        DbCustom saved = dao.loadAll().get(0);
        assertEquals("Zhang 3_三", saved.getName());
        assertEquals("+86 138-0000 0000", saved.getPhone1());
        // A new customer is stored with status "1" and intent "0" even though no picker was used.
        assertEquals("1", saved.getStatus());
        assertEquals("0", saved.getIntent());

        // The city saved last is the next new customer's city.
        AddOrModifyCustomActivity next = Robolectric.buildActivity(AddOrModifyCustomActivity.class).setup().get();
        assertEquals("上海", text(next, R.id.ed_5));
    }

    /** A picker still open when the screen goes away is closed with it, not leaked. */
    @Test
    public void openPickerClosesWithTheScreen() {
        // The controller is kept, not only the activity, so the test can drive pause, stop and
        // destroy itself.
        ActivityController<AddOrModifyCustomActivity> screen =
                Robolectric.buildActivity(AddOrModifyCustomActivity.class).setup();
        // item2 opens a picker dialog, which is the latest dialog Robolectric has recorded.
        screen.get().findViewById(R.id.item2).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        screen.pause().stop().destroy();
        assertFalse(picker.isShowing());
    }

    @Test
    public void importFillsNameAndFirstPhoneFromThePickedContact() {
        // Registers the stub under the system contacts authority, so the screen's contact queries
        // reach Contacts below.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AddOrModifyCustomActivity add = Robolectric.buildActivity(AddOrModifyCustomActivity.class).setup().get();
        add.findViewById(R.id.import_btn).performClick();
        // The import starts an activity for a result, and the recorded intent is reused below to
        // deliver that result.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());

        // Simulates the user choosing contact 7: the returned URI ends in the id, and the stub
        // matches that id when asked for numbers.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("赵六", text(add, R.id.ed_1));
        // Contact 7 has two numbers, and only the first lands in ed_3.
        assertEquals("13900000007", text(add, R.id.ed_3));
    }

    /** The phone's contacts: one contact, id 7, with two numbers. */
    public static class Contacts extends ContentProvider {
        /**
         * Answers two kinds of query. Any path under /contacts/ gets the single name row. Any
         * other query is a number lookup, which returns rows only when the selection is exactly
         * CONTACT_ID + " = 7": it gives 13900000007 and then 13900000008, and any other selection
         * gives zero rows.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().startsWith("/contacts/")) {
                MatrixCursor cursor = new MatrixCursor(new String[] {
                        ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
                cursor.addRow(new Object[] { "7", "赵六" });
                return cursor;
            }
            // Even with no rows, the cursor still carries the number column.
            MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
            if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7").equals(selection)) {
                cursor.addRow(new Object[] { "13900000007" });
                cursor.addRow(new Object[] { "13900000008" });
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Reports the provider as created; the other methods return null or 0, and only query
            // serves the tests.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Fills the fields and taps save, then expects the given string resource as the latest toast
     * and the given view to hold focus.
     */
    private static void reject(AddOrModifyCustomActivity add, String name, String city, String phone1,
            String phone2, int message, int field) {
        fill(add, name, city, phone1, phone2);
        add.findViewById(R.id.right_tv).performClick();
        assertEquals(add.getString(message), toast());
        assertTrue(add.findViewById(field).hasFocus());
    }

    /**
     * Writes name, city, phone1 and phone2 into ed_1, ed_5, ed_3 and ed_4 respectively; the id
     * numbers do not follow the field order.
     */
    private static void fill(AddOrModifyCustomActivity add, String name, String city, String phone1, String phone2) {
        ((EditText) add.findViewById(R.id.ed_1)).setText(name);
        ((EditText) add.findViewById(R.id.ed_5)).setText(city);
        ((EditText) add.findViewById(R.id.ed_3)).setText(phone1);
        ((EditText) add.findViewById(R.id.ed_4)).setText(phone2);
    }
}
