package stub.phone;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The phone's SystemClock.sleep: on the main thread it moves Robolectric's clock as before; on the app's worker threads
 * it lets real time pass, so what they measure per sleep (the speed tests' one-second samples) is real.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowSleep extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long ms) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(ms);
            return;
        }
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
