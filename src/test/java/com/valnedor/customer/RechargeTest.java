package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valnedor.customer.Interface.activity.BWalletActivity;
import com.valnedor.customer.Interface.activity.MoneyCzActivity;
import com.valnedor.merchant.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

import standin.backend.Backend;

/**
 * Top up. The WeChat Pay order is made on the server and its pay request handed to the
 * WeChat app, which answers through the app's WXPayEntryActivity: a cancelled payment is reported
 * as failed, the order stays unpaid and the balance does not change; a paid one is reported as
 * paid, and the app asks the server nothing more. The Alipay path (no row offers it on this
 * screen) ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    private static JSONArray recharges(Backend backend) {
        return backend.store.area("wallet").getJSONObject("accounts").getJSONObject("1").getJSONArray("recharges");
    }

    static void balanceShows(BWalletActivity wallet, String text) {
        TextView balance = wallet.findViewById(R.id.tv_numberye);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return text.equals(balance.getText().toString());
        });
    }

    /**
     * Checks the pay request the app handed to the WeChat app is the server's order, then has
     * WeChat answer it with the given code through the app's WXPayEntryActivity.
     */
    private static void weChatAnswers(Backend backend, int errCode) {
        Intent toWeChat = Screens.started();
        assertEquals(WeChatApp.PAY_ENTRY, toWeChat.getComponent().getClassName());
        PayReq req = new PayReq();
        req.fromBundle(toWeChat.getExtras());
        assertTrue(req.prepayId.startsWith("wx" + recharges(backend).getJSONObject(0).getString("outTradeNo")));
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = req.prepayId;
        Intent answer = WeChatApp.answer("WXPayEntryActivity", resp);
        assertEquals("com.valnedor.customer.wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
    }

    @Test
    public void wechatPayLeavesTheOrderUnpaid() throws Exception {
        WeChatApp.install();
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        BWalletActivity wallet = open(BWalletActivity.class);
        balanceShows(wallet, "587.00");
        click(wallet.findViewById(R.id.btn_ok));
        MoneyCzActivity cz = next(MoneyCzActivity.class);

        ListView payTypes = cz.findViewById(R.id.lv_text_view);
        assertEquals(1, payTypes.getAdapter().getCount());
        RecyclerView amounts = cz.findViewById(R.id.rcl_list);
        assertEquals(6, amounts.getAdapter().getItemCount());
        click(amounts.getChildAt(1));
        assertEquals("300", ((EditText) cz.findViewById(R.id.etMoney)).getText().toString());

        click(cz.findViewById(R.id.tvOk));
        weChatAnswers(backend, BaseResp.ErrCode.ERR_USER_CANCEL);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, recharges(backend).size());
        assertEquals("unpaid", recharges(backend).getJSONObject(0).getString("status"));
        assertEquals(30000, recharges(backend).getJSONObject(0).getIntValue("fee"));

        cz.finish();
        wallet = open(BWalletActivity.class);
        balanceShows(wallet, "587.00");
    }

    @Test
    public void wechatPaidAnswerIsReported() throws Exception {
        WeChatApp.install();
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        MoneyCzActivity cz = open(MoneyCzActivity.class);
        Screens.type(cz, R.id.etMoney, "300");
        click(cz.findViewById(R.id.tvOk));
        weChatAnswers(backend, BaseResp.ErrCode.ERR_OK);
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The app confirms nothing with the server: the order is marked paid by WeChat Pay's
        // notice to the server, which the backend stand-in never receives.
        assertEquals("unpaid", recharges(backend).getJSONObject(0).getString("status"));
    }

    @Test
    public void badAmountIsRefused() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        MoneyCzActivity cz = open(MoneyCzActivity.class);
        Screens.type(cz, R.id.etMoney, "");
        click(cz.findViewById(R.id.tvOk));
        assertEquals("金额格式错误", ShadowToast.getTextOfLatestToast());
        Screens.type(cz, R.id.etMoney, "0");
        click(cz.findViewById(R.id.tvOk));
        waitFor(() -> "请输入正确的充值金额".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, recharges(backend).size());
    }

    @Test
    public void alipayEndsUnpaid() throws Exception {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        MoneyCzActivity cz = open(MoneyCzActivity.class);
        // The screen lists no Alipay row; its Alipay path is driven directly.
        Method aliPay = MoneyCzActivity.class.getDeclaredMethod("aliPay", String.class, String.class);
        aliPay.setAccessible(true);
        aliPay.invoke(cz, "5000", "50");
        waitFor(() -> "支付失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unpaid", recharges(backend).getJSONObject(0).getString("status"));
        assertEquals("zfb", recharges(backend).getJSONObject(0).getString("channel"));
    }
}
