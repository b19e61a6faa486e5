package standin.backend;

import com.alibaba.fastjson.JSONObject;

/**
 * Test helper: what happens on the server meanwhile, done the way the server does it: another
 * worker's request answered by its method, a job of the calendars as the server keeps it.
 */
public final class Server {
    private Server() {
    }

    /** The answer to a request of the seed user with this phone, signed in on another device. */
    public static JSONObject call(Backend backend, String mobile, String method, JSONObject body) {
        Store.Session session = backend.store.sessions.get(backend.store.signIn(mobile).getString("session"));
        return backend.store.call(method, "1.0", session, body, null);
    }

    /** A job of the calendars (its times dated from today), as the server keeps it. */
    public static JSONObject job(Backend backend, long jobId) {
        synchronized (backend.store) {
            return Calendars.job(backend.store, jobId);
        }
    }
}
