package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.valnedor.customer.Interface.activity.BWalletActivity;
import com.valnedor.customer.Interface.activity.MoneyCzActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

import standin.backend.Backend;

/**
 * J11: top up. The WeChat Pay order is made on the server and handed to the served WeChat SDK,
 * which cannot reach a WeChat app here: the app reports the failure, the order stays unpaid and
 * the balance does not change. The Alipay path (no row offers it on this screen) ends unpaid too.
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

    @Test
    public void wechatPayLeavesTheOrderUnpaid() {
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
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, recharges(backend).size());
        assertEquals("unpaid", recharges(backend).getJSONObject(0).getString("status"));
        assertEquals(30000, recharges(backend).getJSONObject(0).getIntValue("fee"));

        cz.finish();
        wallet = open(BWalletActivity.class);
        balanceShows(wallet, "587.00");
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
