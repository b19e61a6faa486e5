/*
 * Publishes a community post through the add screen. A photo is picked through a content chooser
 * and uploaded, and a place is chosen by search. The stored post and the refreshed feed are then
 * checked. A second test shows that whitespace-only text is refused and that the rules link opens
 * the PDF screen. The permission grant and the picker result are faked through Robolectric
 * shadows, so no real chooser runs.
 */
package com.valnedor.customer;

import static com.valnedor.customer.CommunityFeedTest.post;
import static com.valnedor.customer.CommunityFeedTest.posts;
import static com.valnedor.customer.OrdersTest.row;
import static com.valnedor.customer.OrdersTest.text;
import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.type;
import static com.valnedor.customer.Screens.waitFor;
import static com.valnedor.customer.Screens.waitTimed;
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valnedor.customer.Interface.activity.CAddSofActivity;
import com.valnedor.customer.Interface.fragment.HomeSofFragment;
import com.valnedor.customer.Interface.fragment.sof.SofRecommendFragment;
import com.valnedor.customer.ui.activity.PdfActivity;
import com.weikaiyun.fragmentation.SupportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.backend.Backend;

/**
 * Publish a post with a photo (uploaded first) and a place picked by search; after a refresh
 * it leads the feed. Empty text is refused; the community rules open as a PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPublishTest {

    /**
     * Writes an 8×8 green JPEG into the cache dir and returns its file Uri, to serve as the
     * picker's result.
     */
    private static Uri photo() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shift.jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void publishWithPhotoAndPlace() throws IOException {
        Backend backend = Screens.backend();
        // Granting camera and storage up front lets the picker launch without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeSofFragment tab = CommunityFeedTest.communityTab(backend);
        View feedTab = SupportHelper.findFragment(tab.getChildFragmentManager(), SofRecommendFragment.class).getView();
        RecyclerView feed = feedTab.findViewById(R.id.rvMessage);
        // Waiting for the first page of ten posts makes the later refresh a real reload rather
        // than the first load.
        waitFor(() -> posts(feed).size() == 10);
        click(tab.getView().findViewById(R.id.tv_sof_add));
        CAddSofActivity add = next(CAddSofActivity.class);

        RecyclerView grid = add.findViewById(R.id.mRecyclerView);
        click(row(grid, 0).findViewById(R.id.iv_add));
        // Robolectric records the picker launch; the test then hands back the photo Uri as an OK
        // result.
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        // Once the photo is added, the grid holds two cells.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        click(add.findViewById(R.id.rl_szwz));
        View decor = add.getWindow().getDecorView();
        // waitTimed moves the clock on so the delayed place-search screen can appear.
        waitTimed(() -> add.findViewById(R.id.tvPoiName) != null);
        type(add, R.id.tvPoiName, "新天地");
        waitTimed(() -> Screens.withText(decor, "太仓路181弄") != null);
        // The click goes to the matched text's parent, the whole result row, which is what handles
        // the tap.
        click((View) Screens.withText(decor, "太仓路181弄").getParent());
        assertEquals("上海市·新天地", ((TextView) add.findViewById(R.id.tv_address)).getText().toString());

        type(add, R.id.edit_neirong, "周末在新天地做了两个班");
        click(add.findViewById(R.id.add_Submit));
        // The screen finishes only after a successful submit.
        waitFor(add::isFinishing);
        // The new post is stored under id 113.
        JSONObject published = post(backend, 113);
        assertEquals("周末在新天地做了两个班", published.getString("textDesc"));
        assertEquals("上海市·新天地", published.getString("custLocation"));
        assertEquals(1, published.getJSONArray("pictures").size());

        // Pulled down, the feed leads with the new post and its photo.
        ((SmartRefreshLayout) feedTab.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> "周末在新天地做了两个班".equals(posts(feed).get(0).textDesc));
        assertEquals("上海市·新天地", text(CommunityFeedTest.post(feed, 0), R.id.tv_address));
        String url = posts(feed).get(0).pictureAddress.get(0);
        // The address prefix shows the photo was uploaded and replaced by a hosted URL before
        // publishing.
        assertTrue(url, url.startsWith("http://static.service.example/bao_android_"));
    }

    @Test
    public void emptyTextAndRules() {
        Backend backend = Screens.backend();
        // Signing in directly is enough here, since the feed is not needed.
        Screens.signedIn(backend, "13800000001");
        CAddSofActivity add = open(CAddSofActivity.class);
        // Three spaces count as empty text: the submit is refused with a toast and nothing is
        // published.
        type(add, R.id.edit_neirong, "   ");
        click(add.findViewById(R.id.add_Submit));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        click(add.findViewById(R.id.tv_xbssqgy));
        // The rules open on the PDF screen, checked by its header title.
        PdfActivity rules = next(PdfActivity.class);
        assertEquals("小包说社区公约", ((TextView) rules.findViewById(com.valnedor.liblibrary.R.id.batch_action_title)).getText().toString());
    }
}
