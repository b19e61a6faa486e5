/*
 * Walks a report of the one-to-one chat with im_3 through chat settings, the reason list, the
 * submit screen, the message picker and the screenshot picker, ending on the confirmation screen.
 * Submit is tried with no evidence and then with chat evidence only, each refused with a toast,
 * before a screenshot and a description are added. The filed appeal is then read from the backend
 * store to check the reason, target, description, picked message and screenshot count.
 */
package com.valnedor.customer;

import static com.valnedor.customer.OrdersTest.row;
import static com.valnedor.customer.OrdersTest.text;
import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.easeui.constants.EaseConstant;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.valnedor.customer.Interface.activity.Im_ReportActivity;
import com.valnedor.customer.Interface.activity.Im_ReportSubmitActivity;
import com.valnedor.customer.Interface.activity.Im_ReportSubmitOKActivity;
import com.valnedor.customer.Interface.activity.Im_reportSelectActivity;
import com.valnedor.customer.hxim.section.chat.activity.ChatActivity;
import com.valnedor.customer.hxim.section.chat.activity.MySingleChatSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.backend.Backend;

/**
 * Reporting a one-to-one chat: a reason, the chat messages picked as evidence, screenshots
 * (uploaded first) and a description; the server files the report only with both kinds of
 * evidence.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatReportTest {

    private static Uri screenshot() throws IOException {
        // Always the same file name in the cache directory; an 8 by 8 red bitmap is written to it
        // as JPEG at quality 90.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat.jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void reportWithEvidence() throws IOException {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("conversationId", "im_3").putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        click(chat.findViewById(R.id.batch_action_right));
        MySingleChatSetActivity settings = next(MySingleChatSetActivity.class);
        click(settings.findViewById(R.id.rlSafety));

        Im_ReportActivity reasons = next(Im_ReportActivity.class);
        RecyclerView types = reasons.findViewById(R.id.rvMessage);
        // At least five reasons must load; row 1 is expected to read 辱骂骚扰 and is the one picked.
        waitFor(() -> types.getAdapter().getItemCount() >= 5);
        assertEquals("辱骂骚扰", text(row(types, 1), R.id.tv_hit1));
        click(row(types, 1));
        Im_ReportSubmitActivity submit = next(Im_ReportSubmitActivity.class);
        // Choosing a reason opens the submit screen and closes the reason list.
        assertTrue(reasons.isFinishing());

        click(submit.findViewById(R.id.btn_ok));
        assertEquals("请选择聊天证据！", ShadowToast.getTextOfLatestToast());

        // Evidence from the chat: the other user's message, picked in the chat's messages.
        click(submit.findViewById(R.id.rl_immessage));
        Im_reportSelectActivity select = next(Im_reportSelectActivity.class);
        RecyclerView messages = select.findViewById(R.id.rvMessage);
        // Only the seeded message from im_3 is listed, so row 0 becomes the evidence.
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        assertEquals("你好，明天一起去悦来小馆上班吗？", text(row(messages, 0), R.id.tv_chatcontent));
        click(row(messages, 0));
        EaseTitleBar bar = select.findViewById(R.id.title_bar);
        assertEquals("确定", bar.getRightText().getText().toString());
        // The title bar's right action confirms the selection and closes the picker; the submit
        // screen then counts one piece of chat evidence.
        click(bar.getRightLayout());
        assertTrue(select.isFinishing());
        assertEquals("1条聊天证据", text(submit.getWindow().getDecorView(), R.id.tv_isMsg));

        click(submit.findViewById(R.id.btn_ok));
        assertEquals("请选择图片证据！", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView shots = submit.findViewById(R.id.mRecyclerView);
        // The first row of the screenshot list carries the add button; with CAMERA granted, the
        // tap starts a content picker that is answered with the screenshot.
        click(row(shots, 0).findViewById(R.id.iv_add));
        ShadowActivity.IntentForResult picker = shadowOf(submit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(submit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(screenshot()));
        // Clears the started-activity queue so the wait below only sees what the final submit
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // One picture out of at most nine, and its thumbnail is visible in the first row.
        assertEquals("1/9张", text(submit.getWindow().getDecorView(), R.id.tv_imageSize));
        assertEquals(View.VISIBLE, row(shots, 0).findViewById(R.id.iv_thum).getVisibility());

        Screens.type(submit, R.id.edit_neirong, "对方在私聊里多次骚扰");
        click(submit.findViewById(R.id.btn_ok));
        // The submit completes asynchronously, so the queue is polled with peek, which leaves the
        // intent in place for next on the following line.
        waitFor(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return started != null && Im_ReportSubmitOKActivity.class.getName().equals(started.getComponent().getClassName());
        });
        Im_ReportSubmitOKActivity ok = next(Im_ReportSubmitOKActivity.class);
        assertTrue(submit.isFinishing());

        // The backend keeps appeals under chat/appeals; exactly one must have been filed.
        JSONArray appeals = backend.store.area("chat").getJSONArray("appeals");
        assertEquals(1, appeals.size());
        JSONObject appeal = appeals.getJSONObject(0);
        assertEquals("1", appeal.getString("userId"));
        assertEquals("辱骂骚扰", appeal.getString("appealType"));
        assertEquals("im_3", appeal.getString("toImId"));
        assertEquals("对方在私聊里多次骚扰", appeal.getString("appealDetail"));
        // The picked message is stored with its sender, type TXT and text.
        JSONObject evidence = appeal.getJSONArray("chatLog").getJSONObject(0);
        assertEquals("im_3", evidence.getString("msgImId"));
        assertEquals("TXT", evidence.getString("msgType"));
        assertEquals("你好，明天一起去悦来小馆上班吗？", evidence.getString("msgContent"));
        // The server files a screenshot only under a key it was uploaded with.
        assertEquals(1, appeal.getJSONArray("screenShots").size());

        // The confirmation screen's button closes it.
        click(ok.findViewById(R.id.btn_ok));
        assertTrue(ok.isFinishing());
    }
}
