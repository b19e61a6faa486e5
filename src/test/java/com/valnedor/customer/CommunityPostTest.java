/*
 * Opens a post's detail screen against the backend and checks its comment paging. It likes the
 * post and a comment, adds a comment, and pages and adds replies under a comment. It also deletes
 * one's own comment and loads the next page. Each change is checked both in the views and in the
 * stored discussion records. A second test opens a post id the store lacks and expects the screen
 * to close with a toast.
 */
package com.valnedor.customer;

import static com.valnedor.customer.OrdersTest.row;
import static com.valnedor.customer.OrdersTest.text;
import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valnedor.customer.Interface.activity.SofBodyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/**
 * A post's detail: its comments ten at a time, newest first; liking the post and a comment,
 * commenting, the replies under a comment five at a time, replying, deleting one's own comment. A
 * post deleted meanwhile closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostTest {

    /** The post opened as a tap in the feed opens it. */
    private static SofBodyActivity open(Backend backend, long id) {
        // Signing in first makes the detail's requests run as this user, which the later like and
        // delete checks rely on.
        Screens.signedIn(backend, "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SofBodyActivity.class).putExtra("ID", id);
        // setup() takes the activity through create, start and resume. The idle that follows
        // flushes work posted during startup.
        SofBodyActivity body = Robolectric.buildActivity(SofBodyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return body;
    }

    /**
     * Scans every stored discussion by id and returns null when none matches; the delete check
     * relies on that null.
     */
    private static JSONObject discussion(Backend backend, long id) {
        for (Object o : backend.store.area("community").getJSONArray("discussions")) {
            if (((JSONObject) o).getLongValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * The last stored discussion is the one added most recently; an empty list would throw here.
     */
    private static JSONObject lastDiscussion(Backend backend) {
        return (JSONObject) backend.store.area("community").getJSONArray("discussions").get(
                backend.store.area("community").getJSONArray("discussions").size() - 1);
    }

    /** The replies shown under the comment at this position. */
    private static RecyclerView replies(RecyclerView comments, int position) {
        // Each comment row holds its own nested list of replies.
        return row(comments, position).findViewById(R.id.rv_p);
    }

    @Test
    public void likeCommentReplyDelete() {
        Backend backend = Screens.backend();
        SofBodyActivity body = open(backend, 112);
        TextView total = body.findViewById(R.id.text_plnum1);
        // The total counts all 17 comments, while only the first page of 10 is shown.
        waitFor(() -> "共17条评论".contentEquals(total.getText()));
        assertEquals("王五", ((TextView) body.findViewById(R.id.tv_nine)).getText().toString());
        RecyclerView comments = body.findViewById(R.id.rvMessage);
        assertEquals(10, comments.getAdapter().getItemCount());
        assertEquals("点赞", text(row(comments, 0), R.id.tv_createdesc));

        // Like the post and the newest comment.
        View bar = (View) body.findViewById(R.id.iv_my).getParent();
        TextView likes = bar.findViewById(R.id.tv_lightUpNum);
        click(bar.findViewById(R.id.iv1));
        // The post's like count goes from 3 to 4 once the like is stored.
        waitFor(() -> "4".contentEquals(likes.getText()));
        click(row(comments, 0).findViewById(R.id.iv1));
        waitFor(() -> "1".equals(text(row(comments, 0), R.id.tv_lightUpNum)));
        // The like is stored as the user's id, the string "1", in the comment's likes array.
        assertTrue(discussion(backend, 1011).getJSONArray("likes").contains("1"));

        // Comment on the post: it shows first.
        EditText input = body.findViewById(R.id.ed_pl);
        input.setText("我也来说两句");
        // Sending from the keyboard's send action is what submits the comment; there is no
        // separate button tap.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> "我也来说两句".equals(text(row(comments, 0), R.id.tv_createdesc)));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // 17 + 1 = 18: the total is updated along with the new first row.
        assertEquals("共18条评论", total.getText().toString());

        // The replies under "日历在哪里看？", five at a time, newest first.
        View asked = row(comments, 2);
        assertEquals("日历在哪里看？", text(asked, R.id.tv_createdesc));
        click(asked.findViewById(R.id.tv_ckgd));
        // The first tap loads five replies. The second loads the last one (5 + 1 = 6) and hides
        // the "more" link because nothing is left.
        waitFor(() -> replies(comments, 2).getAdapter().getItemCount() == 5);
        assertEquals("@周八 :太方便了", text(row(replies(comments, 2), 0), R.id.tv_createdesc));
        click(row(comments, 2).findViewById(R.id.tv_ckgd));
        waitFor(() -> replies(comments, 2).getAdapter().getItemCount() == 6);
        assertEquals("@孙七 :首页中间的按钮", text(row(replies(comments, 2), 5), R.id.tv_createdesc));
        assertEquals(View.GONE, row(comments, 2).findViewById(R.id.tv_ckgd).getVisibility());

        // Reply to the comment: the replies start again from the newest.
        click(row(comments, 2));
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) Screens.first(ask.getWindow().getDecorView(), EditText.class)).setText("我的页面也能看");
        Screens.clickText("确定");
        // After a reply, the replies list reloads from the newest, so the new reply sits at row 0
        // with the addressee's name as prefix.
        waitFor(() -> "@孙七 :我的页面也能看".equals(text(row(replies(comments, 2), 0), R.id.tv_createdesc)));
        // The stored reply points through rootId at the top-level comment 1010 it sits under.
        assertEquals(1010L, lastDiscussion(backend).getLongValue("rootId"));

        // Delete my older comment.
        View mine = row(comments, 3);
        assertEquals("谢谢分享，学到了", text(mine, R.id.tv_createdesc));
        mine.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.clickText("删除");
        // Both parts must hold: the liked comment moves up to row 1, and the deleted text no
        // longer sits at row 3.
        waitFor(() -> "点赞".equals(text(row(comments, 1), R.id.tv_createdesc)) && !"谢谢分享，学到了".equals(text(row(comments, 3), R.id.tv_createdesc)));
        assertNull(discussion(backend, 1009));

        // The next page holds the oldest comment.
        ((SmartRefreshLayout) body.findViewById(R.id.refreshLayout)).autoLoadMore();
        // 10 shown + 1 added − 1 deleted + 1 from the next page = 11 rows.
        waitFor(() -> comments.getAdapter().getItemCount() == 11);
        assertEquals("很实用，收藏了", text(row(comments, 10), R.id.tv_createdesc));
    }

    @Test
    public void deletedPostCloses() {
        Backend backend = Screens.backend();
        // No post with id 999 exists in the store, so the screen reports it deleted and finishes.
        SofBodyActivity body = open(backend, 999);
        waitFor(body::isFinishing);
        assertEquals("该动态已删除", ShadowToast.getTextOfLatestToast());
    }
}
