/*
 * Drives the score screen's shake-to-sign-in in Robolectric. Before each test an accelerometer is
 * registered with the shadow sensor manager, and shake() feeds it two readings that the screen's
 * shakeListener receives. After a shake, dialog() waits for the score dialog, and the text()
 * helpers read its fields and the screen's fields. open() holds each new screen until its
 * shakeListener exists, because the tests read that listener's mFlag and its registration. The
 * tests cover a first sign-in from the home grid, a repeat shake on a signed day and again after
 * server.passDays(1), and a shake that fails with no network and then succeeds.
 */
package com.zennoza.secondhand.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.zennoza.secondhand.AppTestCase;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.Host;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.task.RequestScoreTask;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.secondhand.utils.NetUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GetScoreActivityTest extends AppTestCase {

    private SensorManager sensors;
    private Sensor accelerometer;

    /**
     * Runs before any screen is built so that a GetScoreActivity asking for an accelerometer finds
     * one. The shadow manager lists no sensors until addSensor is called.
     */
    @Before
    public void accelerometer() {
        sensors = app().getSystemService(SensorManager.class);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
    }

    @Test
    public void shakeFromTheHomeGridSignsIn() throws Exception {
        signIn();
        MainActivity main = LoginScreens.home().get();
        main.findViewById(R.id.item5).performClick();
        GetScoreActivity screen = open(Host.nextActivity(GetScoreActivity.class));
        // tv_no shows before the first shake, which is the state of a day not yet signed.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no).getVisibility());

        shake();
        Dialog dialog = dialog();
        // A first sign-in gives 5 points today and 10 for tomorrow, and the screen's total becomes
        // 5.
        assertEquals("5", text(dialog, R.id.text_today_score));
        assertEquals("10", text(dialog, R.id.text_tomorrow_scroe));
        assertEquals("5", text(screen, R.id.text_all_score));
        assertArrayEquals(new long[]{300, 400}, shadowOf(app().getSystemService(Vibrator.class)).getPattern());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the button click run before text_day and lin_yes are read.
        Host.idleFor(0);
        assertEquals("1", text(screen, R.id.text_day));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_yes).getVisibility());

        // the stand-in keeps the score: a new screen shows it, signed in today
        screen = open(Robolectric.buildActivity(GetScoreActivity.class).setup().get());
        // A freshly built screen reads the same 5 and 10, so these values do not come from the
        // first screen's fields.
        assertEquals("5", text(screen, R.id.text_all_score));
        assertEquals("10", text(screen, R.id.textts));
        screen.findViewById(R.id.lin_score).performClick();
        ScoreIntroduce rules = Host.nextActivity(ScoreIntroduce.class);
        assertEquals(app().getString(R.string.kyjfsm), text(rules, R.id.text_hint));
    }

    @Test
    public void noSecondSignInADay() throws Exception {
        signIn();
        // Signs in for today by running the score request with no screen, so every screen opened
        // below starts on a day already signed.
        RequestScoreTask first = new RequestScoreTask(app(), null,
                NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_SCORE, null));
        CommonUtil.execute(first);
        // CommonUtil.execute runs the task off the main thread, so the test waits for FINISHED
        // before building a screen.
        Host.waitUntil("the first sign-in", () -> first.getStatus() == AsyncTask.Status.FINISHED);

        GetScoreActivity screen = open(Robolectric.buildActivity(GetScoreActivity.class).setup().get());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_yes).getVisibility());
        assertEquals("10", text(screen, R.id.textts));
        shake();
        Dialog dialog = dialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.viewtsh).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.text_mr_ts).getVisibility());
        assertEquals("10", text(dialog, R.id.text_tomorrow_scroe));

        // A third screen still shows a total of 5, so the second shake added nothing.
        GetScoreActivity later = open(Robolectric.buildActivity(GetScoreActivity.class).setup().get());
        assertEquals("5", text(later, R.id.text_all_score));

        // a day later a shake on the first screen shows its points in the same dialog again
        later.shakeListener.stop();
        server.passDays(1);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil("shaking armed", () -> screen.shakeListener.mFlag);
        shake();
        // On the new day the dialog is the first-sign-in kind again. dialog() re-reads the latest
        // dialog on each call.
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.viewtsh).getVisibility());
        assertEquals(View.GONE, dialog().findViewById(R.id.text_mr_ts).getVisibility());
    }

    @Test
    public void failedShakeToastsAndShakesAgain() throws Exception {
        signIn();
        GetScoreActivity screen = open(Robolectric.buildActivity(GetScoreActivity.class).setup().get());
        ConnectivityManager connectivity = app().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the shake fails and the net-fail toast appears.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shake();
        Host.waitUntil("the failure", () -> app().getString(R.string.list_net_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The listener stays registered after the failure, so the screen can be shaken again.
        assertTrue(shadowOf(sensors).hasListener(screen.shakeListener, accelerometer));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        Host.waitUntil("shaking armed", () -> screen.shakeListener.mFlag);
        shake();
        assertEquals("5", text(dialog(), R.id.text_today_score));
    }

    /** The screen once its sign-in state is in and shaking is armed. */
    private static GetScoreActivity open(GetScoreActivity screen) {
        Host.waitUntil("sign-in state", () -> screen.shakeListener != null);
        return screen;
    }

    /**
     * Sends a resting reading, 9.8 on z and nothing on x or y, then a reading 150 higher on both x
     * and y. The sleep puts real time between the two readings.
     */
    private void shake() throws InterruptedException {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, 9.8f}).build());
        Thread.sleep(120);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{150, 150, 9.8f}).build());
    }

    /**
     * Requiring text_today_score tells the score dialog apart from any other dialog that was shown
     * last.
     */
    private static Dialog dialog() {
        Host.waitUntil("the score dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_today_score) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The cast throws if the view is not a TextView. An id missing from the activity gives null
     * and fails on getText.
     */
    private static String text(Activity in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static String text(Dialog in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }
}
