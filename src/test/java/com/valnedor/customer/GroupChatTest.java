/*
 * Tests a shop's work group under Robolectric, always entering through openGroupChat, which signs
 * in the seed user, opens the work-group list and taps the restaurant's group. The first test
 * checks the seeded messages and the read state, sends a text, and books the job named by a
 * release message through detailPopup and book. The third test reaches the same booking through
 * the work-management list. The second registers Gallery as the MediaStore provider so the image
 * grid offers one picture, then hands the grid's result to the chat and expects an image message
 * sent with that URI. The IM client keeps messages across tests of the class, so message counts
 * are taken relative to what is shown.
 */
package com.valnedor.customer;

import static com.valnedor.customer.OrdersTest.row;
import static com.valnedor.customer.OrdersTest.text;
import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.valnedor.customer.Interface.activity.IM_workGLActivity;
import com.valnedor.customer.hxim.section.chat.activity.ChatActivity;
import com.valnedor.customer.hxim.section.chat.activity.ImageGridActivity;
import com.valnedor.customer.hxim.section.conversation.my.LikeGroupListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.backend.Backend;
import standin.backend.Server;

/**
 * A shop's work group: its messages (a grey notice, texts, the shop's job releases), sending
 * a text, booking a released job from its message, and the group's job releases (work
 * management) with their booked state, and sending a picture of the device's gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /** The chat of the restaurant's group, opened from the work-group list of the seed user 13800000001. */
    static ChatActivity openGroupChat(Backend backend) {
        Screens.signedIn(backend, "13800000001");
        LikeGroupListActivity groups = Screens.open(LikeGroupListActivity.class);
        RecyclerView list = groups.findViewById(R.id.rvMessage);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // scrollTo finds the view that shows the group's name; its parent, the whole list row, is
        // what gets clicked.
        click((View) Screens.scrollTo(list, "悦来小馆(人民广场店)工作群").getParent());
        return next(ChatActivity.class);
    }

    /** Books the job of the shown detail popup once its 4 s countdown has run. */
    static void book(Dialog detail) {
        // btn_qx on the detail popup opens the confirm dialog, which is captured at once as the
        // latest dialog.
        click(detail.findViewById(R.id.btn_qx));
        Dialog ensure = ShadowDialog.getLatestDialog();
        // Advances the main looper clock by 5 s, so the 4 s countdown on the confirm button has
        // run out before ensure is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(ensure.findViewById(R.id.tv_ensure));
        // The booking counts as done only once the success toast has appeared.
        waitFor(() -> "预约成功,您可在自己日程表查看工作!".equals(ShadowToast.getTextOfLatestToast()));
    }

    static Dialog detailPopup() {
        // The latest dialog is taken as the detail popup only once it contains btn_qx; no dialog,
        // or an earlier one without that button, keeps the wait going.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_qx) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void messagesSendAndBookAReleasedJob() {
        Backend backend = Screens.backend();
        ChatActivity chat = openGroupChat(backend);
        assertNotNull(Screens.shownWithText(chat.getWindow().getDecorView(), "悦来小馆(人民广场店)工作群"));
        RecyclerView messages = chat.findViewById(R.id.rv_chat);
        // The six messages the shop's group had (the IM keeps what other tests of this class sent
        // after them).
        waitFor(() -> messages.getAdapter().getItemCount() >= 6);
        // Later checks index from this count rather than from 6, since messages sent by other
        // tests may follow the seeded ones.
        int shown = messages.getAdapter().getItemCount();
        assertEquals("欢迎加入悦来小馆(人民广场店)工作群，请遵守小包智工社区公约，文明交流。", text(row(messages, 0), R.id.tv_chatcontent));
        // Row 2 is a text from another member, im_3. Row 5 is the job release, which shows the
        // job's occupation in the nick-name slot and its time in the user-id slot.
        assertEquals("im_3", text(row(messages, 2), R.id.tv_userid));
        assertEquals("收到", text(row(messages, 2), R.id.tv_chatcontent));
        View release = row(messages, 5);
        assertEquals("服务员", text(release, R.id.user_nick_name));
        assertEquals("明天 10:00-14:00", text(release, R.id.user_id));
        // Opened, the group's messages count as read.
        EMConversation group = EMClient.getInstance().chatManager().getConversation("1000201");
        // Conversation id 1000201 is the restaurant's group, the same id used for the sent message
        // below.
        assertEquals(0, group.getUnreadMsgCount());

        Screens.type(chat, R.id.et_message, "明天我可以去");
        click(chat.findViewById(R.id.tv_send));
        // The sent text must appear as exactly one extra row at index shown, and the IM
        // conversation's last message must carry it.
        waitFor(() -> messages.getAdapter().getItemCount() == shown + 1);
        assertEquals("明天我可以去", text(row(messages, shown), R.id.tv_chatcontent));
        assertEquals("明天我可以去", ((EMTextMessageBody) group.getLastMessage().getBody()).getMessage());
        // The input box must be empty again after sending.
        assertEquals("", text(chat.getWindow().getDecorView(), R.id.et_message));

        // The release names job 30012: its detail opens and books it.
        click(row(messages, 5).findViewById(R.id.bubble));
        Dialog detail = detailPopup();
        assertEquals("服务员", ((TextView) detail.findViewById(R.id.occName)).getText().toString());
        book(detail);
        // After booking, the backend's record for job 30012 holds user id "1".
        assertEquals("1", Server.job(backend, 30012).getString("userId"));
    }

    /** The device's picture gallery (MediaStore): one picture. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query, whatever its URI or selection, returns one row with _ID 7, so the grid
            // lists exactly one picture; the insert, delete and update calls change nothing.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            cursor.addRow(new Object[]{7L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Reports image/png for every URI.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void sendAPicture() {
        Backend backend = Screens.backend();
        // The provider is registered before the chat opens, so the picture grid queries it rather
        // than an empty MediaStore.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        ChatActivity chat = openGroupChat(backend);
        RecyclerView messages = chat.findViewById(R.id.rv_chat);
        waitFor(() -> messages.getAdapter().getItemCount() > 0);
        int shown = messages.getAdapter().getItemCount();

        click(chat.findViewById(R.id.iv_picture));
        // peek leaves the intent queued, so next() can still open the grid from it; the peeked
        // intent is kept to return the grid's result to the chat.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivityForResult().intent;
        ImageGridActivity grid = next(ImageGridActivity.class);
        RecyclerView pictures = grid.findViewById(R.id.rv_images);
        waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 1);
        click(row(pictures, 0));
        // Tapping the only picture finishes the grid with that picture's content URI, ending in 7,
        // as its result.
        assertTrue(grid.isFinishing());
        Uri picked = shadowOf(grid).getResultIntent().getData();
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7), picked);
        // Robolectric does not deliver a finished activity's result by itself, so the grid's code
        // and data are handed to the chat together with the original pick intent.
        shadowOf(chat).receiveResult(pick, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());

        waitFor(() -> messages.getAdapter().getItemCount() == shown + 1);
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("1000201").getLastMessage();
        assertEquals(EMMessage.Type.IMAGE, sent.getType());
        // The image message must reach SUCCESS and keep the picked content URI as its local URI.
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        assertEquals(picked, ((EMImageMessageBody) sent.getBody()).getLocalUri());
    }

    @Test
    public void workManagement() {
        Backend backend = Screens.backend();
        ChatActivity chat = openGroupChat(backend);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_work_gl).getVisibility());
        click(chat.findViewById(R.id.tv_work_gl));
        IM_workGLActivity work = next(IM_workGLActivity.class);
        RecyclerView records = work.findViewById(R.id.rvMessage);
        // The list loads by an animated pull-to-refresh: the clock has to run.
        Screens.waitTimed(() -> records.getAdapter() != null && records.getAdapter().getItemCount() >= 5);
        assertEquals("悦来小馆(人民广场店)", text(work.getWindow().getDecorView(), R.id.occName));
        // The header shows the shop's name and a count of 5 releases.
        assertEquals("发岗记录: 5", text(work.getWindow().getDecorView(), R.id.tv_desc_title));
        // Latest job first: 30014 in 8 days; the one worked a week ago (booked) last.
        assertEquals("服务员", text(row(records, 0), R.id.tv_name));
        // tv_Pp shows how fully a release is booked: 0% for the newest release, and 100% with the
        // full label for the oldest one below.
        assertEquals("0%", text(row(records, 0), R.id.tv_Pp));
        assertEquals("传菜员", text(row(records, 3), R.id.tv_name));
        assertEquals(View.VISIBLE, row(records, 3).findViewById(R.id.iv_shhb).getVisibility());
        assertEquals("100%", text(row(records, 4), R.id.tv_Pp));
        assertEquals("已约满", text(row(records, 4), R.id.tv_matchFull));

        // A release opens its job's detail, and booking it shows it booked up on reload.
        click(row(records, 3));
        Dialog detail = detailPopup();
        assertEquals("传菜员", ((TextView) detail.findViewById(R.id.occName)).getText().toString());
        book(detail);
        assertEquals("1", Server.job(backend, 30011).getString("userId"));
    }
}
