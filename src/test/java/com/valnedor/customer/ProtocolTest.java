package com.valnedor.customer;

import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mmkv.MMKV;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.base.ReqCallback;
import com.valnedor.customer.ui.mvvm.api.ApiServer;
import com.valnedor.customer.ui.mvvm.api.ApiUrl;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.user.Constant;
import com.valnedor.customer.ui.mvvm.user.DelModel;
import com.valnedor.customer.ui.mvvm.user.ParamParsUtil;
import com.valnedor.customer.ui.mvvm.user.SignUtil;
import com.valnedor.liblibrary.http.http.HttpSir;
import com.valnedor.liblibrary.mvvm.ModuleCall;
import com.valnedor.liblibrary.mvvm.ModuleDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.backend.Backend;

/**
 * The request protocol the jobs rest on: the sign and the AES field agree with the server, a
 * session-less route puts the fixed keys back, and codes 20/21 clear the session and end the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    /**
     * Reads sessionId from MMKV at call time, so it reflects whatever signedIn or the test stored
     * last. spoilSign appends one character after signing, so the sign no longer matches the
     * parameters. blockingFirst waits on this thread for the single response.
     */
    private static BaseBean send(String method, String version, JSONObject body, boolean spoilSign) throws Exception {
        Map<String, String> paras = new HashMap<>();
        paras.put("appKey", Constant.appkey);
        paras.put("sessionId", MMKV.defaultMMKV().decodeString("session"));
        paras.put("format", "json");
        paras.put("v", version);
        paras.put("method", method);
        paras.put("locale", "zh_CN");
        paras.put("userAgent", Constant.userAgent);
        paras.put("s", ParamParsUtil.encrypt(body.toJSONString()));
        String sign = SignUtil.sign(paras) + (spoilSign ? "0" : "");
        return HttpSir.initServiceToMap(ApiServer.class, ApiUrl.del_url)
                .router(Constant.appkey, "json", version, method, "zh_CN", paras.get("sessionId"), Constant.userAgent, paras.get("s"), null, sign)
                .blockingFirst();
    }

    @Test
    public void signAndEncryptionAgreeWithServer() throws Exception {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        assertEquals(0, send("user.homeData", "1.0", new JSONObject(), false).code);
        // The same request with only the sign spoiled gets 401 instead of 0, which shows the first
        // 0 came from a sign the server actually checked.
        assertEquals(401, send("user.homeData", "1.0", new JSONObject(), true).code);
        // the session's own key pair: the fixed pair no longer decrypts for this session
        MMKV.defaultMMKV().encode("AESKEY1", Constant.YSAESKEY1);
        MMKV.defaultMMKV().encode("AESKEY2", Constant.YSAESKEY2);
        assertEquals(402, send("user.homeData", "1.0", new JSONObject(), false).code);
    }

    @Test
    public void sessionLessRouteResetsKeys() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        JSONObject body = new JSONObject();
        body.put("mobile", "13800000001");
        PathRouter.user_sendSmsOfRegister.getMethod(body);
        assertEquals(Constant.YSAESKEY1, MMKV.defaultMMKV().decodeString("AESKEY1"));
        assertEquals(Constant.YSAESKEY2, MMKV.defaultMMKV().decodeString("AESKEY2"));
        // The session is cleared to an empty string rather than removed. devicePushId is added to
        // the caller's own body object.
        assertEquals("", MMKV.defaultMMKV().decodeString("session"));
        assertNotNull(body.getString("devicePushId"));
    }

    /** Stands in for the process end the app asks for (AppUtils.exitApp calls System.exit). */
    @SuppressWarnings("removal")
    private static final class NoExit extends SecurityManager {
        /**
         * Written on whichever thread asks to exit and read by waitFor's polling loop; volatile
         * makes that write visible across threads.
         */
        volatile boolean asked;

        /**
         * Left empty so every other permission check passes while this manager is installed; only
         * exit is intercepted.
         */
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            asked = true;
            // Throwing keeps System.exit from ending the JVM that runs the tests.
            throw new SecurityException("exit");
        }
    }

    @SuppressWarnings("removal")
    @Test
    public void expiredSessionClearsIt() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        backend.store.user("13800000001").put("failCode", 21);
        ModuleCall call = new ModuleDelegate().getModule(DelModel.class).router("1.0", "user.homeData", new JSONObject(), null);
        call.enqueue(new ReqCallback<>("user.homeData", new DataCallback<BaseBean>() {
                }, BaseBean.class));
        NoExit noExit = new NoExit();
        // Installed before waitFor, which runs the looper that delivers the answer. The finally
        // clause removes it again, so later tests run without it.
        System.setSecurityManager(noExit);
        try {
            waitFor(() -> noExit.asked);
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals("", MMKV.defaultMMKV().decodeString("session"));
        assertEquals(Constant.YSAESKEY1, MMKV.defaultMMKV().decodeString("AESKEY1"));
        assertTrue(MMKV.defaultMMKV().decodeString("hxname").isEmpty());
    }
}
