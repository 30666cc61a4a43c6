package com.zennoza.secondhand;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the system does for the app in its host, Robolectric: starts and binds the services the
 * app asks for, builds the activities it starts, and runs the main looper.
 */
public final class Host {

    private static final Map<String, Service> services = new HashMap<>();

    private Host() {
    }

    /** Creates each service the app started (or will bind) and hands it its start command. */
    public static void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            Service service = service(intent);
            service.onStartCommand(intent, 0, 1);
            // A later bindService reaches the running service's own binder.
            app.setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        }
    }

    private static Service service(Intent intent) {
        String name = intent.getComponent().getClassName();
        Service service = services.get(name);
        if (service == null || service.getApplication() != RuntimeEnvironment.getApplication()) {
            try {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            services.put(name, service);
        }
        return service;
    }

    /** The next activity the app started, built and shown as the system would, or null. */
    public static Activity nextActivity() {
        runServices();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        runServices();
    }

    /** Runs the main looper, while the app's own threads work, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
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
