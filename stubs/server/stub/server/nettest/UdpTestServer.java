package stub.server.nettest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.locks.LockSupport;

/**
 * Stand-in for the UDP download test server (the collect.udp.* settings: control on the TCP port, data from the UDP
 * port). A request line "down <client udp port> <packets> <length> <delay us>" on the TCP port is answered by that
 * many UDP packets of that length (sequence number first) sent from the UDP port to the client, one every delay
 * microseconds (1 ms when 0), then "sent <n>" on the TCP connection.
 */
public class UdpTestServer {
    public static final int TCP_PORT = 13000;
    public static final int UDP_PORT = 13001;

    public static synchronized void start(String host) {
        try {
            InetAddress address = InetAddress.getByName(host);
            InetSocketAddress tcp = new InetSocketAddress(address, TCP_PORT), udp = new InetSocketAddress(address, UDP_PORT);
            Servers.closeOld("tcp " + tcp);
            Servers.closeOld("udp " + udp);
            ServerSocket server = Servers.listen(tcp);
            DatagramSocket data = Servers.bind(() -> new DatagramSocket(udp));
            Servers.replace("tcp " + tcp, server);
            Servers.replace("udp " + udp, data);
            Thread t = new Thread(() -> {
                while (!server.isClosed()) {
                    try (Socket c = server.accept()) {
                        serve(c, data);
                    } catch (Exception e) {
                        // closed, or the client went away
                    }
                }
            }, "stub-udp-test");
            t.setDaemon(true);
            t.start();
        } catch (Exception e) {
            System.err.println("stub udp test: cannot listen on " + host + ": " + e);
        }
    }

    private static void serve(Socket c, DatagramSocket data) throws Exception {
        c.setSoTimeout(10000);
        String[] req = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8")).readLine().trim().split(" ");
        int port = Integer.parseInt(req[1]), n = Integer.parseInt(req[2]), length = Integer.parseInt(req[3]);
        long gap = (Integer.parseInt(req[4]) > 0 ? Integer.parseInt(req[4]) : 1000) * 1000L;
        byte[] buf = new byte[Math.max(length, 4)];
        long next = System.nanoTime();
        for (int i = 0; i < n; i++) {
            buf[0] = (byte) (i >> 24);
            buf[1] = (byte) (i >> 16);
            buf[2] = (byte) (i >> 8);
            buf[3] = (byte) i;
            data.send(new DatagramPacket(buf, length, c.getInetAddress(), port));
            next += gap;
            LockSupport.parkNanos(next - System.nanoTime());
        }
        Writer out = new OutputStreamWriter(c.getOutputStream(), "UTF-8");
        out.write("sent " + n + "\n");
        out.flush();
    }
}
