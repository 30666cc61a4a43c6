package com.zennoza.secondhand;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.secondhand.service.LoadCityReleatedDataService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the system does for the app in its host, Robolectric: starts and binds the services the
 * app asks for, builds the activities it starts, and runs the main looper; and what a user reads
 * and taps on its screens.
 */
public final class Host {

    /**
     * Keyed by class name. The map is static and outlives a test's application, so entries are
     * checked against the current one.
     */
    private static final Map<String, Service> services = new HashMap<>();

    private Host() {
    }

    /** Creates each service the app started (or will bind) and hands it its start command. */
    public static void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        // Drains the queue, so services started by the services built here are run as well.
        while ((intent = app.getNextStartedService()) != null) {
            Service service = service(intent);
            // Flags 0 and startId 1 for every start.
            service.onStartCommand(intent, 0, 1);
        }
    }

    private static Service service(Intent intent) {
        String name = intent.getComponent().getClassName();
        Service service = services.get(name);
        // Robolectric gives each test a new Application, and a service built for an earlier one is
        // rebuilt.
        if (service == null || service.getApplication() != RuntimeEnvironment.getApplication()) {
            try {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            services.put(name, service);
            // A later bindService reaches the running service's own binder, asked for once as the system does.
            Intent bind = new Intent().setComponent(intent.getComponent());
            // onBind is called once, when the service is built. Later bindService calls get this
            // binder.
            shadowOf(RuntimeEnvironment.getApplication())
                    .setComponentNameAndServiceForBindServiceForIntent(bind, intent.getComponent(), service.onBind(bind));
        }
        return service;
    }

    /** Starts the city data service as the splash does, before the home screen binds to it. */
    public static void startCityDataService() {
        RuntimeEnvironment.getApplication().startService(
                new Intent(RuntimeEnvironment.getApplication(), LoadCityReleatedDataService.class));
        runServices();
    }

    /** The text of the toast shown last: a plain one or the app's own toast view. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // The app's own toast view shows its text in R.id.text. Without it, the plain toast text
        // is used.
        TextView custom = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.text);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the row showing the text in the list dialog on top. */
    public static void pick(String text) {
        // The latest dialog must contain R.id.listview, or this throws.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares the adapter item itself, so the items must be the strings shown.
            if (text.equals(list.getAdapter().getItem(i))) {
                // No row view is passed. Position and id are both i.
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail("no row " + text);
    }

    /** The next activity the app started, built and shown as the system would, or null. */
    public static Activity nextActivity() {
        // Services run first, so a started service is ready when the activity binds it.
        runServices();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            // setup() takes the activity through create, start and resume, as on launch.
            return Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Like nextActivity, but fails unless it is of the expected class. */
    public static <T extends Activity> T nextActivity(Class<T> expected) {
        Activity activity = nextActivity();
        if (!expected.isInstance(activity)) {
            fail("started " + (activity == null ? "nothing" : activity.getClass().getName())
                    + ", expected " + expected.getName());
        }
        return expected.cast(activity);
    }

    /** Lets the app's delayed messages of the next millis run. */
    public static void idleFor(long millis) {
        // Advances the looper's clock, not real time. Services started by those messages are then
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        runServices();
    }

    /** Runs the main looper, while the app's own threads work, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // A 30 s real-time limit.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            // Each round moves the looper 10 ms and sleeps 20 ms, so the app's background threads
            // make progress.
            idleFor(10);
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
