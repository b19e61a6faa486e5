// Stand-in for the app's own server: the wallet (balance, withdrawals, statement and entry detail),
// top-up orders for WeChat Pay and Alipay (left unpaid: no payment ever reaches this server) and
// the Alipay account binding. State per user in wallet.json, amounts in fen.
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Wallet {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String INCOME_COLOR = "#FF8A00";
    private static final String COST_COLOR = "#333333";

    private Wallet() {
    }

    static void register(Store store) {
        store.method("account.cGetAccount", (s, body, file) -> {
            JSONObject data = new JSONObject(true);
            data.put("fee", balance(account(store, s)) / 100f);
            data.put("headUrl", text(s.user.getString("headUrl")));
            return Store.ok(data);
        });
        store.method("account.cGetCWithDrawDetail", (s, body, file) -> {
            JSONObject account = account(store, s);
            long frozen = Math.min(account.getLongValue("frozen"), Math.max(balance(account), 0));
            JSONObject data = new JSONObject(true);
            data.put("canWithdraw", yuan(canWithdraw(account)));
            data.put("cantWithdraw", frozen > 0 ? yuan(frozen) : "");
            data.put("cantWithdrawMsg", store.area("wallet").getString("cantWithdrawMsg"));
            data.put("bindZfb", account.getBooleanValue("bindZfb"));
            return Store.ok(data);
        });
        store.method("account.withDraw", (s, body, file) -> {
            JSONObject account = account(store, s);
            String channel = body.getString("withDrawChannel");
            if (!"wx".equals(channel) && !"zfb".equals(channel)) {
                return Store.reply(-1, "请选择提现方式", null);
            }
            Long fee = fen(body.getString("srcFee"));
            if (fee == null) {
                return Store.reply(-1, "请输入正确的提现金额", null);
            }
            if (fee > canWithdraw(account)) {
                return Store.reply(-1, "提现金额超过可提现金额", null);
            }
            if ("zfb".equals(channel) && !account.getBooleanValue("bindZfb")) {
                return Store.reply(-1, "请先绑定支付宝", null);
            }
            JSONObject entry = new JSONObject(true);
            entry.put("id", nextId(store));
            entry.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            entry.put("billType", "withdraw");
            entry.put("billTypeDesc", "wx".equals(channel) ? "提现到微信" : "提现到支付宝");
            entry.put("cost", true);
            entry.put("fee", fee);
            entry.put("jobId", null);
            entry.put("recordId", null);
            account.getJSONArray("log").add(entry);
            return Store.ok(null);
        });
        store.method("account.cGetAccountLogList", (s, body, file) -> {
            JSONArray log = account(store, s).getJSONArray("log");
            int pageNum = Math.max(body.getIntValue("pageNum"), 1);
            int pageSize = body.getIntValue("pageCount") > 0 ? body.getIntValue("pageCount") : 10;
            int total = log.size();
            JSONArray list = new JSONArray();
            // Newest first.
            for (int i = total - 1 - (pageNum - 1) * pageSize; i >= 0 && list.size() < pageSize; i--) {
                list.add(listItem(log.getJSONObject(i)));
            }
            return Store.ok(Store.page(pageNum, pageSize, total, list));
        });
        store.method("account.cGetAccountLogDetail", (s, body, file) -> detail(account(store, s), body));
        store.method("pay.account.wxRecharge", (s, body, file) -> {
            Long fee = fen(body.getString("srcFee"));
            if (fee == null) {
                return Store.reply(-1, "请输入正确的充值金额", null);
            }
            JSONObject wx = store.area("wallet").getJSONObject("wxPay");
            JSONObject order = recharge(store, s, "wx", fee);
            // What the WeChat app is handed: the fields of a prepay order, signed as WeChat Pay signs them.
            Map<String, String> pay = new TreeMap<>();
            pay.put("appid", wx.getString("appid"));
            pay.put("noncestr", token(32));
            pay.put("package", "Sign=WXPay");
            pay.put("partnerid", wx.getString("partnerid"));
            // The prepayid is made up here from the order number and random letters. With WeChat
            // Pay, the prepayid handed to the app is the one its unified order API returns for the
            // order.
            pay.put("prepayid", "wx" + order.getString("outTradeNo") + token(12));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder plain = new StringBuilder();
            for (Map.Entry<String, String> e : pay.entrySet()) {
                plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            plain.append("key=").append(wx.getString("apiKey"));
            JSONObject appPayData = new JSONObject(true);
            appPayData.putAll(pay);
            appPayData.put("outTradeNo", order.getString("outTradeNo"));
            appPayData.put("sign", md5(plain.toString()).toUpperCase());
            return Store.ok(payBean(order, appPayData));
        });
        store.method("pay.account.aliRecharge", (s, body, file) -> {
            Long fee = fen(body.getString("srcFee"));
            if (fee == null) {
                return Store.reply(-1, "请输入正确的充值金额", null);
            }
            JSONObject ali = store.area("wallet").getJSONObject("aliPay");
            JSONObject order = recharge(store, s, "zfb", fee);
            JSONObject biz = new JSONObject(true);
            biz.put("out_trade_no", order.getString("outTradeNo"));
            biz.put("total_amount", yuan(fee));
            biz.put("subject", "钱包充值");
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            Map<String, String> params = new TreeMap<>();
            params.put("app_id", ali.getString("appId"));
            params.put("biz_content", biz.toJSONString());
            params.put("charset", "utf-8");
            params.put("method", "alipay.trade.app.pay");
            params.put("sign_type", "RSA2");
            params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            params.put("version", "1.0");
            JSONObject appPayData = new JSONObject(true);
            appPayData.put("outTradeNo", order.getString("outTradeNo"));
            appPayData.put("orderStr", signed(params, ali.getString("signKey")));
            return Store.ok(payBean(order, appPayData));
        });
        store.method("user.ali.authStr", (s, body, file) -> {
            JSONObject account = account(store, s);
            JSONObject ali = store.area("wallet").getJSONObject("aliPay");
            String target = "T" + nextId(store) + token(8);
            account.put("authTarget", target);
            Map<String, String> params = new TreeMap<>();
            params.put("apiname", "com.alipay.account.auth");
            params.put("app_id", ali.getString("appId"));
            params.put("app_name", "mc");
            params.put("auth_type", "AUTHACCOUNT");
            params.put("biz_type", "openservice");
            params.put("method", "alipay.open.auth.sdk.code.get");
            params.put("pid", ali.getString("pid"));
            params.put("product_id", "APP_FAST_LOGIN");
            params.put("scope", "kuaijie");
            params.put("sign_type", "RSA2");
            params.put("target_id", target);
            JSONObject data = new JSONObject(true);
            data.put("authStr", signed(params, ali.getString("signKey")));
            return Store.ok(data);
        });
        store.method("user.ali.auth", (s, body, file) -> {
            JSONObject account = account(store, s);
            String code = body.getString("zfbCode");
            if (account.getString("authTarget") == null) {
                return Store.reply(-1, "请先发起支付宝授权", null);
            }
            if (code == null || code.isEmpty()) {
                return Store.reply(-1, "支付宝授权失败", null);
            }
            account.remove("authTarget");
            account.put("bindZfb", true);
            account.put("zfbAuthCode", code);
            return Store.ok(null);
        });
    }

    /** The signed-in user's wallet; a user without one starts empty. */
    private static JSONObject account(Store store, Store.Session s) {
        JSONObject accounts = store.area("wallet").getJSONObject("accounts");
        String id = s.user.getString("id");
        JSONObject account = accounts.getJSONObject(id);
        if (account == null) {
            account = new JSONObject(true);
            account.put("frozen", 0);
            account.put("bindZfb", false);
            account.put("jobs", new JSONObject(true));
            account.put("log", new JSONArray());
            account.put("recharges", new JSONArray());
            accounts.put(id, account);
        }
        return account;
    }

    /** The balance is what the statement adds up to. */
    static long balance(JSONObject account) {
        long balance = 0;
        JSONArray log = account.getJSONArray("log");
        for (int i = 0; i < log.size(); i++) {
            JSONObject e = log.getJSONObject(i);
            balance += e.getBooleanValue("cost") ? -e.getLongValue("fee") : e.getLongValue("fee");
        }
        return balance;
    }

    private static long canWithdraw(JSONObject account) {
        return Math.max(balance(account) - account.getLongValue("frozen"), 0);
    }

    private static JSONObject listItem(JSONObject e) {
        JSONObject item = new JSONObject(true);
        item.put("id", e.getLong("id"));
        item.put("recordId", e.getLong("recordId"));
        item.put("jobId", e.getLong("jobId"));
        item.put("createTime", e.getString("createTime"));
        item.put("cost", e.getBooleanValue("cost"));
        item.put("fee", e.getLongValue("fee"));
        item.put("feeStr", feeStr(e));
        item.put("feeStrColor", e.getBooleanValue("cost") ? COST_COLOR : INCOME_COLOR);
        item.put("billType", e.getString("billType"));
        item.put("billTypeDesc", e.getString("billTypeDesc"));
        return item;
    }

    /** One statement entry with the job it belongs to and every entry of that job. */
    private static JSONObject detail(JSONObject account, JSONObject body) {
        JSONArray log = account.getJSONArray("log");
        JSONObject entry = null;
        for (int i = 0; i < log.size(); i++) {
            if (log.getJSONObject(i).getLongValue("id") == body.getLongValue("accountLogId")) {
                entry = log.getJSONObject(i);
            }
        }
        Long jobId = entry == null ? null : entry.getLong("jobId");
        Long recordId = body.getLong("jobRecordId");
        if (entry == null || (jobId == null ? body.getLongValue("jobId") != -1 : jobId != body.getLongValue("jobId"))
                || (recordId != null && !recordId.equals(entry.getLong("recordId")))) {
            return Store.reply(-1, "记录不存在", null);
        }
        List<JSONObject> flows = new ArrayList<>();
        for (int i = 0; i < log.size(); i++) {
            JSONObject e = log.getJSONObject(i);
            if (e == entry || (jobId != null && jobId.equals(e.getLong("jobId")))) {
                flows.add(e);
            }
        }
        long net = 0;
        long reward = 0;
        JSONArray accountFlowList = new JSONArray();
        for (JSONObject e : flows) {
            long fee = e.getBooleanValue("cost") ? -e.getLongValue("fee") : e.getLongValue("fee");
            net += fee;
            if ("reward".equals(e.getString("billType"))) {
                reward += fee;
            }
            JSONObject flow = new JSONObject(true);
            flow.put("billTypeDesc", e.getString("billTypeDesc"));
            flow.put("feeStr", feeStr(e));
            flow.put("timeStr", e.getString("createTime"));
            flow.put("cost", e.getBooleanValue("cost"));
            flow.put("curItem", e == entry);
            accountFlowList.add(flow);
        }
        JSONObject job = jobId == null ? null : account.getJSONObject("jobs").getJSONObject(String.valueOf(jobId));
        JSONObject data = new JSONObject(true);
        data.put("cost", entry.getBooleanValue("cost"));
        data.put("hasMatch", job != null);
        data.put("billTypeDesc", entry.getString("billTypeDesc"));
        data.put("allCostTop", feeStr(entry));
        data.put("allCostBottom", yuan(net));
        data.put("incrementStr", reward != 0 ? "含奖励" + yuan(reward) + "元" : "");
        JSONArray jobItemList = new JSONArray();
        if (job != null) {
            for (String key : new String[]{"headUrl", "cardName", "occName", "workTimeLong", "actTimeStr", "exTimeStr"}) {
                data.put(key, text(job.getString(key)));
            }
            JSONObject item = new JSONObject(true);
            item.put("headUrl", text(job.getString("headUrl")));
            item.put("cardName", job.getString("cardName"));
            item.put("occName", job.getString("occName"));
            item.put("timeStr", job.getString("exTimeStr"));
            item.put("costSalary", (net < 0 ? "-" : "+") + yuan(Math.abs(net)));
            item.put("textColor", net < 0 ? COST_COLOR : INCOME_COLOR);
            item.put("hasMatch", true);
            jobItemList.add(item);
        }
        data.put("jobItemList", jobItemList);
        data.put("accountFlowList", accountFlowList);
        return Store.ok(data);
    }

    /** A top-up order as the payment is started: it stays unpaid until a payment notice arrives. */
    private static JSONObject recharge(Store store, Store.Session s, String channel, long fee) {
        JSONObject order = new JSONObject(true);
        order.put("outTradeNo", "CZ" + nextId(store));
        order.put("channel", channel);
        order.put("fee", fee);
        order.put("status", "unpaid");
        account(store, s).getJSONArray("recharges").add(order);
        return order;
    }

    private static JSONObject payBean(JSONObject order, JSONObject appPayData) {
        JSONObject data = new JSONObject(true);
        data.put("orderSource", "recharge");
        data.put("fee", order.getLongValue("fee"));
        data.put("goodDesc", "钱包充值");
        data.put("appPayData", appPayData);
        return data;
    }

    private static long nextId(Store store) {
        JSONObject area = store.area("wallet");
        long id = area.getLongValue("nextId");
        area.put("nextId", id + 1);
        return id;
    }

    /** Yuan text with at most two decimals, more than zero, in fen; null otherwise. */
    private static Long fen(String yuan) {
        try {
            BigDecimal amount = new BigDecimal(yuan.trim());
            if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) {
                return null;
            }
            return amount.movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    private static String feeStr(JSONObject e) {
        return (e.getBooleanValue("cost") ? "-" : "+") + yuan(e.getLongValue("fee"));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** key=value pairs in key order, URL-encoded, with a sign over the plain pairs. */
    private static String signed(Map<String, String> params, String key) {
        StringBuilder plain = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            plain.append(plain.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            encoded.append(encoded.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        try {
            // Both the order string and the auth string are signed with HMAC-SHA256, keyed by the
            // signKey text, though their sign_type says RSA2. Alipay's RSA2 is an RSA signature
            // over SHA-256 made with the merchant's private key, so the sign produced here differs
            // from what Alipay itself checks.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sign = Base64.getEncoder().encodeToString(mac.doFinal(plain.toString().getBytes(StandardCharsets.UTF_8)));
            return encoded + "&sign=" + encode(sign);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String token(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) {
            token.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return token.toString();
    }
}
