/*
 * Covers rebinding WeChat from the account screen. rebind signs in, has a code sent to the
 * signed-in phone, types it, confirms the dialog and then plays WeChat's answer by building
 * WXEntryActivity from the intent the app started. Which WeChat account answers is set beforehand
 * with UMShareAPI.setWXOpenId, and the backend store then shows whether the open id moved to the
 * user and whether the code was spent.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.type;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.valnedor.customer.Interface.activity.IntieWXActivity;
import com.valnedor.customer.ui.activity.AccountActivity;
import com.valnedor.merchant.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/**
 * Change the bound WeChat: a code goes to the bound phone, then WeChat authorises the new
 * account and the rebind is sent. A WeChat account of another user is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeWxTest {

    /** From the account screen: code sent and typed, confirmed, WeChat authorised. */
    private static IntieWXActivity rebind(Backend backend, String mobile) {
        Screens.signedIn(backend, mobile);
        AccountActivity account = open(AccountActivity.class);
        click(account.findViewById(R.id.rlhbwx));
        IntieWXActivity wx = next(IntieWXActivity.class);
        TextView getCode = wx.findViewById(R.id.tvCode);
        click(getCode);
        waitFor(() -> getCode.getText().toString().endsWith("s"));
        type(wx, R.id.etButler, backend.store.smsCode(mobile));
        click(wx.findViewById(R.id.tvOk));
        // Confirming the dialog starts the WeChat authorisation whose answer is taken next.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        // The WeChat app answers through the app's own WXEntryActivity.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent must target this class name; the same intent is then used to build
        // and run WXEntryActivity.
        assertEquals("com.valnedor.customer.wxapi.WXEntryActivity", answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        return wx;
    }

    @Test
    public void changesWeChat() {
        Backend backend = Screens.backend();
        // An open id bound to no seed user, so the rebind goes through.
        UMShareAPI.setWXOpenId("wx_openid_other");
        IntieWXActivity wx = rebind(backend, "13800000001");
        waitFor(wx::isFinishing);
        assertEquals("换绑成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("wx_openid_other", backend.store.user("13800000001").getString("wxOpenId"));
        // After a successful rebind the backend no longer holds a code for this phone.
        assertNull(backend.store.smsCode("13800000001"));
    }

    @Test
    public void weChatOfAnotherUserIsRefused() {
        Backend backend = Screens.backend();
        // This open id is already bound to the first seed user, as the last assertion checks, so
        // the second user's rebind must be refused.
        UMShareAPI.setWXOpenId("wx_openid_demo");
        IntieWXActivity wx = rebind(backend, "13800000002");
        waitFor(() -> "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wx.isFinishing());
        assertNull(backend.store.user("13800000002").getString("wxOpenId"));
        assertEquals("wx_openid_demo", backend.store.user("13800000001").getString("wxOpenId"));
    }
}
