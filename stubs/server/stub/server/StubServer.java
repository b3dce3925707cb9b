package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend (test scope): one small HTTP server answering each endpoint tag a job calls.
 * It listens on port 8080 of every address the app's hosts resolve to through the JVM's hosts file
 * (-Djdk.net.hosts.file, default stubs/hosts), decodes the DES parameters with the app's own DESUtils and
 * dispatches by tag (the request path) to the handlers each part registers in its own stub.server.XxxHandlers.
 * The pages the data points at (/html/..., /hall/..., /broad/..., /download/...) are files under the data folder. It also
 * stands in for the SMS centre: what it sends reaches the phone (sms), and what the phone sends to a service
 * number goes to the part that answers that number (onSms).
 */
public class StubServer {

    public interface Handler {
        String handle(Request r) throws Exception;
    }

    /** One request as the server saw it; params are DES-decoded when the request says ect=1. */
    public static class Request {
        public String tag, method, body = "", query;
        /** The address the request came from. */
        public String client;
        public Map<String, List<String>> headers;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> raw = new LinkedHashMap<>();
        public String contentType = "application/json; charset=UTF-8";
        public int status = 200;

        public String param(String name) { return params.get(name); }
        public String param(String name, String def) { String v = params.get(name); return v == null ? def : v; }
        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet())
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            return null;
        }
        public String toString() { return method + " " + tag + " " + params; }
    }

    static final String[] PARTS = {"Infra", "Core", "Points", "Meal", "Broadband", "Wlan", "WifiPhone", "NetTest"};
    /** The DES keys the app's request builders use (HttpTools, HttpManager, HttpConnectedTools). */
    static final String[] KEYS = {"YOUR_KEY", "changeme", "DES_KEY_PLACEHOLDER"};
    static final String RUNNING = "stub.server.running";

    private static StubServer instance;
    private static final Map<String, Handler> handlers = new LinkedHashMap<>();
    private static final Map<String, JSONObject> data = new LinkedHashMap<>();
    private static final List<Request> log = Collections.synchronizedList(new ArrayList<Request>());
    private static final Set<String> bound = new LinkedHashSet<>();
    /** The servers this copy of the class runs, by address (another sandbox's copy may have taken an address since). */
    private static final Map<String, HttpServer> mine = new LinkedHashMap<>();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    /** SMS the server sent, each {to, from, text}, in order; the phone takes them (PhoneDriver delivers them). */
    public static final java.util.concurrent.ConcurrentLinkedQueue<String[]> sms = new java.util.concurrent.ConcurrentLinkedQueue<>();

    /** Sends an SMS to a number (a login code, a verification code): the phone receives it. */
    public static void sendSms(String to, String from, String text) {
        sms.add(new String[]{to, from, text});
    }

    public interface SmsHandler {
        void receive(String from, String text) throws Exception;
    }

    private static final Map<String, SmsHandler> smsHandlers = new LinkedHashMap<>();

    /** Registers what a service number (e.g. 10010) does with an SMS sent to it. */
    public static void onSms(String to, SmsHandler h) {
        smsHandlers.put(to, h);
    }

    /** The phone sent an SMS (from: its SIM's number or IMSI) to a number: the service behind it takes it. */
    public static void receiveSms(String from, String to, String text) {
        start();
        SmsHandler h = smsHandlers.get(to);
        if (h == null || from == null || text == null) return;
        try {
            h.receive(from, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Requests being answered right now (PhoneDriver waits for them). */
    public static final AtomicInteger busy = new AtomicInteger();

    /** Starts the server once (idempotent) and returns it. */
    @SuppressWarnings("unchecked")
    public static synchronized StubServer start() {
        if (instance != null) {
            Map<String, HttpServer> running = (Map<String, HttpServer>) System.getProperties().get(RUNNING);
            for (Map.Entry<String, HttpServer> e : new ArrayList<>(mine.entrySet())) {
                if (running == null || running.get(e.getKey()) == e.getValue()) continue;
                InetSocketAddress at = e.getValue().getAddress();
                bound.remove(e.getKey());
                listen(at.getAddress().getHostAddress(), at.getPort());
            }
            return instance;
        }
        instance = new StubServer();
        for (String part : PARTS) {
            try {
                Class<?> c = Class.forName("stub.server." + part + "Handlers", true, StubServer.class.getClassLoader());
                c.getMethod("register", StubServer.class).invoke(null, instance);
            } catch (ClassNotFoundException e) {
                // that part has no handlers yet
            } catch (Exception e) {
                System.err.println("stub server: " + part + "Handlers.register failed: " + e);
            }
        }
        Set<InetAddress> addresses = new LinkedHashSet<>();
        for (String host : hosts()) {
            try {
                addresses.add(InetAddress.getByName(host));
            } catch (Exception e) {
                System.err.println("stub server: cannot resolve " + host);
            }
        }
        for (InetAddress a : addresses) listen(a.getHostAddress(), 8080);
        return instance;
    }

    /** Also serves the given host (name or address) and port, for a part whose URLs use another port. */
    @SuppressWarnings("unchecked")
    public static synchronized void listen(String host, int port) {
        if (instance == null) start();
        try {
            InetSocketAddress at = new InetSocketAddress(InetAddress.getByName(host), port);
            if (!bound.add(at.toString())) return;
            // A server left by an earlier Robolectric sandbox (another class loader) in this JVM gives the port up.
            Map<String, HttpServer> running = (Map<String, HttpServer>) System.getProperties()
                    .computeIfAbsent(RUNNING, k -> Collections.synchronizedMap(new LinkedHashMap<String, HttpServer>()));
            HttpServer old = running.remove(at.toString());
            if (old != null) old.stop(0);
            HttpServer server = HttpServer.create(at, 50);
            server.createContext("/", StubServer::serve);
            server.setExecutor(worker);
            server.start();
            running.put(at.toString(), server);
            mine.put(at.toString(), server);
        } catch (Exception e) {
            System.err.println("stub server: cannot listen on " + host + ":" + port + ": " + e);
        }
    }

    /** Registers the handler of one endpoint tag, e.g. "/unify/login_checkLogin.cst". */
    public static void on(String tag, Handler h) {
        handlers.put(tag, h);
    }

    /** The state of one part, seeded from stubs/server/data/&lt;part&gt;.json; changes persist while the server runs. */
    public static synchronized JSONObject data(String part) {
        JSONObject o = data.get(part);
        if (o == null) {
            try {
                File f = new File(System.getProperty("stub.data", "stubs/server/data"), part + ".json");
                o = f.exists() ? new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
            } catch (Exception e) {
                throw new RuntimeException("stub server: bad data file for " + part, e);
            }
            data.put(part, o);
        }
        return o;
    }

    /** Forgets all changed state (reseeds from the data files on next use) and the request log. */
    public static synchronized void reset() {
        data.clear();
        log.clear();
    }

    /** Every request served so far, oldest first. */
    public static List<Request> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The last request served for the tag, or null. */
    public static Request last(String tag) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).tag.endsWith(tag)) return all.get(i);
        return null;
    }

    public static JSONObject ok() {
        return json("success", true, "msg", "");
    }

    public static String fail(String msg) {
        return json("success", false, "msg", msg).toString();
    }

    /** A JSON object from key, value pairs. */
    public static JSONObject json(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return o;
    }

    /** The host names of the hosts file the JVM resolves with. */
    static List<String> hosts() {
        List<String> names = new ArrayList<>();
        try {
            File f = new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts"));
            for (String line : Files.readAllLines(f.toPath())) {
                String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
                for (int i = 1; i < w.length; i++) names.add(w[i]);
            }
        } catch (Exception e) {
            System.err.println("stub server: no hosts file: " + e);
        }
        return names;
    }

    static void serve(HttpExchange ex) {
        busy.incrementAndGet();
        try {
            Request r = new Request();
            r.method = ex.getRequestMethod();
            r.client = ex.getRemoteAddress().getAddress().getHostAddress();
            r.tag = ex.getRequestURI().getPath();
            r.query = ex.getRequestURI().getRawQuery();
            r.headers = ex.getRequestHeaders();
            r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            parse(r, r.query);
            String type = r.header("Content-Type");
            if (type == null || type.contains("form-urlencoded")) parse(r, r.body);
            boolean ect = "1".equals(r.raw.get("ect"));
            for (Map.Entry<String, String> e : r.raw.entrySet()) {
                String k = e.getKey(), v = e.getValue();
                r.params.put(k, ect && !k.equals("os") && !k.equals("ect") ? decrypt(v) : v);
            }
            log.add(r);
            File page = page(r.tag);
            if (page != null) {
                byte[] out = Files.readAllBytes(page.toPath());
                ex.getResponseHeaders().set("Content-Type", page.getName().endsWith(".html") ? "text/html; charset=UTF-8" : "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
                return;
            }
            String answer;
            try {
                Handler h = find(r.tag);
                answer = h == null ? fail("unknown request") : h.handle(r);
            } catch (Exception e) {
                e.printStackTrace();
                r.status = 500;
                answer = fail(String.valueOf(e));
            }
            byte[] out = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", r.contentType);
            ex.sendResponseHeaders(r.status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
            busy.decrementAndGet();
        }
    }

    /** The file a page path (/html/..., /hall/..., /broad/..., /download/...) names under the data folder, or null. */
    static File page(String path) {
        if (!path.matches("/(html|hall|broad|download)/[\\w/.-]+") || path.contains("..")) return null;
        File f = new File(System.getProperty("stub.data", "stubs/server/data"), path.substring(1));
        return f.isFile() ? f : null;
    }

    /** The handler of the tag; a tag also matches a path that ends with it (a URL with a context path). */
    static Handler find(String path) {
        Handler h = handlers.get(path);
        if (h != null) return h;
        for (Map.Entry<String, Handler> e : handlers.entrySet()) if (path.endsWith(e.getKey())) return e.getValue();
        return null;
    }

    static void parse(Request r, String s) throws Exception {
        if (s == null || s.isEmpty() || !s.contains("=")) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            r.raw.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static Object des;
    private static Method enc, dec;

    /** The value DES-decrypted with the app's own DESUtils (whichever key the app used); as sent if none fits. */
    public static synchronized String decrypt(String value) {
        try {
            if (dec == null) {
                Class<?> c = Class.forName("com.brinetor.mobile.wom.http.DESUtils");
                for (String name : new String[] {"decryptStr", "decrypt"})
                    try { dec = c.getMethod(name, String.class); break; } catch (NoSuchMethodException e) { }
                enc = c.getMethod("encryptStr", String.class);
                Object[] d = new Object[KEYS.length];
                for (int i = 0; i < KEYS.length; i++) d[i] = c.getConstructor(String.class).newInstance(KEYS[i]);
                des = d;
            }
        } catch (Exception e) {
            return value; // DESUtils not built yet
        }
        if (dec == null) return value;
        for (Object d : (Object[]) des) {
            for (String v : new String[] {value, decodeOnce(value)}) {
                try {
                    Object plain = dec.invoke(d, v);
                    // the right key gives back the value when encrypted again
                    if (plain != null && decodeOnce((String) enc.invoke(d, plain)).equals(decodeOnce(value))) return (String) plain;
                } catch (Exception e) {
                    // wrong key or form; try the next
                }
            }
        }
        return value;
    }

    static String decodeOnce(String v) {
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }
}
