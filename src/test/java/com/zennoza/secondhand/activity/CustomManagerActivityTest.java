/*
 * Covers the customers list screen: one page per status tab in a view pager, paging by twenty rows
 * on a pull from the end, and the call and text buttons on each row. Static helpers find a tab's
 * ContactListFragment by the tag the pager gives it, then its pull-to-refresh list, and read names
 * or the empty-page text from it; the other customer tests import them. custom builds a row whose
 * phone is 1380000 followed by its time, so the time fixes both the number and the list order.
 */
package com.zennoza.secondhand.activity;

import static com.zennoza.secondhand.Host.toast;
import static com.zennoza.secondhand.Host.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbCustom;
import com.zennoza.secondhand.dao.DbCustomDao;
import com.zennoza.secondhand.fragment.ContactListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The customers list (J15), fed by the add screen (J16). */
@RunWith(RobolectricTestRunner.class)
public class CustomManagerActivityTest extends AppTestCase {

    @Test
    public void addedCustomerShowsUnderItsStatusTab() {
        // Reaches the list from home through item3, the way the app opens it.
        MainActivity home = LoginScreens.home().get();
        home.findViewById(R.id.item3).performClick();
        CustomManagerActivity manager = Host.nextActivity(CustomManagerActivity.class);
        // empty returns null until the page has loaded and found nothing, so waiting for a
        // non-null value waits for the first load.
        Host.waitUntil("the empty list", () -> empty(manager, 0) != null);
        assertEquals(manager.getString(R.string.no_data_description), empty(manager, 0));

        manager.findViewById(R.id.right_item1).performClick();
        AddOrModifyCustomActivity add = Host.nextActivity(AddOrModifyCustomActivity.class);
        ((EditText) add.findViewById(R.id.ed_1)).setText("张三");
        ((EditText) add.findViewById(R.id.ed_3)).setText("13800000000");
        ((EditText) add.findViewById(R.id.ed_5)).setText("北京");
        add.findViewById(R.id.item7).performClick();
        // The suspend status is stored as "2", and the name yields first char Z, pinyin zhangsan
        // and initials zs.
        pick(add.getString(R.string.status_suspend));
        add.findViewById(R.id.right_tv).performClick();
        Host.waitUntil("the save", add::isFinishing);
        assertEquals(add.getString(R.string.crm_add_success), toast());
        DbCustom saved = DaoManager.getInstance().getDao(DbCustomDao.class).loadAll().get(0);
        assertEquals("2", saved.getStatus());
        assertEquals("Z", saved.getFirstChar());
        assertEquals("zhangsan", saved.getPinyinString());
        assertEquals("zs", saved.getHeadCharShort());

        // Tab index 0 lists every status, and index 1 leaves out a status "2" customer.
        assertEquals(List.of("张三"), names(manager, 0));
        assertEquals(List.of(), names(manager, 1));
        manager.findViewById(R.id.tab3).performClick();
        // The third tab's page is polled after the tap, and the selected states then follow the
        // tap.
        Host.waitUntil("the suspended list", () -> names(manager, 2).contains("张三"));
        assertTrue(manager.findViewById(R.id.tab3).isSelected());
        assertFalse(manager.findViewById(R.id.tab1).isSelected());
    }

    /** Pages hold twenty rows; pulling up from the end loads the next twenty, newest first. */
    @Test
    public void listPagesByTwentyNewestFirst() {
        DbCustomDao dao = DaoManager.getInstance().getDao(DbCustomDao.class);
        // Customer i gets time i and status "2" when i is even, so the odd ones, 13 of 25, have
        // status "1".
        for (int i = 1; i <= 25; i++) {
            dao.insert(custom("c" + i, i % 2 == 0 ? "2" : "1", i));
        }
        CustomManagerActivity manager = Robolectric.buildActivity(CustomManagerActivity.class).setup().get();
        Host.waitUntil("the first page", () -> names(manager, 0).size() == 20);
        // Newest first by time: the first page runs from c25 down to c6, twenty rows.
        assertEquals("c25", names(manager, 0).get(0));
        assertEquals("c6", names(manager, 0).get(19));
        // All 13 status "1" rows fit on tab index 1's first page.
        assertEquals(13, names(manager, 1).size());

        PullToRefreshListView all = list(manager, 0);
        assertEquals(Mode.PULL_FROM_END, all.getMode());
        // The pull loads c5 to c1, and once those five arrive, pulling is switched off.
        pullUp(all);
        Host.waitUntil("the second page", () -> names(manager, 0).size() == 25);
        assertEquals("c1", names(manager, 0).get(24));
        assertEquals(Mode.DISABLED, all.getMode());
    }

    /** One number is called or texted at once; with two, the user picks one first. */
    @Test
    public void callAndSmsButtonsUseTheRowsNumbers() {
        DbCustomDao dao = DaoManager.getInstance().getDao(DbCustomDao.class);
        // 张三 has a second number, so his phone button shows a chooser; 李四 has only the number
        // built from time 2000.
        DbCustom two = custom("张三", "1", 1000);
        two.setPhone2("13911112222");
        dao.insert(two);
        dao.insert(custom("李四", "1", 2000));
        CustomManagerActivity manager = Robolectric.buildActivity(CustomManagerActivity.class).setup().get();
        Host.waitUntil("the list", () -> names(manager, 0).size() == 2);
        // A short idle lets the rows lay out so row can find their views.
        Host.idleFor(100);

        row(manager, "张三").findViewById(R.id.phone).performClick();
        assertEquals(manager.getString(R.string.please_choose_phone),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        // Choosing the second number places the call directly with ACTION_CALL.
        pick("13911112222");
        Intent call = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13911112222", call.getDataString());

        row(manager, "李四").findViewById(R.id.sms).performClick();
        Intent sms = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800002000", sms.getDataString());
        // With one number, the phone button calls it without a chooser.
        row(manager, "李四").findViewById(R.id.phone).performClick();
        assertEquals("tel:13800002000", shadowOf(manager).getNextStartedActivity().getDataString());
    }

    /**
     * Turns a name into its on-screen row view: the list position is the header count plus the
     * name's index, minus the first visible position, because getChildAt counts only the views on
     * screen, so a row scrolled off gives null.
     */
    static View row(CustomManagerActivity manager, String name) {
        ListView rows = list(manager, 0).getRefreshableView();
        int position = rows.getHeaderViewsCount() + names(manager, 0).indexOf(name);
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    /** The user's pull from the end of the list. */
    static void pullUp(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // Scrolls by half the list's height until the last item is visible, so the gesture below
        // starts at the end of the list.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(list.getHeight() / 2);
        }
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The touch starts 10 pixels above the bottom and moves up 20 pixels every 10 ms for
        // twenty steps, 400 pixels in all, then lifts at the same point at 300 ms.
        float y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    static DbCustom custom(String name, String status, long time) {
        // The other columns get fixed values; the phone is "1380000" plus the time, so time 2000
        // gives 13800002000, and the time also fills a later column that orders the list.
        return new DbCustom(null, name, "1", "1380000" + time, null, "北京", "0", status, null, time,
                null, null, null);
    }

    static ContactListFragment page(CustomManagerActivity manager, int tab) {
        // The pager tags each page "android:switcher:" plus the pager id, a colon and the
        // position; a page not yet created gives null.
        return (ContactListFragment) manager.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
    }

    static PullToRefreshListView list(CustomManagerActivity manager, int tab) {
        // Throws a NullPointerException if the tab's page or its view does not exist yet, so
        // callers wait for names first.
        return (PullToRefreshListView) page(manager, tab).getView().findViewById(R.id.listview);
    }

    /** The empty page's text once the page has loaded and found nothing, else null. */
    static String empty(CustomManagerActivity manager, int tab) {
        ContactListFragment page = page(manager, tab);
        // Null covers three cases: no page yet, no view yet, or the no-data view not visible.
        if (page == null || page.getView() == null
                || page.getView().findViewById(R.id.no_data_views).getVisibility() != View.VISIBLE) {
            return null;
        }
        return ((TextView) page.getView().findViewById(R.id.no_data_description)).getText().toString();
    }

    /**
     * Returns an empty list for a page or view that does not exist yet, so waits can poll before
     * the pager creates the page.
     */
    static List<String> names(CustomManagerActivity manager, int tab) {
        List<String> names = new ArrayList<String>();
        ContactListFragment page = page(manager, tab);
        if (page == null || page.getView() == null) {
            return names;
        }
        ListView list = list(manager, tab).getRefreshableView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The adapter also reports header and footer entries, which are not DbCustom and are
            // skipped, so an index in this list counts customers only.
            if (item instanceof DbCustom) {
                names.add(((DbCustom) item).getName());
            }
        }
        return names;
    }
}
