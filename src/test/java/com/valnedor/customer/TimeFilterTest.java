/*
 * Opens home's time filter, picks days and hours and confirms. It then reads the last body that
 * the map's cJob.getIconList request sent to Backend. Tapping the same button again cancels, and
 * the next request goes out without the filter. openFilter(), collect() and day() are
 * package-visible because TimeFilterDatesTest reuses them.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.contrarywind.view.WheelView;
import com.valnedor.customer.Interface.activity.CHomeActicity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.backend.Backend;

/**
 * The time filter on home. Days and hours are picked, and the map asks again for its shops
 * with them; cancelling asks without them.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeFilterTest {

    static CHomeActicity openFilter(Backend backend) {
        CHomeActicity home = Screens.home(backend);
        // The filter is opened only once home's data has shown the at-work panel.
        waitFor(() -> home.findViewById(R.id.ly_WirkingOpen).getVisibility() == View.VISIBLE);
        click(home.findViewById(R.id.rcl_bootm_0));
        // Both checks are needed: the list must exist and must have laid out chips before the
        // tests call getChildAt on it.
        waitFor(() -> home.findViewById(R.id.rc_date_select) != null
                && ((RecyclerView) home.findViewById(R.id.rc_date_select)).getChildCount() > 0);
        return home;
    }

    /** Picks a time in the picker the label opens. */
    private static void pickTime(View label, int hour, int minute) {
        click(label);
        List<WheelView> wheels = new ArrayList<>();
        // The latest dialog is the picker that the label has just opened.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        // Wheels are in view-tree order, hour first. setCurrentItem takes an index, and the
        // "09:00" check below confirms that index 9 is hour 9.
        wheels.get(0).setCurrentItem(hour);
        wheels.get(1).setCurrentItem(minute);
        Screens.clickText("确定");
    }

    static void collect(View view, List<WheelView> wheels) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    static String day(int fromToday, String pattern) {
        Calendar day = Calendar.getInstance();
        // Calendar.add carries past month and year ends.
        day.add(Calendar.DATE, fromToday);
        // Locale.CHINA makes "EEEE" give Chinese weekday names, matching the chips.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(day.getTime());
    }

    @Test
    public void filterByDaysAndHours() {
        Backend backend = Screens.backend();
        CHomeActicity home = openFilter(backend);
        RecyclerView days = home.findViewById(R.id.rc_date_select);
        // Chips 0 and 2 are today and the day after tomorrow.
        click(days.getChildAt(0));
        click(days.getChildAt(2));
        pickTime(home.findViewById(R.id.tvStartSelect), 9, 0);
        pickTime(home.findViewById(R.id.tvEndSelect), 18, 30);
        assertEquals("09:00", ((TextView) home.findViewById(R.id.tvStartSelect)).getText().toString());

        JSONObject before = backend.store.lastBody("cJob.getIconList");
        TextView ok = home.findViewById(R.id.tvOk);
        click(ok);
        // Compared by identity, so this waits for a new request body.
        waitFor(() -> backend.store.lastBody("cJob.getIconList") != before);
        JSONObject asked = backend.store.lastBody("cJob.getIconList");
        assertEquals(Arrays.asList(day(0, "yyyy-MM-dd"), day(2, "yyyy-MM-dd")), asked.getJSONArray("fromDate").toJavaList(String.class));
        // The picked 09:00 is sent with ":00" seconds added.
        assertEquals("09:00:00", asked.getString("fromTime"));
        assertEquals("18:30:00", asked.getString("toTime"));
        // After a filter is applied, the same button becomes the cancel button.
        assertEquals("取消筛选", ok.getText().toString());

        // Cancelling asks for the shops of any time again.
        JSONObject filtered = backend.store.lastBody("cJob.getIconList");
        click(ok);
        waitFor(() -> backend.store.lastBody("cJob.getIconList") != filtered);
        // The cancel request sends no dates and no times at all.
        assertFalse(backend.store.lastBody("cJob.getIconList").containsKey("fromDate"));
        assertNull(backend.store.lastBody("cJob.getIconList").get("fromTime"));
        assertEquals("去筛选", ok.getText().toString());
    }
}
