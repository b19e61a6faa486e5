/*
 * Drives the wallet statement screens against a signed-in user's data in Backend. The tests cover
 * paging the list, opening a job entry's detail, a withdrawal row that opens nothing, the per-job
 * settlement screen opened straight from intent extras, and the empty state of a user with no
 * entries. settle() advances the main looper so responses and posted work run, and most waitFor
 * polls call it on each try. row() scrolls before fetching because RecyclerView only has views for
 * rows that are laid out. rows() counts adapter items, not views, so it does not depend on the
 * small screen.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valnedor.customer.Interface.activity.BWalletActivity;
import com.valnedor.customer.Interface.activity.WalletCetailsActivity;
import com.valnedor.customer.Interface.activity.WalletWaterOneActivity;
import com.valnedor.customer.Interface.activity.WalletWaterTwoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.backend.Backend;

/**
 * The statement, newest first, ten a page until the last page; an entry of a job opens its
 * detail with every entry of that job, the tapped one marked.
 */
@RunWith(RobolectricTestRunner.class)
public class StatementTest {

    private static void settle() {
        // Moves the paused main looper's clock 300 ms ahead, running everything posted or delayed
        // up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row at this position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        // findViewByPosition returns null for a row that is not laid out, so the scroll and the
        // settle must come first.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The statement rows (the list's adapter, not the views laid out on the small screen). */
    private static int rows(RecyclerView list) {
        // This returns -1 before an adapter is set, so a poll for 10 or 13 keeps waiting instead
        // of throwing on null.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void pagesAndDetail() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        BWalletActivity wallet = open(BWalletActivity.class);
        click(wallet.findViewById(R.id.batch_action_right));
        WalletCetailsActivity statement = next(WalletCetailsActivity.class);
        RecyclerView list = statement.findViewById(R.id.rvMessage);
        SmartRefreshLayout refresh = statement.findViewById(R.id.refreshLayout);
        waitFor(() -> {
            settle();
            return rows(list) == 10;
        });
        // The list has not been scrolled yet, so the first child is position 0, the newest entry.
        View first = list.getChildAt(0);
        assertEquals("工资收入", text(first, R.id.tvTitle));
        assertEquals("+120.00", text(first, R.id.tvMoney));
        assertEquals("2024-05-21 21:05", text(first, R.id.tvTime));

        // Pulled up: the last page brings the other three, and there is no page after it.
        waitFor(() -> {
            settle();
            // This returns whether the layout accepted a load; it is retried until a load actually
            // starts.
            return refresh.autoLoadMore();
        });
        waitFor(() -> {
            settle();
            // Ten rows on the first page plus the last three gives 13.
            return rows(list) == 13;
        });
        waitFor(() -> {
            settle();
            // Once no page is left, the layout refuses further loads, so this waits for the
            // refusal.
            return !refresh.autoLoadMore();
        });
        settle();
        // One more settle with the count still at 13 shows that the refused load added no rows.
        assertEquals(13, rows(list));

        // 全勤奖励 of job 506 (third newest) opens that job's detail.
        click(row(list, 2));
        // Position 2, counted from 0, is the third newest entry, and tapping it started the job's
        // detail.
        WalletWaterTwoActivity detail = next(WalletWaterTwoActivity.class);
        RecyclerView flows = detail.findViewById(R.id.rv_ddmx);
        // Two rows: every entry of job 506.
        waitFor(() -> rows(flows) == 2);
        assertEquals("全勤奖励", ((TextView) detail.findViewById(R.id.tv_typename)).getText().toString());
        assertEquals("+20.00", ((TextView) detail.findViewById(R.id.tv_cje)).getText().toString());
        assertEquals("鲜果超市(望京店)", ((TextView) detail.findViewById(R.id.tv_cardName)).getText().toString());
        assertEquals("05-18 13:58-18:01", ((TextView) detail.findViewById(R.id.tv_sjsj)).getText().toString());
        // iv_hand marks the tapped entry: row 0 (+96.00) is unmarked and row 1, the tapped +20.00
        // entry, is marked.
        assertEquals(View.GONE, row(flows, 0).findViewById(R.id.iv_hand).getVisibility());
        assertEquals("+96.00", text(row(flows, 0), R.id.tv_money));
        assertEquals(View.VISIBLE, row(flows, 1).findViewById(R.id.iv_hand).getVisibility());
    }

    @Test
    public void withdrawalEntryOpensNothing() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        // Opened directly, without going through the wallet.
        WalletCetailsActivity statement = open(WalletCetailsActivity.class);
        RecyclerView list = statement.findViewById(R.id.rvMessage);
        waitFor(() -> {
            settle();
            return rows(list) == 10;
        });
        // Newest first: 1013 … 1009 is the fifth, a withdrawal with no job.
        View withdrawal = row(list, 4);
        // Position 4, counted from 0, is the fifth newest, entry 1009.
        assertEquals("提现到微信", text(withdrawal, R.id.tvTitle));
        assertEquals("-200.00", text(withdrawal, R.id.tvMoney));
        click(withdrawal);
        // Null means the tap started no activity anywhere in the app.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void jobSettlement() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        // The detail screen loads from these three extras alone: entry 1005, job 503 and job
        // record 7003.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletWaterOneActivity.class)
                .putExtra("accountLogId", 1005L).putExtra("jobId", 503L).putExtra("jobRecordId", 7003L);
        WalletWaterOneActivity one = Robolectric.buildActivity(WalletWaterOneActivity.class, intent).setup().get();
        RecyclerView jobs = one.findViewById(R.id.rv_ddmx);
        waitFor(() -> rows(jobs) == 1);
        assertEquals("+150.00", ((TextView) one.findViewById(R.id.tv_cje)).getText().toString());
        // The job's net: 150.00 salary less 5.00 for being late.
        assertEquals("¥145.00", ((TextView) one.findViewById(R.id.tv_allCostBottom)).getText().toString());
        assertEquals("悦来餐厅", text(row(jobs, 0), R.id.tvTitle));
        // The row shows the job's net, not the +150.00 shown at the top.
        assertEquals("+145.00", text(row(jobs, 0), R.id.tvMoney));
    }

    @Test
    public void emptyStatement() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000002");
        WalletCetailsActivity statement = open(WalletCetailsActivity.class);
        waitFor(() -> {
            settle();
            // Polled until the empty layout has been inflated.
            return statement.findViewById(R.id.tv_empty) != null;
        });
        // The empty layout stands in the list's place.
        assertNull(statement.findViewById(R.id.refreshLayout));
    }
}
