package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.activity.CProfessionalCertificationActivity;
import com.valnedor.customer.helper.HomeMeanager;
import com.valnedor.customer.ui.mvvm.api.bean.CHomeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/**
 * Home's status panel for a worker without an occupation: the guide shows once and leads to
 * the occupation certification, the red packet offered is claimed once, and the panel's button
 * opens the certification too. (Every status's screen and panel: StatusRoutingTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class StatusPanelTest {

    @Test
    public void guideOnceAndRedPacket() {
        Backend backend = Screens.backend();
        CHomeActicity home = Screens.home(backend, "13800000005");
        waitFor(() -> Screens.dialogWith(R.id.ibtn_tjhb) != null && Screens.dialogWith(R.id.vp_1) != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.lv_weizhiye).getVisibility());

        click(Screens.dialogWith(R.id.ibtn_tjhb).findViewById(R.id.ibtn_tjhb));
        waitFor(() -> "请等待红包到账!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Screens.dialogWith(R.id.ibtn_tjhb));
        assertEquals("", backend.store.user("13800000005").getJSONObject("home").getString("pageGoStatus"));

        // The guide's six pages, then "add the occupation" opens the occupation certification.
        Dialog guide = Screens.dialogWith(R.id.vp_1);
        for (int page = 0; page < 5; page++) {
            click(guide.findViewById(R.id.ivCord));
        }
        Screens.clickText("确认添加?");
        assertNull(Screens.dialogWith(R.id.vp_1));
        assertEquals(CProfessionalCertificationActivity.class.getName(), Screens.startedName());

        // Home data again: neither the guide nor the red packet comes back.
        CHomeData before = HomeMeanager.get().getcHomeData();
        LiveEventBus.get("getHomeData").post("getHomeData");
        waitFor(() -> HomeMeanager.get().getcHomeData() != before && "".equals(HomeMeanager.get().getcHomeData().pageGoStatus));
        assertNull(Screens.dialogWith(R.id.vp_1));
        assertNull(Screens.dialogWith(R.id.ibtn_tjhb));
        click(home.findViewById(R.id.tv_zyrz));
        assertEquals(CProfessionalCertificationActivity.class.getName(), Screens.startedName());
    }
}
