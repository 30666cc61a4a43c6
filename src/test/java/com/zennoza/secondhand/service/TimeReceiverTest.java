/*
 * Robolectric tests of TimeReceiver, the broadcast receiver that sets the daily refresh and score
 * alarms and shows reminders when they go off. Alarms are read back from the shadow AlarmManager
 * as a map from action to local trigger time, and fired the way the system would fire them. Before
 * each test, NotifiHelper's cached instance is cleared, and every AsyncTask is routed through a
 * counting executor, so a test can wait until the app's background work is done. The reminder
 * tests sign in, publish a listing to the local server through plain HTTP, and move its clock
 * forward with passDays. They then follow each notification's intent to the screen it opens.
 */
package com.zennoza.secondhand.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.activity.GetScoreActivity;
import com.zennoza.secondhand.activity.MainActivity;
import com.zennoza.secondhand.activity.RefreshIntentActivity;
import com.zennoza.secondhand.activity.SellActivity;
import com.zennoza.secondhand.common.NotifiHelper;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.setting.SettingManager;
import com.zennoza.secondhand.task.RequestScoreTask;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.secondhand.utils.NetUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TimeReceiverTest extends AppTestCase {

    /**
     * Formatted once, when the class loads, in the default zone and from the real clock. It can
     * only match alarm days from the same calendar day.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * tasks counts AsyncTasks still running. started counts every task ever handed over and is
     * never decremented.
     */
    private final AtomicInteger tasks = new AtomicInteger(), started = new AtomicInteger();

    /**
     * NotifiHelper keeps the notification manager of the application that first asked for it; the
     * app's tasks run on their pool as ever, counted, so a test can wait until they are done.
     */
    @Before
    public void forgetNotifiHelperAndCountTasks() throws Exception {
        Field helper = NotifiHelper.class.getDeclaredField("mNotifiHelper");
        helper.setAccessible(true);
        // Clearing the static field makes the next getInstance pick up this test's application and
        // its notification manager.
        helper.set(null, null);
        // Each task is counted before hand-off and uncounted in finally, so tasks returns to 0
        // even when a task throws.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasks.incrementAndGet();
            started.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    tasks.decrementAndGet();
                }
            });
        });
    }

    @Test
    public void startupBroadcastSetsTodaysRefreshAndScoreAlarms() {
        // With refresh set to 18 and the score time left unset, the startup broadcast sets the
        // refresh alarm for 18:00 today and the score alarm for 14:00 today.
        SettingManager.getInstance(app()).setRefreshTime(18);
        app().sendBroadcast(new Intent(TimeReceiver.APP_STARTED));
        // Idling the main looper delivers the broadcast, so the alarms exist before they are read.
        Host.idleFor(0);
        Map<String, String> expected = new TreeMap<>();
        expected.put(TimeReceiver.REFRESH_ACTION, TODAY + " 18:00");
        expected.put(TimeReceiver.SCORE_ACTION, TODAY + " 14:00");
        assertEquals(expected, alarms());
    }

    @Test
    public void noAlarmOfAKindAlreadyRemindedToday() {
        // The refresh was marked as done today, so a connectivity change, which the receiver also
        // handles, sets only the score alarm.
        SettingManager.getInstance(app()).setLastRefreshTime(System.currentTimeMillis());
        app().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Host.idleFor(0);
        assertEquals(Map.of(TimeReceiver.SCORE_ACTION, TODAY + " 14:00"), alarms());
    }

    /** At 14:xx with refresh set to 14, the refresh reminder leaves today's score alarm due. */
    @Test
    public void aReminderMovesOnlyItsOwnAlarmToTomorrow() {
        TimeZone zone = TimeZone.getDefault();
        // This picks a whole-hour zone that puts the local hour at 14. For example, a UTC hour of
        // 20 gives -6, formatted by %+03d as GMT-06:00, and a UTC hour of 3 gives GMT+11:00.
        int offset = 14 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 14 ? offset - 24 : offset < -12 ? offset + 24 : offset)));
        try {
            SettingManager.getInstance(app()).setRefreshTime(14);
            // A receiver made for each broadcast, as the system does, reads the clock in this zone.
            new TimeReceiver().onReceive(app(), new Intent(TimeReceiver.APP_STARTED));
            // Firing the refresh action moves the refresh alarm to 14:00 tomorrow, while the score
            // alarm keeps today's 14:00.
            new TimeReceiver().onReceive(app(), new Intent(TimeReceiver.REFRESH_ACTION));
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            Map<String, String> expected = new TreeMap<>();
            // Tomorrow is now plus 86,400,000 ms, formatted in the zone set above.
            expected.put(TimeReceiver.REFRESH_ACTION, day.format(new Date(System.currentTimeMillis() + 86400000L)) + " 14:00");
            expected.put(TimeReceiver.SCORE_ACTION, day.format(new Date()) + " 14:00");
            assertEquals(expected, alarms());
        } finally {
            // The default zone is restored in finally so that later tests read the clock in the
            // usual zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void refreshAlarmRemindsOfListingsAndLeadsToThem() throws Exception {
        signIn();
        openHome();
        publishSaleListing();
        // A day passes on the server, so the listing published today now counts as due for a
        // refresh.
        server.passDays(1);
        fire(TimeReceiver.REFRESH_ACTION);
        Host.waitUntil("the refresh reminder", () -> notifications().size() > 0);
        // The refresh reminder is posted under the number R.id.account.
        Notification reminder = notifications().getNotification(R.id.account);
        assertEquals(app().getString(R.string.refresh_noti_content), shadowOf(reminder).getContentText());

        // The reminder's saved intent opens RefreshIntentActivity. That activity starts the
        // listings with the flags extra set to true, and also starts a MainActivity that is
        // already finishing.
        Robolectric.buildActivity(RefreshIntentActivity.class, shadowOf(reminder.contentIntent).getSavedIntent()).setup();
        SellActivity listings = Host.nextActivity(SellActivity.class);
        assertTrue(listings.getIntent().getBooleanExtra("flags", false));
        assertTrue(Host.nextActivity(MainActivity.class).isFinishing());
    }

    @Test
    public void scoreAlarmRemindsToSignInAndLeadsToTheScoreScreen() throws Exception {
        signIn();
        fire(TimeReceiver.SCORE_ACTION);
        Host.waitUntil("the score reminder", () -> notifications().size() > 0);
        // The score reminder uses a separate number, R.id.account_name_prefix, so the two
        // reminders do not replace one another.
        Notification reminder = notifications().getNotification(R.id.account_name_prefix);
        assertEquals(app().getString(R.string.score_noti_content), shadowOf(reminder).getContentText());

        // The city data service is started before MainActivity is built from the reminder's
        // intent, which then leads to GetScoreActivity.
        Host.startCityDataService();
        Robolectric.buildActivity(MainActivity.class, shadowOf(reminder.contentIntent).getSavedIntent()).setup();
        GetScoreActivity screen = Host.nextActivity(GetScoreActivity.class);
        // The screen loads its sign-in state asynchronously. tv_no is checked only after the
        // progress view is gone.
        Host.waitUntil("the sign-in state", () -> screen.findViewById(R.id.view_progress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no).getVisibility());
    }

    @Test
    public void noReminderLoggedOutWithNothingToDoOrSwitchedOff() throws Exception {
        app().sendBroadcast(new Intent(TimeReceiver.APP_STARTED));
        fireBoth();
        // While logged out, firing both alarms hands no task at all to the executor, so no request
        // is made.
        assertEquals("logged out: no request", 0, started.get());

        signIn();
        publishSaleListing();
        // Running the score task directly while signed in means the score reminder then has
        // nothing left to remind of. Together with the listing published today, neither reminder
        // has cause to show.
        CommonUtil.execute(new RequestScoreTask(app(), null,
                NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_SCORE, null)));
        Host.waitUntil("the sign-in", () -> tasks.get() == 0);
        fireBoth();
        assertEquals("signed in, listings refreshed today", 0, notifications().size());

        // After a day passes, both reminders would be due again, but both switches are turned off.
        server.passDays(1);
        SettingManager settings = SettingManager.getInstance(app());
        settings.setRefreshSwitcherState(false);
        settings.setScoreSwitcherState(false);
        fireBoth();
        assertEquals("switched off", 0, notifications().size());
    }

    private void fireBoth() {
        fire(TimeReceiver.REFRESH_ACTION);
        fire(TimeReceiver.SCORE_ACTION);
        // The app's tasks are awaited first, and the looper is idled afterwards, so that any
        // notification posted from a task's result is in place before the count is read.
        Host.waitUntil("the app's tasks", () -> tasks.get() == 0);
        Host.idleFor(0);
    }

    /** What the system does when the alarm with this action is due. */
    private static void fire(String action) {
        // Idling first lets any pending broadcast set its alarms. Only the first alarm with a
        // matching action is fired, and an AssertionError is thrown when there is none.
        Host.idleFor(0);
        ShadowAlarmManager alarms = shadowOf(app().getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarms.fireAlarm(alarm);
                Host.idleFor(0);
                return;
            }
        }
        throw new AssertionError("no alarm for " + action);
    }

    /** Action of each alarm set, and when it goes off (RTC). */
    private static Map<String, String> alarms() {
        Map<String, String> set = new TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Every alarm must be of type RTC, so its trigger time is wall-clock milliseconds and
            // formats directly as local time.
            assertEquals(AlarmManager.RTC, alarm.type);
            set.put(shadowOf(alarm.operation).getSavedIntent().getAction(),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(alarm.triggerAtTime)));
        }
        return set;
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(app().getSystemService(NotificationManager.class));
    }

    /** The home screen, as the app shows it after its start. */
    private static void openHome() {
        // The city data service is started before MainActivity is built.
        Host.startCityDataService();
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** A sale listing of the signed-in agent, published on the stand-in: a picture, then the listing. */
    private static void publishSaleListing() throws Exception {
        AccountManager account = AccountManager.getInstance();
        // These requests go outside the app's own HTTP code, so the agent id and signature of the
        // signed-in account are added to the query by hand.
        String auth = "?agentId=" + account.getAgentId() + "&signature=" + account.getSignature();
        // This is a multipart body with boundary B and one file part. The reply's image_id and
        // ext, joined with a dot, become the listing's rootPic[] value, with %5B%5D being the
        // URL-encoded brackets.
        JsonNode picture = standIn("/House/AddPicture" + auth, "multipart/form-data; boundary=B",
                "--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"room.jpg\"\r\n\r\njpeg\r\n--B--\r\n");
        standIn("/House/Sale/Save" + auth, "application/x-www-form-urlencoded",
                "publishType=1&houseId=110001&title=south&liveType=1&rootPic%5B%5D="
                        + picture.get("image_id").asText() + "." + picture.get("ext").asText());
    }

    private static JsonNode standIn(String path, String type, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + server.port() + path).openConnection(Proxy.NO_PROXY);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        JsonNode answer = new ObjectMapper().readTree(connection.getInputStream());
        // A code of 1 marks success. On failure, the message shows the whole reply.
        assertEquals(answer.toString(), 1, answer.get("code").asInt());
        assertNotNull(answer.get("response"));
        return answer.get("response");
    }
}
