/*
 * Serves files under the directory in feedhost.root to HTTP clients on a loopback port
 * (feedhost.port, default 18080). Each request's host and path map to root/host/path, and anything
 * outside root or not a regular file gets a 404. start() runs once per JVM: it loads the PKCS12
 * keystore, first creating it with keytool if it is missing, then accepts connections and gives
 * each one its own daemon thread running handle(). A CONNECT request gets a 200 reply, then the
 * same socket is wrapped in server-side TLS with that key and handle() reads the tunneled request.
 * Each reply takes its content type from the file extension and closes the connection.
 */
package feedhost;

// Stands in for the feed hosts ads.example and suits.example: an HTTP proxy on 127.0.0.1 that
// serves <feedhost.root>/<host>/<path>, over TLS (self-signed, feedhost.keystore) for CONNECT.

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class FeedHost {
    private static final String PASS = "feedhost";
    private static Path root;
    private static KeyManager[] keys;

    /** Starts the host once per JVM (the mark is a system property, so Robolectric's sandbox class loaders share it). */
    public static synchronized void start() {
        if (System.getProperty("feedhost.started") != null) return;
        try {
            root = Paths.get(System.getProperty("feedhost.root")).toAbsolutePath().normalize();
            Path ks = Paths.get(System.getProperty("feedhost.keystore")).toAbsolutePath();
            if (!Files.exists(ks)) createKeystore(ks);
            KeyStore k = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(ks)) {
                k.load(in, PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(k, PASS.toCharArray());
            keys = kmf.getKeyManagers();
            ServerSocket server = new ServerSocket(Integer.getInteger("feedhost.port", 18080), 50, InetAddress.getLoopbackAddress());
            daemon(() -> {
                while (true) {
                    try {
                        Socket s = server.accept();
                        daemon(() -> handle(s));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            System.setProperty("feedhost.started", "true");
        } catch (Exception e) {
            throw new IllegalStateException("feedhost failed to start", e);
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "feedhost");
        t.setDaemon(true);
        t.start();
    }

    // Builds the key pair and trusts its own certificate, in a temporary file linked into place
    // (a link fails if the file exists, so racing JVMs keep the first one).
    private static void createKeystore(Path ks) throws Exception {
        Files.createDirectories(ks.getParent());
        String tmp = ks + "." + ProcessHandle.current().pid() + ".tmp", cer = tmp + ".cer";
        String kt = System.getProperty("java.home") + "/bin/keytool";
        keytool(kt, "-genkeypair", "-alias", "feedhost", "-keyalg", "RSA", "-keysize", "2048", "-validity", "36500",
                "-dname", "CN=ads.example", "-ext", "SAN=dns:ads.example,dns:suits.example",
                "-storetype", "PKCS12", "-keystore", tmp, "-storepass", PASS, "-keypass", PASS);
        keytool(kt, "-exportcert", "-alias", "feedhost", "-file", cer, "-keystore", tmp, "-storepass", PASS);
        keytool(kt, "-importcert", "-noprompt", "-alias", "feedhost-ca", "-file", cer, "-keystore", tmp, "-storepass", PASS);
        try {
            Files.createLink(ks, Paths.get(tmp));
        } catch (FileAlreadyExistsException e) {
            // another JVM won
        }
        Files.delete(Paths.get(tmp));
        Files.delete(Paths.get(cer));
    }

    private static void keytool(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + "\n" + out);
    }

    private static void handle(Socket s) {
        try (s) {
            InputStream in = s.getInputStream();
            String[] req = line(in).split(" ");
            String host = null;
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                if (h.regionMatches(true, 0, "Host:", 0, 5)) host = h.substring(5).trim();
            }
            OutputStream out = s.getOutputStream();
            if (req[0].equals("CONNECT")) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                // TLS from the provider first now: Robolectric may put Conscrypt first after start(),
                // and the JDK's TLS then fails on Conscrypt's key generators.
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(keys, null, null);
                SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(s, null, s.getPort(), true);
                t.setUseClientMode(false);
                handle(t);
                return;
            }
            URI u = URI.create(req[1]);
            if (u.getHost() != null) host = u.getHost();
            Path f = host == null ? null : root.resolve(host.split(":")[0] + "/" + u.getPath()).normalize();
            if (f == null || !f.startsWith(root) || !Files.isRegularFile(f)) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            } else {
                byte[] body = Files.readAllBytes(f);
                String name = f.getFileName().toString();
                String type = name.endsWith(".json") ? "application/json" : name.endsWith(".png") ? "image/png"
                        : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(body);
            }
            out.flush();
        } catch (Exception e) {
            // a broken request only loses its own connection
        }
    }

    // One header line without its CRLF, read byte by byte so nothing past the headers is consumed.
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new IOException("closed");
            if (c != '\r') b.write(c);
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }
}
