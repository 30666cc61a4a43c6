/*
 * Tests viewing and editing listings, both those published to the local server and those saved
 * only in the local table. The Listings helpers publish, save, open SellActivity, tap rows and tap
 * dialog buttons. edit() waits for a form to fill before typing, and save() closes the edit screen
 * and hands its result to the screen that opened it, since Robolectric does not deliver results
 * itself. The failure test repoints the http.proxyPort property, through which app traffic reaches
 * the server, and restores it to server.port() in a finally so that later tests still connect.
 */
package com.zennoza.secondhand.activity;

import static com.zennoza.secondhand.Host.text;
import static com.zennoza.secondhand.Listings.awaitRows;
import static com.zennoza.secondhand.Listings.open;
import static com.zennoza.secondhand.Listings.publish;
import static com.zennoza.secondhand.Listings.rowText;
import static com.zennoza.secondhand.Listings.saleList;
import static com.zennoza.secondhand.Listings.tapInDialog;
import static com.zennoza.secondhand.Listings.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.Listings;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbHouseSalePublish;
import com.zennoza.secondhand.dao.DbHouseSalePublishDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J13a and J13b: viewing a listing, from the server or from the table, and editing it: a local
 * one in its table, a stock or online one on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LookHourseActivityTest extends AppTestCase {

    @Test
    public void theDetailOfAServerListingShowsTheStandInsListing() throws Exception {
        tapThePublishedSale();
        tapInDialog(R.id.ok_btn9);

        LookHourseActivity look = Host.nextActivity(LookHourseActivity.class);
        Host.waitUntil("detail", () -> "望京花园南北通透两居".equals(text(look, R.id.tv1)));
        assertEquals("望京花园", text(look, R.id.tv2));
        assertEquals("朝阳   望京", text(look, R.id.tv3));
        assertEquals("2室1厅1卫", text(look, R.id.tv4));
        assertEquals("320\u00a0万", text(look, R.id.tv6));
        assertEquals("精装   南北", text(look, R.id.tv8));
        assertEquals(1, ((GridView) look.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void aLocalListingIsShownFromTheTable() throws Exception {
        Listings.loadCityData();
        Listings.saveLocal(Listings.sale("望京花园南北通透两居"));
        SellActivity sell = open(true, true);
        tapRow(sell.findViewById(R.id.listview_bendi), 0);
        tapInDialog(R.id.ok_btn8);

        LookHourseActivity look = Host.nextActivity(LookHourseActivity.class);
        assertEquals("望京花园南北通透两居", text(look, R.id.tv1));
        // For a local sale tv3 holds 2005 rather than the district shown for a server listing, and
        // lin_quyu is hidden.
        assertEquals("2005", text(look, R.id.tv3));
        assertEquals("住宅", text(look, R.id.tv10));
        assertEquals("精装   南北", text(look, R.id.tv8));
        assertEquals(View.GONE, look.findViewById(R.id.lin_quyu).getVisibility());
        assertEquals(1, ((GridView) look.findViewById(R.id.gridview)).getAdapter().getCount());

        Listings.saveLocal(Listings.rent("知春里一居"));
        SellActivity rents = open(false, true);
        tapRow(rents.findViewById(R.id.listview_bendi), 0);
        tapInDialog(R.id.ok_btn8);
        // For a local rent listing the same tv3 holds 押一付三, so the view carries different fields
        // for each kind of listing.
        assertEquals("押一付三", text(Host.nextActivity(LookHourseActivity.class), R.id.tv3));
    }

    /** An online listing that can't be loaded for editing says so, instead of an empty form alone. */
    @Test
    public void anEditWhoseListingCannotLoadSaysSo() throws Exception {
        Listings.loadCityData();
        tapThePublishedSale();
        // Port 1 makes the app's requests fail. The finally puts the server's port back even if an
        // assertion throws.
        System.setProperty("http.proxyPort", "1");
        try {
            tapInDialog(R.id.ok_btn_xiugai);
            // The edit screen still opens, and the failure toast follows it.
            Host.nextActivity(ModifySaleHouseActivity.class);
            Host.waitUntil("the failure", () -> "网络连接失败".equals(Host.toast()));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }

    @Test
    public void aLocalEditIsSavedInTheTableAndTheRowShowsIt() throws Exception {
        Listings.loadCityData();
        // The key saveLocal returns is used below to reload the saved row from the table.
        long key = Listings.saveLocal(Listings.sale("望京花园南北通透两居"));
        SellActivity sell = open(true, true);
        ListView local = sell.findViewById(R.id.listview_bendi);
        tapRow(local, 0);
        tapInDialog(R.id.ok_btn_xiugai);

        ModifySaleHouseActivity modify = Host.nextActivity(ModifySaleHouseActivity.class);
        edit(modify, R.id.hsp1_content_bt, "望京花园精装两居");
        edit(modify, R.id.hsp1_content_zj, "300");
        save(sell, modify);

        DbHouseSalePublish row = DaoManager.getInstance().getDao(DbHouseSalePublishDao.class).load(key);
        assertEquals("望京花园精装两居", row.getTitle());
        assertEquals(300f, row.getPrice(), 0f);
        // The row text is the assertion message, so a failure shows what the row held.
        assertTrue(rowText(local, 0), rowText(local, 0).contains("300\u00a0万"));
    }

    @Test
    public void anOnlineEditFromTheDetailIsSentWithEditSaveAndShownOnTheWayBack() throws Exception {
        Listings.loadCityData();
        SellActivity sell = tapThePublishedSale();
        ListView published = sell.findViewById(R.id.listview_yet);
        tapInDialog(R.id.ok_btn9);
        LookHourseActivity look = Host.nextActivity(LookHourseActivity.class);
        TextView price = look.findViewById(R.id.tv6);
        Host.waitUntil("detail", () -> price.getText().toString().equals("320\u00a0万"));
        look.findViewById(R.id.btn_right).performClick();

        ModifySaleHouseActivity modify = Host.nextActivity(ModifySaleHouseActivity.class);
        edit(modify, R.id.hsp1_content_zj, "300");
        save(look, modify);
        // The server stores the price with its unit after "##", while the detail, reloaded from
        // the edit's result, shows 300.0 with a no-break space.
        assertEquals("300##万", saleList(1).get(0).path("price").asText());
        assertEquals("300.0\u00a0万", price.getText().toString());

        look.onBackPressed();
        // Back closes the detail, and its result is handed to the sale list so the published row
        // shows the new price.
        shadowOf(sell).receiveResult(look.getIntent(), shadowOf(look).getResultCode(), shadowOf(look).getResultIntent());
        assertTrue(rowText(published, 0), rowText(published, 0).contains("300\u00a0万"));
    }

    @Test
    public void aStockEditIsSentWithEditSaveAndTheListShowsIt() throws Exception {
        signIn();
        Listings.loadCityData();
        Listings.publish(2, Listings.rent("知春里精装一居"));
        SellActivity sell = open(false, false);
        sell.findViewById(R.id.layout_two).performClick();
        ListView stock = sell.findViewById(R.id.listview_wait);
        awaitRows(stock, 1);
        tapRow(stock, 0);
        tapInDialog(R.id.ok_btn_xiugai);

        ModifyRentHouseActivity modify = Host.nextActivity(ModifyRentHouseActivity.class);
        edit(modify, R.id.hsp1_content_zujin, "5000");
        save(sell, modify);

        // For a rent listing the unit is 元/月, and the server keeps it after "##" as for a sale.
        assertEquals("5000##元/月", Listings.api("/House/Rent/List?status=2").path("response").path("list")
                .get(0).path("price").asText());
        assertTrue(rowText(stock, 0), rowText(stock, 0).contains("5000\u00a0元/月"));
    }

    /** Waits for the listing to load into the form, then types over the field. */
    /** Signs in, publishes one sale listing and taps its row in the published list. */
    private SellActivity tapThePublishedSale() throws Exception {
        signIn();
        publish(1, "望京花园南北通透两居");
        SellActivity sell = open(true, false);
        ListView published = sell.findViewById(R.id.listview_yet);
        awaitRows(published, 1);
        tapRow(published, 0);
        return sell;
    }

    private static void edit(Activity modify, int field, String text) {
        EditText et = modify.findViewById(field);
        // The test waits until the field holds any text, so that the loaded value is typed over
        // rather than typed before the load replaces it.
        Host.waitUntil("form filled", () -> et.getText().length() > 0);
        et.setText(text);
    }

    /** Saves, waits for the screen to close and hands its result to the list. */
    private static void save(Activity list, Activity modify) {
        modify.findViewById(R.id.save).performClick();
        Host.waitUntil("saved", modify::isFinishing);
        // Only RESULT_OK counts as saved. The result is then handed to the list, which refreshes
        // the row the assertions read.
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        shadowOf(list).receiveResult(modify.getIntent(), shadowOf(modify).getResultCode(),
                shadowOf(modify).getResultIntent());
    }

}
