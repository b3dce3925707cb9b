package stub.server.nettest;

import java.io.Closeable;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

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

    /**
     * Opens a socket on the port of one just closed: while the old socket's thread is still blocked in its receive
     * or accept, the system keeps the port, so a bind refused as in use is tried again for up to two seconds.
     */
    static <T> T bind(Callable<T> open) throws Exception {
        for (int tries = 1; ; tries++) {
            try {
                return open.call();
            } catch (BindException e) {
                if (tries == 100 || !String.valueOf(e.getMessage()).contains("in use")) throw e;
                Thread.sleep(20);
            }
        }
    }

    /** A TCP server socket (address reuse on) on that address, bound as bind() binds. */
    static ServerSocket listen(InetSocketAddress at) throws Exception {
        return bind(() -> {
            ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            try {
                server.bind(at);
            } catch (IOException e) {
                server.close();
                throw e;
            }
            return server;
        });
    }
}
