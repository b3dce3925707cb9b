package stub.server.nettest;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The CMS packet layout as the stand-in reads and writes it (big-endian): head = flag 2, body
 * length 4, IMEI in 16 zero-padded bytes; the body is a run of TLVs (tag 2, value length 4-less 2).
 */
public final class Wire {
    public static final int HEAD = 22;

    private Wire() {
    }

    /** One packet the app sent. */
    public static class Message {
        public int flag;
        public String imei;
        public byte[] body;
        /** When the CMS received it (ms). */
        public long at;

        public String toString() {
            return "flag " + flag + " imei " + imei + " body " + body.length;
        }
    }

    public static Message read(byte[] data, int length) {
        if (length < HEAD) return null;
        ByteBuffer b = ByteBuffer.wrap(data, 0, length);
        Message m = new Message();
        m.flag = b.getShort() & 0xffff;
        int bodyLength = b.getInt();
        m.imei = text(data, 6, 16);
        if (bodyLength < 0 || bodyLength > length - HEAD) return null;
        m.body = new byte[bodyLength];
        System.arraycopy(data, HEAD, m.body, 0, bodyLength);
        return m;
    }

    public static byte[] packet(int flag, String imei, byte[] body) {
        ByteBuffer b = ByteBuffer.allocate(HEAD + body.length);
        b.putShort((short) flag).putInt(body.length);
        b.put(slot(imei, 16));
        b.put(body);
        return b.array();
    }

    /** A TLV: tag, value length, value. */
    public static byte[] tlv(int tag, byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) n += p.length;
        ByteBuffer b = ByteBuffer.allocate(4 + n);
        b.putShort((short) tag).putShort((short) n);
        for (byte[] p : parts) b.put(p);
        return b.array();
    }

    public static byte[] slot(String s, int width) {
        byte[] out = new byte[width];
        if (s != null) {
            byte[] t = s.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(t, 0, out, 0, Math.min(width, t.length));
        }
        return out;
    }

    public static String text(byte[] data, int at, int width) {
        int end = at;
        while (end < at + width && end < data.length && data[end] != 0) end++;
        return new String(data, at, end - at, StandardCharsets.UTF_8);
    }

    public static byte[] i8(int v) {
        return new byte[] {(byte) v};
    }

    public static byte[] i16(int v) {
        return ByteBuffer.allocate(2).putShort((short) v).array();
    }

    public static byte[] i32(int v) {
        return ByteBuffer.allocate(4).putInt(v).array();
    }

    public static byte[] f64(double v) {
        return ByteBuffer.allocate(8).putDouble(v).array();
    }
}
