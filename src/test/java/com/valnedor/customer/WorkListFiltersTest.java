package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.Interface.activity.CHomeActicity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Backend;

/**
 * The job list's filters: each distance label asks for its radius (0 for any), each position for
 * its id (0 for all), and the list follows.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkListFiltersTest {

    @Test
    public void labelsAskForTheirValues() {
        Backend backend = Screens.backend();
        CHomeActicity home = WorkListTest.openList(backend);
        RecyclerView shops = home.findViewById(R.id.rv_sort_left);
        waitFor(() -> WorkListTest.shops(shops).size() == 5);

        String[] labels = {"3000m内", "5000m内", "1000m内", "距离不限"};
        int[] radius = {3000, 5000, 1000, 0};
        int[] count = {4, 4, 3, 5};
        for (int i = 0; i < labels.length; i++) {
            int expected = count[i];
            int distance = radius[i];
            click(home.findViewById(R.id.tvNearby));
            Screens.clickText(labels[i]);
            // Two radii can give the same count, so the request is waited for as well.
            waitFor(() -> backend.store.lastBody("cJob.getListIcon").getIntValue("distance") == distance
                    && WorkListTest.shops(shops).size() == expected);
        }

        click(home.findViewById(R.id.tvGraby));
        Screens.clickText("咖啡");
        waitFor(() -> WorkListTest.shops(shops).size() == 1);
        assertEquals(5, backend.store.lastBody("cJob.getListIcon").getIntValue("graId"));
        assertEquals(5, backend.store.lastBody("cJob.getBJobList").getIntValue("graId"));
        click(home.findViewById(R.id.tvGraby));
        Screens.clickText("全部岗位");
        waitFor(() -> WorkListTest.shops(shops).size() == 5);
        assertEquals(0, backend.store.lastBody("cJob.getListIcon").getIntValue("graId"));
    }
}
