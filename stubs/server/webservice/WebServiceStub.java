/*
 * Stand-in for the app's PHP web services (host webservice.example, see tools/URLs): a small HTTPS
 * server on this machine that keeps users, events and sent messages in memory. The app reaches it
 * through the JVM's HTTPS proxy setting (useAsProxy): the proxy answers CONNECT and passes the TLS
 * bytes on to the server, whose certificate, made by keytool for webservice.example, this JVM then
 * trusts. The last part of the path names the service. Answers are the codes that tools/Functions
 * reads.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class WebServiceStub {

    private static SSLContext sslContext;
    private final HttpsServer server;
    private final ServerSocket proxy;
    /** username to {email, password, phone} */
    private final Map<String, String[]> users = new HashMap<>();
    private final Set<String> loggedIn = new HashSet<>();
    private final List<Map<String, String>> events = new ArrayList<>();
    /** receiver to the {sender, message} pairs sent to it */
    private final Map<String, List<String[]>> messages = new HashMap<>();
    private int lastEventId;

    public WebServiceStub() throws Exception {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/halisaha/webservices/", this::handle);
        server.start();
        proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        startThread(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    startThread(() -> tunnel(client));
                }
            } catch (IOException closed) {
                // stop() closed the proxy
            }
        });
    }

    /** Points this JVM's HTTPS requests, the app's among them, at this server, and trusts it. */
    public void useAsProxy() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    /** A key and certificate for webservice.example, made once by the JDK's keytool. */
    private static synchronized SSLContext sslContext() throws Exception {
        if (sslContext == null) {
            File file = File.createTempFile("webservice", ".p12");
            file.delete();
            file.deleteOnExit();
            char[] password = "webservice".toCharArray();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-keystore", file.getPath(), "-storetype", "PKCS12",
                    "-storepass", new String(password), "-alias", "webservice", "-keyalg", "RSA",
                    "-dname", "CN=webservice.example", "-ext", "SAN=dns:webservice.example")
                    .redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        }
        return sslContext;
    }

    /** Answers a CONNECT, then passes the bytes both ways between the client and the HTTPS server. */
    private void tunnel(Socket client) {
        try (client; Socket target = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            for (int last = 0; last != 0x0d0a0d0a; ) {  // the request ends with an empty line
                int b = in.read();
                if (b < 0) return;
                last = last << 8 | b;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = startThread(() -> copy(target, client));
            copy(client, target);
            back.join();
        } catch (IOException | InterruptedException e) {
            // the client or the server went away
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // closed
        }
    }

    private static Thread startThread(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** What fcmSend.php kept for a receiver, whose device the push service would wake. */
    public synchronized List<String[]> messagesFor(String receiver) {
        return new ArrayList<>(messages.getOrDefault(receiver, new ArrayList<>()));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String answer;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "userRegister.php": answer = register(params); break;
            case "userLogin.php": answer = login(params); break;
            case "userLogout.php": answer = loggedIn.remove(params.get("username")) ? "0" : "1"; break;
            case "getEvent_v2.php": answer = findEvents(params); break;
            case "addEvent_v2.php": answer = addEvent(params); break;
            case "deleteEvent.php": answer = deleteEvent(params); break;
            case "fcmSend.php":
                messages.computeIfAbsent(params.get("receiver"), r -> new ArrayList<>())
                        .add(new String[]{params.get("sender"), params.get("message")});
                answer = "0";
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    private String register(Map<String, String> params) {
        String username = params.get("username");
        String email = params.get("email");
        boolean usernameTaken = users.containsKey(username);
        boolean emailTaken = users.values().stream().anyMatch(user -> user[0].equals(email));
        if (usernameTaken && emailTaken) return "1";
        if (usernameTaken) return "2";
        if (emailTaken) return "3";
        users.put(username, new String[]{email, params.get("password"), params.get("phone")});
        return "0";
    }

    private String login(Map<String, String> params) {
        String username = params.getOrDefault("username", "");
        String password = params.getOrDefault("password", "");
        if (username.isEmpty() || password.isEmpty()) return "4";
        String[] user = users.get(username);
        if (user == null) return "2";
        if (!user[1].equals(password)) return "3";
        loggedIn.add(username);
        return "0";
    }

    private String addEvent(Map<String, String> params) {
        Map<String, String> event = new HashMap<>(params);
        event.put("id", String.valueOf(++lastEventId));
        events.add(event);
        return "0";
    }

    private String deleteEvent(Map<String, String> params) {
        boolean removed = events.removeIf(event -> event.get("id").equals(params.get("id"))
                && event.get("username").equals(params.get("username")));
        return removed ? "0" : "1";
    }

    /** The events within radius km of the point, ordered 0 by username, 1 by distance, 2 by date. */
    private String findEvents(Map<String, String> params) {
        double latitude = Double.parseDouble(params.get("latitude"));
        double longitude = Double.parseDouble(params.get("longitude"));
        double radius = Double.parseDouble(params.get("radius"));
        Comparator<Map<String, String>> order;
        switch (params.get("order")) {
            case "0": order = Comparator.comparing(event -> event.get("username")); break;
            case "1": order = Comparator.comparingDouble(event -> distance(event, latitude, longitude)); break;
            default: order = Comparator.comparing((Map<String, String> event) -> event.get("date"))
                    .thenComparing(event -> event.get("time1"));
        }
        return events.stream()
                .filter(event -> distance(event, latitude, longitude) <= radius)
                .sorted(order)
                .map(WebServiceStub::toJson)
                .collect(Collectors.joining(",", "[", "]"));
    }

    /** Great-circle distance in km. */
    private static double distance(Map<String, String> event, double latitude, double longitude) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(Double.parseDouble(event.get("latitude")));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(event.get("longitude")) - longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private static String toJson(Map<String, String> event) {
        StringBuilder json = new StringBuilder("{\"pp\":\"\"");  // no service that the app calls sets a picture
        for (String key : new String[]{"id", "username", "phone", "date", "time1", "time2", "number", "age",
                "explanation", "latitude", "longitude"}) {
            json.append(",\"").append(key).append("\":\"");
            for (char c : event.getOrDefault(key, "").toCharArray()) {
                if (c == '"' || c == '\\') json.append('\\').append(c);
                else if (c < 0x20) json.append(String.format("\\u%04x", (int) c));
                else json.append(c);
            }
            json.append('"');
        }
        return json.append('}').toString();
    }
}
