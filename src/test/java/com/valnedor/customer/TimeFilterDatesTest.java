package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitFor;
import static com.valnedor.customer.TimeFilterTest.day;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.activity.CHomeActicity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.backend.Backend;

/**
 * The time filter's days: today and the next six, each chip showing its weekday and day of month
 * and standing for its yyyy-MM-dd date; a second tap takes a day out again; hours left alone mean
 * the whole day.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeFilterDatesTest {

    @Test
    public void dayChipsAreTodayAndTheNextSixDays() {
        Backend backend = Screens.backend();
        CHomeActicity home = TimeFilterTest.openFilter(backend);
        assertEquals("今天及未来6天", ((TextView) home.findViewById(R.id.tvDay)).getText().toString());
        RecyclerView days = home.findViewById(R.id.rc_date_select);
        assertEquals(7, days.getAdapter().getItemCount());
        for (int i = 0; i < days.getChildCount(); i++) {
            View chip = days.getChildAt(i);
            int position = days.getChildAdapterPosition(chip);
            assertEquals(day(position, "dd"), ((TextView) chip.findViewById(R.id.tv_day)).getText().toString());
            assertEquals(day(position, "EEEE"), ((TextView) chip.findViewById(R.id.tv_week)).getText().toString());
        }
        // A second tap takes the day out again.
        click(days.getChildAt(1));
        click(days.getChildAt(1));
        click(days.getChildAt(3));
        JSONObject before = backend.store.lastBody("cJob.getIconList");
        click(home.findViewById(R.id.tvOk));
        waitFor(() -> backend.store.lastBody("cJob.getIconList") != before);
        assertEquals(Arrays.asList(day(3, "yyyy-MM-dd")), backend.store.lastBody("cJob.getIconList").getJSONArray("fromDate").toJavaList(String.class));
        // Hours left as they were: the whole day.
        assertEquals("00:00:00", backend.store.lastBody("cJob.getIconList").getString("fromTime"));
        assertEquals("23:30:00", backend.store.lastBody("cJob.getIconList").getString("toTime"));
    }
}
