package stub.phone;

import com.lorvotec.collect.net.UDPDownload;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Stands in for the native routine UDPDownload.testDown (its library can't be had): asks the UDP test server on the
 * TCP port for packetNumber packets of packetLength bytes (delay: microseconds between packets), receives them from its
 * UDP port and returns
 * "rate|received|lost|ms", the rate in Mbit/s (the Java side takes the first field and multiplies it by 1024 to kbps),
 * "0|0|n|0" when nothing arrives.
 */
@Implements(UDPDownload.class)
public class ShadowUDPDownload {

    @Implementation
    protected static String testDown(String ip, int tcpPort, int udpPort, int cmdType, int downBand,
            int packetNumber, int packetLength, int delay) {
        try (Socket control = new Socket(); DatagramSocket udp = new DatagramSocket()) {
            control.connect(new InetSocketAddress(ip, tcpPort), 5000);
            control.setSoTimeout(15000);
            udp.setSoTimeout(2000);
            Writer out = new OutputStreamWriter(control.getOutputStream(), "UTF-8");
            out.write("down " + udp.getLocalPort() + " " + packetNumber + " " + packetLength + " " + delay + "\n");
            out.flush();
            byte[] buf = new byte[Math.max(packetLength, 16)];
            int got = 0;
            long bytes = 0, first = 0, last = 0;
            while (got < packetNumber) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    udp.receive(p);
                } catch (SocketTimeoutException e) {
                    break;
                }
                last = System.nanoTime();
                if (got++ == 0) first = last;
                else bytes += p.getLength();
            }
            String sent = new BufferedReader(new InputStreamReader(control.getInputStream(), "UTF-8")).readLine();
            int lost = (sent == null ? packetNumber : Integer.parseInt(sent.trim().split(" ")[1])) - got;
            double ms = (last - first) / 1e6;
            double rate = got < 2 || ms <= 0 ? 0 : bytes * 8 / 1024.0 / 1024.0 / (ms / 1000);
            return rate + "|" + got + "|" + lost + "|" + Math.round(ms);
        } catch (Exception e) {
            return "0|0|" + packetNumber + "|0";
        }
    }
}
