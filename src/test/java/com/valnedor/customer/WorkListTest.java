package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.ui.mvvm.api.bean.CalenderByListBean;
import com.valnedor.customer.ui.mvvm.api.bean.ShopiconListBean;
import com.valnedor.customer.ui.view.doublelist.SimpleRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.backend.Backend;
import standin.backend.Server;

/**
 * Home's job list: the shops hiring near me, nearest first, the chosen shop's open jobs by
 * position; the distance and position filters narrow them; a job's detail books it after the 4 s
 * countdown, and it leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkListTest {

    @Test
    public void filterAndBook() {
        Backend backend = Screens.backend();
        CHomeActicity home = openList(backend);
        RecyclerView shops = home.findViewById(R.id.rv_sort_left);
        RecyclerView jobs = home.findViewById(R.id.rv_sort_right);
        waitFor(() -> shops(shops).size() == 5 && jobs(jobs).size() == 4);
        assertEquals("[青禾咖啡(来福士店), 悦来小馆(人民广场店), 鲜果时光(南京东路店), 江南面馆(静安寺店), 西湖茶社(雷峰塔店)]", shops(shops).toString());
        // The nearest shop is chosen: its coffee and cashier jobs, each under its position.
        assertEquals("[咖啡师, 30031, 收银员, 30032]", jobs(jobs).toString());

        click(home.findViewById(R.id.tvNearby));
        Screens.clickText("1000m内");
        waitFor(() -> shops(shops).size() == 3);
        assertEquals("1000m内", ((TextView) home.findViewById(R.id.tvNearby)).getText().toString());
        click(home.findViewById(R.id.tvGraby));
        Screens.clickText("门店服务");
        waitFor(() -> shops(shops).size() == 2 && jobs(jobs).toString().equals("[服务员, 30012, 30013, 30014]"));
        assertEquals("[悦来小馆(人民广场店), 鲜果时光(南京东路店)]", shops(shops).toString());

        click(jobs.findViewHolderForAdapterPosition(1).itemView);
        waitFor(() -> Screens.dialogWith(R.id.btn_qx) != null);
        Dialog detail = Screens.dialogWith(R.id.btn_qx);
        assertEquals("服务员", ((TextView) detail.findViewById(R.id.occName)).getText().toString());
        GroupChatTest.book(detail);
        assertEquals("1", Server.job(backend, 30012).getString("userId"));
        waitFor(() -> jobs(jobs).toString().equals("[服务员, 30013, 30014]"));
    }

    /** Home of seed user 1, whose occupation is approved, with the job list open. */
    static CHomeActicity openList(Backend backend) {
        CHomeActicity home = Screens.home(backend);
        waitFor(() -> home.findViewById(R.id.ly_WirkingOpen).getVisibility() == View.VISIBLE);
        click(home.findViewById(R.id.rcl_bootm_1));
        return home;
    }

    @SuppressWarnings("unchecked")
    static List<String> shops(RecyclerView list) {
        List<String> names = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (ShopiconListBean shop : ((SimpleRecyclerAdapter<ShopiconListBean>) list.getAdapter()).getListData()) {
                names.add(shop.compName);
            }
        }
        return names;
    }

    /** The right list's rows: a position's title, then its jobs' ids. */
    @SuppressWarnings("unchecked")
    static List<String> jobs(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (CalenderByListBean row : ((SimpleRecyclerAdapter<CalenderByListBean>) list.getAdapter()).getListData()) {
                rows.add(row.fromTime == null ? row.occName : String.valueOf(row.jobId));
            }
        }
        return rows;
    }
}
