package stub.server.nettest;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the HTTP speed test servers (port 10055): a GET of /httpDownLoad/httpDown answers 1 MB of test
 * bytes, paced like a link (64 KB every 5 ms) so the app's read time is measurable in whole
 * milliseconds (another path: 404); a POST of any path is read to the end and answered "ok".
 */
public class SpeedServer {
    public static final int SIZE = 1024 * 1024;
    /** Bytes received by POSTs so far. */
    public static final AtomicLong uploaded = new AtomicLong();

    public static synchronized void start(String host, int port) {
        try {
            InetSocketAddress at = new InetSocketAddress(InetAddress.getByName(host), port);
            Servers.closeOld("http " + at);
            HttpServer server = HttpServer.create(at, 50);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-speed");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(pool);
            server.createContext("/", ex -> {
                try {
                    if ("POST".equals(ex.getRequestMethod())) {
                        byte[] buf = new byte[64 * 1024];
                        int n;
                        try (InputStream in = ex.getRequestBody()) {
                            while ((n = in.read(buf)) != -1) uploaded.addAndGet(n);
                        }
                        byte[] ok = "ok".getBytes();
                        ex.sendResponseHeaders(200, ok.length);
                        try (OutputStream os = ex.getResponseBody()) {
                            os.write(ok);
                        }
                    } else if (!ex.getRequestURI().getPath().equals("/httpDownLoad/httpDown")) {
                        ex.sendResponseHeaders(404, -1);
                    } else {
                        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                        ex.sendResponseHeaders(200, SIZE);
                        byte[] block = new byte[64 * 1024];
                        try (OutputStream os = ex.getResponseBody()) {
                            for (int i = 0; i < SIZE / block.length; i++) {
                                os.write(block);
                                os.flush();
                                Thread.sleep(5);
                            }
                        }
                    }
                } catch (Exception e) {
                    // the client went away
                } finally {
                    ex.close();
                }
            });
            server.start();
            Servers.replace("http " + at, (Closeable) () -> {
                server.stop(0);
                pool.shutdownNow();
            });
        } catch (Exception e) {
            System.err.println("stub speed: cannot listen on " + host + ":" + port + ": " + e);
        }
    }
}
