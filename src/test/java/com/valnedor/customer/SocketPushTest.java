package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.waitFor;
import static com.valnedor.customer.Screens.waitTimed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jpeng.jptabbar.JPTabBar;
import com.tencent.mmkv.MMKV;
import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.activity.MessageListActivity;
import com.valnedor.customer.Interface.fragment.HomeMessageFragment;
import com.valnedor.customer.Interface.fragment.MainFragment;
import com.valnedor.customer.ui.mvvm.user.AESOperator;
import com.valnedor.customer.ui.mvvm.user.Constant;
import com.valnedor.customer.ui.service.WebSocketService;
import com.weikaiyun.fragmentation.SupportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.backend.Backend;

/**
 * Home starts the push channel; the server finds the signed-in user by the socket's token,
 * its heartbeat is answered, and its "webSite" push makes the message tab reload (here: the
 * messages were read meanwhile, so the unread count goes away) and posts a notification that
 * opens the message list.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketPushTest {

    @Test
    public void pushReachesTheSignedInUser() throws Exception {
        Backend backend = Screens.backend();
        CHomeActicity home = Screens.home(backend);
        // Signed in again until the socket token holds a '/', which the URL carries as '@'.
        while (!AESOperator.Encrypt(MMKV.defaultMMKV().decodeString("session"), Constant.YSAESKEY1, Constant.YSAESKEY2).contains("/")) {
            Screens.signedIn(backend, "13800000001");
        }
        // Home starts the service 2 s after it shows.
        Intent[] started = new Intent[1];
        waitTimed(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null && WebSocketService.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        Robolectric.buildService(WebSocketService.class, started[0]).create().startCommand(0, 1);
        waitFor(() -> backend.sockets.connected("1") == 1);
        assertEquals(0, backend.sockets.connected("2"));

        backend.sockets.heartbeat();
        waitFor(() -> backend.sockets.heartbeats("1") == 1);

        click((View) Screens.withText((JPTabBar) home.findViewById(R.id.tabbar), "消息").getParent());
        View tab = SupportHelper.findFragment(SupportHelper.findFragment(home.getSupportFragmentManager(), MainFragment.class)
                .getChildFragmentManager(), HomeMessageFragment.class).getView();
        TextView unread = tab.findViewById(R.id.tv_unReadCount);
        waitFor(() -> "2".contentEquals(unread.getText()));
        click(tab.findViewById(R.id.rl_megd));
        RecyclerView list = next(MessageListActivity.class).findViewById(R.id.rvMessage);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, unread.getVisibility());

        assertEquals(1, backend.store.push("1", "{\"refreshType\":\"webSite\"}"));
        waitFor(() -> unread.getVisibility() == View.GONE);
        // The device shows the new site message; its tap opens the message list.
        ShadowNotificationManager notifications = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> notifications.size() == 1);
        notifications.getAllNotifications().get(0).contentIntent.send();
        assertEquals(MessageListActivity.class.getName(), Screens.startedName());
    }
}
