/*
 * Tests group details under Robolectric, reached from a chat through openDetail, which taps the
 * title bar's right action and waits for the member-count text to match. The first test checks the
 * shop and notice texts, the member strip and the job list, then turns on do-not-disturb and
 * checks the IM's no-push list. It then opens the members, notice and calendar screens and
 * rebuilds the detail screen to see the switch restored. The second test leaves the bakery's group
 * and checks that both screens close, the IM drops the conversation and the group, and the list
 * shrinks to three. A later incoming message for that group must not bring the conversation back.
 */
package com.valnedor.customer;

import static com.valnedor.customer.OrdersTest.row;
import static com.valnedor.customer.OrdersTest.text;
import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.valnedor.customer.Interface.activity.CShopCalendarActivity;
import com.valnedor.customer.Interface.activity.IM_groupMemListActivity;
import com.valnedor.customer.Interface.activity.Im_NoticeActivity;
import com.valnedor.customer.hxim.section.chat.activity.ChatActivity;
import com.valnedor.customer.hxim.section.conversation.my.LikeGroupListActivity;
import com.valnedor.customer.hxim.section.group.activity.MyGroupDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Backend;

/**
 * A work group's details from its chat: the shop, its photos and members, the notice, the
 * shop's schedule, do-not-disturb, and leaving the group (which also closes its chat and takes it
 * off the list; the group's messages stop reaching the worker).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailTest {

    private static MyGroupDetailActivity openDetail(ChatActivity chat, String members) {
        click(chat.findViewById(R.id.batch_action_right));
        MyGroupDetailActivity detail = next(MyGroupDetailActivity.class);
        // The member-count label, such as "4 人", also serves as the sign that the group has
        // loaded.
        waitFor(() -> members.equals(text(detail.getWindow().getDecorView(), R.id.tv_bRequireStatus)));
        return detail;
    }

    @Test
    public void detailMembersNoticeScheduleMute() {
        Backend backend = Screens.backend();
        MyGroupDetailActivity detail = openDetail(GroupChatTest.openGroupChat(backend), "4 人");
        View screen = detail.getWindow().getDecorView();
        assertEquals("悦来小馆(人民广场店)", text(screen, R.id.tv_occname));
        assertEquals("悦来小馆(人民广场店)工作群", text(screen, R.id.tv_qunname));
        assertTrue(text(screen, R.id.tv_gonggap).startsWith("本店工作群仅用于发布工作和到岗通知。"));
        RecyclerView strip = detail.findViewById(R.id.rcwdrz);
        waitFor(() -> strip.getAdapter().getItemCount() == 4);
        // The first member row is the manager, who has the 店长 badge; row 1 is 张三, the signed-in
        // seed user's nickname.
        assertEquals("王店长", text(row(strip, 0), R.id.tvRoomState));
        assertEquals("店长", text(row(strip, 0), R.id.tv_gly));
        assertEquals("张三", text(row(strip, 1), R.id.tvRoomState));
        // The shop's job list shows two entries.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_job)).getAdapter().getItemCount());

        // Do not disturb: the group's pushes are off in the IM, and the switch says so next time.
        Switch mute = detail.findViewById(R.id.sw_xxmdr);
        assertFalse(mute.isChecked());
        click(mute);
        // Clicking the switch must add group 1000201 to the IM push manager's no-push groups.
        assertTrue(EMClient.getInstance().pushManager().getNoPushGroups().contains("1000201"));

        // The detail screen stays behind each screen it opens, so its rows can still be clicked
        // after next() returns another activity.
        click(detail.findViewById(R.id.rl_qunchengyuan));
        IM_groupMemListActivity members = next(IM_groupMemListActivity.class);
        RecyclerView grid = members.findViewById(R.id.rv_zg);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals("赵六", text(row(grid, 3), R.id.tvRoomState));
        // Only the manager carries a badge; the badge text of an ordinary member is empty.
        assertEquals("", text(row(grid, 3), R.id.tv_gly));

        click(detail.findViewById(R.id.rl_qungg));
        Im_NoticeActivity notice = next(Im_NoticeActivity.class);
        View noticeScreen = notice.getWindow().getDecorView();
        // The notice text loads after the screen opens, so the test waits until it is non-empty.
        waitFor(() -> !text(noticeScreen, R.id.ed_count).isEmpty());
        assertTrue(text(noticeScreen, R.id.ed_count).startsWith("本店工作群仅用于发布工作和到岗通知。"));
        assertEquals("悦来小馆(人民广场店)", text(noticeScreen, R.id.tv_title));
        assertEquals("店长", text(noticeScreen, R.id.tv_gly));

        click(detail.findViewById(R.id.rl_occCalender));
        // The calendar screen itself is not checked; only the started intent's target class and
        // the shop extras, compId "201" and the shop's name, are checked.
        Intent calendar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CShopCalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals("201", calendar.getStringExtra("compId"));
        assertEquals("悦来小馆(人民广场店)", calendar.getStringExtra("compName"));

        // A new detail instance built only from conversationId 1000201 must read the mute state
        // back from the IM and show the switch checked.
        MyGroupDetailActivity again = Robolectric.buildActivity(MyGroupDetailActivity.class,
                new Intent().putExtra("conversationId", "1000201")).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.sw_xxmdr)).isChecked());
    }

    @Test
    public void leaveTheGroup() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        LikeGroupListActivity groups = Screens.open(LikeGroupListActivity.class);
        RecyclerView list = groups.findViewById(R.id.rvMessage);
        // The seed user starts with four work groups; after leaving one, the list must hold three.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        click((View) Screens.scrollTo(list, "麦香烘焙(新天地店)工作群").getParent());
        ChatActivity chat = next(ChatActivity.class);
        // The bakery group has three members, unlike the restaurant's four.
        MyGroupDetailActivity detail = openDetail(chat, "3 人");

        click(detail.findViewById(R.id.rl_group_refund));
        // Leaving asks for confirmation first, and only the ensure button goes ahead with it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        waitFor(() -> detail.isFinishing() && chat.isFinishing());
        assertNull(EMClient.getInstance().chatManager().getConversation("1000204"));
        assertFalse(EMClient.getInstance().groupManager().getAllGroups().stream().anyMatch(g -> g.getGroupId().equals("1000204")));
        // The list screen still open underneath must refresh to three rows, and scrollTo must no
        // longer find the bakery group.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertNull(Screens.scrollTo(list, "麦香烘焙(新天地店)工作群"));

        // The shop's next message no longer reaches the worker who left.
        EMMessage notice = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        notice.setChatType(EMMessage.ChatType.GroupChat);
        notice.setFrom("im_b204");
        notice.setTo("1000204");
        notice.addBody(new EMTextMessageBody("下周二还缺一位面包师助理"));
        EMClient.getInstance().chatManager().sendMessage(notice);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(EMClient.getInstance().chatManager().getConversation("1000204"));
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
