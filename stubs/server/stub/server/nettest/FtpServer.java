package stub.server.nettest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the FTP servers (CMS report upload and FTP speed test): a minimal passive-mode
 * server answering the commands commons-net's FTPClient sends. Any user may log in; files live in
 * a temporary folder; "dl.bin" is served as an endless stream of test bytes. Data moves paced like a link, as
 * SpeedServer paces it (64 KB every 5 ms), so the app's FTP speeds stay below its cap.
 */
public class FtpServer {
    private static File root;
    private static InetAddress address;

    public static synchronized void start(String host, int... ports) {
        try {
            if (root == null) root = Files.createTempDirectory("stub-ftp").toFile();
            address = InetAddress.getByName(host);
            for (int port : ports) {
                InetSocketAddress at = new InetSocketAddress(address, port);
                Servers.closeOld("ftp " + at);
                ServerSocket server;
                try {
                    server = Servers.listen(at);
                } catch (Exception e) {
                    System.err.println("stub ftp: cannot listen on " + at + ": " + e);
                    continue;
                }
                Servers.replace("ftp " + at, server);
                Thread t = new Thread(() -> accept(server), "stub-ftp-" + port);
                t.setDaemon(true);
                t.start();
            }
        } catch (Exception e) {
            System.err.println("stub ftp: " + e);
        }
    }

    /** The folder that holds what the phone uploaded. */
    public static File root() {
        return root;
    }

    private static void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> session(s), "stub-ftp-session");
                t.setDaemon(true);
                t.start();
            } catch (Exception e) {
                // closed
            }
        }
    }

    private static void session(Socket control) {
        String cwd = "";
        String renameFrom = null;
        ServerSocket passive = null;
        try (Socket c = control) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(c.getOutputStream(), StandardCharsets.UTF_8);
            reply(out, "220 stub ftp ready");
            String line;
            while ((line = in.readLine()) != null) {
                int sp = line.indexOf(' ');
                String cmd = (sp < 0 ? line : line.substring(0, sp)).toUpperCase();
                String arg = sp < 0 ? "" : line.substring(sp + 1).trim();
                switch (cmd) {
                    case "USER": reply(out, "331 password please"); break;
                    case "PASS": reply(out, "230 logged in"); break;
                    case "SYST": reply(out, "215 UNIX Type: L8"); break;
                    case "FEAT": reply(out, "211 no features"); break;
                    case "OPTS": case "TYPE": case "MODE": case "STRU": case "NOOP": reply(out, "200 ok"); break;
                    case "PWD": reply(out, "257 \"/" + cwd + "\""); break;
                    case "CWD": cwd = path(cwd, arg); reply(out, "250 ok"); break;
                    case "CDUP": cwd = ""; reply(out, "250 ok"); break;
                    case "MKD": new File(root, path(cwd, arg)).mkdirs(); reply(out, "257 created"); break;
                    case "PASV": {
                        if (passive != null) passive.close();
                        passive = new ServerSocket(0, 1, c.getLocalAddress());
                        byte[] a = c.getLocalAddress().getAddress();
                        int p = passive.getLocalPort();
                        reply(out, "227 Entering Passive Mode (" + (a[0] & 255) + "," + (a[1] & 255) + ","
                                + (a[2] & 255) + "," + (a[3] & 255) + "," + (p >> 8) + "," + (p & 255) + ")");
                        break;
                    }
                    case "STOR": {
                        File f = new File(root, path(cwd, arg));
                        f.getParentFile().mkdirs();
                        reply(out, "150 send it");
                        try (Socket d = passive.accept(); InputStream is = d.getInputStream();
                             OutputStream os = new FileOutputStream(f)) {
                            byte[] block = new byte[64 * 1024];
                            for (int n; (n = is.read(block)) != -1; Thread.sleep(5)) os.write(block, 0, n);
                        }
                        passive.close();
                        passive = null;
                        reply(out, "226 stored");
                        break;
                    }
                    case "RETR": {
                        File f = new File(root, path(cwd, arg));
                        boolean endless = arg.endsWith("dl.bin") && !f.exists();
                        if (!endless && !f.exists()) {
                            reply(out, "550 no such file");
                            break;
                        }
                        reply(out, "150 here it comes");
                        try (Socket d = passive.accept(); OutputStream os = d.getOutputStream()) {
                            if (endless) {
                                byte[] block = new byte[64 * 1024];
                                long end = System.currentTimeMillis() + 120000;
                                while (System.currentTimeMillis() < end) {
                                    os.write(block);
                                    os.flush();
                                    Thread.sleep(5);
                                }
                            } else {
                                try (InputStream is = new FileInputStream(f)) {
                                    is.transferTo(os);
                                }
                            }
                        } catch (Exception e) {
                            // the client stopped reading
                        }
                        passive.close();
                        passive = null;
                        reply(out, "226 done");
                        break;
                    }
                    case "RNFR": renameFrom = path(cwd, arg); reply(out, "350 ready"); break;
                    case "RNTO": {
                        boolean ok = renameFrom != null && new File(root, renameFrom).renameTo(new File(root, path(cwd, arg)));
                        reply(out, ok ? "250 renamed" : "550 rename failed");
                        break;
                    }
                    case "DELE": reply(out, new File(root, path(cwd, arg)).delete() ? "250 deleted" : "550 no such file"); break;
                    case "QUIT": reply(out, "221 bye"); return;
                    default: reply(out, "502 not implemented");
                }
            }
        } catch (Exception e) {
            // session ends
        } finally {
            try {
                if (passive != null) passive.close();
            } catch (Exception e) {
                // closed
            }
        }
    }

    /** A path below the root; ".." parts are dropped. */
    private static String path(String cwd, String arg) {
        String p = arg.startsWith("/") ? arg : (cwd.isEmpty() ? arg : cwd + "/" + arg);
        StringBuilder sb = new StringBuilder();
        for (String part : p.split("/")) {
            if (part.isEmpty() || part.equals(".") || part.equals("..")) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(part);
        }
        return sb.toString();
    }

    private static void reply(Writer out, String text) throws Exception {
        out.write(text + "\r\n");
        out.flush();
    }
}
