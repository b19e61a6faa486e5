package com.valnedor.customer;

import static com.valnedor.customer.Screens.waitFor;
import static com.valnedor.customer.Screens.waitTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.Interface.activity.CHomeActicity;

import java.time.Duration;
import java.time.LocalTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Backend;
import standin.backend.Server;

/**
 * The work drawer by the job's state: a job later today is only booked (its card counts down to
 * it, nothing to do yet); checked in before the start, the clock waits for the start.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkDrawerStatesTest {

    @Test
    public void bookedCountsDown() throws InterruptedException {
        Backend backend = Screens.backend();
        int lead = laterToday(180);
        TodayWorkTest.startsIn(backend, 30002, lead);
        // A booked job is due (待到岗) dueMinutes before its start; late in the day that comes sooner.
        backend.store.area("work").put("dueMinutes", Math.min(120, lead / 2));
        CHomeActicity home = TodayWorkTest.openWork(backend);
        waitFor(() -> "已预约".equals(TodayWorkTest.text(home, R.id.tv_work_jobStatusDesc)));
        assertEquals(View.GONE, home.findViewById(R.id.lv_work_zgm).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rv_work_kssj).getVisibility());
        RecyclerView cards = home.findViewById(R.id.rv_workitem);
        String countdown = ((TextView) cards.getChildAt(0).findViewById(R.id.tv_dangqian)).getText().toString();
        String shown = String.format("(%02d:%02d|%02d:%02d)", (lead - 1) / 60, (lead - 1) % 60, (lead - 2) / 60, (lead - 2) % 60);
        assertTrue(countdown, countdown.matches(shown + ":\\d\\d\\(后开始\\)"));
    }

    @Test
    public void checkedInEarlyWaitsForTheStart() throws InterruptedException {
        Backend backend = Screens.backend();
        TodayWorkTest.startsIn(backend, 30002, laterToday(20));
        Server.job(backend, 30002).put("status", "6");
        Server.job(backend, 30002).put("clockFrom", Server.job(backend, 30002).getString("fromTime"));
        CHomeActicity home = TodayWorkTest.openWork(backend);
        waitFor(() -> "工作中".equals(TodayWorkTest.text(home, R.id.tv_work_jobStatusDesc)));
        TodayWorkTest.runClock();
        String start = Server.job(backend, 30002).getString("fromTime").substring(11, 16);
        waitTimed(() -> ("打卡成功,预计" + start + "开始计时").equals(TodayWorkTest.text(home, R.id.tv_work_ygz)));
    }

    /** At most these minutes, so that the job still starts today; within three minutes of midnight, waits for the new day. */
    private static int laterToday(int minutes) throws InterruptedException {
        long left = Duration.between(LocalTime.now(), LocalTime.MAX).toMinutes();
        if (left < 3) {
            Thread.sleep(Duration.between(LocalTime.now(), LocalTime.MAX).toMillis() + 1000);
            left = Duration.between(LocalTime.now(), LocalTime.MAX).toMinutes();
        }
        return (int) Math.min(minutes, left - 1);
    }
}
