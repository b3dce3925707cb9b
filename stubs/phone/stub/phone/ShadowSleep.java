package stub.phone;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The phone's SystemClock.sleep: on the main thread it moves Robolectric's clock as before; on the app's worker threads
 * it lets real time pass, so what they measure per sleep (the speed tests' one-second samples) is real. A worker in a
 * pause shorter than a second (between its posts to the screen) counts as busy, so the phone waits for it.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowSleep extends ShadowPausedSystemClock {
    /** Worker threads in a short pause now. */
    public static final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();

    @Implementation
    protected static void sleep(long ms) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(ms);
            return;
        }
        boolean pause = ms < 1000;
        if (pause) busy.incrementAndGet();
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (pause) busy.decrementAndGet();
        }
    }
}
