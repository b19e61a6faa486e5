/*
 * Draws the chat row for a work message. The layout is chosen by the sender flag. A fixed prompt
 * with its last words styled as a link is set once, when views are found. Each bind parses the
 * custom body's "extension" JSON to fill the time and name labels.
 */
package com.valnedor.customer.hxim.section.chat.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.hxim.R;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

import java.util.Map;

/**
 * 聊天界面点击工作消息
 */
public class AchatRowUserWork extends EaseChatRow {
    private TextView nickNameView, userIdView, tv_sfxing;
    private ImageView headImageView;
    private RelativeLayout bubble;

    public AchatRowUserWork(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        // showSenderType picks between the sent and received work layouts, which must both contain
        // the IDs looked up below.
        inflater.inflate(showSenderType ? R.layout.ease_row_sent_user_cwork : R.layout.ease_row_received_user_cwork, this);
    }

    @Override
    protected void onFindViewById() {
        nickNameView = findViewById(R.id.user_nick_name);
        userIdView = findViewById(R.id.user_id);
        headImageView = findViewById(R.id.head_Image_view);
        bubble = (RelativeLayout) findViewById(R.id.bubble);
        tv_sfxing = (TextView) findViewById(R.id.tv_sfxing);

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("店长释放新工作了，快去查看");
        // Index 9 is the first character after the full-width comma. In the 13-character prompt,
        // the span runs from 9 to 13 and covers "快去查看", the same range as the colour span on the
        // next line.
        style.setSpan(new UnderlineSpan(), 9, style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#00A7DC")), 9, style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_sfxing.setText(style);

    }

    @Override
    protected void onSetUpView() {
        // The same background is applied on both the sent and received sides.
        bubble.setBackgroundResource(R.drawable.a_bg_work_right);

        Map<String, String> stringStringMap = ((EMCustomMessageBody) message.getBody()).getParams();
        // Any failure while reading or parsing, such as a missing or malformed "extension", is
        // caught and printed, and the labels keep whatever text they had.
        try {
            String timeTotal = stringStringMap.get("extension");
            JSONObject object = JSONObject.parseObject(timeTotal);
            // The user_id view shows jobOccTime and the nick-name view shows jobOccName.
            userIdView.setText(object.getString("jobOccTime"));
            nickNameView.setText(object.getString("jobOccName"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
