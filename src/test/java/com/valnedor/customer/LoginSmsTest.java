/*
 * Drives SMS login end to end: it ticks the agreement on the login screen, moves to the code
 * screen, asks for a code, then reads that code straight from the backend's store. The backend
 * from Screens.backend() is driven through the UI and also read directly, so the steps must run in
 * this order. The code can only be read after the get-code tap has gone through. A wrong code is
 * tried before the right one, and the session and the push id are checked only after the
 * successful login.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.tencent.mmkv.MMKV;
import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.activity.CLoginActivity;
import com.valnedor.customer.Interface.activity.CLoginAuthCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/**
 * SMS login. The agreement tick carries over from the login screen; the code is sent (the
 * countdown runs), a wrong code shows the server's message and stays, the right one signs in and
 * opens home. The login registers the device's push id.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSmsTest {

    @Test
    public void smsCodeLogin() {
        // The backend is kept because later assertions read its store: the sent code and the user
        // record.
        Backend backend = Screens.backend();
        CLoginActivity login = open(CLoginActivity.class);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        // The tap on relativeLayout2 leads to the code screen, which next() then takes as the
        // started activity.
        click(login.findViewById(R.id.relativeLayout2));
        CLoginAuthCodeActivity sms = next(CLoginAuthCodeActivity.class);

        // The tick given on the login screen holds here.
        assertTrue(((CheckBox) sms.findViewById(R.id.checkbox)).isChecked());
        type(sms, R.id.etPhone, "13800000001");
        TextView getCode = sms.findViewById(R.id.tv_getcode);
        click(getCode);
        // The label ends in "s" once the countdown runs, which means the code request went
        // through; only then does the store hold a code for smsCode to read.
        waitFor(() -> getCode.getText().toString().endsWith("s"));
        assertFalse(getCode.isEnabled());
        String code = backend.store.smsCode("13800000001");

        // Picks a code that can never match the real one: if the stored code is 000000 it types
        // 111111, otherwise 000000.
        type(sms, R.id.ed_code, code.equals("000000") ? "111111" : "000000");
        click(sms.findViewById(R.id.btn_login));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No activity was queued, so the failed attempt left the user on the code screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        type(sms, R.id.ed_code, code);
        click(sms.findViewById(R.id.btn_login));
        assertEquals(CHomeActicity.class.getName(), Screens.startedName());
        assertTrue(sms.isFinishing());
        // A non-empty "session" string in the default MMKV store shows the login saved its
        // session.
        assertFalse(MMKV.defaultMMKV().decodeString("session").isEmpty());
        // The device's push registration id must equal the devicePushId saved on the user record
        // for this phone.
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()),
                backend.store.user("13800000001").getString("devicePushId"));
    }
}
