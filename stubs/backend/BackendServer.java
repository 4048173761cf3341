// Stand-in for the app's own server (the hosts that the app names, such as service.example): a
// small HTTP and HTTPS server on 127.0.0.1 that the app reaches through the standard Java settings
// http.proxyHost / https.proxyHost and their ports, so that no address in the app changes. HTTPS
// goes through a CONNECT tunnel to a certificate made here for those hosts, which the JVM is told
// to trust. It serves the promotion code check, the profile backup, and the list of translations
// with one sample translation.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class BackendServer {
    private static final String SAMPLE_NAME = "Egyszerű fordítás (minta)";
    private static final String SAMPLE_ZIP = "egyszeru_forditas_minta.zip";
    private final HttpServer server;
    private HttpsServer httpsServer;
    private ServerSocket tunnel;
    /** What each Facebook id saved: its backup and the backup's time. */
    private final Map<String, String> backups = new ConcurrentHashMap<>();
    private final Map<String, String> saveTimes = new ConcurrentHashMap<>();

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on free ports and points the JVM's HTTP and HTTPS proxy settings at them. */
    public static BackendServer start() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        BackendServer backend = new BackendServer(server);
        server.createContext("/", backend::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        SSLContext tls = tlsContext();
        backend.httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        backend.httpsServer.createContext("/", backend::handle);
        backend.httpsServer.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        backend.tunnel = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(backend::acceptTunnels, "backend-tunnel");
        accept.setDaemon(true);
        accept.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.tunnel.getLocalPort()));
        return backend;
    }

    public void stop() throws IOException {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.stop(0);
        httpsServer.stop(0);
        tunnel.close();
    }

    /** A certificate for the app's hosts, made once with the JDK's keytool, as key and as trust. */
    private static SSLContext tlsContext() throws Exception {
        File store = new File(System.getProperty("user.dir"), "target/backend-tls.p12");
        if (!store.exists()) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "backend", "-keyalg", "RSA", "-validity", "3650", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", "backend", "-dname", "CN=service.example",
                    "-ext", "SAN=dns:service.example,dns:bible-downloads.example").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "backend".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "backend".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        return tls;
    }

    /** Answers each CONNECT with a byte pipe to the HTTPS server, as an HTTPS proxy does. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                for (int end = 0; end < 4; ) {
                    int b = in.read();
                    end = b < 0 ? 4 : (b == (end % 2 == 0 ? '\r' : '\n') ? end + 1 : 0);
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Socket target = new Socket("127.0.0.1", httpsServer.getAddress().getPort());
                pipe(in, target.getOutputStream(), target);
                pipe(target.getInputStream(), client.getOutputStream(), client);
            } catch (IOException e) {
                // The tunnel closed at stop, or one connection broke; the next one still gets through.
            }
        }
    }

    private static void pipe(InputStream from, OutputStream to, Socket close) {
        Thread copy = new Thread(() -> {
            try {
                from.transferTo(to);
            } catch (IOException ignored) {
                // The other side hung up.
            }
            try {
                close.close();
            } catch (IOException ignored) {
                // Already closed.
            }
        });
        copy.setDaemon(true);
        copy.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = query(uri.getRawQuery());
        String path = uri.getPath();
        String answer;
        if (!(exchange instanceof com.sun.net.httpserver.HttpsExchange) && !path.endsWith("/services_v10_utf.php")) {
            // Backups and translations are served over HTTPS alone; plain HTTP gets nothing.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (path.endsWith("/bible_new/" + SAMPLE_ZIP)) {
            send(exchange, "application/zip", sampleTranslationZip());
            return;
        }
        String fbid = query.get("fbid");
        if (path.endsWith("/services_v10_utf.php") && "get_pcode".equals(query.get("m"))) {
            // The promotion-code check is a licence check: every code is refused.
            answer = "-11";
        } else if (path.endsWith("/bible_new/bibleversions2.txt")) {
            // One line a translation: name|zip address|last book number|size|description.
            answer = SAMPLE_NAME + "|https://bible-downloads.example/android_game/temakereso/bible_new/" + SAMPLE_ZIP
                    + "|2|" + (sampleTranslationZip().length / 1024 + 1) + " KB|Egy kis minta fordítás két könyvvel."
                    + "breaklineMárk és János evangéliumának néhány verse.\n";
        } else if (path.endsWith("/services.php") && fbid != null) {
            answer = backup(query.get("m"), fbid, exchange.getRequestBody().readAllBytes());
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The sample translation kept beside this file, one reader XML a book, zipped as served. */
    private static byte[] sampleTranslationZip() throws IOException {
        File[] books = new File(System.getProperty("user.dir"), "stubs/backend/translation").listFiles();
        Arrays.sort(books);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            for (File book : books) {
                zip.putNextEntry(new ZipEntry(book.getName()));
                zip.write(Files.readAllBytes(book.toPath()));
                zip.closeEntry();
            }
        }
        return zipped.toByteArray();
    }

    /** The profile backup calls, answered in the forms the app checks; "ERR" where nothing is kept. */
    private String backup(String method, String fbid, byte[] body) {
        switch (String.valueOf(method)) {
            case "fbreg":
                return "success fbreg:" + fbid;
            case "savedatas":
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                backups.put(fbid, new String(body, StandardCharsets.UTF_8));
                saveTimes.put(fbid, time);
                return "success savedatas:" + time;
            case "getsavetime":
                return saveTimes.containsKey(fbid) ? "success getsavetime:" + saveTimes.get(fbid) : "ERR";
            case "loaddatas":
                return backups.containsKey(fbid) ? "success loaddatas: " + backups.get(fbid) : "ERR";
            default:
                return "ERR";
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                values.put(eq < 0 ? pair : pair.substring(0, eq),
                        eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
