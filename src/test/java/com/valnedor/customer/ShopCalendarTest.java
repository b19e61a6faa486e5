/*
 * Books jobs through a shop's calendar and checks the result both on screen and in the test
 * backend's job records. openShop builds the calendar activity for shop 201 with a chosen latest
 * job date and drains the main looper. block then finds a job's event view anywhere in the week
 * view by looking inside each event's calendar bean, and item reads a single job back out of that
 * bean. The second test edits the backend record between opening the detail and confirming, to
 * reproduce a job taken by someone else. openShop and block are package-visible for reuse by the
 * sharing tests.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.calender.calendar.CalendarEventView;
import com.valnedor.customer.Interface.activity.CShopCalendarActivity;
import com.valnedor.customer.Interface.activity.CUserCalendarActivity;
import com.valnedor.customer.ui.mvvm.api.bean.CCalendarBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import standin.backend.Backend;
import standin.backend.Server;

/**
 * A shop's calendar. Jobs at the same time show as one block that opens the list of them; a
 * job's detail books it after the 4 s countdown, and it is then in my schedule. A job someone else
 * booked meanwhile can't be booked again.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCalendarTest {

    @Test
    public void bookAJob() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        // Tomorrow as the latest job date is where jobs 30011 and 30012 of shop 201 are expected;
        // the other test uses three days ahead for 30013.
        CShopCalendarActivity shop = openShop("201", LocalDate.now().plusDays(1));
        waitFor(() -> block(shop, 30011) != null);
        // 30011 and 30012 overlap: one block for both.
        CalendarEventView both = block(shop, 30011);
        // Merged jobs share a single event view whose source bean lists all of them; two items
        // shows the overlap was combined.
        assertEquals(2, ((CCalendarBean) both.getWeekViewEvent().srcData).items.size());
        // block returns the view whose bean holds the id, so looking up either job yields the same
        // object.
        assertEquals(block(shop, 30012), both);

        click(both);
        RecyclerView list = shop.findViewById(R.id.rvCalendarSelect);
        // Clicking a merged block opens the select list instead of a detail, with one row per job
        // in the block.
        waitFor(() -> list.isShown() && list.getChildCount() == 2);
        assertEquals("传菜员", text(list.getChildAt(0).findViewById(R.id.tvFwyuan)));
        assertEquals("可预约", text(list.getChildAt(0).findViewById(R.id.tvView)));

        click(list.getChildAt(0));
        Dialog detail = GroupChatTest.detailPopup();
        assertEquals("传菜员", text(detail.findViewById(R.id.occName)));
        assertEquals("立即预约", text(detail.findViewById(R.id.btn_qx)));
        // The red packet row is shown in this job's detail.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rv_hongbao).getVisibility());

        click(detail.findViewById(R.id.btn_qx));
        Dialog ensure = ShadowDialog.getLatestDialog();
        // The confirm button starts unclickable for the countdown; idling five seconds of
        // main-looper time passes the 4 s countdown with a second to spare.
        assertFalse(ensure.findViewById(R.id.tv_ensure).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(ensure.findViewById(R.id.tv_ensure).isClickable());
        click(ensure.findViewById(R.id.tv_ensure));
        waitFor(() -> "预约成功,您可在自己日程表查看工作!".equals(ShadowToast.getTextOfLatestToast()));
        // The backend record now holds user id 1, the signed-in worker, as the job's holder.
        assertEquals("1", Server.job(backend, 30011).getString("userId"));
        // The shop's calendar reloads: the job is mine now, and the list closes.
        waitFor(() -> block(shop, 30011) != null && "1".equals(item(block(shop, 30011), 30011).statusCode));
        // What is hidden is the list's CalendarSelectView container, not the RecyclerView itself,
        // which is why listHost is used.
        assertEquals(View.GONE, listHost(shop).getVisibility());

        CUserCalendarActivity mine = open(CUserCalendarActivity.class);
        // The booking also shows as an event in the worker's own calendar.
        waitFor(() -> UserCalendarTest.event(mine, 30011) != null);
    }

    @Test
    public void aJobIsBookedOnce() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        CShopCalendarActivity shop = openShop("201", LocalDate.now().plusDays(3));
        waitFor(() -> block(shop, 30013) != null);

        click(block(shop, 30013));
        Dialog detail = GroupChatTest.detailPopup();
        // The button is enabled while the detail still shows the job as free.
        assertTrue(detail.findViewById(R.id.btn_qx).isEnabled());
        // Another worker books it while this one reads the detail.
        Server.job(backend, 30013).put("userId", "2");
        // The record is changed on the server only; the open dialog keeps its old data, so the
        // next tap still tries to book.
        Server.job(backend, 30013).put("status", "1");

        click(detail.findViewById(R.id.btn_qx));
        Dialog ensure = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(ensure.findViewById(R.id.tv_ensure));
        // The server rejects the booking and the app shows this toast.
        waitFor(() -> "该工作已被预约".equals(ShadowToast.getTextOfLatestToast()));
        // On rejection the detail stays open instead of closing.
        assertTrue(detail.isShowing());
        // The other worker's booking is left unchanged by the rejected attempt.
        assertEquals("2", Server.job(backend, 30013).getString("userId"));

        // Opened again, the detail says why and can't book.
        detail.dismiss();
        click(block(shop, 30013));
        // The wait skips the dismissed dialog, which can still be the latest one, until a new
        // detail with its booking button appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != detail && ShadowDialog.getLatestDialog().findViewById(R.id.btn_qx) != null);
        TextView again = ShadowDialog.getLatestDialog().findViewById(R.id.btn_qx);
        // Built from the updated record, the button is disabled and carries the reason as its
        // text.
        assertFalse(again.isEnabled());
        assertEquals("该工作已被预约", again.getText().toString());
    }

    /**
     * compName is always shop 201's name whatever compId is given; the date travels as ISO text
     * from LocalDate.toString.
     */
    static CShopCalendarActivity openShop(String compId, LocalDate latestJobDate) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CShopCalendarActivity.class)
                .putExtra("compId", compId)
                .putExtra("compName", "悦来小馆(人民广场店)")
                .putExtra("latestJobDate", latestJobDate.toString());
        CShopCalendarActivity shop = Robolectric.buildActivity(CShopCalendarActivity.class, intent).setup().get();
        // Draining the main looper runs the work posted during setup before callers start waiting
        // on the calendar.
        shadowOf(Looper.getMainLooper()).idle();
        return shop;
    }

    /** The CalendarSelectView the activity lays over its calendar. */
    private static View listHost(Activity shop) {
        View view = shop.findViewById(R.id.rvCalendarSelect);
        // Climbs parent by parent from the list until it reaches the CalendarSelectView that holds
        // it.
        while (!(view instanceof com.valnedor.customer.ui.view.CalendarSelectView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Linear scan of the block's bean items by job id; null when the block does not hold that job.
     */
    private static CCalendarBean.ItemsDTO item(CalendarEventView block, long jobId) {
        for (CCalendarBean.ItemsDTO item : ((CCalendarBean) block.getWeekViewEvent().srcData).items) {
            if (item.jobId == jobId) {
                return item;
            }
        }
        return null;
    }

    /** The week view's block holding the job, on any of its three pages. */
    static CalendarEventView block(Activity activity, long jobId) {
        return (CalendarEventView) Screens.find(activity.findViewById(R.id.calendarWeekView), view -> {
            if (!(view instanceof CalendarEventView)) {
                return false;
            }
            Object src = ((CalendarEventView) view).getWeekViewEvent().srcData;
            // Events whose source is not a CCalendarBean are rejected before item casts their
            // source to one.
            return src instanceof CCalendarBean && item((CalendarEventView) view, jobId) != null;
        });
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
