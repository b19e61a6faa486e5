/*
 * Runs the account-deletion flow under Robolectric. A signed-in user goes from the account screen
 * to the deletion screen and asks for an SMS code, which the test then reads straight from the
 * backend store. A wrong code goes in first and must leave the screen open and the user stored.
 * The right code must then start login, show the success toast, remove the user and finish the
 * account screen.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.type;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valnedor.customer.Interface.activity.CLoginActivity;
import com.valnedor.customer.ui.activity.AccountActivity;
import com.valnedor.customer.ui.activity.AccountLogoutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/**
 * Delete the account with a code sent to the bound phone; a wrong code deletes nothing, the
 * right one deletes the account and opens login.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    @Test
    public void deletesAccount() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        AccountActivity account = open(AccountActivity.class);
        click(account.findViewById(R.id.rlZx));
        AccountLogoutActivity logout = next(AccountLogoutActivity.class);
        TextView getCode = logout.findViewById(R.id.tvCode);
        click(getCode);
        // Waits for the code button's label to end in "s" before the store is asked for the code
        // that the send produced.
        waitFor(() -> getCode.getText().toString().endsWith("s"));
        String code = backend.store.smsCode("13800000001");

        // Picks a code that differs from the real one whatever that is: if the sent code is 000000
        // it types 111111, otherwise it types 000000.
        type(logout, R.id.etButler, code.equals("000000") ? "111111" : "000000");
        click(logout.findViewById(R.id.tvOk));
        // Submitting only opens a confirm dialog; the request goes out when its ensure button is
        // pressed, here and again below.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(logout.isFinishing());
        assertNotNull(backend.store.user("13800000001"));

        type(logout, R.id.etButler, code);
        click(logout.findViewById(R.id.tvOk));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        assertEquals(CLoginActivity.class.getName(), Screens.startedName());
        assertEquals("注销成功!", ShadowToast.getTextOfLatestToast());
        assertNull(backend.store.user("13800000001"));
        // The account screen opened earlier must finish too, not just the deletion screen.
        assertTrue(account.isFinishing());
    }
}
