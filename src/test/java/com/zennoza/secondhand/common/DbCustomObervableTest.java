/*
 * Registers three observers on the static DbCustomObervable registry, each of which removes itself
 * when told of a deletion. It then checks that a single notifyOnDeleted still reaches all three,
 * so notifying goes on correctly while the observer list shrinks beneath it.
 */
package com.zennoza.secondhand.common;

import static org.junit.Assert.assertEquals;

import com.zennoza.secondhand.dao.DbCustom;

import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class DbCustomObervableTest {

    /** Observers that unregister while told of a deletion don't keep the others from hearing it. */
    @Test
    public void everyObserverHearsOfADeletionWhileTheyUnregister() {
        AtomicInteger told = new AtomicInteger();
        for (int i = 0; i < 3; i++) {
            // Registration is static, so these observers would outlive the test unless they
            // removed themselves, which each one does on its first deletion call.
            DbCustomObervable.registerObserver(new DbCustomObserver() {
                public void onDbCustomInsert(long pk, DbCustom custom) {
                }

                public void onDbCustomUpdated(long pk, DbCustom custom) {
                }

                public void onDbCustomDeleted(long pk, DbCustom custom) {
                    told.incrementAndGet();
                    // Removing itself inside the callback changes the registry while
                    // notifyOnDeleted is still going through it.
                    DbCustomObervable.unRegisterObserver(this);
                }

                public void onDbCustomDeletedRestored(ArrayList<DbCustom> customs) {
                }
            });
        }
        // The null custom is never read by these observers, so only the number of calls matters.
        DbCustomObervable.notifyOnDeleted(1, null);
        assertEquals(3, told.get());
    }
}
