/*
 * Covers publishing a listing stored on the device from its row dialog in SellActivity. Each test
 * saves a sale or rent listing locally with saveLocal, opens SellActivity through open, taps the
 * first row of listview_bendi and then a button in the dialog. The tests then check both sides:
 * the local DAO count and the listings the server returns. A successful publish removes the local
 * copy and adds one server listing. A refusal or a missing login keeps the local copy.
 */
package com.zennoza.secondhand.widgets;

import static com.zennoza.secondhand.Listings.awaitRows;
import static com.zennoza.secondhand.Listings.awaitToast;
import static com.zennoza.secondhand.Listings.open;
import static com.zennoza.secondhand.Listings.saleList;
import static com.zennoza.secondhand.Listings.saveLocal;
import static com.zennoza.secondhand.Listings.tapInDialog;
import static com.zennoza.secondhand.Listings.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Listings;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.LoginActivity;
import com.zennoza.secondhand.activity.SellActivity;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbHouseRentPublishDao;
import com.zennoza.secondhand.dao.DbHouseSalePublish;
import com.zennoza.secondhand.dao.DbHouseSalePublishDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: publishing a local listing from its item dialog. */
@RunWith(RobolectricTestRunner.class)
public class NativedialogTest extends AppTestCase {

    @Test
    public void aPublishedLocalListingShowsInThePublishedListAndLeavesTheLocalOne() throws Exception {
        signIn();
        saveLocal(Listings.sale("望京花园南北通透两居"));
        SellActivity sell = open(true, false);
        ListView published = sell.findViewById(R.id.listview_yet);
        Listings.awaitNoListing(sell);
        // The tests clicks layout_two and then bendi_rel before tapping the local list; the other
        // tests tap the list straight away.
        sell.findViewById(R.id.layout_two).performClick();
        sell.findViewById(R.id.bendi_rel).performClick();
        tapRow(sell.findViewById(R.id.listview_bendi), 0);
        tapInDialog(R.id.ok_btn9);
        awaitToast("发布成功");

        // A successful publish deletes the local row, so the DAO must be empty.
        assertEquals(0, DaoManager.getInstance().getDao(DbHouseSalePublishDao.class).count());
        assertEquals(View.VISIBLE, sell.findViewById(R.id.textview_tishi_native).getVisibility());
        JsonNode online = saleList(1);
        assertEquals(1, online.size());
        // The server stores the price as number, "##" and unit, so 320 with its unit comes back as
        // "320##万".
        assertEquals("320##万", online.get(0).path("price").asText());
        // The published ListView was captured before this switch; after it the test waits for
        // exactly one row.
        sell.findViewById(R.id.layout_one).performClick();
        awaitRows(published, 1);
    }

    @Test
    public void aLocalRentListingPublishedToStockIsOnTheStandIn() throws Exception {
        signIn();
        // Only the rent test loads city data before its listing is saved.
        Listings.loadCityData();
        saveLocal(Listings.rent("知春里精装一居"));
        SellActivity sell = open(false, true);
        Listings.awaitNoListing(sell);
        tapRow(sell.findViewById(R.id.listview_bendi), 0);
        // Rent listings are published with ok_btn10; sale listings use ok_btn9.
        tapInDialog(R.id.ok_btn10);
        awaitToast("发布成功");

        assertEquals(0, DaoManager.getInstance().getDao(DbHouseRentPublishDao.class).count());
        // The listing is looked up in the server's rent list filtered by status=2, not in the sale
        // list.
        JsonNode stock = Listings.api("/House/Rent/List?status=2").path("response").path("list");
        assertEquals(1, stock.size());
        assertEquals("4500##元/月", stock.get(0).path("price").asText());
    }

    @Test
    public void aRefusedPublishShowsTheServersReasonAndKeepsTheLocalListing() throws Exception {
        signIn();
        DbHouseSalePublish shanghai = Listings.sale("仁恒滨江园江景三居");
        // With this house id the server refuses the publish, and the toast must carry the server's
        // reason text word for word.
        shanghai.setHouseId(120001L);
        saveLocal(shanghai);
        SellActivity sell = open(true, true);
        Listings.awaitNoListing(sell);
        tapRow(sell.findViewById(R.id.listview_bendi), 0);
        tapInDialog(R.id.ok_btn9);
        awaitToast("请选择您所在城市的小区");

        // After the refusal the local copy stays (count 1) and nothing reaches the server's sale
        // list.
        assertEquals(1, DaoManager.getInstance().getDao(DbHouseSalePublishDao.class).count());
        assertEquals(0, saleList(1).size());
    }

    @Test
    public void publishingNeedsLogin() throws Exception {
        saveLocal(Listings.sale("望京花园南北通透两居"));
        SellActivity sell = open(true, true);
        tapRow(sell.findViewById(R.id.listview_bendi), 0);
        tapInDialog(R.id.ok_btn9);

        assertEquals(LoginActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, DaoManager.getInstance().getDao(DbHouseSalePublishDao.class).count());
    }
}
