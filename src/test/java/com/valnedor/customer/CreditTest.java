package com.valnedor.customer;

import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.Interface.activity.CCreditActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Backend;

/**
 * The credit screen shows the score the log adds up to (base 80 + 2 - 3 + 5), its judgement,
 * and the log newest first with gains and losses in their colours.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditTest {

    @Test
    public void scoreAndLog() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        CCreditActivity credit = open(CCreditActivity.class);
        TextView score = credit.findViewById(R.id.sbfen);
        waitFor(() -> score.getText().length() > 0);

        assertEquals("84分", score.getText().toString());
        assertEquals("信用极好", ((TextView) credit.findViewById(R.id.tv_xinyu)).getText().toString());
        assertEquals("张三", ((TextView) credit.findViewById(R.id.tv_compName)).getText().toString());
        RecyclerView log = credit.findViewById(R.id.rv_xy);
        // Lets the frame run that lays out the list and sizes the score bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, log.getAdapter().getItemCount());
        TextView first = log.getChildAt(0).findViewById(R.id.tv_itemDetail);
        assertEquals("月度全勤奖励", first.getText().toString());
        TextView late = log.getChildAt(1).findViewById(R.id.tv_itemScore);
        assertEquals("-3", late.getText().toString());
        assertEquals(credit.getResources().getColor(R.color.color_F44F3A), late.getCurrentTextColor());
        // The score's colour band: 84 of 100 is above 0.8.
        assertEquals(credit.getResources().getColor(R.color.color_119), score.getCurrentTextColor());
        int track = credit.findViewById(R.id.flv).getWidth();
        assertEquals((int) (track * 0.84f), credit.findViewById(R.id.iv_pimg).getLayoutParams().width);
    }

    /** A user without log entries: base score 80 sits on the 0.8 bound (the middle band) and the empty view shows. */
    @Test
    public void emptyLogOnTheBound() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000002");
        CCreditActivity credit = open(CCreditActivity.class);
        TextView score = credit.findViewById(R.id.sbfen);
        waitFor(() -> score.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals("80分", score.getText().toString());
        assertEquals(credit.getResources().getColor(R.color.color_FF961C), score.getCurrentTextColor());
        assertNotNull(credit.findViewById(R.id.tv_empty));
        assertNull(credit.findViewById(R.id.rv_xy));
    }
}
