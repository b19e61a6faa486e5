/*
 * Checks the manager screen for two seed users and the manager popup reached from home's me tab.
 * Each test builds a fresh backend and signs in a seed phone number before the screen opens. So
 * the manager shown, and whether the add row appears, follow from that user's seed record. The
 * first test also reads the store afterwards to confirm an assignment was recorded.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.jpeng.jptabbar.JPTabBar;
import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.activity.CHousekeeperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Backend;

/**
 * The manager screen shows the assigned WeChat manager and, while the user has not added
 * them, the add row; back is swallowed, "done" closes. The "me" tab shows the manager's QR popup.
 */
@RunWith(RobolectricTestRunner.class)
public class HousekeeperTest {

    @Test
    public void newUserGetsAManager() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000002");
        CHousekeeperActivity kf = open(CHousekeeperActivity.class);
        TextView name = kf.findViewById(R.id.tv_name);
        // The name is filled once the screen's request completes, so it is polled rather than read
        // at once.
        waitFor(() -> "赵经理".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, kf.findViewById(R.id.rc_hasKf).getVisibility());
        // Opening the screen for user 2 records manager id 8 under key "2" in the kfOfUser
        // records.
        assertEquals(8, backend.store.area("records").getJSONObject("kfOfUser").getJSONObject("2").getIntValue("kfId"));

        click(kf.findViewById(R.id.rc_tjwx));
        // Back is pressed after tapping the add row, and the screen must stay open. Only btn_ok
        // finishes it.
        kf.onBackPressed();
        assertFalse(kf.isFinishing());
        click(kf.findViewById(R.id.btn_ok));
        assertTrue(kf.isFinishing());
    }

    @Test
    public void addedManagerHidesTheAddRow() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        CHousekeeperActivity kf = open(CHousekeeperActivity.class);
        TextView name = kf.findViewById(R.id.tv_name);
        waitFor(() -> "王经理".equals(name.getText().toString()));
        // User 1 has already added the manager, so the add row is GONE, not just invisible.
        assertEquals(View.GONE, kf.findViewById(R.id.rc_hasKf).getVisibility());
    }

    /** From the "me" tab: the WeChat manager link shows the manager's name and QR code in a popup. */
    @Test
    public void qrPopupFromMeTab() {
        CHomeActicity home = Screens.home(Screens.backend());
        JPTabBar tabbar = home.findViewById(R.id.tabbar);
        click((View) Screens.withText(tabbar, "我的").getParent());
        // The me page is only built after the tab switch, so the link is polled until it exists
        // and is shown.
        waitFor(() -> home.findViewById(R.id.tv_wxgj) != null && home.findViewById(R.id.tv_wxgj).isShown());
        click(home.findViewById(R.id.tv_wxgj));
        // The popup is found as the dialog containing tv_hit2 rather than as the latest dialog.
        waitFor(() -> Screens.dialogWith(R.id.tv_hit2) != null);
        Dialog popup = Screens.dialogWith(R.id.tv_hit2);
        assertEquals("王经理", ((TextView) popup.findViewById(R.id.tv_name)).getText().toString());

        // Tapping tv_hit2 must leave the popup open. Only the close view dismisses it.
        click(popup.findViewById(R.id.tv_hit2));
        assertTrue(popup.isShowing());
        click(popup.findViewById(R.id.close));
        assertFalse(popup.isShowing());
    }
}
