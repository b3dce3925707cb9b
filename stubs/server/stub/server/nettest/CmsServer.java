package stub.server.nettest;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.nio.ByteBuffer;

/**
 * Stand-in for the CMS (UDP): decodes each packet the phone sends and answers the way the app
 * reads it: register 232 -> 233 (result, default settings, five modules), heartbeat 1 -> 2 (or a
 * queued command, e.g. 35, the order of one semi-automatic test), test
 * result 8 -> 16 (or a queued command),
 * auto test 34 -> 35, score 38 -> 39 (computed from the results sent), modify receipt 257 ->
 * 258. Every module points back at this server; the ping target is this machine's address, which
 * the system's ping resolves. Switched off (answering false) it takes nothing in, as a CMS that is
 * down; a heartbeat that comes after it is back on but was made while it was off is one the phone
 * re-sends (summary counts them).
 */
public class CmsServer {
    public static final String HOST = "cms.wow.example";
    public static final int PORT = 10001;
    public static final int FTP_PORT = 2121;
    public static final int HTTP_PORT = 10055;
    public static final int[] MODELS = {100, 101, 102, 103, 105};
    public static final String PING_TARGET = "127.0.0.1";

    private static final List<Wire.Message> received = Collections.synchronizedList(new ArrayList<Wire.Message>());
    private static final Deque<byte[]> commands = new ArrayDeque<byte[]>();
    private static final List<Double> scores = new ArrayList<Double>();
    private static DatagramSocket socket;
    private static volatile boolean answering = true;
    /** When the CMS was last switched on (ms). */
    private static long onAt;

    public static synchronized void start() {
        if (socket != null && !socket.isClosed()) return;
        try {
            InetSocketAddress at = new InetSocketAddress(InetAddress.getByName(HOST), PORT);
            Servers.closeOld("udp " + at);
            socket = Servers.bind(() -> new DatagramSocket(at));
            Servers.replace("udp " + at, socket);
            final DatagramSocket s = socket;
            Thread t = new Thread(() -> serve(s), "stub-cms");
            t.setDaemon(true);
            t.start();
        } catch (Exception e) {
            System.err.println("stub cms: cannot listen: " + e);
        }
    }

    /** Every packet received so far, oldest first. */
    public static List<Wire.Message> received() {
        synchronized (received) {
            return new ArrayList<Wire.Message>(received);
        }
    }

    public static List<Wire.Message> received(int flag) {
        List<Wire.Message> out = new ArrayList<Wire.Message>();
        for (Wire.Message m : received()) if (m.flag == flag) out.add(m);
        return out;
    }

    public static synchronized void reset() {
        received.clear();
        commands.clear();
        scores.clear();
        answering = true;
    }

    /** Switches the CMS off (it takes in and answers nothing) or on again. */
    public static synchronized void setAnswering(boolean on) {
        if (on && !answering) onAt = System.currentTimeMillis();
        answering = on;
    }

    /**
     * One line of what the CMS has: whether it answers, the heartbeats received (and of them the ones made
     * while it was off, so re-sent: the heartbeat's serial is the second it was made), results, receipts,
     * orders waiting.
     */
    public static synchronized String summary() {
        int resent = 0;
        List<Wire.Message> hearts = received(1);
        for (Wire.Message m : hearts) {
            if (m.body.length >= 12 && m.at > onAt && ByteBuffer.wrap(m.body).getInt(8) < onAt / 1000) resent++;
        }
        return "cms: " + (answering ? "answering" : "off") + "; received heartbeats " + hearts.size() + " (re-sent "
                + resent + "), test results " + received(8).size() + ", modify receipts " + received(257).size()
                + "; orders waiting " + commands.size();
    }

    /** The next heartbeat or test result is answered with this command packet (flag and body) instead of 2 / 16. */
    public static synchronized void queueCommand(int flag, byte[] body) {
        commands.add(Wire.packet(flag, "", body));
    }

    /** Body of a config modify command (TLV 104) carrying one value TLV (tag 106..150). */
    public static byte[] modify(int tag, String value) {
        byte[] v = Wire.tlv(tag, Wire.i16(1), Wire.i32(1), Wire.i32((int) (System.currentTimeMillis() / 1000)),
                Wire.i32(42), Wire.slot(value, 15));
        return Wire.tlv(104, v);
    }

    private static void serve(DatagramSocket s) {
        byte[] buf = new byte[65536];
        while (!s.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                s.receive(p);
                Wire.Message m = Wire.read(p.getData(), p.getLength());
                if (m == null || !answering) continue;
                m.at = System.currentTimeMillis();
                received.add(m);
                byte[] answer = answer(m);
                if (answer != null) s.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
            } catch (Exception e) {
                if (!s.isClosed()) System.err.println("stub cms: " + e);
            }
        }
    }

    static synchronized byte[] answer(Wire.Message m) {
        switch (m.flag) {
            case 232:
                return Wire.packet(233, m.imei, register());
            case 1:
            case 8:
                byte[] cmd = commands.poll();
                return cmd != null ? cmd : Wire.packet(m.flag == 1 ? 2 : 16, m.imei, new byte[0]);
            case 34:
                return Wire.packet(35, m.imei, Wire.tlv(557, Wire.slot(PING_TARGET, 20)));
            case 38:
                return Wire.packet(39, m.imei, score(m.body));
            case 257:
                return Wire.packet(258, m.imei, new byte[0]);
            default:
                return null;
        }
    }

    /**
     * Score 565 of the results 564 (ping delay ms, loss %, FTP up and down kbit/s): up to 2.5 stars
     * for the download (8 Mbit/s), 1.5 for the upload (2 Mbit/s), 1 for the delay (0-500 ms), times
     * the share of pings answered, in half stars; the rate is the share of the scores given so far
     * that it reaches.
     */
    static byte[] score(byte[] body) {
        ByteBuffer b = ByteBuffer.wrap(body, 4, 28);
        int delay = b.getInt();
        double lost = b.getDouble(), up = b.getDouble(), down = b.getDouble();
        double stars = 2.5 * Math.min(1, down / 8192) + 1.5 * Math.min(1, up / 2048)
                + Math.max(0, 1 - delay / 500.0);
        stars = Math.round(stars * Math.max(0, 100 - lost) / 100 * 2) / 2.0;
        scores.add(stars);
        int reached = 0;
        for (double s : scores) if (s <= stars) reached++;
        return Wire.tlv(565, Wire.f64(stars), Wire.i32(reached * 100 / scores.size()));
    }

    /** Register reply 501: result 502, default settings 505, instance 503 with one module 504 each. */
    public static byte[] register() {
        byte[] result = Wire.tlv(502, Wire.i8(1), Wire.i8(7));
        ByteArrayOutputStream d = new ByteArrayOutputStream();
        write(d, Wire.i32(1));                 // idle seconds
        write(d, Wire.i32(3));                 // level-2 heartbeats
        write(d, Wire.i32(3));                 // level-3 heartbeats
        write(d, Wire.i16(100));               // min accuracy
        write(d, Wire.slot(HOST + ":" + HTTP_PORT + "/httpDownLoad/httpDown", 60));
        write(d, Wire.i32(1));                 // http tests
        write(d, Wire.slot(PING_TARGET, 20));  // ping target
        write(d, Wire.i32(2));                 // pings
        write(d, Wire.i32(32));                // ping size
        write(d, Wire.slot(HOST, 20));         // ftp target
        write(d, Wire.slot("wow", 20));
        write(d, Wire.slot("wow", 20));
        write(d, Wire.i32(FTP_PORT));
        write(d, Wire.slot("ftp", 20));
        write(d, Wire.slot("ftp", 20));
        write(d, Wire.i32(2));                 // ftp upload seconds
        write(d, Wire.i32(2));                 // ftp download seconds
        write(d, Wire.i16(10));                // max normal tests
        write(d, Wire.i16(5));                 // max special tests
        write(d, Wire.i16(3));                 // low rssi count
        write(d, Wire.i16(10));                // min battery
        write(d, Wire.i32(-105));
        write(d, Wire.i32(-110));
        write(d, new byte[12]);
        write(d, Wire.slot("cms", 20));        // report ftp user
        write(d, Wire.slot("cms", 20));
        write(d, Wire.i8(1));                  // user level
        write(d, Wire.i16(60));                // heartbeat intervals (s)
        write(d, Wire.i16(120));
        write(d, Wire.i16(300));
        byte[] defaults = Wire.tlv(505, d.toByteArray());
        ByteArrayOutputStream models = new ByteArrayOutputStream();
        for (int id : MODELS) {
            write(models, Wire.tlv(504, Wire.slot(HOST, 15), Wire.i32(PORT), Wire.i32(PORT), Wire.i8(7),
                    Wire.i16(id), Wire.i8(1)));
        }
        byte[] instance = Wire.tlv(503, models.toByteArray());
        return Wire.tlv(501, result, defaults, instance);
    }

    private static void write(ByteArrayOutputStream out, byte[] b) {
        out.write(b, 0, b.length);
    }
}
