/*
 * Opens a customer's detail from the customers list. From there it either edits the customer
 * through the add screen, which also serves for changes, or deletes the customer after a confirm
 * dialog. Each test inserts one row through the DAO before the list screen starts, then checks the
 * detail screen, the list tabs and the table. open waits for the name in the first tab, adds the
 * header count to the name's index, and taps that row.
 */
package com.zennoza.secondhand.activity;

import static com.zennoza.secondhand.Host.text;
import static com.zennoza.secondhand.Host.toast;
import static com.zennoza.secondhand.Host.pick;
import static com.zennoza.secondhand.activity.CustomManagerActivityTest.custom;
import static com.zennoza.secondhand.activity.CustomManagerActivityTest.empty;
import static com.zennoza.secondhand.activity.CustomManagerActivityTest.list;
import static com.zennoza.secondhand.activity.CustomManagerActivityTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A customer's detail (J17), its edit (J16) and its delete. */
@RunWith(RobolectricTestRunner.class)
public class CustomDetailActivityTest extends AppTestCase {

    @Test
    public void editFromDetailChangesTheCustomer() {
        DbCustomDao dao = DaoManager.getInstance().getDao(DbCustomDao.class);
        dao.insert(custom("李四", "1", 1000));
        CustomManagerActivity manager = Robolectric.buildActivity(CustomManagerActivity.class).setup().get();
        CustomDetailActivity detail = open(manager, "李四");
        // The name line is the name, two spaces, then the gender text in brackets.
        assertEquals("李四  (" + detail.getString(R.string.male_desc) + ")", text(detail, R.id.crm_detail_name));
        assertEquals(detail.getString(R.string.status_valid), text(detail, R.id.crm_detail_status));

        // right_iv opens the edit screen, prefilled with the stored name and city.
        detail.findViewById(R.id.right_iv).performClick();
        AddOrModifyCustomActivity edit = Host.nextActivity(AddOrModifyCustomActivity.class);
        assertEquals("李四", text(edit, R.id.ed_1));
        assertEquals("北京", text(edit, R.id.ed_5));
        ((EditText) edit.findViewById(R.id.ed_1)).setText("王五");
        edit.findViewById(R.id.item7).performClick();
        // pick chooses the deal status from the list item7 opens, and it is stored as status "4".
        pick(edit.getString(R.string.status_deal));
        edit.findViewById(R.id.right_tv).performClick();
        Host.waitUntil("the save", edit::isFinishing);
        assertEquals(edit.getString(R.string.crm_modify_success), toast());

        // The detail screen, still open under the editor, already shows the new name and status
        // without being restarted.
        assertEquals("王五  (" + detail.getString(R.string.male_desc) + ")", text(detail, R.id.crm_detail_name));
        assertEquals(detail.getString(R.string.status_deal), text(detail, R.id.crm_detail_status));
        assertEquals(List.of("王五"), names(manager, 0));
        // The new status moves the customer out of tab index 1, which lists only status "1" rows.
        assertEquals(List.of(), names(manager, 1));
        DbCustom stored = dao.loadAll().get(0);
        assertEquals(1, dao.count());
        assertEquals("4", stored.getStatus());
        // The pinyin column is recomputed from the new name.
        assertEquals("wangwu", stored.getPinyinString());
    }

    @Test
    public void deleteAfterConfirmRemovesTheCustomer() {
        DbCustomDao dao = DaoManager.getInstance().getDao(DbCustomDao.class);
        dao.insert(custom("李四", "1", 1000));
        CustomManagerActivity manager = Robolectric.buildActivity(CustomManagerActivity.class).setup().get();
        Host.waitUntil("the list", () -> names(manager, 0).contains("李四"));
        ListView rows = list(manager, 0).getRefreshableView();
        // Position 0 is a header row and the last position is the footer, so neither click should
        // start an activity.
        rows.performItemClick(null, 0, 0);
        rows.performItemClick(null, rows.getCount() - 1, rows.getCount() - 1);
        assertNull("header and footer rows open nothing", shadowOf(manager).getNextStartedActivity());
        CustomDetailActivity detail = open(manager, "李四");

        detail.findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.kehu_dialog_tishi_delete),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Shows the dialog so its buttons exist before getButton is called.
        confirm.show();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A short idle lets any work from the cancel run before the checks that nothing was
        // deleted.
        Host.idleFor(100);
        assertFalse(detail.isFinishing());
        assertEquals(1, dao.count());

        detail.findViewById(R.id.delete).performClick();
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.show();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil("the delete", detail::isFinishing);
        assertEquals(0, dao.count());
        // With the only row gone, the first tab shows the no-data text.
        assertEquals(manager.getString(R.string.no_data_description), empty(manager, 0));
        assertEquals(List.of(), names(manager, 1));
    }

    /** Taps the customer's row in the first tab and returns the detail screen it opens. */
    static CustomDetailActivity open(CustomManagerActivity manager, String name) {
        Host.waitUntil("the list", () -> names(manager, 0).contains(name));
        ListView rows = list(manager, 0).getRefreshableView();
        // ListView positions include header rows, so a row's position is the header count plus the
        // name's index among customers; with one header, the first customer is at position 1.
        int position = rows.getHeaderViewsCount() + names(manager, 0).indexOf(name);
        rows.performItemClick(null, position, position);
        return Host.nextActivity(CustomDetailActivity.class);
    }

}
