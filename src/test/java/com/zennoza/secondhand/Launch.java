package com.zennoza.secondhand;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import apistub.ApiStandIn;

import com.zennoza.secondhand.activity.MainActivity;
import com.zennoza.secondhand.activity.SplashActivity;
import com.zennoza.secondhand.activity.WelcomeActivity;
import com.zennoza.secondhand.setting.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The start: the app run from its launcher in its host, Robolectric.
 * mvn -q test -Dtest=Launch                     a fresh app: splash, welcome, home
 * mvn -q test -Dtest=Launch -Dlaunch.run=later  first run done: splash, home
 * The API stand-in starts on a free port unless -Dhttp.proxyPort names a running one. A picture of
 * each screen reached is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    /**
     * Relative to the working directory, which is the project root under mvn.
     */
    private final File screens = new File("target/screens");
    /**
     * Numbers the pictures in the order the screens are reached.
     */
    private int shot;

    @Test
    public void launch() throws Exception {
        ApiStandIn server = null;
        String port = System.getProperty("http.proxyPort");
        if (port == null || !running(Integer.parseInt(port))) {
            server = ApiStandIn.start(0);
            port = String.valueOf(server.port());
        }
        // Set even when reusing, since only the port may have been given.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.out.println("API stand-in on 127.0.0.1:" + port);
        screens.mkdirs();
        try {
            if ("later".equals(System.getProperty("launch.run"))) {
                // Set before the splash is built, so the splash reads it.
                SettingManager.getInstance(RuntimeEnvironment.getApplication()).setIsFirstLogin(false);
            }
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            picture(activity);
            while (!(activity instanceof MainActivity)) {
                // Lets each screen's delayed messages run before the next started activity is
                // taken.
                Host.idleFor(2500);
                Activity next = Host.nextActivity();
                // Only the welcome screen waits for a tap. Any other screen that starts nothing
                // ends the run.
                if (next == null && activity instanceof WelcomeActivity) {
                    // The welcome pages wait for the user: tap the start button of the last page.
                    activity.findViewById(R.id.start).performClick();
                    next = Host.nextActivity();
                }
                if (next == null) {
                    throw new AssertionError("the app stopped at " + activity.getClass().getSimpleName());
                }
                activity = next;
                picture(activity);
            }
            // The home screen loads the city data from the stand-in behind its loading dialog.
            Host.idleFor(100);
            Host.waitUntil("the city data", () -> ShadowDialog.getLatestDialog() == null
                    || !ShadowDialog.getLatestDialog().isShowing());
            // Lets the messages that follow the loaded data run before the picture is taken.
            Host.idleFor(1000);
            picture(activity);
            // If the overlay is showing, it is tapped away and the screen pictured again.
            View overlay = activity.findViewById(R.id.alplaview);
            if (overlay.getVisibility() == View.VISIBLE) {
                overlay.performClick();
                picture(activity);
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private static boolean running(int port) {
        try (Socket socket = new Socket()) {
            // 500 ms to connect. Any failure counts as nothing running.
            socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void picture(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view has a size only after setup's layout. A zero size would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example "01-SplashActivity.png".
        File file = new File(screens, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
