package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.server.nettest.CmsServer;
import stub.server.nettest.FtpServer;
import stub.server.nettest.SpeedServer;
import stub.server.nettest.UdpTestServer;

/**
 * Network test part: starts the CMS (UDP), FTP, HTTP and UDP speed test stand-ins on cms.wow.example,
 * and answers the collect uploads (/collect/record, /collect/traffic) on port 8080 of
 * collect.wow.example, keeping what was sent in data("nettest").
 */
public class NetTestHandlers {

    public static void register(StubServer s) {
        CmsServer.start();
        FtpServer.start(CmsServer.HOST, CmsServer.FTP_PORT, 21);
        SpeedServer.start(CmsServer.HOST, CmsServer.HTTP_PORT);
        UdpTestServer.start(CmsServer.HOST);
        StubServer.on("/collect/record", r -> {
            JSONArray records = new JSONArray(r.body);
            JSONArray all = stored("records");
            for (int i = 0; i < records.length(); i++) all.put(records.getJSONObject(i));
            return StubServer.ok().put("count", records.length()).toString();
        });
        StubServer.on("/collect/traffic", r -> {
            JSONObject traffic = new JSONObject(r.body);
            if (!traffic.has("imei") || !traffic.has("totalRx")) return StubServer.fail("bad traffic");
            stored("traffic").put(traffic);
            return StubServer.ok().toString();
        });
    }

    /** A list kept in the part's state. */
    public static synchronized JSONArray stored(String name) {
        JSONObject data = StubServer.data("nettest");
        JSONArray a = data.optJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            try {
                data.put(name, a);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return a;
    }
}
