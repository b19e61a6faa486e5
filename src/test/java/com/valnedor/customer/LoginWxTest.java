/*
 * Checks WeChat login for a user the backend already knows and for a new one.
 * UMShareAPI.setWXOpenId chooses the case: with null the login goes straight to home, and with a
 * fresh id the new user is sent to bind a phone. weChatLogin taps the WeChat button with the
 * agreement ticked, checks where the answer is routed and builds WXEntryActivity from that intent
 * to carry the answer back. The new user then gets an SMS code from the backend store, and the
 * open id must end up on the registered phone's record.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.type;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMShareAPI;
import com.valnedor.customer.Interface.activity.CBDingPhoneActivity;
import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.activity.CLoginActivity;
import com.valnedor.merchant.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.Backend;

/**
 * WeChat login. A known WeChat user lands on home; a new one binds a phone with an
 * SMS code, registers and lands on home.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginWxTest {

    /**
     * Call only after the login screen is open and the open id is set, because setting up the
     * entry activity delivers the answer at once.
     */
    private static void weChatLogin(CLoginActivity login) {
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login.findViewById(R.id.relativeLayout));
        // The WeChat app answers through the app's own <applicationId>.wxapi.WXEntryActivity.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Takes the started intent off the queue and checks that it names the entry activity under
        // the customer application id.
        assertEquals("com.valnedor.customer.wxapi.WXEntryActivity", answer.getComponent().getClassName());
        // Setting up WXEntryActivity with the answer intent is the step that delivers the WeChat
        // result to the login.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    /**
     * Peeks rather than takes, so the queued start stays in place for next() to pick up once some
     * activity has been started.
     */
    private static void waitForStart() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    @Test
    public void knownUserLandsOnHome() {
        Screens.backend();
        // With no open id set, the known-user path runs and home opens without any binding step.
        UMShareAPI.setWXOpenId(null);
        CLoginActivity login = open(CLoginActivity.class);
        weChatLogin(login);
        assertEquals(CHomeActicity.class.getName(), Screens.startedName());
        assertFalse(MMKV.defaultMMKV().decodeString("session").isEmpty());
    }

    @Test
    public void newUserBindsPhone() {
        Backend backend = Screens.backend();
        UMShareAPI.setWXOpenId("wx_openid_new");
        CLoginActivity login = open(CLoginActivity.class);
        weChatLogin(login);
        waitForStart();
        CBDingPhoneActivity bind = next(CBDingPhoneActivity.class);

        type(bind, R.id.etPhone, "13900000009");
        TextView getCode = bind.findViewById(R.id.tv_getcode);
        click(getCode);
        waitFor(() -> getCode.getText().toString().endsWith("s"));
        // The code is read from the store only after the countdown confirms the request reached
        // the backend.
        type(bind, R.id.ed_code, backend.store.smsCode("13900000009"));
        click(bind.findViewById(R.id.btn_login));
        assertEquals(CHomeActicity.class.getName(), Screens.startedName());
        // The open id from the WeChat answer is saved on the user registered with this phone.
        assertEquals("wx_openid_new", backend.store.user("13900000009").getString("wxOpenId"));
    }
}
