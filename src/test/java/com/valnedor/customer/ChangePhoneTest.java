/*
 * Covers rebinding the phone from the account screen against the test backend. openScreen signs in
 * and reaches the rebind screen, sendCode requests a code for a new number and waits for the
 * countdown, and answer taps a dialog button by its label. The code that is typed is read from the
 * backend's store, which also shows whether the user record moved to the new number. The refused
 * cases check that the user records and, after a cancel, the stored code are left as they were.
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

import android.app.Dialog;
import android.widget.TextView;

import com.valnedor.customer.Interface.activity.IntiePhoneActivity;
import com.valnedor.customer.ui.activity.AccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/**
 * Change the bound phone from the account screen: a code goes to the new phone, and the
 * dialog's 确认 (its cancel slot) rebinds. A wrong code, 取消, or a phone of another account
 * changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {

    private static IntiePhoneActivity openScreen(Backend backend) {
        Screens.signedIn(backend, "13800000001");
        AccountActivity account = open(AccountActivity.class);
        click(account.findViewById(R.id.rlbdxsjh));
        return next(IntiePhoneActivity.class);
    }

    private static void sendCode(IntiePhoneActivity phone, String mobile) {
        type(phone, R.id.etPhone, mobile);
        TextView getCode = phone.findViewById(R.id.tv_getcode);
        click(getCode);
        // A button text ending in "s" is taken as the countdown having started after the code
        // request.
        waitFor(() -> getCode.getText().toString().endsWith("s"));
    }

    /** Taps the dialog's button labelled so. */
    private static void answer(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        // Picks tv_cancel when its text matches the label, otherwise tv_ensure; the assertion
        // fails the test if the chosen button does not carry the label.
        TextView button = label.equals(cancel.getText().toString()) ? cancel : dialog.findViewById(R.id.tv_ensure);
        assertEquals(label, button.getText().toString());
        click(button);
    }

    @Test
    public void changesPhone() {
        Backend backend = Screens.backend();
        IntiePhoneActivity phone = openScreen(backend);
        sendCode(phone, "13900000005");
        type(phone, R.id.ed_code, backend.store.smsCode("13900000005"));
        click(phone.findViewById(R.id.btn_login));
        answer("确认");
        waitFor(phone::isFinishing);
        assertEquals("换绑成功!", ShadowToast.getTextOfLatestToast());
        // User id "1" now sits under the new phone, and nothing remains under the old one.
        assertEquals("1", backend.store.user("13900000005").getString("id"));
        assertNull(backend.store.user("13800000001"));
    }

    @Test
    public void wrongCodeIsRefused() {
        Backend backend = Screens.backend();
        IntiePhoneActivity phone = openScreen(backend);
        sendCode(phone, "13900000005");
        String code = backend.store.smsCode("13900000005");
        // Always a wrong six-digit code: 000000, or 111111 when 000000 happens to be the real one.
        type(phone, R.id.ed_code, code.equals("000000") ? "111111" : "000000");
        click(phone.findViewById(R.id.btn_login));
        answer("确认");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // 取消 sits in the ensure slot and sends nothing.
        type(phone, R.id.ed_code, code);
        click(phone.findViewById(R.id.btn_login));
        answer("取消");
        // Nothing observable follows 取消, so the test waits one second to give any request time to
        // reach the backend.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);

        // The stored code is unchanged, so no rebind used it, and the screen is still open with
        // user "1" on the old phone.
        assertEquals(code, backend.store.smsCode("13900000005"));
        assertFalse(phone.isFinishing());
        assertEquals("1", backend.store.user("13800000001").getString("id"));
    }

    @Test
    public void phoneOfAnotherAccountIsRefused() {
        Backend backend = Screens.backend();
        IntiePhoneActivity phone = openScreen(backend);
        // This number already belongs to user "2", so the rebind must be refused and both users
        // must keep their phones.
        sendCode(phone, "13800000002");
        type(phone, R.id.ed_code, backend.store.smsCode("13800000002"));
        click(phone.findViewById(R.id.btn_login));
        answer("确认");
        waitFor(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(phone.isFinishing());
        assertEquals("1", backend.store.user("13800000001").getString("id"));
        assertEquals("2", backend.store.user("13800000002").getString("id"));
    }
}
