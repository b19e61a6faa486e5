package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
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

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.activity.CCertificationActivity;
import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.activity.CRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/**
 * Real-name check. A new user enters name and ID number; the server checks the number (its
 * birth date and check character) and the screen goes home with the server's message. A number with
 * a wrong check character is refused and the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Test
    public void validIdNumberCertifiesAndGoesHome() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000002");
        CCertificationActivity screen = open(CCertificationActivity.class);
        ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true);
        type(screen, R.id.ed_cardName, "李四");
        type(screen, R.id.cardNum, "11010519491231029x");
        click(screen.findViewById(R.id.btn_rz));

        // startedName polls until an activity starts, so the finish and toast asserted after it
        // have already had the answer to act on.
        assertEquals(CHomeActicity.class.getName(), Screens.startedName());
        assertTrue(screen.isFinishing());
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = backend.store.user("13800000002");
        assertTrue(user.getBooleanValue("isCardCheck"));
        assertEquals("李四", user.getJSONObject("home").getString("cardName"));
        TextView sex = open(CRecordActivity.class).findViewById(R.id.tv_six);
        // The sex appears only after the record screen's own request returns, so it is polled;
        // contentEquals compares the CharSequence without converting it.
        waitFor(() -> "(男)".contentEquals(sex.getText()));
    }

    @Test
    public void wrongCheckCharacterIsRefused() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000002");
        CCertificationActivity screen = open(CCertificationActivity.class);
        ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true);
        type(screen, R.id.ed_cardName, "李四");
        type(screen, R.id.cardNum, "110105194912310021");
        click(screen.findViewById(R.id.btn_rz));

        waitFor(() -> "身份证号码有误，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // peek rather than get checks that nothing was started without taking an entry off the
        // queue.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertFalse(backend.store.user("13800000002").getBooleanValue("isCardCheck"));
    }
}
