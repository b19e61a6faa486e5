/*
 * Drives a one-to-one chat with im_3 through Robolectric against the test backend. The chat opens
 * with one seeded message, and receiveFromIm3 adds more through the IM client's chat manager.
 * openSettings reaches the settings screen from the chat's title action; each blacklist change
 * needs a freshly opened settings screen, because a confirmed change finishes it. Blacklist state
 * is checked on the switch and in the contact manager, and message counts are checked in the
 * chat's adapter and in the stored conversation.
 */
package com.valnedor.customer;

import static com.valnedor.customer.OrdersTest.row;
import static com.valnedor.customer.OrdersTest.text;
import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.constants.EaseConstant;
import com.valnedor.customer.hxim.section.chat.activity.ChatActivity;
import com.valnedor.customer.hxim.section.chat.activity.MySingleChatSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Backend;

/**
 * A one-to-one chat's settings put the other user on the blacklist and take them off it
 * again, each after a confirmation (cancelled, the switch goes back); a blacklisted user's
 * messages no longer arrive.
 */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

    /** A message from im_3 reaching the signed-in worker. */
    private static void receiveFromIm3(String text) {
        // Created as a received text message with im_3 as sender; the test relies on the chat
        // manager passing it to the open chat, as the rising item counts show.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("im_3");
        message.addBody(new EMTextMessageBody(text));
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private static MySingleChatSetActivity openSettings(ChatActivity chat) {
        // The chat's right title action opens its settings; next returns the settings activity
        // that this click started.
        click(chat.findViewById(R.id.batch_action_right));
        return next(MySingleChatSetActivity.class);
    }

    @Test
    public void blacklistAndBack() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("conversationId", "im_3").putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        RecyclerView messages = chat.findViewById(R.id.rv_chat);
        // waitFor polls until the seeded history has loaded; the assertion on row 0 then compares
        // the first message's text.
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        assertEquals("你好，明天一起去悦来小馆上班吗？", text(row(messages, 0), R.id.tv_chatcontent));
        receiveFromIm3("在吗？");
        // The second message must arrive before blacklisting, so the count of 2 further down shows
        // that the third was dropped and not just slow.
        waitFor(() -> messages.getAdapter().getItemCount() == 2);

        // Cancelled, nothing changes and the switch shows it.
        MySingleChatSetActivity settings = openSettings(chat);
        Switch black = settings.findViewById(R.id.sw_gexinhua);
        assertFalse(black.isChecked());
        click(black);
        // Cancelling the confirmation dialog must flip the switch back to unchecked and leave the
        // contact manager's blacklist empty.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertFalse(black.isChecked());
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().isEmpty());

        click(black);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        // A confirmed change finishes the settings screen, so waiting on isFinishing marks when
        // the blacklist call has completed.
        waitFor(settings::isFinishing);
        assertEquals("[im_3]", EMClient.getInstance().contactManager().getBlackListUsernames().toString());

        // Blacklisted: the message does not arrive, in the chat nor in the conversation.
        receiveFromIm3("为什么不回我");
        // With nothing to wait for, idling the main looper runs any queued delivery once; both the
        // adapter and the stored conversation must stay at 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals(2, EMClient.getInstance().chatManager().getConversation("im_3").getAllMsgCount());

        // Reopened because the earlier screen has finished; the switch must now read checked from
        // the blacklist.
        settings = openSettings(chat);
        black = settings.findViewById(R.id.sw_gexinhua);
        assertTrue(black.isChecked());
        click(black);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        waitFor(settings::isFinishing);
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().isEmpty());
        receiveFromIm3("好的");
        // Off the blacklist again, a third message arrives and shows at index 2.
        waitFor(() -> messages.getAdapter().getItemCount() == 3);
        assertEquals("好的", text(row(messages, 2), R.id.tv_chatcontent));
    }
}
