/*
 * Checks three sharing paths by what they record rather than what appears on screen. ShareAction
 * keeps a list of the shares made, so each share test notes its size first and inspects only the
 * entries added after that point. The first test reaches a job detail through ShopCalendarTest's
 * calendar helpers, and the second drives ShareBuilder on a bare Activity. The third installs
 * WeChatApp before any screen opens and reads the launch and chat requests it logged, each as a
 * list of string arguments.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.lib.pay.um.share.ShareBuilder;
import com.lib.pay.um.share.ShareEnue;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.valnedor.customer.Interface.activity.CHousekeeperActivity;
import com.valnedor.customer.Interface.activity.CSettingActivity;
import com.valnedor.customer.Interface.activity.CShopCalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.backend.Backend;

/**
 * A job is shared to WeChat as a mini-program card from its detail; the share builder shares
 * links and texts with its callbacks; the mini program (manager page) and the WeChat customer
 * service open in the WeChat app through the WeChat SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void jobSharedAsMiniProgram() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        // Job 30013 belongs to shop 201 and is opened with a latest job date three days ahead, the
        // same setup ShopCalendarTest uses for it.
        CShopCalendarActivity shop = ShopCalendarTest.openShop("201", LocalDate.now().plusDays(3));
        waitFor(() -> ShopCalendarTest.block(shop, 30013) != null);
        click(ShopCalendarTest.block(shop, 30013));
        // The detail dialog is filled after the click's request, so the wait requires both a
        // latest dialog and the mini-program button inside it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_xcx) != null);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.findViewById(R.id.tv_xcx).isShown());

        // Counting from the size before the click keeps the checks independent of shares already
        // in the list.
        int before = ShareAction.getShared().size();
        click(detail.findViewById(R.id.tv_xcx));
        List<ShareAction> shared = ShareAction.getShared();
        assertEquals(before + 1, shared.size());
        assertEquals(SHARE_MEDIA.WEIXIN, shared.get(before).getPlatform());
        // A job is shared as a mini-program card whose path opens the job by id, here 30013, and
        // whose user name is the mini-program id.
        UMMin card = (UMMin) shared.get(before).getMedia();
        assertEquals("pages/job/detail?jobId=30013", card.getPath());
        assertEquals("YOUR_MINI_PROGRAM_ID", card.getUserName());
        // Only the start of the title is fixed to the shop name; anything after it is left
        // unchecked.
        assertTrue(card.getTitle().startsWith("悦来小馆(人民广场店)"));
        // The thumbnail is an image URL from the backend's data for shop 201, passed through as
        // the image source.
        assertEquals("http://static.service.example/shop/201_1.png", ((UMImage) card.getThumbImage()).getSource());
    }

    @Test
    public void shareBuilderSharesLinksAndTexts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int before = ShareAction.getShared().size();
        List<String> told = new ArrayList<>();
        new ShareBuilder().setShareMsg("https://www.service.example/invite")
                .setShareTitle("邀请")
                .setShareDes("一起来做兼职")
                .setShareIcon(R.mipmap.ic_launcher)
                .setShareType(ShareEnue.WEIXIN_CIRCLE)
                .setShareStartListener(type -> told.add("start " + type))
                .setShareResultListener(type -> told.add("result " + type))
                .toShare(activity);
        // The listeners are delivered through the main looper, so it is drained before the
        // recorded calls are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two calls, start before result, each tagged with the share type that was set.
        assertEquals(List.of("start WEIXIN_CIRCLE", "result WEIXIN_CIRCLE"), told);
        ShareAction link = ShareAction.getShared().get(before);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, link.getPlatform());
        UMWeb web = (UMWeb) link.getMedia();
        assertEquals("https://www.service.example/invite", web.toUrl());
        assertEquals("邀请", web.getTitle());
        // Given an icon resource, the thumbnail's source is the resource id itself, not a URL.
        assertEquals(R.mipmap.ic_launcher, ((UMImage) web.getThumbImage()).getSource());

        // With only a message and no type, title or icon, the builder shares plain text, and the
        // platform falls to WEIXIN as the next assertion shows.
        new ShareBuilder().setShareMsg("快来一起做兼职").toShare(activity);
        ShareAction text = ShareAction.getShared().get(before + 1);
        assertEquals(SHARE_MEDIA.WEIXIN, text.getPlatform());
        assertEquals("快来一起做兼职", text.getText());
    }

    @Test
    public void miniProgramAndCustomerServiceOpenInWeChat() throws Exception {
        WeChatApp.install();
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000002");
        CHousekeeperActivity kf = open(CHousekeeperActivity.class);
        TextView name = kf.findViewById(R.id.tv_name);
        // The second account's manager is 赵经理; waiting for the name ensures the manager data has
        // loaded before the button is used.
        waitFor(() -> "赵经理".equals(name.getText().toString()));
        click(kf.findViewById(R.id.rc_tjwx));
        List<List<String>> launched = WeChatApp.requests("launchWXMiniprogram");
        assertEquals(1, launched.size());
        // The first three arguments are the app id, the mini-program id and the page path carrying
        // kfId 8; any later arguments are not checked.
        assertEquals(List.of("YOUR_WX_APP_ID", "YOUR_MINI_PROGRAM_ID", "pages/kf/index?kfId=8"), launched.get(0).subList(0, 3));

        CSettingActivity settings = open(CSettingActivity.class);
        click(settings.findViewById(R.id.rlNumber));
        // The customer number row opens a dialog, and its WeChat row starts the customer service
        // chat.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rlToWxKF));
        List<List<String>> chats = WeChatApp.requests("openCustomerServiceChat");
        assertEquals(1, chats.size());
        // The chat request carries the app id, the corp id and the customer service URL, in that
        // order.
        assertEquals(List.of("YOUR_WX_APP_ID", "YOUR_CORP_ID", "https://work.weixin.qq.com/kfid/YOUR_KF_ID"), chats.get(0).subList(0, 3));
    }
}
