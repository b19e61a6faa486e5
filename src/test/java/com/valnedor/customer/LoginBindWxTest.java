/*
 * Signs in seed user 13800000002 with an SMS code, then follows the server's request to bind
 * WeChat. UMShareAPI is given an open id before the login starts, so the WeChat authorisation step
 * can hand it back. The test answers the authorisation by building WXEntryActivity from the
 * started intent. After that, home must start and the store must hold the open id for that user.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.type;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.activity.CLoginActivity;
import com.valnedor.customer.Interface.activity.CLoginAuthCodeActivity;
import com.valnedor.merchant.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.Backend;

/**
 * A user the server asks to bind WeChat (goWx) gets BDWXPopup, authorises WeChat and registers.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginBindWxTest {

    @Test
    public void smsLoginBindsWeChat() {
        Backend backend = Screens.backend();
        // Set before the login so the authorisation that follows the bind popup returns this open
        // id.
        UMShareAPI.setWXOpenId("wx_openid_lisi");
        CLoginActivity login = open(CLoginActivity.class);
        // relativeLayout2 leads from the login screen to the SMS code screen, which next returns
        // once it has started.
        click(login.findViewById(R.id.relativeLayout2));
        CLoginAuthCodeActivity sms = next(CLoginAuthCodeActivity.class);
        ((CheckBox) sms.findViewById(R.id.checkbox)).setChecked(true);
        type(sms, R.id.etPhone, "13800000002");
        TextView getCode = sms.findViewById(R.id.tv_getcode);
        click(getCode);
        // The code is read from the store only once it exists and the button shows a countdown
        // ending in s, meaning the send went through.
        waitFor(() -> backend.store.smsCode("13800000002") != null && getCode.getText().toString().endsWith("s"));
        type(sms, R.id.ed_code, backend.store.smsCode("13800000002"));
        click(sms.findViewById(R.id.btn_login));

        // The bind popup, not the loading dialog that may still be showing.
        waitFor(() -> Screens.dialogWith(R.id.btn_qbd) != null);
        Dialog bindWx = Screens.dialogWith(R.id.btn_qbd);
        // Tapping btn_qbd starts the WeChat entry activity.
        click(bindWx.findViewById(R.id.btn_qbd));
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class name is compared as a string: the intent targets the customer package's wxapi,
        // while the class built below is imported from the merchant package.
        assertEquals("com.valnedor.customer.wxapi.WXEntryActivity", answer.getComponent().getClassName());
        // Building the entry activity from that intent completes the authorisation, which in turn
        // starts home.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();

        assertEquals(CHomeActicity.class.getName(), Screens.startedName());
        assertEquals("wx_openid_lisi", backend.store.user("13800000002").getString("wxOpenId"));
    }
}
