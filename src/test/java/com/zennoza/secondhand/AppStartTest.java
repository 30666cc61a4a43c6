/*
 * Checks what the App's start leaves in place under Robolectric: the static instance is the
 * running application, the storage paths in Config lie under its files directory with the root
 * created as a directory, the image loader is set up and the main activity live count starts at 0.
 */
package com.zennoza.secondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennoza.secondhand.setting.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void onCreateSetsStorageImageLoaderAndLiveCount() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getAppInstance());

        String files = app.getFilesDir().getAbsolutePath();
        assertTrue(Config.ROOT_PATH, Config.ROOT_PATH.startsWith(files));
        assertTrue(Config.CITY_RELEATED_DATA.startsWith(Config.ROOT_PATH));
        assertTrue(new File(Config.ROOT_PATH).isDirectory());

        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(0, SettingManager.getInstance(app).getMainActivityLiveCount());
    }
}
