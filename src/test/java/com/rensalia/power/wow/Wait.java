package com.rensalia.power.wow;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Lets the app's worker threads run in real time while the main looper's clock moves a second a
 * step, until the condition holds.
 */
public final class Wait {
    private Wait() {
    }

    public static void until(String what, long seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) return;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }
}
