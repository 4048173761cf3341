// Stand-in for the app's own server (the hosts that the app names, such as service.example): a
// small HTTP server on 127.0.0.1 that the app reaches through the standard Java settings
// http.proxyHost / http.proxyPort, so that no address in the app changes. It serves the promotion
// code check, the profile backup, and the list of translations with one sample translation.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackendServer {
    private static final String SAMPLE_NAME = "Egyszerű fordítás (minta)";
    private static final String SAMPLE_ZIP = "egyszeru_forditas_minta.zip";
    private final HttpServer server;
    /** What each Facebook id saved: its backup and the backup's time. */
    private final Map<String, String> backups = new ConcurrentHashMap<>();
    private final Map<String, String> saveTimes = new ConcurrentHashMap<>();

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free port and points the JVM's HTTP proxy settings at it. */
    public static BackendServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        BackendServer backend = new BackendServer(server);
        server.createContext("/", backend::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return backend;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = query(uri.getRawQuery());
        String path = uri.getPath();
        String answer;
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
            answer = SAMPLE_NAME + "|http://bible-downloads.example/android_game/temakereso/bible_new/" + SAMPLE_ZIP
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
