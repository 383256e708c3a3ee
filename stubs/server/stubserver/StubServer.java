/*
 * Stand-in for the app's backend server (the index.php/<Controller>/<action> and appapi.php/... API on the
 * code's .example hosts, and the images served under them), which can't be had here. It listens on
 * 127.0.0.1:80 (http) and 127.0.0.1:443 (https with the keystore keystore.jks); the hosts file beside it
 * points every host name of the code here. This class parses the requests (query, form and multipart bodies),
 * writes the answers and gives tests a small API; Backend does the work on the state seeded from data.json.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    /** Where the data file and the keystore lie, relative to the project root (the working directory). */
    static final String DIR = "stubs/server/";
    public static final String KEYSTORE = DIR + "keystore.jks";
    public static final String KEYSTORE_PASSWORD = "changeit";
    private static final String RUNNING = "stubserver.running";
    private static final Object TOKEN = new Object();
    private static final Backend backend = new Backend();
    private static final List<String> plain = new ArrayList<>();

    private StubServer() {
    }

    /**
     * Starts the server once per JVM. A copy of this class loaded by another class loader (another Robolectric
     * sandbox) stops the running one and takes the ports over, so the state tests read is the one that serves.
     */
    public static synchronized void start() {
        Object[] running = (Object[]) System.getProperties().get(RUNNING);
        if (running != null && running[0] == TOKEN) return;
        if (running != null) ((Runnable) running[1]).run();
        final Exception[] error = {null};
        // Started from a daemon thread, the servers' own threads are daemons and don't keep the JVM alive.
        Thread starter = new Thread(() -> {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                KeyStore keyStore = KeyStore.getInstance("JKS");
                try (InputStream in = new FileInputStream(KEYSTORE)) {
                    keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
                SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
                ssl.init(kmf.getKeyManagers(), null, null);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                for (HttpServer server : new HttpServer[]{http, https}) {
                    server.createContext("/", StubServer::handle);
                    server.start();
                }
                Runnable stop = () -> {
                    http.stop(0);
                    https.stop(0);
                };
                System.getProperties().put(RUNNING, new Object[]{TOKEN, stop});
            } catch (Exception e) {
                error[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (error[0] != null) throw new IllegalStateException("the stand-in server did not start", error[0]);
    }

    /** Puts the state back to the data file's: no accounts, addresses, orders, uploads, feedback or SMS. */
    public static void reset() {
        backend.reset();
        synchronized (plain) {
            plain.clear();
        }
    }

    /** The requests to the app's interface (paths with ".php/") that came over plain http, oldest first. */
    public static List<String> plain() {
        synchronized (plain) {
            return new ArrayList<>(plain);
        }
    }

    /** Answers a request as the server would, without the network: route is e.g. "User/index". */
    public static String call(String route, Map<String, String> params, Map<String, byte[]> files) {
        return backend.call(route, new HashMap<>(params), files == null ? new HashMap<String, byte[]>() : files);
    }

    /** The SMS gateway's outbox: each message sent (phone, code, send_type, text), oldest first. */
    public static List<Map<String, String>> outbox() {
        synchronized (backend) {
            return new ArrayList<>(backend.outbox);
        }
    }

    /** The code of the last SMS sent to this phone, or null. */
    public static String lastCode(String phone) {
        String code = null;
        for (Map<String, String> sms : outbox()) if (sms.get("phone").equals(phone)) code = sms.get("code");
        return code;
    }

    /** A table of the state (users, addresses, orders, feedback, shops, ...), live. */
    public static List<Map<String, Object>> table(String name) {
        return backend.list(name);
    }

    /** Sets an order's status (0-4) and review state (hui_status 1-3) as the studio would; null keeps a value. */
    public static void setOrder(String orderId, String orderStatus, String huiStatus) {
        backend.setOrder(orderId, orderStatus, huiStatus);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        // A path starting with "//" (the code's "https://shop.example//index.php/...") parses as an authority.
        URI uri = exchange.getRequestURI();
        String path = ((uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getRawPath()).replaceAll("/+", "/");
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        form(uri.getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        InputStream in = exchange.getRequestBody();
        for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) multipart(body.toByteArray(), type, params, files);
        else form(new String(body.toByteArray(), StandardCharsets.UTF_8), params);

        int php = path.indexOf(".php/");
        byte[] out;
        if (php > 0) {
            if (!(exchange instanceof HttpsExchange)) synchronized (plain) {
                plain.add(path);
            }
            out = backend.call(path.substring(php + 5), params, files).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            out = backend.file(path.substring(1));
            if (out != null) exchange.getResponseHeaders().set("Content-Type", out[0] == (byte) 0x89 ? "image/png" : "image/jpeg");
        }
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static void form(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(body, delimiter, 0); at >= 0; ) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int head = indexOf(body, headEnd, start);
            if (next < 0 || head < 0) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, head + 4, next - 2);
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) files.put(name, value);
            else params.put(name, new String(value, StandardCharsets.UTF_8));
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }
}
