/*
 * Drives the community tab of home against the test backend's seeded posts. communityTab reaches
 * HomeSofFragment through two fragment managers, posts reads the adapter's data list,
 * post(RecyclerView, int) maps a data index to an adapter row, and post(Backend, long) finds a
 * post's record in the store. The first test checks the first page, a like and unlike, the next
 * page, a delete that reloads from page one, and a tap that opens the post. The second test
 * removes the read and publish powers from the seed user's home data before the tab loads.
 */
package com.valnedor.customer;

import static com.valnedor.customer.OrdersTest.row;
import static com.valnedor.customer.OrdersTest.text;
import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jpeng.jptabbar.JPTabBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.activity.SofBodyActivity;
import com.valnedor.customer.Interface.adapter.SofRecommendAdapter;
import com.valnedor.customer.Interface.fragment.HomeSofFragment;
import com.valnedor.customer.Interface.fragment.MainFragment;
import com.valnedor.customer.Interface.fragment.sof.SofRecommendFragment;
import com.valnedor.customer.ui.mvvm.api.bean.CSofRecommendBean;
import com.weikaiyun.fragmentation.SupportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.backend.Backend;

/**
 * The community tab's feed, newest first and paged in ten at a time; a like toggles and its
 * count follows; one's own post can be deleted; a tap opens the post, unless the user may not read
 * posts (nor publish without the power to).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {

    /** The community tab of home, opened by seed user 13800000001. */
    static HomeSofFragment communityTab(Backend backend) {
        CHomeActicity home = Screens.home(backend);
        // The tab bar item is the parent of the view labelled 社区, so the click goes to that
        // parent.
        click((View) Screens.withText((JPTabBar) home.findViewById(R.id.tabbar), "社区").getParent());
        // HomeSofFragment is a child of MainFragment, so the lookup goes through MainFragment's
        // child fragment manager.
        return SupportHelper.findFragment(SupportHelper.findFragment(home.getSupportFragmentManager(), MainFragment.class)
                .getChildFragmentManager(), HomeSofFragment.class);
    }

    static JSONObject post(Backend backend, long id) {
        // Linear scan of community/posts by numeric id; returns null when no post has it, as after
        // a delete.
        for (Object o : backend.store.area("community").getJSONArray("posts")) {
            if (((JSONObject) o).getLongValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static List<CSofRecommendBean.ListDTO> posts(RecyclerView list) {
        return ((SofRecommendAdapter) list.getAdapter()).getDatas();
    }

    /** The row of the post at this index of the list (below any live header). */
    static View post(RecyclerView list, int index) {
        // Rows before the posts are headers: with 11 items and 10 posts, post 0 is row 11 - 10 + 0
        // = 1.
        return row(list, list.getAdapter().getItemCount() - posts(list).size() + index);
    }

    @Test
    public void feedLikeDeleteOpen() {
        Backend backend = Screens.backend();
        HomeSofFragment tab = communityTab(backend);
        View feed = SupportHelper.findFragment(tab.getChildFragmentManager(), SofRecommendFragment.class).getView();
        RecyclerView list = feed.findViewById(R.id.rvMessage);
        // Ten posts mark the first page as loaded.
        waitFor(() -> posts(list).size() == 10);
        View first = post(list, 0);
        assertEquals("王五", text(first, R.id.tv_nine));
        assertEquals("分享一下这周的排班心得：提前看好日历，抢班要快。", text(first, R.id.tv_textDesc));
        assertEquals("上海市·人民广场", text(first, R.id.tv_address));
        assertEquals("17", text(first, R.id.tv_discussNum));
        // The delete control is hidden on this post, unlike on the user's own post further down.
        assertEquals(View.GONE, first.findViewById(R.id.rv_del).getVisibility());
        ViewGroup photos = first.findViewById(R.id.layout_nine_grid);
        // The nine-grid gets two picture children; the first picture's URL is read from the data,
        // not from the view.
        waitFor(() -> photos.getChildCount() == 2);
        assertEquals("http://static.service.example/say/112_1.png", posts(list).get(0).pictureAddress.get(0));

        // Like, then take it back.
        assertEquals("3", text(first, R.id.tv_lightUpNum));
        click(first.findViewById(R.id.iv1));
        // The row is fetched again through post(list, 0) instead of reusing first, since the list
        // may rebind it after the like.
        waitFor(() -> "4".equals(text(post(list, 0), R.id.tv_lightUpNum)));
        // The backend records likes as user ids, and "1" is the signed-in user.
        assertTrue(post(backend, 112).getJSONArray("likes").contains("1"));
        click(post(list, 0).findViewById(R.id.iv1));
        waitFor(() -> "3".equals(text(post(list, 0), R.id.tv_lightUpNum)));
        assertFalse(post(backend, 112).getJSONArray("likes").contains("1"));

        // The next page brings the two oldest.
        ((SmartRefreshLayout) feed.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Loading more adds two, reaching twelve; the last is the oldest post.
        waitFor(() -> posts(list).size() == 12);
        assertEquals("第一次在平台接单，店长人很好，推荐给大家！", text(post(list, 11), R.id.tv_textDesc));

        // The second post is mine: delete it, and the feed starts again from its first page.
        View mine = post(list, 1);
        assertEquals("今天学会了做三明治", text(mine, R.id.tv_textDesc));
        click(mine.findViewById(R.id.rv_del));
        Screens.clickText("删除");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        // The delete reloads from page one, so the count drops to ten rather than eleven.
        waitFor(() -> posts(list).size() != 12);
        assertEquals(10, posts(list).size());
        assertTrue(posts(list).stream().noneMatch(p -> p.id == 111));
        assertEquals("新店开业，人手紧缺，欢迎来报名", text(post(list, 1), R.id.tv_textDesc));
        // The deleted post is gone from the store as well.
        assertEquals(null, post(backend, 111));

        click(post(list, 0));
        // The tap starts SofBodyActivity with the post's id as the ID extra.
        Intent opened = Screens.started();
        assertEquals(SofBodyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(112L, opened.getLongExtra("ID", -1));
    }

    @Test
    public void withoutPowersNothingOpens() {
        Backend backend = Screens.backend();
        // Powers live in the seed user's home data under baoSay/userPower and are changed before
        // the tab loads, so the screen reads the new values.
        JSONObject power = backend.store.user("13800000001").getJSONObject("home").getJSONObject("baoSay").getJSONObject("userPower");
        power.put("canGetDiscuss", false);
        power.put("canSend", false);
        HomeSofFragment tab = communityTab(backend);
        RecyclerView list = SupportHelper.findFragment(tab.getChildFragmentManager(), SofRecommendFragment.class).getView().findViewById(R.id.rvMessage);
        waitFor(() -> posts(list).size() == 10);
        // Cleared so the final check sees only activities started by the two taps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        click(post(list, 0));
        assertEquals("你暂无查看权限,请联系在线客服!", ShadowToast.getTextOfLatestToast());
        click(tab.getView().findViewById(R.id.tv_sof_add));
        assertEquals("你暂无发布权限,请联系在线客服!", ShadowToast.getTextOfLatestToast());
        // Neither tap started any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
