// Stand-in for the app's own server, which cannot be had: a small local HTTP server that speaks the
// app's protocol (form POST to <origin>/v4app/api/router, AES field "s", "sign" checked) and answers
// from state kept in memory (Store, seeded from seed.json). It also serves the agreement PDFs and, as
// an HTTP proxy, the app's other http:// hosts.
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
    private static Backend shared;

    public final Store store = new Store();
    /** The server push channel (WebSocket), on its own port. */
    public final Sockets sockets = new Sockets(store);
    private final HttpServer server;

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        store.sockets = sockets;
    }

    /**
     * The one server of this process, started on first use. The app's requests reach it through the
     * settings api.origin (ApiUrl) and http.proxyHost/http.proxyPort (the static http:// hosts).
     */
    public static synchronized Backend start() {
        if (shared == null) {
            try {
                shared = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.origin", shared.origin());
            System.setProperty("socket.origin", shared.sockets.origin());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(shared.server.getAddress().getPort()));
            System.setProperty("http.nonProxyHosts", "");
            System.setProperty("qiniu.upload", "127.0.0.1:" + shared.server.getAddress().getPort());
        }
        return shared;
    }

    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/api/router") && "POST".equals(exchange.getRequestMethod())) {
                Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                send(exchange, 200, "application/json;charset=utf-8", JSON.toJSONString(router(form)).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/api/router") && "GET".equals(exchange.getRequestMethod())) {
                // The update check (XUpdate): a plain GET of the router path, naming no method.
                send(exchange, 200, "application/json;charset=utf-8", JSON.toJSONString(Account.updateCheck(store)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/") && "POST".equals(exchange.getRequestMethod())) {
                upload(exchange);
            } else if (store.files.containsKey(path.substring(1))) {
                send(exchange, 200, "application/octet-stream", store.files.get(path.substring(1)));
            } else if (Backend.class.getResource("static" + path) != null) {
                // The images and pages the seed data names (shop icons and photos, ads), kept under static/.
                try (InputStream in = Backend.class.getResourceAsStream("static" + path)) {
                    send(exchange, 200, path.endsWith(".html") ? "text/html;charset=utf-8" : "image/png", readAll(in));
                }
            } else if (Pdf.AGREEMENTS.containsKey(path)) {
                send(exchange, 200, "application/pdf", Pdf.AGREEMENTS.get(path));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The Qiniu-style form upload: multipart fields token, key and file; the file is kept under
     * its key (and served back at /key), the answer carries the X-Reqid the SDK wants.
     */
    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, byte[]> parts = Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9));
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        synchronized (store) {
            if (key == null || !parts.containsKey("file") || !store.tokenAllows(token, key)) {
                send(exchange, 401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            store.files.put(key, parts.get("file"));
        }
        JSONObject reply = new JSONObject();
        reply.put("key", key);
        reply.put("hash", Integer.toHexString(java.util.Arrays.hashCode(parts.get("file"))));
        send(exchange, 200, "application/json", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One router call: checks the sign, decrypts "s" with the session's key pair (the fixed pair
     * when there is no session) and answers through the method's handler.
     */
    JSONObject router(Map<String, String> form) {
        synchronized (store) {
            if (!Crypto.sign(form, store.config.getString("appSecret")).equals(form.get("sign"))) {
                return Store.reply(401, "签名错误", null);
            }
            String sessionId = form.get("sessionId");
            Store.Session session = sessionId == null || sessionId.isEmpty() ? null : store.sessions.get(sessionId);
            String key1 = session != null ? session.key1 : store.config.getString("aesKey1");
            String key2 = session != null ? session.key2 : store.config.getString("aesKey2");
            String plain = Crypto.decrypt(form.get("s"), key1, key2);
            if (plain == null) {
                return Store.reply(402, "参数解密失败", null);
            }
            return store.call(form.get("method"), form.get("v"), session, JSON.parseObject(plain), form.get("file"));
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                try {
                    form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
