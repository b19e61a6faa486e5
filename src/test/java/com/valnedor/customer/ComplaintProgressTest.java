package com.valnedor.customer;

import static com.valnedor.customer.OrdersTest.row;
import static com.valnedor.customer.OrdersTest.text;
import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.Interface.activity.ComplaintProgressActivity;
import com.valnedor.customer.Interface.adapter.CompProgressAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Backend;

/**
 * A handled complaint waits for the worker's answer; accepting closes it, appealing asks for a
 * review, and the reloaded list shows which.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintProgressTest {

    /** The progress list, with the handled complaint (newest) answered by the button given. */
    private static View answer(int button) {
        Screens.signedIn(Screens.backend(), "13800000001");
        ComplaintProgressActivity progress = open(ComplaintProgressActivity.class);
        RecyclerView list = progress.findViewById(R.id.rvMessage);
        waitFor(() -> list.getAdapter() instanceof CompProgressAdapter && list.getAdapter().getItemCount() == 2);
        View handled = row(list, 0);
        assertEquals("经核实，迟到系商户调整排班所致，已退回扣款5.00元", text(handled, R.id.tv_ssjd));
        assertEquals(View.VISIBLE, handled.findViewById(R.id.rl_bottom_my).getVisibility());
        // The older one was accepted before: no answer asked.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.rl_bottom_my).getVisibility());

        click(row(list, 0).findViewById(button));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        waitFor(() -> row(list, 0).findViewById(R.id.rl_bottom_my).getVisibility() == View.GONE);
        return row(list, 0);
    }

    @Test
    public void accept() {
        assertEquals("已完结，您对处理结果满意", text(answer(R.id.btn_my), R.id.tv_ssjd));
    }

    @Test
    public void appeal() {
        assertEquals("复议中，平台将重新核实", text(answer(R.id.btn_bmy), R.id.tv_ssjd));
    }
}
