/*
 * Opens the occupation screen for seed user 1, toggles two occupations, saves through the confirm
 * dialog, then reopens the screen to see the saved state. Selection is read only through text
 * colour: interested scrolls to the cell and compares its colour with white. The array saved in
 * the certification store is checked between the two openings. That way a failed save and a failed
 * reload show up as different assertions.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.valnedor.customer.Interface.activity.CinterestZYActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Backend;

/**
 * Interesting occupations. The user's current choices show highlighted; tapping toggles them,
 * saving after the confirmation closes the screen, and the choice shows when the screen opens
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class InterestTest {

    @Test
    public void changedChoiceShowsAfterReload() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");

        CinterestZYActivity screen = open(CinterestZYActivity.class);
        View root = screen.getWindow().getDecorView();
        // The list loads after the screen opens. Waiting until the cell can be scrolled to means
        // the data is bound before any colour is read.
        waitFor(() -> Screens.scrollTo(root, "咖啡师") != null);
        assertTrue(interested(root, "服务员"));
        assertTrue(interested(root, "收银员"));
        assertTrue(!interested(root, "咖啡师"));

        // Tapping both rows adds 咖啡师 and removes 收银员, so the choice goes from {服务员, 收银员} to {服务员,
        // 咖啡师}.
        Screens.tapRow(root, "咖啡师");
        Screens.tapRow(root, "收银员");
        assertTrue(interested(root, "咖啡师"));
        click(screen.findViewById(R.id.btn_ok));
        // btn_ok only opens a confirmation. The save happens when tv_ensure in the latest dialog
        // is tapped.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        waitFor(screen::isFinishing);
        // The stored ids are compared as a JSON string, so both values and order count:
        // [1101,2101].
        assertEquals("[1101,2101]", backend.store.area("certification").getJSONObject("interested").getJSONArray("1").toJSONString());

        CinterestZYActivity again = open(CinterestZYActivity.class);
        View root2 = again.getWindow().getDecorView();
        waitFor(() -> Screens.scrollTo(root2, "咖啡师") != null);
        assertTrue(interested(root2, "咖啡师"));
        assertTrue(interested(root2, "服务员"));
        assertTrue(!interested(root2, "收银员"));
    }

    /** An interested occupation is drawn in white on the highlight background. */
    private static boolean interested(View root, String occupation) {
        // scrollTo can return null, as the waitFor checks show. A missing occupation therefore
        // throws here rather than answering false.
        TextView cell = Screens.scrollTo(root, occupation);
        return cell.getCurrentTextColor() == Color.WHITE;
    }
}
