package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.type;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.activity.BWalletActivity;
import com.valnedor.customer.Interface.activity.WithdrawalActivity;
import com.valnedor.customer.helper.HomeMeanager;
import com.valnedor.customer.ui.mvvm.api.bean.CHomeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/**
 * Withdraw. The screen shows what can be withdrawn and why the rest cannot; more than that is
 * refused; binding Alipay goes through the served Alipay SDK, which does not authorise here; a
 * WeChat withdrawal lowers the balance the wallet shows.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /** The home data the home screen leaves behind, with Alipay withdrawals offered. */
    private static void homeLoaded(Backend backend) {
        // The store's home JSON for the user, with supportZfb set, is serialised and parsed again
        // to build the CHomeData the home screen would have left in HomeMeanager.
        JSONObject home = backend.store.user("13800000001").getJSONObject("home");
        home.put("supportZfb", true);
        HomeMeanager.get().setcHomeData(JSON.parseObject(home.toJSONString(), CHomeData.class));
    }

    /**
     * Read from the store on every call, so assertions see the server's state at that moment
     * rather than a copy taken earlier.
     */
    private static JSONObject account(Backend backend) {
        return backend.store.area("wallet").getJSONObject("accounts").getJSONObject("1");
    }

    /**
     * The hint is filled only after the screen's data request has answered, so waiting for a
     * non-empty hint means later input is checked against the loaded amounts.
     */
    private static WithdrawalActivity loaded(WithdrawalActivity withdraw) {
        EditText money = withdraw.findViewById(R.id.etMoney);
        waitFor(() -> money.getHint() != null && money.getHint().length() > 0);
        return withdraw;
    }

    @Test
    public void withdrawToWechat() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        homeLoaded(backend);
        // The controller is kept so the wallet can be paused and resumed after the withdrawal.
        ActivityController<BWalletActivity> walletScreen = Robolectric.buildActivity(BWalletActivity.class).setup();
        BWalletActivity wallet = walletScreen.get();
        RechargeTest.balanceShows(wallet, "587.00");
        click(wallet.findViewById(R.id.btn_tx));
        WithdrawalActivity withdraw = loaded(next(WithdrawalActivity.class));

        EditText money = withdraw.findViewById(R.id.etMoney);
        // 467.00 withdrawable plus 120.00 not withdrawable gives the 587.00 the wallet showed.
        assertEquals("可提现金额467.00元", money.getHint().toString());
        assertEquals("有120.00元不可提现", ((TextView) withdraw.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("客服电话：400 555 0100", ((TextView) withdraw.findViewById(R.id.tvPhone)).getText().toString());
        click(withdraw.findViewById(R.id.tv_all_withdraw));
        // The latest dialog is the tip that tv_all_withdraw just opened; its text must match the
        // store's cantWithdrawMsg.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(backend.store.area("wallet").getString("cantWithdrawMsg"),
                ((TextView) tip.findViewById(R.id.tvTip)).getText().toString());
        click(tip.findViewById(R.id.llCancel));
        assertFalse(tip.isShowing());

        // More than can be withdrawn (the frozen part included) is refused on the screen.
        type(withdraw, R.id.etMoney, "500");
        // 500 is more than 467.00, so the screen refuses it without any server call.
        click(withdraw.findViewById(R.id.tvOk));
        assertEquals("提现金额超限", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast_message)).getText().toString());

        // tv_all fills in the whole withdrawable amount.
        click(withdraw.findViewById(R.id.tv_all));
        assertEquals("467.00", money.getText().toString());
        type(withdraw, R.id.etMoney, "100");
        click(withdraw.findViewById(R.id.tvOk));
        // The withdrawal is answered asynchronously, so the test waits for the success toast.
        waitFor(() -> "提现成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(withdraw.isFinishing());

        // Back on the wallet, which asks again as it resumes.
        walletScreen.pause().resume();
        RechargeTest.balanceShows(wallet, "487.00");
    }

    @Test
    public void alipayIsNotAuthorisedSoNotBound() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        homeLoaded(backend);
        WithdrawalActivity withdraw = loaded(open(WithdrawalActivity.class));
        View zfb = withdraw.findViewById(R.id.ll_zfb);
        assertEquals(View.VISIBLE, zfb.getVisibility());

        click(zfb);
        // Confirming the prompt starts the Alipay authorisation, which fails here.
        Screens.clickText("确认");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("授权失败，请重试。"));
        // The failed authorisation leaves bindZfb false in the store.
        assertFalse(account(backend).getBooleanValue("bindZfb"));

        // Still unbound: the withdrawal asks to bind again and nothing leaves the wallet.
        type(withdraw, R.id.etMoney, "50");
        click(withdraw.findViewById(R.id.tvOk));
        // Because Alipay is still unbound, the withdrawal opens a prompt to bind instead of
        // withdrawing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.clickText("我再想想");
        assertEquals(13, account(backend).getJSONArray("log").size());
    }

    @Test
    public void secondWithdrawalBeyondTheBalanceIsRefusedByTheServer() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        homeLoaded(backend);
        // Two withdrawal screens loaded with the same 467.00: the second one's check passes on the
        // screen, the server refuses.
        WithdrawalActivity first = loaded(open(WithdrawalActivity.class));
        // Built directly so both screens stay alive together, each having loaded 467.00 before
        // either withdraws.
        WithdrawalActivity second = loaded(Robolectric.buildActivity(WithdrawalActivity.class).setup().get());
        type(first, R.id.etMoney, "400");
        click(first.findViewById(R.id.tvOk));
        waitFor(() -> "提现成功!".equals(ShadowToast.getTextOfLatestToast()));
        type(second, R.id.etMoney, "400");
        click(second.findViewById(R.id.tvOk));
        // After the first withdrawal only 467.00 − 400 = 67.00 is left, so the server refuses the
        // second; the screen's own check used the stale 467.00 and let it through.
        waitFor(() -> "提现金额超过可提现金额".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());

        BWalletActivity wallet = open(BWalletActivity.class);
        // Only one 400 left the wallet: 587.00 − 400 = 187.00.
        RechargeTest.balanceShows(wallet, "187.00");
    }
}
