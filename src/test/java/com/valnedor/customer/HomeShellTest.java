/*
 * Drives the home activity under Robolectric against a seeded backend and checks three things: the
 * message badge, tab switching and the middle button. Before home opens, one of seed user 1's
 * unread messages is marked read. Tab pages are checked through MainFragment's child fragment
 * manager, where every tab page shares one container and only the selected page is unhidden.
 * assertShown reads that state after each click. Earlier started activities are cleared before the
 * middle-button click, so the next started intent is the one that click produced.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitTimed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.jpeng.jptabbar.JPTabBar;
import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.activity.CUserCalendarActivity;
import com.valnedor.customer.Interface.fragment.HomeMapFragment;
import com.valnedor.customer.Interface.fragment.HomeMessageFragment;
import com.valnedor.customer.Interface.fragment.HomeMyFragment;
import com.valnedor.customer.Interface.fragment.HomeSofFragment;
import com.valnedor.customer.Interface.fragment.MainFragment;
import com.weikaiyun.fragmentation.SupportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.backend.Backend;

/**
 * The home shell. The message tab carries the count of unread site messages, the four tabs
 * switch the page shown, the middle button opens the schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @Test
    public void tabsBadgeAndSchedule() {
        Backend backend = Screens.backend();
        // Of seed user 1's two unread site messages, one has been read meanwhile.
        for (Object message : backend.store.area("orders").getJSONObject("messages").getJSONArray("1")) {
            // Only the entry with id 702 is changed. The edit is made in the store before
            // Screens.home runs, so the count home fetches should already be 2 - 1 = 1.
            if (((JSONObject) message).getIntValue("id") == 702) {
                ((JSONObject) message).put("read", true);
            }
        }
        CHomeActicity home = Screens.home(backend);
        JPTabBar tabbar = home.findViewById(R.id.tabbar);
        // Polls until some tab-bar view shows "1" and is on screen. The first withText call only
        // guards against null before isShown is asked of the second.
        waitTimed(() -> Screens.withText(tabbar, "1") != null && Screens.withText(tabbar, "1").isShown());
        // The tab pages are children of MainFragment, not of the activity's own manager, so the
        // lookup goes through MainFragment's child fragment manager.
        FragmentManager tabs = SupportHelper.findFragment(home.getSupportFragmentManager(), MainFragment.class).getChildFragmentManager();
        assertShown(tabs, HomeMapFragment.class);

        // Each tab label is a text view inside the clickable tab item, so the click goes to the
        // parent of the view matching the label.
        click((View) Screens.withText(tabbar, "我的").getParent());
        assertShown(tabs, HomeMyFragment.class);
        click((View) Screens.withText(tabbar, "社区").getParent());
        assertShown(tabs, HomeSofFragment.class);
        click((View) Screens.withText(tabbar, "消息").getParent());
        assertShown(tabs, HomeMessageFragment.class);
        // The message page keeps its own unread counter, which must agree with the badge: "1".
        TextView unread = SupportHelper.findFragment(tabs, HomeMessageFragment.class).getView().findViewById(R.id.tv_unReadCount);
        waitTimed(() -> "1".equals(unread.getText().toString()));
        click((View) Screens.withText(tabbar, "首页").getParent());
        assertShown(tabs, HomeMapFragment.class);

        // Clearing queued starts makes getNextStartedActivity return the intent from the middle
        // button, not one queued while home was opening.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(tabbar.getMiddleView());
        assertEquals(CUserCalendarActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The tab's page is the one shown; the other three are hidden. */
    private static void assertShown(FragmentManager tabs, Class<? extends Fragment> page) {
        // Collects the class of each fragment that sits in fl_container and is not hidden. After
        // tapping the message tab, the list must be exactly [HomeMessageFragment]. An extra entry
        // would mean two pages are visible at once.
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : tabs.getFragments()) {
            if (f.getId() == R.id.fl_container && !f.isHidden()) {
                shown.add(f.getClass());
            }
        }
        assertEquals(Collections.singletonList(page), shown);
    }
}
