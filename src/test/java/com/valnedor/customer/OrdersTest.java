package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valnedor.customer.Interface.activity.ComplaintsActivity;
import com.valnedor.customer.Interface.activity.OrderDetailsActivity;
import com.valnedor.customer.Interface.activity.OrederActivity;
import com.valnedor.customer.Interface.adapter.OrderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/**
 * The order list pages in ten at a time, newest first; an order's detail shows its times and
 * the wallet entries it made; the shop is made a favourite from there. A worker without orders
 * gets the empty page.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** The row at an adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listDetailAndFavourite() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        OrederActivity orders = open(OrederActivity.class);
        RecyclerView list = orders.findViewById(R.id.rvMessage);
        waitFor(() -> list.getAdapter() instanceof OrderAdapter && list.getAdapter().getItemCount() == 10);
        assertEquals("青禾咖啡(来福士店)", text(row(list, 0), R.id.tv_cName));
        // The third row is a cancelled order: its status shows in red in place of the work time.
        View cancelled = row(list, 2);
        assertEquals("已取消", text(cancelled, R.id.tv_actWorkTimeStr));
        assertEquals(orders.getResources().getColor(R.color.color_F44F3A),
                ((TextView) cancelled.findViewById(R.id.tv_actWorkTimeStr)).getCurrentTextColor());

        ((SmartRefreshLayout) orders.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // The tenth row: 05-11 at 悦来小馆, with a late-arrival deduction.
        View row = row(list, 9);
        assertEquals("悦来小馆(人民广场店)", text(row, R.id.tv_cName));
        click(row);
        OrderDetailsActivity detail = next(OrderDetailsActivity.class);
        TextView money = detail.findViewById(R.id.tv_money);
        waitFor(() -> money.getText().length() > 0);
        assertEquals("150.00元", money.getText().toString());
        assertEquals("14:40-20:30", ((TextView) detail.findViewById(R.id.tv_sjsj)).getText().toString());
        RecyclerView flows = detail.findViewById(R.id.rv_zjls);
        waitFor(() -> flows.getAdapter().getItemCount() == 2);
        assertEquals("出账:", text(row(flows, 1), R.id.tv_cost));
        assertEquals("5.00元", text(row(flows, 1), R.id.tv_costStr));

        // This order was complained about already.
        click(detail.findViewById(R.id.tv_ssfk));
        assertEquals("该订单您已申诉过了,请去申诉列表查看进度!", ShadowToast.getTextOfLatestToast());

        Switch favourite = detail.findViewById(R.id.sw_lahei);
        assertFalse(favourite.isChecked());
        click(favourite);
        waitFor(() -> "操作成功!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(favourite::isChecked);
        // The same favourite the map's shop drawer shows.
        assertTrue(backend.store.area("home").getJSONObject("favourites").getJSONArray("1").toJavaList(Long.class).contains(201L));
    }

    @Test
    public void tapsBeforeTheDetailLoadsAreIgnored() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("jobId", 507L);
        OrderDetailsActivity detail;
        Switch favourite;
        // The server answers only once it has the store, so the detail has not come yet.
        synchronized (backend.store) {
            detail = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
            favourite = detail.findViewById(R.id.sw_lahei);
            click(detail.findViewById(R.id.tv_ssfk));
            click(favourite);
            assertFalse(favourite.isChecked());
        }
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_money)).length() > 0);
        click(detail.findViewById(R.id.tv_ssfk));
        next(ComplaintsActivity.class);
        click(favourite);
        waitFor(() -> "操作成功!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(favourite::isChecked);
    }

    @Test
    public void noOrdersShowsTheEmptyPage() {
        Screens.signedIn(Screens.backend(), "13800000002");
        OrederActivity orders = open(OrederActivity.class);
        waitFor(() -> orders.findViewById(R.id.tv_empty) != null && orders.findViewById(R.id.tv_empty).isShown());
        // In the list's place.
        assertNull(orders.findViewById(R.id.rvMessage));
    }
}
