/*
 * Drives the community tab's "my" view against the backend. It checks the user's own posts and the
 * unread-notice badge, then opens the notices list. In that list it opens a notice, deletes one
 * notice and clears them all. Each UI step is checked against the screen and against the backend
 * store, so both the display and the server-side state must agree.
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

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.valnedor.customer.Interface.activity.SofBodyActivity;
import com.valnedor.customer.Interface.activity.SofDynamicListActivity;
import com.valnedor.customer.Interface.fragment.HomeSofFragment;
import com.valnedor.customer.Interface.fragment.sof.SofRecommendMyFragment;
import com.weikaiyun.fragmentation.SupportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Backend;

/**
 * The "my" tab of the community lists one's own posts and counts the unread interaction notices;
 * the notices list marks them read, opens the post at the comment, deletes one and clears all.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityMineTest {

    /**
     * Reads the unread-notice count straight from the stored record of the signed-in phone number,
     * so the test can see the server side being reset rather than only the badge.
     */
    private static int unread(Backend backend) {
        return backend.store.user("13800000001").getJSONObject("home").getJSONObject("baoSay")
                .getJSONObject("userPower").getIntValue("dynamicNum");
    }

    /**
     * The notices held under key "1" in the community area; their size drops as notices are
     * deleted or cleared.
     */
    private static JSONArray notices(Backend backend) {
        return backend.store.area("community").getJSONObject("notices").getJSONArray("1");
    }

    @Test
    public void myPostsAndNotices() {
        Backend backend = Screens.backend();
        // The helper from the feed test opens the community tab for this backend; "my" lives in
        // the tab's child fragments.
        HomeSofFragment tab = CommunityFeedTest.communityTab(backend);
        click(tab.getView().findViewById(R.id.tv_sof_my));
        // The "my" fragment is found in the tab's child fragment manager, because the host
        // activity's manager does not hold it.
        View mine = SupportHelper.findFragment(tab.getChildFragmentManager(), SofRecommendMyFragment.class).getView();
        assertTrue(mine.isShown());
        RecyclerView posts = mine.findViewById(R.id.rvMessage);
        // waitFor keeps polling until the adapter holds the user's three posts. Row 0 is then the
        // first post and row 2 the last.
        waitFor(() -> posts.getAdapter().getItemCount() == 3);
        assertEquals("今天学会了做三明治", text(row(posts, 0), R.id.tv_textDesc));
        assertEquals("有没有人一起去人民广场附近的店做周末班？", text(row(posts, 2), R.id.tv_textDesc));
        // Only one's own posts carry a delete control, so it must be visible here.
        assertEquals(View.VISIBLE, row(posts, 0).findViewById(R.id.rv_del).getVisibility());
        TextView badge = mine.findViewById(R.id.tv_unReadCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // "1" matches the single unread notice counted by unread() before the list is opened.
        assertEquals("1", badge.getText().toString());

        // Tapping the notices entry hides the badge at once, before the list activity has loaded
        // anything.
        click(mine.findViewById(R.id.rl_megd));
        assertEquals(View.GONE, badge.getVisibility());
        SofDynamicListActivity list = next(SofDynamicListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvMessage);
        // The list loads once the refresh layout's first pull comes due.
        Screens.waitTimed(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("孙七", text(row(rows, 0), R.id.tv_nine));
        assertEquals("评论了你：看起来很好吃！", text(row(rows, 0), R.id.tv_createTime));
        assertEquals("赞了你的动态", text(row(rows, 1), R.id.tv_createTime));
        // Loading the list marks the notices read on the server, so the stored count falls from 1
        // to 0.
        assertEquals(0, unread(backend));

        // A notice opens its post at the comment.
        click(row(rows, 0));
        Intent opened = Screens.started();
        assertEquals(SofBodyActivity.class.getName(), opened.getComponent().getClassName());
        // The -1 default makes a missing extra fail the comparison instead of matching by
        // accident.
        assertEquals(111L, opened.getLongExtra("ID", -1));
        assertEquals(1018L, opened.getLongExtra("discussId", -1));

        // Long press: delete one.
        row(rows, 1).performLongClick();
        // Idling the main looper lets the long-press menu dialog show before the test looks for
        // its delete button.
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting takes two taps: the menu's delete, then the confirm dialog's ensure button.
        click(Screens.dialogWith(R.id.btn_del).findViewById(R.id.btn_del));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("评论了你：恭喜恭喜", text(row(rows, 1), R.id.tv_createTime));
        // The backend list falls from three notices to two, matching the two rows left on screen.
        assertEquals(2, notices(backend).size());

        // Clear all.
        click(list.findViewById(com.valnedor.liblibrary.R.id.batch_action_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        // The empty view may not be inflated yet, so the null check has to come before isShown().
        waitFor(() -> list.findViewById(R.id.tv_empty) != null && list.findViewById(R.id.tv_empty).isShown());
        assertEquals(0, notices(backend).size());
    }
}
