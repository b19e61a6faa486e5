// Stand-in for the Aliyun AUI interaction kit's live room screen, which no registry serves: shows the room id, title and role, with a close button. An anchor's room previews and pushes through the live pusher (AlivcLivePusher, on the app's RTC pusher) to artc://live.aliyun.com/push/<room id>, showing the push state.
package com.aliyun.aliinteraction.liveroom;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePusher;

public class LiveRoomStandInActivity extends Activity {
    public static final String EXTRA_LIVE_ID = "live_id";
    public static final String EXTRA_NICK = "nick";
    public static final String EXTRA_ROLE = "role";
    /** The push address of an anchor's room. */
    public static final String PUSH_URL = "artc://live.aliyun.com/push/";

    private AlivcLivePusher pusher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String liveId = getIntent().getStringExtra(EXTRA_LIVE_ID);
        String nick = getIntent().getStringExtra(EXTRA_NICK);
        String role = getIntent().getStringExtra(EXTRA_ROLE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        title.setText("直播间 " + (liveId == null ? "" : liveId));
        root.addView(title);

        TextView info = new TextView(this);
        info.setTextColor(Color.LTGRAY);
        info.setGravity(Gravity.CENTER);
        info.setText((nick == null ? "" : nick) + (role == null ? "" : " · " + role));
        root.addView(info);

        if (LivePrototype.Role.ANCHOR.name().equals(role)) {
            startPush(root, liveId, pad);
        }

        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(close, lp);

        setContentView(root);
    }

    private void startPush(LinearLayout root, String liveId, int pad) {
        final TextView state = new TextView(this);
        state.setTextColor(Color.WHITE);
        state.setGravity(Gravity.CENTER);
        state.setText("连接中");
        root.addView(state);
        FrameLayout preview = new FrameLayout(this);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 8 * pad));
        pusher = new AlivcLivePusher();
        pusher.init(this, new AlivcLivePushConfig());
        pusher.setLivePushInfoListener(new AlivcLivePushInfoListener() {
            @Override
            public void onPreviewStarted(AlivcLivePusher p) {
            }

            @Override
            public void onPreviewStoped(AlivcLivePusher p) {
            }

            @Override
            public void onFirstFramePreviewed(AlivcLivePusher p) {
            }

            @Override
            public void onPushStarted(AlivcLivePusher p) {
                state.setText("直播中");
            }

            @Override
            public void onPushPauesed(AlivcLivePusher p) {
            }

            @Override
            public void onPushResumed(AlivcLivePusher p) {
            }

            @Override
            public void onPushRestarted(AlivcLivePusher p) {
                state.setText("直播中");
            }

            @Override
            public void onPushStoped(AlivcLivePusher p) {
                state.setText("已停播");
            }

            @Override
            public void onSetLiveMixTranscodingConfig(AlivcLivePusher p, boolean success, String message) {
            }
        });
        pusher.startPreview(this, preview, true);
        pusher.startPush(PUSH_URL + liveId);
    }

    @Override
    protected void onDestroy() {
        if (pusher != null) {
            pusher.destroy();
            pusher = null;
        }
        super.onDestroy();
    }
}
