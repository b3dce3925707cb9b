package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Stands in for the WLAN hotspot's access gateway (portal) and the app server's hotspot list (part wlan).
 * The gateway keeps one session per client address (the address the request comes from; it hands the client an
 * address on the hotspot's network, from "userIp" on). It intercepts the app's first request (http://www.bing.com,
 * port 80) while that client is not online and answers a WISPr block with the LoginURL; the login URL checks the
 * WLAN user and password (ResponseCode 200, 72 when the client is already online, 71 wrong user or password), the
 * LogoffURL ends the client's session (150; 255 when it has none). Once online, the open Internet answers: the page
 * itself and the probe image the app fetches from its placeholder address, which a proxy setting sends to this
 * gateway instead of the address. Accounts and hotspots come from data/wlan.json.
 */
public class WlanHandlers {

    static final String PROBE_HOST = "203.0.113.50";
    static final String LOGIN = "/wlan-portal/login.do";
    static final String LOGOFF = "/wlan-portal/logoff.do";

    public static void register(StubServer s) {
        StubServer.on("/", WlanHandlers::internet);
        StubServer.on("/WOR/images/p04.gif", WlanHandlers::probe);
        StubServer.on(LOGIN, WlanHandlers::login);
        StubServer.on(LOGOFF, WlanHandlers::logoff);
        StubServer.on("/unify/wlan_getHotspot.cst", WlanHandlers::hotspots);
        StubServer.listen("www.bing.com", 80);
        probeThroughGateway();
    }

    static JSONObject state() {
        return StubServer.data("wlan");
    }

    /** The sessions: client address -> WLAN user. */
    static JSONObject sessions() throws Exception {
        if (!state().has("sessions")) state().put("sessions", new JSONObject());
        return state().getJSONObject("sessions");
    }

    static boolean online(StubServer.Request r) throws Exception {
        return sessions().has(r.client);
    }

    /** The address the gateway gave the client on the hotspot's network: the next one from userIp on first sight. */
    static String userIp(String client) throws Exception {
        if (!state().has("leases")) state().put("leases", new JSONObject());
        JSONObject leases = state().getJSONObject("leases");
        if (!leases.has(client)) {
            String[] ip = state().optString("userIp").split("\\.");
            ip[3] = String.valueOf(Integer.parseInt(ip[3]) + leases.length());
            leases.put(client, String.join(".", ip));
        }
        return leases.getString(client);
    }

    /** http://www.bing.com/: the gateway's redirect page while not online, else the site. */
    static String internet(StubServer.Request r) throws Exception {
        String host = r.header("Host");
        if (host == null || !host.startsWith("www.bing.com")) return StubServer.fail("unknown request");
        r.contentType = "text/html; charset=UTF-8";
        return online(r) ? "<html><head><title>Bing</title></head><body>Bing</body></html>" : redirectPage();
    }

    /** The probe image: a tiny bitmap once online; the redirect page while the gateway holds the user. */
    static String probe(StubServer.Request r) throws Exception {
        if (!online(r)) {
            r.contentType = "text/html; charset=UTF-8";
            return redirectPage();
        }
        r.contentType = "image/bmp";
        // a 1x1 24-bit BMP; every byte is below 0x80, so it passes the server's UTF-8 answer unchanged
        char[] bmp = {'B', 'M', 58, 0, 0, 0, 0, 0, 0, 0, 54, 0, 0, 0, 40, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 24, 0,
                0, 0, 0, 0, 4, 0, 0, 0, 19, 11, 0, 0, 19, 11, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x60, 0, 0};
        return new String(bmp);
    }

    static String redirectPage() {
        String gw = state().optString("gateway");
        return "<html><head><title>ChinaUnicom</title></head><body>\n<!--<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<WISPAccessGatewayParam xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + "<Redirect><AccessProcedure>1.0</AccessProcedure><AccessLocation>ChinaUnicom</AccessLocation>"
                + "<LocationName>ChinaUnicom</LocationName><LoginURL>" + gw + LOGIN + "</LoginURL>"
                + "<MessageType>100</MessageType><ResponseCode>0</ResponseCode></Redirect></WISPAccessGatewayParam>\n-->\n"
                + "</body></html>";
    }

    /** The login URL: the user and password against the accounts (the "ah" form sends camelCase names). */
    static String login(StubServer.Request r) throws Exception {
        r.contentType = "text/xml; charset=UTF-8";
        String user = r.param("username", "");
        String pwd = r.param("password", "");
        String code = "71";
        JSONArray accounts = state().optJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (a.optString("user").equals(user) && a.optString("pwd").equals(pwd)) {
                code = online(r) ? "72" : "200";
                sessions().put(r.client, user);
            }
        }
        String ip = userIp(r.client);
        StringBuilder x = new StringBuilder("<WISPAccessGatewayParam><AuthenticationReply><MessageType>120</MessageType>")
                .append("<ResponseCode>").append(code).append("</ResponseCode>");
        if (!"71".equals(code)) {
            x.append("<LogoffURL>").append(state().optString("gateway")).append(LOGOFF)
                    .append(r.param("localArea") != null ? "" : "?userip=" + ip) // the "ah" form adds its own query
                    .append("</LogoffURL><UserIP>").append(ip).append("</UserIP>");
            if (r.param("localArea") != null) x.append("<useronline_id>").append(ip).append("</useronline_id>");
        }
        return x.append("</AuthenticationReply></WISPAccessGatewayParam>").toString();
    }

    /** The logoff URL: ends the client's session (150), 255 when the client is not online. */
    static String logoff(StubServer.Request r) throws Exception {
        r.contentType = "text/xml; charset=UTF-8";
        String code = sessions().remove(r.client) != null ? "150" : "255";
        return "<WISPAccessGatewayParam><LogoffReply><MessageType>130</MessageType><ResponseCode>" + code + "</ResponseCode>"
                + "<Date>" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "</Date>"
                + "</LogoffReply></WISPAccessGatewayParam>";
    }

    /** Hotspots nearest to lat/lon, nearest first, at most nu of them. */
    static String hotspots(StubServer.Request r) throws Exception {
        double lat, lon;
        try {
            lat = Double.parseDouble(r.param("lat"));
            lon = Double.parseDouble(r.param("lon"));
        } catch (Exception e) {
            return StubServer.fail("位置信息有误");
        }
        int nu = Integer.parseInt(r.param("nu", "10"));
        List<Object[]> near = new ArrayList<>();
        JSONArray all = state().optJSONArray("hotspots");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject h = all.getJSONObject(i);
            near.add(new Object[] {distance(lat, lon, h.getDouble("lat"), h.getDouble("lon")), h});
        }
        Collections.sort(near, (a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        JSONArray data = new JSONArray();
        for (int i = 0; i < near.size() && i < nu; i++) {
            JSONObject h = (JSONObject) near.get(i)[1];
            double m = (Double) near.get(i)[0];
            data.put(StubServer.json("name", h.getString("name"), "lat", h.get("lat").toString(),
                    "lon", h.get("lon").toString(), "ds", h.optString("ds"),
                    "dis", m < 1000 ? Math.round(m) + "米" : String.format("%.1f公里", m / 1000)));
        }
        return StubServer.ok().put("data", data).toString();
    }

    /**
     * An SMS to 10010 about WLAN from the phone's number: CZWLAN gives the number's WLAN account (user "wlan" + number)
     * a new password, TYWLAN opens that account; the answer comes by SMS. False when the text is neither.
     */
    static boolean serviceSms(String num, String text) throws Exception {
        String cmd = text.trim().toUpperCase();
        if (!cmd.equals("CZWLAN") && !cmd.equals("TYWLAN")) return false;
        String user = "wlan" + num;
        JSONArray accounts = state().getJSONArray("accounts");
        JSONObject acc = PointsHandlers.find(accounts, "user", user);
        if (acc != null && cmd.equals("TYWLAN")) {
            StubServer.sendSms(num, "10010", "【中国联通】您已开通WLAN业务，用户名" + user + "。忘记密码请发送CZWLAN至10010。");
        } else if (acc == null && cmd.equals("CZWLAN")) {
            StubServer.sendSms(num, "10010", "【中国联通】您尚未开通WLAN业务，请发送TYWLAN至10010开通。");
        } else {
            if (acc == null) accounts.put(acc = StubServer.json("user", user));
            String pwd = String.format("%06d", new java.util.Random().nextInt(1000000));
            acc.put("pwd", pwd);
            StubServer.sendSms(num, "10010", "【中国联通】您的WLAN密码为" + pwd + "，用户名" + user
                    + (cmd.equals("TYWLAN") ? "，WLAN业务已开通。" : "，请妥善保管。"));
        }
        return true;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The setting that points the probe's placeholder address at this machine: a proxy for that address only. */
    static void probeThroughGateway() {
        final ProxySelector before = ProxySelector.getDefault();
        if (before != null && before.getClass().getName().startsWith(WlanHandlers.class.getName())) return;
        final InetSocketAddress gateway;
        try {
            gateway = new InetSocketAddress(InetAddress.getByName(URI.create(state().optString("gateway")).getHost()), 8080);
        } catch (Exception e) {
            System.err.println("stub server: no wlan gateway address: " + e);
            return;
        }
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (PROBE_HOST.equals(uri.getHost())) return Collections.singletonList(new Proxy(Proxy.Type.HTTP, gateway));
                return before != null ? before.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                if (before != null) before.connectFailed(uri, sa, e);
            }
        });
    }
}
