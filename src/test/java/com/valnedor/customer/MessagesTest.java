/*
 * Covers the message tab and the notification tap. The first test installs WeChatApp so that calls
 * made to open WeChat are recorded and can be read back by method name. Its steps depend on order:
 * home data must load before customer service is tapped, the list must hold its four messages
 * before rows are read, and the read-state push comes last. The second test sends the
 * notification-click broadcast twice, before and after home is open. It clears queued starts in
 * between, so each tap's started activity is read on its own.
 */
package com.valnedor.customer;

import static com.valnedor.customer.OrdersTest.row;
import static com.valnedor.customer.OrdersTest.text;
import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jpeng.jptabbar.JPTabBar;
import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.activity.MessageListActivity;
import com.valnedor.customer.Interface.adapter.MessageListAdapter;
import com.valnedor.customer.Interface.fragment.HomeMessageFragment;
import com.valnedor.customer.Interface.fragment.MainFragment;
import com.valnedor.customer.helper.HomeMeanager;
import com.valnedor.customer.ui.activity.SplashActivity;
import com.valnedor.customer.ui.receiver.NotificationClickReceiver;
import com.weikaiyun.fragmentation.SupportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Backend;

/**
 * The message tab sums up the site messages; the list shows them newest first, and a
 * complaint's result is answered there (here: an appeal). Tapping a notification opens the list
 * while home is open, else the app from its start.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void summaryListAndAppeal() throws Exception {
        // Installed before home opens so that the later customer service request can be read back
        // through WeChatApp.requests.
        WeChatApp.install();
        Backend backend = Screens.backend();
        CHomeActicity home = Screens.home(backend);
        click((View) Screens.withText((JPTabBar) home.findViewById(R.id.tabbar), "消息").getParent());
        // The message tab is a child of MainFragment, so it is looked up through MainFragment's
        // child fragment manager; its root view holds the count and the summary.
        View tab = SupportHelper.findFragment(SupportHelper.findFragment(home.getSupportFragmentManager(), MainFragment.class)
                .getChildFragmentManager(), HomeMessageFragment.class).getView();
        TextView unread = tab.findViewById(R.id.tv_unReadCount);
        // Two site messages are unread at the start.
        waitFor(() -> "2".contentEquals(unread.getText()));
        assertEquals("2024-05-22 12:00", text(tab, R.id.tv_Time));
        assertEquals("端午节期间工资结算顺延一天，给您带来不便敬请谅解。", text(tab, R.id.tv_onedesc));
        // Customer service opens in WeChat at the home data's link.
        waitFor(() -> HomeMeanager.get().getcHomeData() != null);
        click(tab.findViewById(R.id.rl_kf));
        // The link is the third recorded argument (index 2) of the first openCustomerServiceChat
        // request.
        assertEquals("https://work.weixin.qq.com/kfid/YOUR_HOME_KF_ID", WeChatApp.requests("openCustomerServiceChat").get(0).get(2));

        click(tab.findViewById(R.id.rl_megd));
        MessageListActivity messages = next(MessageListActivity.class);
        RecyclerView list = messages.findViewById(R.id.rvMessage);
        // The wait checks the adapter type as well as the count, so it only passes once the
        // message adapter is set with all four entries.
        waitFor(() -> list.getAdapter() instanceof MessageListAdapter && list.getAdapter().getItemCount() == 4);
        assertEquals("平台公告", text(row(list, 0), R.id.tvTitle));
        // The result of a complaint answered before shows the answer; this one asks for it.
        assertEquals("您已确认满意", text(row(list, 3), R.id.tv_msg));
        // Row 2 is a complaint result not yet answered, so its answer button is shown.
        View result = row(list, 2);
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_bmy).getVisibility());
        click(result.findViewById(R.id.btn_bmy));
        // Confirming in the dialog sends the appeal; the row's message then changes and its button
        // hides.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        // Row 2 is fetched again on every poll because its view may be rebound after the update.
        waitFor(() -> "您已申请复议".contentEquals(((TextView) row(list, 2).findViewById(R.id.tv_msg)).getText()));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.btn_bmy).getVisibility());

        // Listed is read: a push of the site messages brings the tab's count down.
        LiveEventBus.get("getwebSite").post("getwebSite");
        // Once nothing is unread, the count view is hidden.
        waitFor(() -> unread.getVisibility() == View.GONE);
    }

    /**
     * Sends the broadcast straight to the receiver and idles the main looper so it runs. It then
     * takes the next started activity off the queue and returns its class name, or null if nothing
     * started.
     */
    private static String tapNotification() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), NotificationClickReceiver.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void notificationTap() {
        Backend backend = Screens.backend();
        assertEquals(SplashActivity.class.getName(), tapNotification());
        Screens.home(backend);
        // Clears the starts queued while home opened, so the second tap's result is not confused
        // with them.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertEquals(MessageListActivity.class.getName(), tapNotification());
    }
}
