/*
 * Three tests on the week calendar screen, each signed in as user 1 with a fresh backend.
 * cancelAJob plants jobs on both edges of the loaded range. It then compares the loaded ids with
 * booked, the test's own count from the server's jobs, before a cancel and after it.
 * publishToTheTransferPlaza follows the popup's publish link into the pool. swipeToLaterWeeks
 * drags the week pager forward. event finds a job's block by the job id in the view's source data.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnedor.calender.calendar.CalendarEventView;
import com.valnedor.customer.Interface.activity.CUserCalendarActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BGCCalenderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Set;
import java.util.TreeSet;

import standin.backend.Backend;
import standin.backend.Server;

/**
 * My schedule. The week calendar shows the booked jobs and this month's figures; a job opens
 * its detail; cancelling asks twice (the server's cancel tip) and the job leaves the schedule;
 * publishing a job puts it on the transfer plaza with the chosen reward.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCalendarTest {

    @Test
    public void cancelAJob() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        // Jobs just inside and just outside the weeks around job 30002's day (tomorrow).
        LocalDate day = LocalDate.now().plusDays(1);
        // The range runs from Monday one week before day's week to Sunday one week after it. If
        // tomorrow is a Wednesday, that is 9 days back to 11 days ahead, 21 days in all.
        LocalDate monday = day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(1);
        LocalDate sunday = day.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).plusWeeks(1);
        // Boundary pairs: 39002 and 39003 start on the first and last day of the range, while
        // 39001 and 39004 start one day outside it.
        addJob(backend, 39001, monday.minusDays(1), "22:00", "23:00");
        addJob(backend, 39002, monday, "00:30", "01:30");
        addJob(backend, 39003, sunday, "22:00", "23:00");
        addJob(backend, 39004, sunday.plusDays(1), "00:30", "01:30");
        CUserCalendarActivity calendar = open(CUserCalendarActivity.class);
        waitFor(() -> event(calendar, 30002) != null);
        // The month label is the month number plus 月. For example, month 3 gives "3月".
        assertEquals(LocalDate.now().getMonthValue() + "月", text(calendar.findViewById(R.id.tv_hit1)));
        // The first load covers Monday of last week to Sunday of next week.
        assertEquals(booked(backend, LocalDate.now()), loaded(calendar));

        click(event(calendar, 30002));
        // The popup has loaded only once it holds its cancel button, so the wait checks for
        // btm_qx.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btm_qx) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("鲜果时光(南京东路店)", text(popup.findViewById(R.id.tv_compName)));
        assertEquals("匹配职位:收银员", text(popup.findViewById(R.id.tv_work_occName)));

        click(popup.findViewById(R.id.btm_qx));
        Dialog ensure = ShadowDialog.getLatestDialog();
        assertEquals("您确定取消此次工作吗?", text(ensure.findViewById(R.id.tv_content)));
        // The main looper is paused, so five seconds are idled before the confirm button is
        // expected to be clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(ensure.findViewById(R.id.tv_ensure).isClickable());
        click(ensure.findViewById(R.id.tv_ensure));
        // The wait passes on a new dialog, not on the confirm dialog still being the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != ensure && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(text(tip.findViewById(R.id.tv_content)).startsWith("本月您已取消0次工作"));
        // After the first confirm the job still belongs to user 1. It is cancelled only when the
        // tip is confirmed.
        assertEquals("1", Server.job(backend, 30002).getString("userId"));

        click(tip.findViewById(R.id.tv_ensure));
        // Waits until the block is gone and the reloaded list is no longer empty, so the range
        // checks below see the reload.
        waitFor(() -> event(calendar, 30002) == null && !loaded(calendar).isEmpty());
        assertFalse(popup.isShowing());
        assertNull(Server.job(backend, 30002).getString("userId"));
        // The reload covers Monday of the week before the cancelled job's day to Sunday of the week after.
        assertTrue(loaded(calendar).containsAll(java.util.Arrays.asList(39002L, 39003L)));
        assertFalse(loaded(calendar).contains(39001L) || loaded(calendar).contains(39004L));
        // After the cancel the loaded range is centred on the cancelled job's day, not on today.
        assertEquals(booked(backend, day), loaded(calendar));
    }

    @Test
    public void publishToTheTransferPlaza() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        CUserCalendarActivity calendar = open(CUserCalendarActivity.class);
        waitFor(() -> event(calendar, 30003) != null);

        click(event(calendar, 30003));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_fbgc) != null);
        TextView publish = ShadowDialog.getLatestDialog().findViewById(R.id.tv_fbgc);
        assertEquals(View.VISIBLE, publish.getVisibility());
        // The publish link is a span inside the text. Its first ClickableSpan is invoked directly,
        // and idle then runs whatever the click posted.
        Spanned link = (Spanned) publish.getText();
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(publish);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog transfer = ShadowDialog.getLatestDialog();
        assertNotNull(transfer.findViewById(R.id.wheelview));

        // The reward is left at the wheel's default, which the pool entry then shows as 1.
        click(transfer.findViewById(R.id.tv_ensure));
        waitFor(() -> "发布成功,可去转移广场我的里查看!".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray pool = backend.store.area("calendars").getJSONArray("pool");
        assertEquals(1, pool.size());
        assertEquals(30003L, pool.getJSONObject(0).getLongValue("jobId"));
        assertEquals("1", pool.getJSONObject(0).getString("rewardMoney"));
        assertEquals("1", pool.getJSONObject(0).getString("userId"));
        // The job stays in the schedule, marked as offered for transfer.
        waitFor(() -> event(calendar, 30003) != null && "转让中".equals(data(event(calendar, 30003)).statusDesc));
    }

    @Test
    public void swipeToLaterWeeks() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        CUserCalendarActivity calendar = open(CUserCalendarActivity.class);
        waitFor(() -> event(calendar, 30003) != null);
        // Job 30005 is 13 days ahead: two weeks on, the pages load the weeks they come to.
        swipeLeft(calendar);
        waitFor(() -> event(calendar, 30005) != null);
        swipeLeft(calendar);
        // After the second swipe, job 30005 is still shown and job 30001 is no longer among the
        // blocks.
        assertNotNull(event(calendar, 30005));
        assertNull(event(calendar, 30001));
    }

    private static void swipeLeft(CUserCalendarActivity calendar) {
        // The week view's first child is the pager the touches are sent to.
        ViewGroup pager = (ViewGroup) ((ViewGroup) calendar.findViewById(R.id.calendarWeekView)).getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        float w = pager.getWidth();
        float y = pager.getHeight() / 2f;
        // The drag starts at 90% of the width and makes ten moves of 8% at 10 ms steps, ending at
        // 10%. That is 80% of the width, and the pager pages forward on release.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - 0.08f * i), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        // Sixty 16 ms frames make about 960 ms. computeScroll is called each frame because no real
        // drawing drives the settle animation.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    /** A job of shop 201 that user 1 has booked, on that day. */
    private static void addJob(Backend backend, long jobId, LocalDate on, String from, String to) {
        // Template fields copied into every planted job: shop 201, booked by user 1.
        JSONObject job = JSONObject.parseObject("{\"compId\": 201, \"occName\": \"服务员\", \"graId\": 1, \"salary\": \"20.00\", \"userId\": \"1\", \"status\": \"1\"}");
        job.put("jobId", jobId);
        // The day is stored as an offset from today. A job three days ahead gets 3.
        job.put("day", java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), on));
        job.put("from", from);
        job.put("to", to);
        backend.store.area("calendars").getJSONArray("jobs").add(job);
    }

    /** The ids of the user's jobs, as the server holds them, that start from Monday of the week before day's to Sunday of the week after. */
    static Set<Long> booked(Backend backend, LocalDate day) {
        // These bounds match the ones cancelAJob computes for its planted jobs.
        LocalDate from = day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(1);
        LocalDate to = day.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).plusWeeks(1);
        Set<Long> ids = new TreeSet<>();
        JSONArray jobs = backend.store.area("calendars").getJSONArray("jobs");
        for (int i = 0; i < jobs.size(); i++) {
            JSONObject job = jobs.getJSONObject(i);
            LocalDate start = LocalDate.parse(job.getString("fromTime").substring(0, 10));
            // Keeps only user 1's jobs whose start date falls in the inclusive range. booked reads
            // fromTime, whereas addJob writes day, from and to.
            if ("1".equals(job.getString("userId")) && !start.isBefore(from) && !start.isAfter(to)) {
                ids.add(job.getLongValue("jobId"));
            }
        }
        return ids;
    }

    static Set<Long> loaded(CUserCalendarActivity calendar) {
        // A TreeSet, so the comparison with booked ignores order and duplicates.
        Set<Long> ids = new TreeSet<>();
        for (BGCCalenderBean.CalendarDataDTO item : calendar.calendarDataBean) {
            ids.add(item.jobId);
        }
        return ids;
    }

    /** The week view's block of the job, on any of its three pages. */
    static CalendarEventView event(android.app.Activity activity, long jobId) {
        // Searches the whole week view, so a block on any of the pager's pages is found. Returns
        // null when no block matches.
        return (CalendarEventView) Screens.find(activity.findViewById(R.id.calendarWeekView), view -> {
            if (!(view instanceof CalendarEventView)) {
                return false;
            }
            Object src = ((CalendarEventView) view).getWeekViewEvent().srcData;
            // The instanceof check skips blocks whose source data is of another type.
            return src instanceof BGCCalenderBean.CalendarDataDTO && ((BGCCalenderBean.CalendarDataDTO) src).jobId == jobId;
        });
    }

    private static BGCCalenderBean.CalendarDataDTO data(CalendarEventView view) {
        return (BGCCalenderBean.CalendarDataDTO) view.getWeekViewEvent().srcData;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
