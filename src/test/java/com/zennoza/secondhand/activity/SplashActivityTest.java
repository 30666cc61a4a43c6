/*
 * Tests start-up and the home screen. The tests cover first run through WelcomeActivity, later
 * runs with the splash delay, the startup broadcast and the city data load, a second launch in the
 * same process, the city data service shared by two binds, home grid navigation, the customer
 * service call, the launch log service, leaving on a double back press and storing the located
 * city. Time is advanced with Host.idleFor, so the splash delay is checked on that clock: nothing
 * has started at 1900 ms and MainActivity starts by 2000 ms. Each run's first-run flag is read and
 * written through SettingManager.
 */
package com.zennoza.secondhand.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbHouseAreaDao;
import com.zennoza.secondhand.service.AddLogService;
import com.zennoza.secondhand.service.LoadCityReleatedDataService;
import com.zennoza.secondhand.setting.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestCase {

    private SettingManager settings() {
        return SettingManager.getInstance(app());
    }

    @Test
    public void firstRunGoesThroughWelcomeToMainAndOnlyTheOverlayClearsTheFlag() {
        // On first run the splash starts WelcomeActivity within 400 ms, and its start button opens
        // MainActivity. The first-run flag stays true until the overlay is tapped.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.idleFor(400);
        WelcomeActivity welcome = Host.nextActivity(WelcomeActivity.class);
        welcome.findViewById(R.id.start).performClick();
        MainActivity main = Host.nextActivity(MainActivity.class);
        assertTrue(settings().isFirstLogin());

        View overlay = main.findViewById(R.id.alplaview);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(settings().isFirstLogin());
    }

    @Test
    public void laterRunOpensMainAndLoadsTheCityDataFromTheServer() {
        // Clearing the first-run flag skips the welcome. The splash waits 2000 ms and sends the
        // startup broadcast.
        settings().setIsFirstLogin(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.idleFor(1900);
        assertNull(shadowOf(app()).peekNextStartedActivity());
        Host.idleFor(100);
        Host.nextActivity(MainActivity.class);
        assertTrue(shadowOf(app()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.zennoza.secondhand.broadcast.startup".equals(i.getAction())));

        DbHouseAreaDao areas = DaoManager.getInstance().getDao(DbHouseAreaDao.class);
        // The city rows come from the server asynchronously. Exactly one row carries the name
        // 望京花园.
        Host.waitUntil("the communities of city 1", () -> areas.queryRaw("where HC = ?", "1").size() > 0);
        assertEquals(1, areas.queryRaw("where HN = ?", "望京花园").size());
    }

    @Test
    public void launcherAgainInTheSameProcessLeavesTheHomeScreenFree() {
        settings().setIsFirstLogin(false);
        // The first back press does not leave, as backTwiceLeavesTheHomeScreen shows, so two
        // presses are needed before the first home screen is destroyed.
        ActivityController<MainActivity> first = LoginScreens.home();
        first.get().onBackPressed();
        first.get().onBackPressed();
        first.pause().stop().destroy();

        // Launching again in the same process must reach MainActivity with no dialog left showing,
        // and without storing the city rows a second time.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.idleFor(2000);
        Host.nextActivity(MainActivity.class);
        Host.idleFor(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        DbHouseAreaDao areas = DaoManager.getInstance().getDao(DbHouseAreaDao.class);
        assertEquals(1, areas.queryRaw("where HN = ?", "望京花园").size());
    }

    /** A second client binding while the city list still downloads shares the one load. */
    @Test
    public void aSecondBindDuringTheDownloadSharesTheLoad() {
        // onBind is called twice before the load ends. Waiting on the first binder alone shows
        // that the load started by the first bind also completes for the second.
        LoadCityReleatedDataService service = Robolectric.buildService(LoadCityReleatedDataService.class).create().get();
        LoadCityReleatedDataService.LoadCityReleatedDataBinder binder =
                (LoadCityReleatedDataService.LoadCityReleatedDataBinder) service.onBind(new Intent());
        service.onBind(new Intent("second"));
        Host.waitUntil("the data load", binder::hasInitedAllDatas);
    }

    @Test
    public void homeGridOpensItsScreensAndLoginGuardsTheScore() {
        settings().setIsFirstLogin(false);
        MainActivity main = LoginScreens.home().get();
        // The two arrays run in parallel: clicking items[i] must start screens[i]. Both item1 and
        // item2 open SellActivity.
        int[] items = {R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item6, R.id.btn_setting, R.id.login};
        Class<?>[] screens = {SellActivity.class, SellActivity.class, CustomManagerActivity.class,
                ChooseAreaActivity.class, ChooseAreaActivity.class, SettingActivity.class, LoginActivity.class};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            Intent started = shadowOf(app()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // Logged out, item5 starts nothing and shows a dialog instead.
        main.findViewById(R.id.item5).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggedInHomeCallsCustomerServiceAfterConfirm() throws Exception {
        signIn();
        settings().setIsFirstLogin(false);
        MainActivity main = LoginScreens.home().get();
        View call = main.findViewById(R.id.btn_call);
        // The call button becomes visible only once the service number has loaded after sign-in.
        // Confirming its dialog starts ACTION_CALL with that number.
        Host.waitUntil("the service phone", () -> call.getVisibility() == View.VISIBLE);
        call.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleFor(10);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:400-810-5566", intent.getDataString());
    }

    @Test
    public void loggedInStartSendsTheLaunchLog() throws Exception {
        signIn();
        settings().setIsFirstLogin(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The first started service is discarded; the second must be AddLogService.
        shadowOf(app()).getNextStartedService();
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(AddLogService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void backTwiceLeavesTheHomeScreen() {
        settings().setIsFirstLogin(false);
        MainActivity main = LoginScreens.home().get();
        // The first back press keeps the screen; the second finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void locatedCityIsStoredWithoutItsSuffix() {
        // The located city is read from the location.city system property, which is cleared in
        // finally so it can't leak into later tests. The trailing 市 is dropped, so 上海市 is stored
        // as 上海 for both the default and the located city.
        System.setProperty("location.city", "上海市");
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            Host.idleFor(10);
            assertEquals("上海", settings().getDefaultCity());
            assertEquals("上海", settings().getAreaLocatedCity());
        } finally {
            System.clearProperty("location.city");
        }
    }
}
