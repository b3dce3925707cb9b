package stub.server.nettest;

import java.io.Closeable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps one running socket server per address and port for the whole JVM: a server left by an
 * earlier Robolectric sandbox (another class loader) gives its port up to the new one.
 */
final class Servers {
    private static final String RUNNING = "stub.server.nettest.running";

    private Servers() {
    }

    @SuppressWarnings("unchecked")
    static synchronized void replace(String key, Closeable server) {
        Map<String, Closeable> running = (Map<String, Closeable>) System.getProperties()
                .computeIfAbsent(RUNNING, k -> Collections.synchronizedMap(new LinkedHashMap<String, Closeable>()));
        Closeable old = running.remove(key);
        if (old != null) {
            try {
                old.close();
            } catch (Exception e) {
                // already closed
            }
        }
        if (server != null) running.put(key, server);
    }

    @SuppressWarnings("unchecked")
    static synchronized void closeOld(String key) {
        replace(key, null);
    }
}
