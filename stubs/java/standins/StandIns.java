/*
 * Stand-ins for the app's three outside services (README, "Stand-ins"): the school backend
 * (SchoolBackend), billing (Billing) and Wikipedia's w/api.php (Wikipedia), served by one HTTPS
 * server on 127.0.0.1:443. The app's URLs stay as they are: stubs/hosts maps every host name the
 * app calls to this machine (-Djdk.net.hosts.file) and the JVM trusts the server's certificate
 * (-Djavax.net.ssl.trustStore=target/stubs.jks, made by stubs/keystore.py); pom.xml's stubs.argLine
 * sets both. Requests are routed by the last segment of their path, whatever the host.
 * Tests and the start call start() (and reset() between cases) in their own JVM.
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIns {

    private static final Path STUBS = stubsDir();
    private static final Billing BILLING = new Billing();
    private static final SchoolBackend BACKEND = new SchoolBackend(BILLING, STUBS.resolve("data/school_students.json"));
    private static final Wikipedia WIKIPEDIA = new Wikipedia(STUBS.resolve("wikipedia"));
    private static HttpsServer server;

    private StandIns() {
    }

    /** Starts the server once for this JVM, on daemon threads; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            HttpsServer https = bind();
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "stand-ins");
                thread.setDaemon(true);
                return thread;
            }));
            https.createContext("/", StandIns::handle);
            // The server's dispatcher thread is a daemon only if the thread starting it is one.
            Thread starter = new Thread(https::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = https;
        } catch (BindException e) {
            throw new IllegalStateException("stand-ins: cannot bind 127.0.0.1:443 (needs root; "
                    + "or another JVM kept the stand-ins for 10 minutes): " + e.getMessage(), e);
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException("stand-ins: cannot start", e);
        }
    }

    /** Another JVM of this machine (a second test run) may hold the port for a while: waits for it. */
    private static HttpsServer bind() throws IOException, InterruptedException {
        for (int tries = 1; ; tries++) {
            try {
                return HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
            } catch (BindException e) {
                if (tries == 300) {
                    throw e;
                }
                Thread.sleep(2000);
            }
        }
    }

    /** Forgets the accounts, marks and payments held in memory; the data files stay. */
    public static synchronized void reset() {
        BILLING.reset();
        BACKEND.reset();
    }

    public static Billing billing() {
        return BILLING;
    }

    public static SchoolBackend backend() {
        return BACKEND;
    }

    /** One answer: HTTP status, content type and body. */
    record Answer(int status, String type, String body) {
        static Answer json(Object json) {
            return new Answer(200, "application/json; charset=utf-8", json.toString());
        }

        static Answer text(int status, String text) {
            return new Answer(status, "text/plain; charset=utf-8", text);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = params(exchange);
            Answer answer = "api.php".equals(endpoint) ? WIKIPEDIA.answer(params) : BILLING.answer(endpoint, params);
            if (answer == null) {
                answer = BACKEND.answer(endpoint, params);
            }
            if (answer == null) {
                answer = Answer.text(404, "No stand-in for " + path);
            }
            byte[] body = answer.body().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer.type());
            exchange.sendResponseHeaders(answer.status(), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** The query's fields, then the body's: a form (x-www-form-urlencoded) or a JSON object. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> params = new LinkedHashMap<>();
        form(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.get(key).toString());
            }
        } else {
            form(body, params);
        }
        return params;
    }

    private static void form(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The keystore the JVM trusts (stubs.argLine) also holds the server's key. */
    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        String file = System.getProperty("javax.net.ssl.trustStore", "target/stubs.jks");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance(new File(file), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    /** stubs/, where the hosts file given to the JVM lies; else stubs/ under the working directory. */
    private static Path stubsDir() {
        String hosts = System.getProperty("jdk.net.hosts.file");
        return hosts != null ? Path.of(hosts).toAbsolutePath().getParent() : Path.of("stubs").toAbsolutePath();
    }
}
