/*
 * Opens the wallet signed in as user 1 and checks, through RechargeTest.balanceShows, that the
 * counted-up balance reaches 587.00. It then clicks each of three controls and checks, with next,
 * that the matching screen was started.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.open;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.valnedor.customer.Interface.activity.BWalletActivity;
import com.valnedor.customer.Interface.activity.MoneyCzActivity;
import com.valnedor.customer.Interface.activity.WalletCetailsActivity;
import com.valnedor.customer.Interface.activity.WithdrawalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Backend;

/**
 * The wallet shows the balance the statement adds up to (counted up by its animation) and
 * leads to top-up, withdrawal and the statement.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void balanceAndEntries() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        BWalletActivity wallet = open(BWalletActivity.class);
        // The balance assertion comes first, through the shared helper that waits for the count-up
        // animation to settle on the value.
        RechargeTest.balanceShows(wallet, "587.00");

        // The three clicks all run on the wallet itself. Each next call takes the started activity
        // of that class before the following click.
        click(wallet.findViewById(R.id.btn_ok));
        next(MoneyCzActivity.class);
        click(wallet.findViewById(R.id.btn_tx));
        next(WithdrawalActivity.class);
        click(wallet.findViewById(R.id.batch_action_right));
        next(WalletCetailsActivity.class);
        // batch_action_right is the header's right-hand action. Its label is checked as well as
        // its target.
        assertEquals("明细", ((TextView) wallet.findViewById(R.id.batch_action_right)).getText().toString());
    }
}
