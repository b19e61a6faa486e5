/*
 * Rates job 30002 through the work drawer on home. TodayWorkTest's helpers seed the job and open
 * the drawer, with its status set to "7" in the store so it shows as done. The test then tries to
 * submit with no answer chosen and sets both star bars by synthetic taps. After that it picks the
 * left answer, types words and confirms, then checks the single record stored under evals. A
 * second tap on the rating entry must give a toast and no dialog.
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
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.liblibrary.ui.rating.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;
import standin.backend.Server;

/**
 * Rating a job finished today from the work drawer: an answer must be chosen; the stars, the
 * answer and the words reach the server once, and the job can't be rated again.
 */
@RunWith(RobolectricTestRunner.class)
public class RateJobTest {

    @Test
    public void rateOnce() {
        Backend backend = Screens.backend();
        TodayWorkTest.startsIn(backend, 30002, -60);
        // Set before openWork, so the drawer's first load already sees the finished job.
        Server.job(backend, 30002).put("status", "7");
        CHomeActicity home = TodayWorkTest.openWork(backend);
        waitFor(() -> "已完成".equals(TodayWorkTest.text(home, R.id.tv_work_jobStatusDesc)));

        click(home.findViewById(R.id.ll_pingjia));
        waitFor(() -> Screens.dialogWith(R.id.btn_ok) != null);
        Dialog rate = Screens.dialogWith(R.id.btn_ok);
        assertEquals("这次工作的商家怎么样？", text(rate, R.id.tv_title));
        assertEquals("不想再来了", text(rate, R.id.tv_right));
        click(rate.findViewById(R.id.btn_ok));
        assertEquals("请选择评价内容", ShadowToast.getTextOfLatestToast());

        RatingBar shop = rate.findViewById(R.id.scale_rating_bar);
        RatingBar boss = rate.findViewById(R.id.scale_rating_bar2);
        // A tap one pixel inside the right edge gives the top rating, read back as 5.0. The middle
        // tap gives whatever the bar computes, so its value is read from the bar instead of
        // written as a constant.
        tap(shop, shop.getWidth() - 1);
        tap(boss, boss.getWidth() / 2f);
        assertEquals("5.0分", text(rate, R.id.tv_desc));
        assertEquals(boss.getRating() + "分", text(rate, R.id.tv_desc2));
        // Picks the left answer, whose text the stored evalTag must later hold; without an answer,
        // submit is refused as checked above.
        click(rate.findViewById(R.id.rl_left));
        ((EditText) rate.findViewById(R.id.ed_evalContent)).setText("店长很耐心");
        click(rate.findViewById(R.id.btn_ok));
        // Submit opens a confirm dialog, and the rating is sent only once tv_ensure in that latest
        // dialog is tapped.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        waitFor(() -> backend.store.area("work").getJSONObject("evals").containsKey("30002"));
        JSONObject eval = backend.store.area("work").getJSONObject("evals").getJSONObject("30002");
        assertEquals(5f, eval.getFloatValue("evalStarComp"), 0);
        assertEquals(boss.getRating(), eval.getFloatValue("evalStarB"), 0);
        assertEquals("下次还想来", eval.getString("evalTag"));
        assertEquals("店长很耐心", eval.getString("evalContent"));
        assertNull(Screens.dialogWith(R.id.btn_ok));

        click(home.findViewById(R.id.ll_pingjia));
        waitFor(() -> "您已评价过该工作".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Screens.dialogWith(R.id.btn_ok));
    }

    /** A tap on the stars at x. */
    private static void tap(RatingBar bar, float x) {
        // Down and up share x and the vertical middle and are 50 ms apart. Idling the main looper
        // afterwards lets the bar's listener update the score text before the caller reads it.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
