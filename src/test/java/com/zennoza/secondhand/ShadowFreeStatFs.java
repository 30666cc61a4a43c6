package com.zennoza.secondhand;

import android.os.StatFs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The host device's storage: Robolectric reports no free space unless told, and the app would
 * start as on a full phone. Named in robolectric.properties, so it is in place before App.onCreate.
 */
@Implements(StatFs.class)
public class ShadowFreeStatFs extends ShadowStatFs {

    /**
     * Reports 4096-byte blocks times 262144 available blocks, so about 1 GiB free.
     */
    @Implementation
    protected int getBlockSize() {
        return 4096;
    }

    @Implementation
    protected int getAvailableBlocks() {
        return 256 * 1024;
    }
}
