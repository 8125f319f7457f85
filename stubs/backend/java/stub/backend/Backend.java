// Stand-in for the app's backend, which cannot be had here: one small server on 127.0.0.1 that the
// JVM's proxy settings point every host of the app at. https requests arrive as CONNECT and are
// tunnelled to a local HTTPS server whose certificate names the app's hosts (the socket.io host's
// to the socket server); plain http ones arrive in absolute form and are answered too, but noted
// in `cleartext`. Answers are computed by Api from the state seeded from
// stubs/backend/data/seed.json. It runs in the app's JVM.
package stub.backend;

import android.content.Context;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** The https hosts of the app, named in the certificate. */
    static final String[] HTTPS_HOSTS = {"www.booking.example", "www.njs.booking.example", "www.api-host.example",
            "www.feedback-host.example", "www.driver-stats.example", "maps.googleapis.com", "www.service.example",
            "api.driverservice.example", "www.rideapp.example", "www.driverservice.example", "api.example",
            "www.backend.example", "api.rideapp.example", "stats.example", "www.rides.example",
            "socket.rideapp.example", "203.0.113.10"};
    /** Named after the hosts, so that a certificate made for other hosts is not taken. */
    private static final String KEYSTORE = "target/stub-backend-" + Integer.toHexString(java.util.Arrays.hashCode(HTTPS_HOSTS)) + ".jks";
    private static final String PASSWORD = "stubpass";

    private static Backend running;

    public final State state;
    private final Api api;
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket proxy;
    private final SocketServer socketServer;
    /** The host and path of each request that came in plain http, which the app's hosts should not get. */
    public final Set<String> cleartext = ConcurrentHashMap.newKeySet();
    /** Bodies given instead of Api's answer, by host and path: what a failing server sends, such as an error page. */
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    private final ExecutorService threads = Executors.newCachedThreadPool();
    /** Where the proxy tunnels a host and port that the HTTPS server does not answer. */
    private final Map<String, Integer> forwards = new LinkedHashMap<>();
    /** The connections through the proxy, closed when the backend stops so that no client waits on them. */
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();

    private Backend(State state) throws Exception {
        this.state = state;
        this.api = new Api(state);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> serve(exchange, false));
        http.setExecutor(threads);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", exchange -> serve(exchange, true));
        https.setExecutor(threads);
        proxy = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        socketServer = new SocketServer(state, new FileInputStream(KEYSTORE), PASSWORD);
        forwards.put("socket.rideapp.example:5555", socketServer.port);
    }

    /** Starts the backend with the seeded state and points the JVM's proxy settings at it. */
    public static synchronized Backend start() throws Exception {
        stop();
        // The realtime database is the backend's too: it starts empty.
        FirebaseDatabase.getInstance().getReference().removeValue();
        Backend backend = new Backend(State.seed());
        backend.http.start();
        backend.https.start();
        backend.threads.execute(backend::acceptProxy);
        backend.socketServer.start();
        String port = String.valueOf(backend.proxy.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", new File(KEYSTORE).getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        running = backend;
        return backend;
    }

    /** The customer's side: a new request of type C, T, F or S for the driver, as a customer would make it. */
    public State.Booking book(String driverId, String type) {
        return book(driverId, type, 0, null);
    }

    /** The same, paid in cash (0) or by MoMo (1), from the customer with that user id (null: the first). */
    public State.Booking book(String driverId, String type, int paymentMethod, String userId) {
        synchronized (state) {
            return CustomerSide.book(state, driverId, type, paymentMethod, userId);
        }
    }

    /** The customer's side: the customer cancels the booking. */
    public void customerCancel(String bookingId, String reason) {
        synchronized (state) {
            CustomerSide.cancel(state, state.booking(bookingId), reason);
        }
    }

    /**
     * An administrator's notice to every driver: kept for loadnotify.php and pushed to the topic
     * the app subscribes to. A non-empty androidVersion asks apps older than it to update.
     */
    public boolean notifyDrivers(Context app, String title, String body, String content, String androidVersion) {
        State.Notification notification = new State.Notification();
        synchronized (state) {
            for (State.Notification other : state.notifications) {
                notification.notifyId = Math.max(notification.notifyId, other.notifyId + 1);
            }
            notification.notifyTitleName = title;
            notification.notifyMessage = body;
            notification.notifyContent = content;
            notification.notifyTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            state.notifications.add(0, notification);
        }
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("body", body);
        data.put("content", content);
        data.put("android_version", androidVersion);
        data.put("notifyId", String.valueOf(notification.notifyId));
        return FirebaseMessaging.getInstance().send(app, "GO-RIDER-A", new RemoteMessage.Builder("/topics/GO-RIDER-A").setData(data).build());
    }

    public static synchronized Backend get() {
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.socketServer.stop();
            running.http.stop(0);
            running.https.stop(0);
            try {
                running.proxy.close();
            } catch (IOException ignored) {
            }
            running.threads.shutdownNow();
            for (Socket socket : running.connections) {
                close(socket);
            }
            running = null;
        }
    }

    private static SSLContext sslContext() throws Exception {
        File file = new File(KEYSTORE);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            StringBuilder san = new StringBuilder();
            for (String host : HTTPS_HOSTS) {
                san.append(san.length() == 0 ? "SAN=" : ",").append(host.matches("[0-9.]+") ? "ip:" : "dns:").append(host);
            }
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stub backend", "-ext", san.toString(), "-keystore", file.getPath(),
                    "-storetype", "JKS", "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void serve(HttpExchange exchange, boolean secure) throws IOException {
        URI uri = exchange.getRequestURI();
        // The Host header names a port only when it is not the scheme's own.
        String host = uri.getHost() != null ? uri.getHost() + (uri.getPort() > 0 && uri.getPort() != 80 ? ":" + uri.getPort() : "")
                : exchange.getRequestHeaders().getFirst("Host");
        if (!secure) {
            cleartext.add(host + uri.getRawPath());
        }
        Map<String, String> query = new LinkedHashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        copy(exchange.getRequestBody(), body);
        Api.Request request = new Api.Request(exchange.getRequestMethod(), host, uri.getRawPath(), query,
                body.toString(StandardCharsets.UTF_8.name()));
        Object answer;
        int status = 200;
        try {
            answer = answers.containsKey(host + request.path) ? answers.get(host + request.path) : api.handle(request);
            if (answer == null) {
                status = 404;
                answer = "{\"error\":\"not found: " + request.method + " " + host + request.path + "\"}";
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = "{\"error\":\"" + e + "\"}";
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/jpeg" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void acceptProxy() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                connections.add(client);
                threads.execute(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Tunnels a CONNECT to the HTTPS server, or to the server for its host and port, and any other request to the HTTP server. */
    private void relay(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                head.write(b);
                if (b == '\n' && head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                    break;
                }
            }
            String requestHead = head.toString("ISO-8859-1");
            String[] line = requestHead.split(" ", 3);
            int port = http.getAddress().getPort();
            if (line[0].equals("CONNECT")) {
                port = forwards.getOrDefault(line[1], https.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                head.reset();
            }
            Socket server = new Socket("127.0.0.1", port);
            connections.add(server);
            server.getOutputStream().write(head.toByteArray());
            threads.execute(() -> pipe(client, server));
            pipe(server, client);
        } catch (IOException | IllegalArgumentException e) {
            close(client);
        }
    }

    private void pipe(Socket from, Socket to) {
        try {
            copy(from.getInputStream(), to.getOutputStream());
        } catch (IOException ignored) {
        } finally {
            close(from);
            close(to);
            connections.remove(from);
            connections.remove(to);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
            out.flush();
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
