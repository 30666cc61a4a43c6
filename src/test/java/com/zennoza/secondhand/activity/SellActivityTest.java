/*
 * Tests SellActivity end to end under Robolectric against the test server and the local database.
 * Each test signs in, or clears the account, and seeds listings through the Listings helpers:
 * publish with a status number for server listings, saveLocal for the local rent table. It then
 * opens the screen with open(...) and waits for rows, toasts or dialogs, because loading and every
 * action finish asynchronously. Server state is checked through saleList(status): status 1 rows
 * fill listview_yet and status 2 rows fill listview_wait. Most state changes are therefore
 * asserted both in the list and on the server.
 */
package com.zennoza.secondhand.activity;

import static com.zennoza.secondhand.Listings.awaitNoListing;
import static com.zennoza.secondhand.Listings.awaitRows;
import static com.zennoza.secondhand.Listings.awaitToast;
import static com.zennoza.secondhand.Listings.confirm;
import static com.zennoza.secondhand.Listings.open;
import static com.zennoza.secondhand.Listings.publish;
import static com.zennoza.secondhand.Listings.rowText;
import static com.zennoza.secondhand.Listings.saleList;
import static com.zennoza.secondhand.Listings.tapInDialog;
import static com.zennoza.secondhand.Listings.tapRow;
import static com.zennoza.secondhand.Listings.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.Listings;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbHouseRentPublish;
import com.zennoza.secondhand.dao.DbHouseRentPublishDao;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.widgets.ApartmentEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/**
 * J11 and J12: the listing manager's tabs, lists, paging, filters and search, and acting on
 * server listings one at a time from the item dialogs and as a selection.
 */
@RunWith(RobolectricTestRunner.class)
public class SellActivityTest extends AppTestCase {

    @Test
    public void loggedOutOnlyTheLocalTabShowsAndItsHintLogsInAndOpensTheListsAgain() throws Exception {
        // signIn returns the account name, so clearing the user info afterwards leaves a
        // logged-out app whose account the login form below can reuse.
        String account = signIn();
        AccountManager.getInstance().clearAllUserInfo();
        // getNextStartedActivity removes each entry it returns, so the loop drains what signIn
        // queued and later Host.nextActivity calls see only activities this test starts.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // what the sign-in started
        }
        // While logged out, only the local frame is visible and the net frame is gone.
        SellActivity sell = open(true, false);
        assertEquals(View.VISIBLE, sell.findViewById(R.id.framelayout_native).getVisibility());
        assertEquals(View.GONE, sell.findViewById(R.id.framelayout_net).getVisibility());

        // Clicking the first tab while logged out shows the hint without the progress view, so no
        // load is under way.
        sell.findViewById(R.id.layout_one).performClick();
        TextView hint = sell.findViewById(R.id.textview_tishi);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(View.GONE, sell.findViewById(R.id.progress_rel).getVisibility());
        // Tapping the hint opens LoginActivity. A successful login finishes this SellActivity and
        // starts a new one whose "flags" extra is true and whose net frame is visible.
        hint.performClick();
        LoginActivity login = Host.nextActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText("secret123");
        login.findViewById(R.id.login_btn).performClick();
        // Login completes asynchronously, so the test polls for the old screen to finish before it
        // takes the replacement from the started-activity queue.
        Host.waitUntil("login", sell::isFinishing);
        SellActivity again = Host.nextActivity(SellActivity.class);
        assertTrue(again.getIntent().getBooleanExtra("flags", false));
        assertEquals(View.VISIBLE, again.findViewById(R.id.framelayout_net).getVisibility());
        // The list of the new screen must come up empty, since nothing was published for this
        // account.
        awaitNoListing(again);
    }

    @Test
    public void publishedTabPagesTenAtATimeAndStockTabListsStock() throws Exception {
        signIn();
        // Eleven listings are one more than the first page holds, so the first load shows 10 rows
        // and adds a footer view.
        for (int i = 1; i <= 11; i++) {
            publish(1, "望京花园在售" + i);
        }
        publish(2, "望京花园库存");
        SellActivity sell = open(true, false);
        ListView published = sell.findViewById(R.id.listview_yet);
        awaitRows(published, 10);
        assertEquals(1, published.getFooterViewsCount());

        // Clicking the view with id 23 loads the next page: all 11 rows appear and the footer is
        // removed because no rows remain.
        sell.findViewById(23).performClick();
        awaitRows(published, 11);
        assertEquals(0, published.getFooterViewsCount());

        // Switching to the second tab hides the published list and shows the single status 2
        // listing. The switch itself must not open that tab's popup.
        touch(sell.findViewById(R.id.layout_two));
        ListView stock = sell.findViewById(R.id.listview_wait);
        awaitRows(stock, 1);
        assertEquals(View.GONE, published.getVisibility());
        assertFalse(sell.popuWindow_wait_hourse.isShowing());
    }

    @Test
    public void aFilterAndASearchNarrowThePublishedList() throws Exception {
        signIn();
        // publish accepts several titles in one call.
        publish(1, "望京花园南北两居", "望京花园三居");
        SellActivity sell = open(true, false);
        ListView published = sell.findViewById(R.id.listview_yet);
        awaitRows(published, 2);

        // Touching the first tab while it is already showing opens its filter popup instead of
        // switching lists.
        touch(sell.findViewById(R.id.layout_one));
        assertTrue(sell.popuWindow.isShowing());
        // The btn_today_noF5 filter empties the list and puts its own label, "今日未刷", on the tab.
        // btn_all_house then brings back both rows.
        sell.popuWindow.getContentView().findViewById(R.id.btn_today_noF5).performClick();
        awaitNoListing(sell);
        assertEquals("今日未刷", ((TextView) sell.findViewById(R.id.tv_one_spinner_text)).getText().toString());
        sell.popuWindow.getContentView().findViewById(R.id.btn_all_house).performClick();
        awaitRows(published, 2);

        // ApartmentEditText wraps an EditText, and the text has to go into that inner field.
        EditText key = ((ApartmentEditText) sell.findViewById(R.id.key)).getEditText();
        // The string has 40 characters (four runs of ten) and only 34 are kept, so the field is
        // capped at 34.
        key.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        assertEquals(34, key.length());
        key.setText("两居");
        // Passing the action masked from the field's IME options acts like the keyboard's action
        // key, which runs the search. "两居" matches one of the two titles.
        key.onEditorAction(key.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        awaitRows(published, 1);
    }

    /** Rows checked before the list loads again are not acted on afterwards. */
    @Test
    public void aSearchForgetsTheCheckedRows() throws Exception {
        signIn();
        publish(1, "望京花园南北两居", "望京花园三居");
        SellActivity sell = open(true, false);
        ListView published = sell.findViewById(R.id.listview_yet);
        awaitRows(published, 2);
        // btn_right switches the list into selection mode, and tapRow checks row 1 before the
        // search reloads the list.
        sell.findViewById(R.id.btn_right).performClick();
        tapRow(published, 1);

        EditText key = ((ApartmentEditText) sell.findViewById(R.id.key)).getEditText();
        key.setText("两居");
        key.onEditorAction(key.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        awaitRows(published, 1);
        // After the reload the delete button finds nothing checked and shows its prompt, so the
        // earlier check was dropped.
        sell.findViewById(R.id.btn3).performClick();
        awaitToast("请选择要删除的房源");
    }

    @Test
    public void localTabListsTheRentTableNewestFirstAndDeletesFromIt() throws Exception {
        // Two rows go into the local rent table. The second is saved later with price 5200 and
        // must be listed first.
        Listings.loadCityData();
        Listings.saveLocal(Listings.rent("知春里一居"));
        DbHouseRentPublish newer = Listings.rent("知春里新一居");
        newer.setPrice(5200);
        Listings.saveLocal(newer);
        SellActivity sell = open(false, true);
        ListView local = sell.findViewById(R.id.listview_bendi);
        assertEquals(2, local.getAdapter().getCount());
        // rowText is also passed as the assertion message, so a failure prints the row. The price
        // is followed by a no-break space before 元/月.
        assertTrue(rowText(local, 0), rowText(local, 0).contains("5200\u00a0元/月"));

        // The row's dialog button ok_btn11, followed by confirm, deletes the newer row. The row
        // that remains has the price Listings.rent gives it, 4500.
        tapRow(local, 0);
        tapInDialog(R.id.ok_btn11);
        confirm();
        assertEquals(1, local.getAdapter().getCount());
        assertTrue(rowText(local, 0), rowText(local, 0).contains("4500\u00a0元/月"));
        // The delete reaches the database table, not just the adapter.
        assertEquals(1, DaoManager.getInstance().getDao(DbHouseRentPublishDao.class).count());
    }

    @Test
    public void aListThatFailsToLoadOffersARetry() throws Exception {
        signIn();
        publish(1, "望京花园南北两居");
        // The current proxy port is kept, then a ServerSocket on port 0 reserves a free port. That
        // socket closes when the try block ends, so the proxy points at a port where connections
        // are refused.
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        SellActivity sell;
        try {
            sell = open(true, false);
            awaitToast("网络连接失败");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // rel_jiazai is shown after the failure. Clicking it loads the list again through the
        // restored proxy and hides it once the row arrives.
        View retry = sell.findViewById(R.id.rel_jiazai);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        awaitRows(sell.findViewById(R.id.listview_yet), 1);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void refreshOfflineOnlineAndDeleteChangeTheStandInsListing() throws Exception {
        signIn();
        publish(1, "望京花园南北两居");
        // last_flush is read before the refresh so that the refresh can be shown to raise it.
        long flushed = saleList(1).get(0).path("last_flush").asLong();
        SellActivity sell = open(true, false);
        ListView published = sell.findViewById(R.id.listview_yet);
        awaitRows(published, 1);

        // Without the wait, the refresh could fall in the same second and the strict greater-than
        // check below would fail.
        Thread.sleep(1100); // the stand-in keeps times in seconds
        // Each dialog button is identified by its toast: ok_btn7 refreshes, ok_btn10 takes the
        // listing offline, ok_btn9 puts it back online and ok_btn11 deletes after a confirmation.
        tapRow(published, 0);
        tapInDialog(R.id.ok_btn7);
        awaitToast("刷新成功");
        assertTrue(saleList(1).get(0).path("last_flush").asLong() > flushed);

        // The list reloads after the refresh, so the test waits for the row again before tapping
        // it.
        awaitRows(published, 1);
        tapRow(published, 0);
        tapInDialog(R.id.ok_btn10);
        awaitToast("下架成功");
        // Going offline moves the listing from status 1 to status 2 on the server, which is why it
        // then shows in the stock list.
        assertEquals(0, saleList(1).size());
        assertEquals(1, saleList(2).size());

        sell.findViewById(R.id.layout_two).performClick();
        ListView stock = sell.findViewById(R.id.listview_wait);
        awaitRows(stock, 1);
        tapRow(stock, 0);
        tapInDialog(R.id.ok_btn9);
        awaitToast("上架成功");
        assertEquals(1, saleList(1).size());

        sell.findViewById(R.id.layout_one).performClick();
        awaitRows(published, 1);
        tapRow(published, 0);
        tapInDialog(R.id.ok_btn11);
        confirm();
        awaitToast("删除成功");
        // A delete removes the listing from both statuses, not only from the one being shown.
        assertEquals(0, saleList(1).size() + saleList(2).size());
        awaitNoListing(sell);
    }

    @Test
    public void aSelectionIsNeededAndARefreshTakesTenAtMost() throws Exception {
        signIn();
        for (int i = 1; i <= 11; i++) {
            publish(1, "望京花园在售" + i);
        }
        SellActivity sell = open(true, false);
        ListView published = sell.findViewById(R.id.listview_yet);
        awaitRows(published, 10);
        sell.findViewById(23).performClick();
        awaitRows(published, 11);
        // Selection mode is switched on after both pages are loaded, so all 11 rows can be
        // checked.
        sell.findViewById(R.id.btn_right).performClick();

        // With nothing checked, each bulk button (btn1 refresh, btn2 offline, btn3 delete) shows
        // its own prompt toast.
        sell.findViewById(R.id.btn1).performClick();
        awaitToast("请选择要刷新的房源");
        sell.findViewById(R.id.btn2).performClick();
        awaitToast("请选择要下架的房源");
        sell.findViewById(R.id.btn3).performClick();
        awaitToast("请选择要删除的房源");

        // Checking all 11 rows exceeds the limit of 10 per refresh. Tapping row 10 again unchecks
        // it, leaving exactly 10, so the refresh succeeds and the list reloads to its first page.
        for (int i = 0; i < 11; i++) {
            tapRow(published, i);
        }
        sell.findViewById(R.id.btn1).performClick();
        awaitToast("每次最多刷新10条房源");
        tapRow(published, 10);
        sell.findViewById(R.id.btn1).performClick();
        awaitToast("刷新成功");
        awaitRows(published, 10);
    }

    @Test
    public void aListingChangedElsewhereGets606AndTheListIsLoadedAgain() throws Exception {
        signIn();
        publish(1, "望京花园两居", "望京花园三居");
        SellActivity sell = open(true, false);
        ListView published = sell.findViewById(R.id.listview_yet);
        awaitRows(published, 2);
        sell.findViewById(R.id.btn_right).performClick();
        // Both rows are checked before the server changes one of them behind the screen's back.
        tapRow(published, 0);
        tapRow(published, 1);
        // another device takes one of them offline first
        Listings.api("/House/Sale/SetHouseStatus?action=offLine&resourceId="
                + saleList(1).get(0).path("resourceId").asLong());

        // The bulk offline reports one listing as already changed and the rest as done. The list
        // then reloads empty, both listings are in status 2 and selection mode is switched off.
        sell.findViewById(R.id.btn2).performClick();
        awaitToast("1条房源状态已变化，其余下架成功");
        awaitNoListing(sell);
        assertEquals(2, saleList(2).size());
        assertFalse(sell.findViewById(R.id.btn_right).isSelected());
    }
}
