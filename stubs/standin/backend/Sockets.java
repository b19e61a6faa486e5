// Stand-in for the app's own server's push channel (wss://<host>/v4socket/websocket/socketHandler/<token>):
// a WebSocket server on its own port. The token in the path is the session, AES-encrypted with the
// fixed key pair, Base64, '/' written as '@'. It keeps which open socket belongs to which user, asks
// for heartbeats ({"code":"999"}, answered with "curHeart") and sends what the server pushes to a user.
package standin.backend;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Sockets extends WebSocketServer {
    private static final String PATH = "/v4socket/websocket/socketHandler/";
    /** How often the server asks every open socket for a heartbeat. */
    private static final long HEARTBEAT_SECONDS = 30;

    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);
    /** The user id of each open socket. */
    private final Map<WebSocket, String> users = new ConcurrentHashMap<>();
    /** The number of heartbeats ("curHeart") each user's sockets answered. */
    private final Map<String, Integer> heartbeats = new ConcurrentHashMap<>();

    Sockets(Store store) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.store = store;
        setDaemon(true);
        setReuseAddr(true);
        start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "socket-heartbeat");
            thread.setDaemon(true);
            return thread;
        });
        timer.scheduleAtFixedRate(this::heartbeat, HEARTBEAT_SECONDS, HEARTBEAT_SECONDS, TimeUnit.SECONDS);
    }

    /** Where the app's socket URLs point: scheme and host of this server. */
    String origin() {
        return "http://127.0.0.1:" + getPort();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        String session = path.startsWith(PATH)
                ? Crypto.decrypt(path.substring(PATH.length()).replace('@', '/'), store.config.getString("aesKey1"), store.config.getString("aesKey2"))
                : null;
        String userId;
        synchronized (store) {
            Store.Session s = session == null ? null : store.sessions.get(session);
            userId = s == null ? null : s.user.getString("id");
        }
        if (userId == null) {
            conn.close(1008, "登录已失效");
            return;
        }
        users.put(conn, userId);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        String userId = users.get(conn);
        if (userId != null && "curHeart".equals(message)) {
            heartbeats.merge(userId, 1, Integer::sum);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        if (conn != null) {
            users.remove(conn);
        }
    }

    /** Sends the message to every open socket of the user; how many it reached. */
    int push(String userId, String json) {
        int sent = 0;
        for (Map.Entry<WebSocket, String> e : users.entrySet()) {
            if (e.getValue().equals(userId) && e.getKey().isOpen()) {
                e.getKey().send(json);
                sent++;
            }
        }
        return sent;
    }

    /** Asks every open socket for a heartbeat. */
    public void heartbeat() {
        for (WebSocket conn : users.keySet()) {
            if (conn.isOpen()) {
                conn.send("{\"code\":\"999\"}");
            }
        }
    }

    /** How many sockets the user has open. */
    public int connected(String userId) {
        int open = 0;
        for (Map.Entry<WebSocket, String> e : users.entrySet()) {
            if (e.getValue().equals(userId) && e.getKey().isOpen()) {
                open++;
            }
        }
        return open;
    }

    /** How many heartbeats the user's sockets have answered. */
    public int heartbeats(String userId) {
        return heartbeats.getOrDefault(userId, 0);
    }
}
