/*
 * Covers the live header at the top of the community feed and starting a broadcast from home's
 * middle button. Each test seeds the live area of the store before opening the feed, publishing
 * the first coming live or setting the first live to living. It then finds the header as the first
 * adapter row that holds a given view id. Booking writes user 1's orders in the store and rebuilds
 * the header from the server's reply. Watching and broadcasting are checked through the intents
 * started towards the live room activity and their extras.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.aliinteraction.liveroom.LiveRoomStandInActivity;
import com.jpeng.jptabbar.JPTabBar;
import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.fragment.HomeSofFragment;
import com.valnedor.customer.Interface.fragment.sof.SofRecommendFragment;
import com.valnedor.customer.aliLive.AliChooseRoomTypeActivity;
import com.valnedor.customer.helper.HomeMeanager;
import com.weikaiyun.fragmentation.SupportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/**
 * The community feed's live header books a coming live or opens the live on air in the live
 * room kit; a long press on home's middle button starts a broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * The first entry of lives. Tests set living on it to put a live on air.
     */
    private static JSONObject onAir(Backend backend) {
        return backend.store.area("live").getJSONArray("lives").getJSONObject(0);
    }

    /**
     * The first entry of coming. Tests set published on it so it shows as bookable.
     */
    private static JSONObject coming(Backend backend) {
        return backend.store.area("live").getJSONArray("coming").getJSONObject(0);
    }

    /** The community feed of home, opened by seed user 13800000001. */
    private static RecyclerView feed(Backend backend) {
        // Reuses CommunityFeedTest to open the community tab, then reaches the recommend page's
        // list inside it.
        HomeSofFragment tab = CommunityFeedTest.communityTab(backend);
        return SupportHelper.findFragment(tab.getChildFragmentManager(), SofRecommendFragment.class).getView().findViewById(R.id.rvMessage);
    }

    /** The feed's first row once it holds a view with this id (the header that has it). */
    private static View header(RecyclerView list, int id) {
        // Scrolls to the top on every pass so row 0 is laid out. findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        waitFor(() -> {
            list.scrollToPosition(0);
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
            return first != null && first.itemView.findViewById(id) != null;
        });
        // Looked up again after the wait because the holder from the poll is not kept.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void bookComingLive() {
        Backend backend = Screens.backend();
        // Only the coming live is published, so the header shows the booking form.
        coming(backend).put("published", true);
        RecyclerView list = feed(backend);
        View booking = header(list, R.id.btn_yy);
        assertEquals("周末兼职专场", text(booking, R.id.tv_livename));
        assertEquals("周六晚七点开播，介绍本周末的兼职岗位", text(booking, R.id.tv_livedesc));
        Button book = booking.findViewById(R.id.btn_yy);
        assertEquals("预约", book.getText().toString());
        assertTrue(book.isEnabled());

        click(book);
        waitFor(() -> "预约成功，开播前会以推送短信等方式通知到您".equals(ShadowToast.getTextOfLatestToast()));
        // The booking is stored as live id 301, first in user 1's order list.
        assertEquals(301L, backend.store.area("live").getJSONObject("orders").getJSONArray("1").getLongValue(0));
        // The header is built again from the server's answer.
        waitFor(() -> header(list, R.id.btn_yy) != booking);
        Button booked = header(list, R.id.btn_yy).findViewById(R.id.btn_yy);
        assertEquals("已预约", booked.getText().toString());
        assertFalse(booked.isEnabled());
    }

    @Test
    public void watchLiveOnAir() {
        Backend backend = Screens.backend();
        // Both flags are set, so the header must choose the live on air over the booking.
        onAir(backend).put("living", true);
        coming(backend).put("published", true);
        RecyclerView list = feed(backend);
        View live = header(list, R.id.ll_live_open);
        assertEquals("新人上岗须知", text(live, R.id.tv_livename));
        assertEquals("智工小助手", text(live, R.id.tv_nine));
        assertEquals("十分钟讲清接单、到岗和结算", text(live, R.id.tv_livedesc));
        // A live on air takes the place of the booking.
        assertNull(list.findViewById(R.id.btn_yy));

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(live.findViewById(R.id.ll_live_open));
        Intent room = Screens.started();
        assertEquals(LiveRoomStandInActivity.class.getName(), room.getComponent().getClassName());
        // The extras carry the live id, the AUDIENCE role and the signed-in user's nickname.
        assertEquals("lv_20001", room.getStringExtra(LiveRoomStandInActivity.EXTRA_LIVE_ID));
        assertEquals("AUDIENCE", room.getStringExtra(LiveRoomStandInActivity.EXTRA_ROLE));
        assertEquals("张三", room.getStringExtra(LiveRoomStandInActivity.EXTRA_NICK));
        // Building the room from that same intent checks it shows the room for lv_20001.
        LiveRoomStandInActivity watching = Robolectric.buildActivity(LiveRoomStandInActivity.class, room).setup().get();
        assertTrue(Screens.withText(watching.getWindow().getDecorView(), "直播间 lv_20001").isShown());
    }

    /** A booking tapped after the live went on air is refused; the header then shows the live. */
    @Test
    public void bookingAfterLiveStartedShowsTheLive() {
        Backend backend = Screens.backend();
        coming(backend).put("published", true);
        RecyclerView list = feed(backend);
        View booking = header(list, R.id.btn_yy);

        // The store changes after the header was built, so the header tapped next still shows the
        // booking button.
        coming(backend).put("published", false);
        onAir(backend).put("living", true);
        click(booking.findViewById(R.id.btn_yy));
        waitFor(() -> "该直播不存在或已开播".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新人上岗须知", text(header(list, R.id.ll_live_open), R.id.tv_livename));
        assertNull(list.findViewById(R.id.btn_yy));
        // The refused booking leaves user 1's order list empty.
        assertTrue(backend.store.area("live").getJSONObject("orders").getJSONArray("1").isEmpty());
    }

    @Test
    public void longPressStartsBroadcast() {
        Backend backend = Screens.backend();
        CHomeActicity home = Screens.home(backend);
        // Waits for HomeMeanager to hold home data before trying the long press.
        waitFor(() -> HomeMeanager.get().getcHomeData() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(((JPTabBar) home.findViewById(R.id.tabbar)).getMiddleView().performLongClick());

        Intent choose = Screens.started();
        assertEquals(AliChooseRoomTypeActivity.class.getName(), choose.getComponent().getClassName());
        // By the time the chooser starts, the long press has created exactly one room for user 1.
        assertEquals(1, backend.store.area("live").getJSONObject("rooms").getJSONArray("1").size());
        AliChooseRoomTypeActivity chooser = Robolectric.buildActivity(AliChooseRoomTypeActivity.class, choose).setup().get();
        // Choosing the normal room type starts the room as ANCHOR with the user's nickname and
        // finishes the chooser.
        click(chooser.findViewById(R.id.ll_room_type_normal));
        Intent room = Screens.started();
        assertEquals(LiveRoomStandInActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("ANCHOR", room.getStringExtra(LiveRoomStandInActivity.EXTRA_ROLE));
        assertEquals("张三", room.getStringExtra(LiveRoomStandInActivity.EXTRA_NICK));
        assertTrue(chooser.isFinishing());
        LiveRoomStandInActivity onAir = Robolectric.buildActivity(LiveRoomStandInActivity.class, room).setup().get();
        // The anchor room shows 直播中 some time after setup, so it is polled for.
        waitFor(() -> Screens.withText(onAir.getWindow().getDecorView(), "直播中") != null);
    }
}
