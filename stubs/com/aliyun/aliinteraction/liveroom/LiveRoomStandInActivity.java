// Stand-in for the Aliyun AUI interaction kit's live room screen, which no registry serves: shows the room id, title and role, with a close button.
package com.aliyun.aliinteraction.liveroom;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LiveRoomStandInActivity extends Activity {
    public static final String EXTRA_LIVE_ID = "live_id";
    public static final String EXTRA_NICK = "nick";
    public static final String EXTRA_ROLE = "role";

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
}
