package com.zennoza.secondhand;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zennoza.secondhand.activity.SellActivity;
import com.zennoza.secondhand.citydata.CityDataUtil;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbHouseRentPublish;
import com.zennoza.secondhand.dao.DbHouseRentPublishDao;
import com.zennoza.secondhand.dao.DbHouseSalePublish;
import com.zennoza.secondhand.dao.DbHouseSalePublishDao;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.task.RentPublishTask;
import com.zennoza.secondhand.task.SalePublishTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import javax.imageio.ImageIO;

/**
 * Listings for the listing manager's tests: local ones put in the tables with the DAOs (as the
 * publish screens leave them), server ones published with the app's own publish tasks, and the
 * stand-in's view of them read through its API with the signed-in agent's signature. Also the
 * taps and waits these tests share.
 */
public final class Listings {

    private Listings() {
    }

    /** A small photo on the device, as the file:// uri the publish screens store. */
    public static String photo(String name) throws IOException {
        // Each call with the same name overwrites the same file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return "file://" + file.getAbsolutePath();
    }

    /** A sale listing of 望京花园 (city 1): 2室1厅1卫, 89.5平, 320万, 精装, 南北, one interior photo. */
    public static DbHouseSalePublish sale(String title) throws IOException {
        // Arguments are positional and must follow the constructor's order. The values the tests
        // check are named in the Javadoc above.
        return new DbHouseSalePublish(null, 1, 110001L, "望京花园", title, 1L, 1L, 2, 1, 1, 89.5f, 320f, 5, 4,
                2005, 1, 18, 6, "采光好", photo("room"), "", "", System.currentTimeMillis());
    }

    /** A rent listing of 知春里 (city 1): 4500 元/月, one interior photo. */
    public static DbHouseRentPublish rent(String title) throws IOException {
        return new DbHouseRentPublish(null, 1, 110006L, "知春里", title, 1L, 2L, 1, 1, 1, 52f, 4500, 2, 3, 6, 3,
                "近地铁", photo("rent"), "", "", 1, 2, 1, 1, System.currentTimeMillis());
    }

    public static long saveLocal(DbHouseSalePublish sale) {
        return DaoManager.getInstance().getDao(DbHouseSalePublishDao.class).insert(sale);
    }

    public static long saveLocal(DbHouseRentPublish rent) {
        return DaoManager.getInstance().getDao(DbHouseRentPublishDao.class).insert(rent);
    }

    /** Publishes sale listings with the app's own task: publishType 1 online, 2 stock. */
    public static void publish(int publishType, String... titles) throws IOException {
        for (String title : titles) {
            // The title is the failure message, so a failing run shows which listing was refused.
            assertTrue(title, new SalePublishTask(sale(title), publishType).upload());
        }
    }

    /** Publishes a rent listing with the app's own task. */
    public static void publish(int publishType, DbHouseRentPublish rent) {
        assertTrue(rent.getTitle(), new RentPublishTask(rent, publishType).upload());
    }

    /** The stand-in's answer to a GET of the signed-in agent (e.g. "/House/Sale/List?status=1"). */
    public static JsonNode api(String pathAndQuery) throws IOException {
        AccountManager account = AccountManager.getInstance();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty("http.proxyPort")
                + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "agentId=" + account.getAgentId()
                + "&signature=" + account.getSignature()).openConnection(Proxy.NO_PROXY);
        return new ObjectMapper().readTree(c.getInputStream());
    }

    /** The stand-in's sale listings of the signed-in agent with the status (1 online, 2 stock). */
    public static JsonNode saleList(int status) throws IOException {
        // pageSize 100 keeps every listing on one page. path() gives a missing node, not null,
        // when a key is absent.
        return api("/House/Sale/List?status=" + status + "&pageSize=100").path("response").path("list");
    }

    /** The city data, loaded by the service the app's start runs (as the splash starts it). */
    public static void loadCityData() {
        Host.startCityDataService();
        // Done once city 1's config data is available.
        Host.waitUntil("city data", () -> CityDataUtil.getInstance().getConfigDataById(1) != null);
    }

    /** The listing manager as its start(activity, sale, local) opens it. */
    public static SellActivity open(boolean sale, boolean local) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellActivity.class)
                .putExtra("flags", sale).putExtra("booleannative", local);
        return Robolectric.buildActivity(SellActivity.class, intent).setup().get();
    }

    /** Waits until the list shows that many rows (the footer not counted). */
    public static void awaitRows(ListView list, int rows) {
        // Counts only while the list is visible, without its footer.
        Host.waitUntil(rows + " rows", () -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE
                && list.getAdapter().getCount() - list.getFooterViewsCount() == rows);
    }

    /** Waits until the published tab's list has loaded and says it has no listing. */
    public static void awaitNoListing(SellActivity sell) {
        TextView hint = sell.findViewById(R.id.textview_tishi);
        Host.waitUntil("no listing", () -> hint.getVisibility() == View.VISIBLE
                && "暂无房源".equals(hint.getText().toString()));
    }

    /** The texts a row of the list shows, joined. */
    public static String rowText(ListView list, int position) {
        StringBuilder sb = new StringBuilder();
        // A fresh row view is built from the adapter, not the one on screen.
        collect(list.getAdapter().getView(position, null, list), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Hidden TextViews are skipped. Each text is followed by '|', so "a" and "b" give "a|b|".
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Taps a row: the list's item click with that row's view. */
    public static void tapRow(ListView list, int position) {
        // Item id 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** A finger's tap on the middle of the view: down and up at that point of its window. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates, e.g. at [20, 100] with a size of 60x40 it gives (50,
        // 120).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        // Dispatched from the root, the touch passes every parent's onInterceptTouchEvent, as a
        // real finger does and performClick doesn't.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger lifts 50 ms after the down, at the same point.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The view posts its click on ACTION_UP, so the looper must run for it to fire.
        Host.idleFor(10);
    }

    /** Taps a button of the dialog shown last. */
    public static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Confirms the alert dialog shown last. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleFor(10); // the dialog hands the click on through its handler
    }

    /** Waits for the toast, then forgets it so that the next wait sees a new one. */
    public static void awaitToast(String text) {
        Host.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Otherwise the next wait would match this same toast again.
        ShadowToast.reset();
    }
}
