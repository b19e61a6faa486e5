package com.valnedor.customer;

import static com.valnedor.customer.Screens.waitFor;
import static com.valnedor.customer.Screens.waitTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.Interface.activity.CHomeActicity;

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
    public void bookedCountsDown() {
        Backend backend = Screens.backend();
        TodayWorkTest.startsIn(backend, 30002, 180);
        CHomeActicity home = TodayWorkTest.openWork(backend);
        waitFor(() -> "已预约".equals(TodayWorkTest.text(home, R.id.tv_work_jobStatusDesc)));
        assertEquals(View.GONE, home.findViewById(R.id.lv_work_zgm).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rv_work_kssj).getVisibility());
        RecyclerView cards = home.findViewById(R.id.rv_workitem);
        String countdown = ((TextView) cards.getChildAt(0).findViewById(R.id.tv_dangqian)).getText().toString();
        assertTrue(countdown, countdown.matches("02:(59|58):\\d\\d\\(后开始\\)"));
    }

    @Test
    public void checkedInEarlyWaitsForTheStart() {
        Backend backend = Screens.backend();
        TodayWorkTest.startsIn(backend, 30002, 20);
        Server.job(backend, 30002).put("status", "6");
        Server.job(backend, 30002).put("clockFrom", Server.job(backend, 30002).getString("fromTime"));
        CHomeActicity home = TodayWorkTest.openWork(backend);
        waitFor(() -> "工作中".equals(TodayWorkTest.text(home, R.id.tv_work_jobStatusDesc)));
        TodayWorkTest.runClock();
        String start = Server.job(backend, 30002).getString("fromTime").substring(11, 16);
        waitTimed(() -> ("打卡成功,预计" + start + "开始计时").equals(TodayWorkTest.text(home, R.id.tv_work_ygz)));
    }
}
