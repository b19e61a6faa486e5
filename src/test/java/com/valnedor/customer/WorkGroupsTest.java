package com.valnedor.customer;

import static com.valnedor.customer.OrdersTest.row;
import static com.valnedor.customer.OrdersTest.text;
import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.valnedor.customer.hxim.section.chat.activity.ChatActivity;
import com.valnedor.customer.hxim.section.conversation.my.LikeGroupListActivity;
import com.valnedor.customer.hxim.section.search.SearchConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/**
 * The work-group list shows the groups of the signed-in worker's IM account (single chats
 * left out), latest message first with unread counts; a group opens once the server has given its
 * icon, one the platform no longer lists stays closed; search finds a group by name. The IM
 * account is the one the sign-in handed out.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkGroupsTest {

    private static final int NAME = com.valnedor.customer.R.id.tv_name;

    /** The row as the app made it (the list wraps it in a swipe-menu layout, which takes no taps). */
    private static View content(View row) {
        return (View) row.findViewById(NAME).getParent();
    }

    @Test
    public void listOpenAndSearch() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        LikeGroupListActivity groups = Screens.open(LikeGroupListActivity.class);
        // The IM account the sign-in handed out is the one logged in.
        assertEquals("im_1", EMClient.getInstance().getCurrentUser());
        RecyclerView list = groups.findViewById(R.id.rvMessage);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals("悦来小馆(人民广场店)工作群", text(row(list, 0), NAME));
        assertEquals("2", text(row(list, 0), R.id.tv_unread));
        assertEquals("麦香烘焙(新天地店)工作群", text(row(list, 1), NAME));
        assertEquals("青禾咖啡(来福士店)工作群", text(row(list, 2), NAME));
        assertEquals("本周六新品试饮，欢迎大家来店里。", text(row(list, 2), R.id.tv_message));
        assertEquals("鲜果时光(南京东路店)工作群", text(row(list, 3), NAME));
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.tv_unread).getVisibility());

        // The platform no longer lists the worker in the fruit shop's group: it does not open.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(content(row(list, 3)));
        assertEquals("您暂无权限,请联系在线客服!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(content(row(list, 0)));
        ChatActivity chat = next(ChatActivity.class);
        assertEquals("1000201", chat.getIntent().getStringExtra("conversationId"));

        click(groups.findViewById(com.valnedor.customer.hxim.R.id.tv_search));
        SearchConversationActivity search = next(SearchConversationActivity.class);
        Screens.type(search, R.id.et_search, "麦香");
        RecyclerView results = search.findViewById(R.id.rv_list);
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("麦香烘焙(新天地店)工作群", text(row(results, 0), NAME));
    }

    @Test
    public void theIMAccountFollowsTheSignedInWorker() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        Screens.open(LikeGroupListActivity.class);
        assertEquals("im_1", EMClient.getInstance().getCurrentUser());

        // Another worker signs in on this device: the IM switches to that worker's account, whose
        // only group is the bakery's.
        Screens.signedIn(backend, "13800000002");
        LikeGroupListActivity groups = Screens.open(LikeGroupListActivity.class);
        assertEquals("im_2", EMClient.getInstance().getCurrentUser());
        RecyclerView list = groups.findViewById(R.id.rvMessage);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("麦香烘焙(新天地店)工作群", text(row(list, 0), NAME));

        // Deleting that group through its swipe menu leaves the list empty.
        click(((ViewGroup) row(list, 0).findViewById(R.id.swipe_right)).getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        assertEquals(0, list.getChildCount());
    }
}
