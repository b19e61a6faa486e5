// Stand-in for the app's own server: the state it keeps in memory, seeded from seed.json, and the
// methods it answers. What one call changes, the next call shows.
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class Store {
    /** A method of the protocol: the request body of a caller with this session, and the file field. */
    interface Method {
        JSONObject call(Session session, JSONObject body, String file);
    }

    static class Session {
        final String id;
        final JSONObject user;
        final String key1;
        final String key2;

        Session(String id, JSONObject user, String key1, String key2) {
            this.id = id;
            this.user = user;
            this.key1 = key1;
            this.key2 = key2;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    JSONObject config;
    JSONArray users;
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** Uploaded files by key; served back at http://<any host>/<key>. */
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> uploadTokens = new HashMap<>();
    private final Map<String, JSONObject> areas = new HashMap<>();
    private final Map<String, Method> methods = new HashMap<>();
    /** The body of the last request of each session method, as it reached this server. */
    private final Map<String, JSONObject> lastBodies = new HashMap<>();
    private final Map<String, Method> openMethods = new HashMap<>();
    /** The push channel the Backend runs beside its HTTP server. */
    Sockets sockets;

    Store() {
        reset();
        open("user.sendSmsOfRegister", this::sendSms);
        open("user.login", this::login);
        open("user.register", this::register);
        method("user.logOut", (s, body, file) -> {
            sessions.remove(s.id);
            return ok(null);
        });
        method("user.homeData", (s, body, file) -> {
            s.user.getJSONObject("home").put("unReadCount", Home.unreadCount(this, s));
            return ok(s.user.getJSONObject("home"));
        });
        Uploads.register(this);
        Home.register(this);
        Me.register(this);
        Account.register(this);
        Wallet.register(this);
        Orders.register(this);
        Certification.register(this);
        Records.register(this);
        Calendars.register(this);
        Chat.register(this);
        Community.register(this);
        Live.register(this);
        Work.register(this);
    }

    /** Puts the state back to the seed data. */
    public synchronized void reset() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            JSONObject seed = JSON.parseObject(new String(Backend.readAll(in), StandardCharsets.UTF_8));
            config = seed.getJSONObject("config");
            users = seed.getJSONArray("users");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sessions.clear();
        smsCodes.clear();
        lastBodies.clear();
        areas.clear();
        files.clear();
        uploadTokens.clear();
    }

    /**
     * The state of one area of the app (its methods' data), seeded from &lt;name&gt;.json beside
     * this class on first use after a reset.
     */
    public synchronized JSONObject area(String name) {
        JSONObject area = areas.get(name);
        if (area == null) {
            try (InputStream in = Store.class.getResourceAsStream(name + ".json")) {
                area = JSON.parseObject(new String(Backend.readAll(in), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            areas.put(name, area);
        }
        return area;
    }

    void open(String name, Method method) {
        openMethods.put(name, method);
    }

    void method(String name, Method method) {
        methods.put(name, method);
    }

    /** Answers one request. Methods run one at a time: the areas' lists are shared by all sessions. */
    synchronized JSONObject call(String name, String version, Session session, JSONObject body, String file) {
        Method open = openMethods.get(name);
        if (open != null) {
            return open.call(null, body, file);
        }
        Method method = methods.get(name);
        if (method == null) {
            return reply(404, "未知的接口 " + name + " " + version, null);
        }
        if (session == null) {
            return reply(20, "登录已失效，请重新登录", null);
        }
        Integer failCode = session.user.getInteger("failCode");
        if (failCode != null) {
            return reply(failCode, session.user.getString("failMsg"), null);
        }
        lastBodies.put(name, body);
        JSONObject reply = method.call(session, body, file);
        // Prompts the user's state holds ride on the next answer, once.
        if (session.user.containsKey("dialog")) {
            reply.put("dialog", session.user.remove("dialog"));
        }
        if (session.user.containsKey("tipRouter")) {
            reply.put("tipRouter", session.user.remove("tipRouter"));
        }
        return reply;
    }

    static JSONObject reply(int code, String msg, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg == null ? "" : msg);
        reply.put("data", data);
        return reply;
    }

    static JSONObject ok(Object data) {
        return reply(0, "", data);
    }

    /** One page of a list as the app's page beans read it (pageNum from 1). */
    static JSONObject page(int pageNum, int pageCount, int total, JSONArray list) {
        JSONObject data = new JSONObject(true);
        data.put("pageNum", pageNum);
        data.put("pageSize", pageCount);
        data.put("total", total);
        data.put("hasNextPage", pageNum * pageCount < total);
        data.put("list", list);
        return data;
    }

    /**
     * An upload token for one key, in the form the Qiniu SDK parses: ak:sign:base64(policy).
     */
    String uploadToken(String key) {
        JSONObject policy = new JSONObject(true);
        policy.put("scope", "app:" + key);
        policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
        String token = "standin:" + token(27) + ":" + java.util.Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        uploadTokens.put(token, key);
        return token;
    }

    boolean tokenAllows(String token, String key) {
        return key.equals(uploadTokens.get(token));
    }

    /** Where an uploaded file is shown from (a static http host the app reaches through the proxy). */
    static String fileUrl(String key) {
        return key == null || key.isEmpty() ? "" : "http://static.service.example/" + key;
    }

    /**
     * Puts a file on the server as its operators publish one (an app release, a document); it is
     * served at the returned URL.
     */
    public synchronized String publish(String key, byte[] bytes) {
        files.put(key, bytes);
        return fileUrl(key);
    }

    /**
     * Pushes a message (JSON text, e.g. {"refreshType":"webSite"} or {"code":"4","jobId":"…"}) to
     * the user's open sockets; returns how many it reached.
     */
    public int push(String userId, String json) {
        return sockets.push(userId, json);
    }

    /** The body of the last request of this method that reached this server, or null. */
    public synchronized JSONObject lastBody(String method) {
        return lastBodies.get(method);
    }

    /** The last SMS code sent to this phone, as the phone would show it. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** A user of the seed data (or registered since), by phone. */
    public synchronized JSONObject user(String mobile) {
        for (int i = 0; i < users.size(); i++) {
            if (mobile.equals(users.getJSONObject(i).getString("mobile"))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** A new session for a seed user, as a login would give it. */
    public synchronized JSONObject signIn(String mobile) {
        return newSession(user(mobile));
    }

    private JSONObject userByOpenId(String openId) {
        for (int i = 0; i < users.size(); i++) {
            if (openId.equals(users.getJSONObject(i).getString("wxOpenId"))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    JSONObject sendSms(Session s, JSONObject body, String file) {
        String mobile = body.getString("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return reply(-1, "请输入正确的手机号", null);
        }
        return sendCode(mobile);
    }

    /** Sends a new code to the phone (the request's, or the account's own). */
    JSONObject sendCode(String mobile) {
        smsCodes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
        return ok(null);
    }

    boolean codeMatches(String mobile, String code) {
        String sent = mobile == null ? null : smsCodes.get(mobile);
        return sent != null && sent.equals(code);
    }

    /** The WeChat account an auth code was issued for: wxcode_<openId>_<nonce>. */
    static String openId(String wxCode) {
        if (wxCode == null || !wxCode.startsWith("wxcode_") || wxCode.lastIndexOf('_') <= 6) {
            return null;
        }
        return wxCode.substring(7, wxCode.lastIndexOf('_'));
    }

    private JSONObject login(Session s, JSONObject body, String file) {
        JSONObject data = new JSONObject(true);
        if (body.containsKey("wxCode")) {
            String openId = openId(body.getString("wxCode"));
            if (openId == null) {
                return reply(-1, "微信授权失败", null);
            }
            JSONObject user = userByOpenId(openId);
            if (user == null) {
                data.put("goMobile", true);
                return ok(data);
            }
            return ok(newSession(user, body));
        }
        if (!codeMatches(body.getString("mobile"), body.getString("code"))) {
            return reply(-1, "验证码错误", null);
        }
        JSONObject user = user(body.getString("mobile"));
        if (user == null || user.getString("wxOpenId") == null) {
            data.put("goWx", true);
            return ok(data);
        }
        smsCodes.remove(body.getString("mobile"));
        return ok(newSession(user, body));
    }

    private JSONObject register(Session s, JSONObject body, String file) {
        if (!codeMatches(body.getString("mobile"), body.getString("code"))) {
            return reply(-1, "验证码错误", null);
        }
        String openId = openId(body.getString("wxCode"));
        if (openId == null) {
            return reply(-1, "微信授权失败", null);
        }
        JSONObject other = userByOpenId(openId);
        String mobile = body.getString("mobile");
        if (other != null && !mobile.equals(other.getString("mobile"))) {
            return reply(-1, "该微信已绑定其他手机号", null);
        }
        JSONObject user = user(mobile);
        if (user == null) {
            user = JSON.parseObject(config.getJSONObject("newUser").toJSONString());
            user.put("id", users.size() + 1);
            user.put("mobile", mobile);
            user.put("nickName", "用户" + mobile.substring(7));
            users.add(user);
        }
        user.put("wxOpenId", openId);
        smsCodes.remove(mobile);
        return ok(newSession(user, body));
    }

    private JSONObject newSession(JSONObject user) {
        return newSession(user, null);
    }

    /** A new session; a login from a device also records where pushes to the user go. */
    private JSONObject newSession(JSONObject user, JSONObject body) {
        if (body != null && body.getString("devicePushId") != null) {
            user.put("devicePushId", body.getString("devicePushId"));
        }
        Session session = new Session(token(32), user, token(16), token(16));
        sessions.put(session.id, session);
        JSONObject data = new JSONObject(true);
        data.put("session", session.id);
        data.put("key1", session.key1);
        data.put("key2", session.key2);
        data.put("imUserName", "im_" + user.getString("id"));
        data.put("imPwd", token(12));
        data.put("goMobile", false);
        data.put("goWx", false);
        data.put("isCardCheck", user.getBooleanValue("isCardCheck"));
        return data;
    }

    private static String token(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) {
            token.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return token.toString();
    }
}
