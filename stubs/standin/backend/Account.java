// Stand-in for the app's own server: account methods (change the bound phone or WeChat, delete the
// account, settings and the recommendation switch, avatar and nickname) and the update check.
package standin.backend;

import com.alibaba.fastjson.JSONObject;

final class Account {
    private Account() {
    }

    static void register(Store store) {
        store.method("user.sendSmsOfChangeMobile", store::sendSms);
        store.method("user.mobileRebind", (s, body, file) -> {
            String mobile = body.getString("mobile");
            if (!store.codeMatches(mobile, body.getString("code"))) {
                return Store.reply(-1, "验证码错误", null);
            }
            JSONObject other = store.user(mobile);
            if (other != null && other != s.user) {
                return Store.reply(-1, "该手机号已绑定其他账号", null);
            }
            store.smsCodes.remove(mobile);
            s.user.put("mobile", mobile);
            return Store.ok(null);
        });
        // The code goes to the phone the account is bound to: the request names none.
        store.method("user.sendSmsOfChangeWx", (s, body, file) -> store.sendCode(s.user.getString("mobile")));
        store.method("user.wxRebind", (s, body, file) -> {
            String mobile = s.user.getString("mobile");
            if (!store.codeMatches(mobile, body.getString("code"))) {
                return Store.reply(-1, "验证码错误", null);
            }
            String openId = Store.openId(body.getString("wxCode"));
            if (openId == null) {
                return Store.reply(-1, "微信授权失败", null);
            }
            for (int i = 0; i < store.users.size(); i++) {
                JSONObject other = store.users.getJSONObject(i);
                if (other != s.user && openId.equals(other.getString("wxOpenId"))) {
                    return Store.reply(-1, "该微信已绑定其他账号", null);
                }
            }
            store.smsCodes.remove(mobile);
            s.user.put("wxOpenId", openId);
            return Store.ok(null);
        });
        store.method("user.sendSmsOfLogOff", (s, body, file) -> store.sendCode(s.user.getString("mobile")));
        store.method("user.logOff", (s, body, file) -> {
            String mobile = s.user.getString("mobile");
            if (!store.codeMatches(mobile, body.getString("code"))) {
                return Store.reply(-1, "验证码错误", null);
            }
            store.smsCodes.remove(mobile);
            // The record keeps only its id (ids are counted from the list), so the phone and the
            // WeChat account no longer find it and may register anew.
            String id = s.user.getString("id");
            store.area("account").getJSONObject("users").remove(id);
            store.area("certification").getJSONObject("idCards").remove(id);
            JSONObject user = s.user;
            user.clear();
            user.put("id", id);
            store.sessions.values().removeIf(session -> session.user == user);
            return Store.ok(null);
        });
        store.method("user.getSettingInfo", (s, body, file) -> {
            JSONObject mine = settings(store, s.user);
            JSONObject home = s.user.getJSONObject("home");
            JSONObject data = new JSONObject(true);
            data.put("mobile", s.user.getString("mobile"));
            data.put("openRecommend", mine.getBooleanValue("openRecommend"));
            data.put("kfMobile", home == null ? "" : home.getString("kfMobile"));
            data.put("headUrl", text(s.user.getString("headUrl")));
            data.put("cardName", text(home == null ? null : home.getString("cardName")));
            data.put("nickName", text(s.user.getString("nickName")));
            // The real-name check keeps the card it passed; users checked before carry theirs here.
            JSONObject card = store.area("certification").getJSONObject("idCards").getJSONObject(s.user.getString("id"));
            data.put("cardNum", text(card != null ? card.getString("cardNum") : mine.getString("cardNum")));
            return Store.ok(data);
        });
        // The request carries no state: each call turns personalised recommendations over.
        store.method("user.updateRecommend", (s, body, file) -> {
            JSONObject mine = settings(store, s.user);
            mine.put("openRecommend", !mine.getBooleanValue("openRecommend"));
            return Store.ok(null);
        });
        store.method("user.updateHeadAndNickName", (s, body, file) -> {
            String nickName = body.getString("nickName");
            String headKey = body.getString("headKey");
            if (nickName == null || nickName.trim().isEmpty()) {
                return Store.reply(-1, "昵称不能为空", null);
            }
            if (headKey != null && !headKey.isEmpty() && !store.files.containsKey(headKey)) {
                return Store.reply(-1, "头像未上传", null);
            }
            s.user.put("nickName", nickName);
            if (headKey != null && !headKey.isEmpty()) {
                s.user.put("headUrl", Store.fileUrl(headKey));
            }
            // The IM profile shows the same name and head.
            JSONObject im = s.user.getJSONObject("home") == null ? null : s.user.getJSONObject("home").getJSONObject("imConfig");
            if (im != null) {
                im.put("imNickName", nickName);
                im.put("imHeadUrl", text(s.user.getString("headUrl")));
            }
            return Store.ok(null);
        });
    }

    /**
     * The answer to the update check (XUpdate asks the router path with a plain GET that names no
     * method): {"data": AES with the fixed key pair of {"code":"0","data":UpdateBean}}.
     */
    static JSONObject updateCheck(Store store) {
        synchronized (store) {
            JSONObject inner = new JSONObject(true);
            inner.put("code", "0");
            inner.put("data", store.area("account").getJSONObject("update"));
            JSONObject reply = new JSONObject(true);
            reply.put("data", Crypto.encrypt(inner.toJSONString(), store.config.getString("aesKey1"), store.config.getString("aesKey2")));
            return reply;
        }
    }

    /** This user's settings kept here, made on first use. */
    private static JSONObject settings(Store store, JSONObject user) {
        JSONObject users = store.area("account").getJSONObject("users");
        JSONObject mine = users.getJSONObject(user.getString("id"));
        if (mine == null) {
            mine = new JSONObject(true);
            mine.put("openRecommend", true);
            users.put(user.getString("id"), mine);
        }
        return mine;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
