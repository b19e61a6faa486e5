/*
 * Steps one home screen through pairs of statuses in a fixed order. serverSays() writes both
 * statuses into the user's stored home data, clears recorded activity starts, posts "getHomeData"
 * on LiveEventBus and waits for HomeMeanager to hold the fresh answer. After each step the started
 * activity shows which screen home opened, and assertOnlyPanel() checks that exactly one of the
 * five panels is visible. The order matters: the empty-status step relies on the panel left by the
 * "2" step, and the test ends by opening the work drawer.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.valnedor.customer.Interface.activity.CCertificationActivity;
import com.valnedor.customer.Interface.activity.CFaceeFficacyActivity;
import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.activity.CProfessionalCertificationActivity;
import com.valnedor.customer.Interface.activity.CRealSurveyActivity;
import com.valnedor.customer.Interface.activity.CSurveyActivity;
import com.valnedor.customer.helper.HomeMeanager;
import com.valnedor.customer.ui.mvvm.api.bean.CHomeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.Backend;

/**
 * The routing rule: pageGoStatus picks the screen home opens (0 real-name questionnaire, -1
 * questionnaire, others none); bottomStatus picks the one panel shown and where its button leads
 * (-1 real name, -2 face check, 0 occupation certification, 1 in review, 2 resting, 5 at work:
 * the work drawer); no bottomStatus leaves the panel as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusRoutingTest {
    /**
     * Every call to assertOnlyPanel checks all five of these, so a new panel has to be added here.
     */
    private static final int[] PANELS = {R.id.ly_weishimingClose, R.id.lv_weizhiye, R.id.lv_zhiyeshenhe, R.id.ly_WirkingClose, R.id.ly_WirkingOpen};

    /**
     * Set at the start of the test and read by both helpers; null until then.
     */
    private Backend backend;
    private CHomeActicity home;

    /** The server's home data changes; home asks for it again and has the answer. */
    private void serverSays(String pageGoStatus, String bottomStatus) {
        JSONObject state = backend.store.user("13800000001").getJSONObject("home");
        state.put("pageGoStatus", pageGoStatus);
        state.put("bottomStatus", bottomStatus);
        // Cleared first so that an activity started by an earlier step cannot be read as this
        // step's result.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        CHomeData before = HomeMeanager.get().getcHomeData();
        LiveEventBus.get("getHomeData").post("getHomeData");
        // The identity check waits for a new data object. A matching bottomStatus alone would
        // already be true when the same value is sent twice in a row, as in the three steps that
        // send "5".
        waitFor(() -> HomeMeanager.get().getcHomeData() != before
                && bottomStatus.equals(HomeMeanager.get().getcHomeData().bottomStatus));
    }

    private void assertOnlyPanel(int panel) {
        for (int id : PANELS) {
            // The resource entry name is the failure message, so a failing check names the panel.
            assertEquals(home.getResources().getResourceEntryName(id), id == panel ? View.VISIBLE : View.GONE, home.findViewById(id).getVisibility());
        }
    }

    @Test
    public void statusesPickScreenAndPanel() {
        backend = Screens.backend();
        home = Screens.home(backend);

        serverSays("0", "5");
        assertEquals(CRealSurveyActivity.class.getName(), Screens.startedName());
        serverSays("-1", "5");
        assertEquals(CSurveyActivity.class.getName(), Screens.startedName());
        serverSays("1", "5");
        // With pageGoStatus "1", home starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        serverSays("", "-1");
        assertOnlyPanel(R.id.ly_weishimingClose);
        click(home.findViewById(R.id.tv_qrz));
        assertEquals(CCertificationActivity.class.getName(), Screens.startedName());

        serverSays("", "-2");
        // "-1" and "-2" show the same panel; only where its button leads differs.
        assertOnlyPanel(R.id.ly_weishimingClose);
        click(home.findViewById(R.id.tv_qrz));
        assertEquals(CFaceeFficacyActivity.class.getName(), Screens.startedName());

        serverSays("", "0");
        assertOnlyPanel(R.id.lv_weizhiye);
        click(home.findViewById(R.id.tv_zyrz));
        assertEquals(CProfessionalCertificationActivity.class.getName(), Screens.startedName());

        serverSays("", "1");
        assertOnlyPanel(R.id.lv_zhiyeshenhe);
        serverSays("", "2");
        assertOnlyPanel(R.id.ly_WirkingClose);
        // No status: the panel stays as it was.
        serverSays("", "");
        // The panel is still ly_WirkingClose from the "2" step.
        assertOnlyPanel(R.id.ly_WirkingClose);

        serverSays("", "5");
        assertOnlyPanel(R.id.ly_WirkingOpen);
        click(home.findViewById(R.id.tv_go_working_ok));
        // Polled, since the drawer may become visible only after posted work runs.
        waitFor(() -> home.findViewById(R.id.ll_work).getVisibility() == View.VISIBLE);
    }
}
