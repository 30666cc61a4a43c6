/*
 * Saves one entry in a MixedCacheManager with a cache dir under the app's cache directory and a
 * 200 expiration, then checks it is present, fresh and readable at once and expired after waiting.
 */
package com.zennoza.common.framework.loader.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MixedCacheManagerTest {

    @Test
    public void entryExpiresAfterTheConfiguredPeriod() throws Exception {
        Configuration configuration = new Configuration.CREATOR()
                .setExpiration(200)
                .setCacheDir(RuntimeEnvironment.getApplication().getCacheDir().toString())
                .create();
        MixedCacheManager cache = MixedCacheManager.getInstance(configuration);

        cache.saveCache("city_list", "北京");
        assertTrue(cache.contains("city_list"));
        assertFalse(cache.isExpired("city_list"));
        assertEquals("北京", cache.getCache("city_list"));

        // Twice the configured period, so the check holds if the period is in milliseconds.
        Thread.sleep(400);
        assertTrue(cache.isExpired("city_list"));
    }
}
