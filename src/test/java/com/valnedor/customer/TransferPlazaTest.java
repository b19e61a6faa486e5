/*
 * Publishes two offers straight through server calls as two different users, then drives the home
 * screen's transfer tab. Taking over the other worker's offer moves that job to user 1 and removes
 * its row. On the mine tab, a wheel tap raises the reward on user 1's own offer, and both the pool
 * entry and the row follow. Revoking then empties the pool while the job keeps its user. Server
 * state is read directly from the backend's calendars area.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.contrarywind.view.WheelView;
import com.valnedor.customer.Interface.activity.CHomeActicity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.backend.Backend;
import standin.backend.Server;

/**
 * The transfer plaza. Another worker's job on offer is taken over after the 4 s countdown and
 * is mine then; my own offer gets more reward, then is revoked and stays mine.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferPlazaTest {

    @Test
    public void takeOverRaiseAndRevoke() {
        Backend backend = Screens.backend();
        // Worker 2 offers their bakery job with 5 yuan on top; I offer my cashier job with 1.
        assertEquals(0, Server.call(backend, "13800000002", "transfer.publishJobToPool", offer(30021, 5)).getIntValue("code"));
        assertEquals(0, Server.call(backend, "13800000001", "transfer.publishJobToPool", offer(30005, 1)).getIntValue("code"));
        CHomeActicity home = Screens.home(backend);
        waitFor(() -> home.findViewById(R.id.ly_WirkingOpen).getVisibility() == View.VISIBLE);
        // Clicks the second bottom tab. The wait below needs both offers listed before any row is
        // tapped.
        click(home.findViewById(R.id.rcl_bootm_2));
        ViewPager pager = home.findViewById(R.id.pager);
        waitFor(() -> Screens.shownWithText(pager, "面包师助理") != null && Screens.shownWithText(pager, "收银员") != null);

        Screens.tapRow(pager, "面包师助理");
        // The detail dialog is found as the one that holds tv_rewardMoney. The latest dialog is
        // not assumed to be it.
        waitFor(() -> Screens.dialogWith(R.id.tv_rewardMoney) != null);
        Dialog detail = Screens.dialogWith(R.id.tv_rewardMoney);
        assertEquals("5", text(detail.findViewById(R.id.tv_rewardMoney)));
        assertEquals("需持有健康证", text(detail.findViewById(R.id.tv_shyq)));
        // Reuses GroupChatTest's booking steps on this dialog. Afterwards job 30021 belongs to
        // user 1, and its row leaves the plaza.
        GroupChatTest.book(detail);
        assertEquals("1", Server.job(backend, 30021).getString("userId"));
        waitFor(() -> Screens.shownWithText(pager, "面包师助理") == null);

        // My offer, under "mine": more reward from the wheel, then revoked.
        click((View) Screens.withText(home.findViewById(R.id.tabLayout), "我的").getParent());
        Screens.tapRow(pager, "收银员");
        Dialog mine = ShadowDialog.getLatestDialog();
        WheelView wheel = mine.findViewById(R.id.wheelview);
        // The expected reward follows whatever item the wheel settles on. The test takes the item
        // index as the yuan added, so item 2 gives 1 + 2 = 3.
        tapBelowCentre(wheel);
        int added = wheel.getCurrentItem();
        // In this dialog tv_cance2 submits the raise, not a cancel.
        click(mine.findViewById(R.id.tv_cance2));
        waitFor(() -> "加价成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Index 0 relies on user 1's offer being the only entry left in the pool after the
        // take-over.
        assertEquals(String.valueOf(1 + added), pool(backend).getJSONObject(0).getString("rewardMoney"));
        waitFor(() -> Screens.shownWithText(pager, String.valueOf(1 + added)) != null);

        Screens.tapRow(pager, "收银员");
        // Tapping user 1's row again opens the revoke dialog, and tv_ensure confirms it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        waitFor(() -> "撤回成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, pool(backend).size());
        // Revoking takes the offer out of the pool only. Job 30005 still belongs to user 1.
        assertEquals("1", Server.job(backend, 30005).getString("userId"));
        waitFor(() -> Screens.shownWithText(pager, "收银员") == null);
        // The job taken over earlier must not come back when the list refreshes.
        assertNull(Screens.shownWithText(pager, "面包师助理"));
    }

    private static JSONObject offer(long jobId, int reward) {
        JSONObject body = new JSONObject();
        body.put("jobId", jobId);
        body.put("rewardMoney", reward);
        return body;
    }

    /**
     * The pool of offers, as the backend stores it.
     */
    private static JSONArray pool(Backend backend) {
        return backend.store.area("calendars").getJSONArray("pool");
    }

    /** A tap near the wheel's bottom edge: the wheel rolls the tapped amount into its centre. */
    private static void tapBelowCentre(WheelView wheel) {
        // Down and up at the same point 50 ms apart is read as a tap, not a drag. Two pixels above
        // the bottom edge lands on an item below the centre.
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() - 2;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The main looper is paused under Robolectric. Idling one second lets the wheel finish
        // rolling before getCurrentItem is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
