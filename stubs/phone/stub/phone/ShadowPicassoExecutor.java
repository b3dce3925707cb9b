package stub.phone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The phone's resizing of Picasso's thread pool when the network changes: Picasso sets the core size before the
 * maximum, which Android's ThreadPoolExecutor allows and the JVM's refuses (joining Wi-Fi would end Picasso's
 * dispatcher thread). Here the maximum grows first.
 */
@Implements(className = "com.squareup.picasso.PicassoExecutorService", isInAndroidSdk = false)
public class ShadowPicassoExecutor {
    @RealObject
    ThreadPoolExecutor real;

    @Implementation
    protected void setThreadCount(int n) {
        if (n > real.getMaximumPoolSize()) real.setMaximumPoolSize(n);
        real.setCorePoolSize(n);
        real.setMaximumPoolSize(n);
    }
}
