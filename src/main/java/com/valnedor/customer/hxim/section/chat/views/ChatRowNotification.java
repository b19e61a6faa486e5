/*
 * Draws a system notification line from a text message body, in grey. If the text contains the
 * phrase "小包智工社区公约", that phrase is coloured and made clickable. A tap opens PdfActivity with a
 * fixed PDF address and the phrase as its title. The row keeps the context it was built with,
 * because the click handler needs it as an Activity.
 */
package com.valnedor.customer.hxim.section.chat.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valnedor.customer.hxim.R;
import com.valnedor.customer.ui.activity.PdfActivity;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class ChatRowNotification extends EaseChatRow {

    /**
     * Kept for the click handler, which casts it to Activity, so the row must be built from an
     * Activity context or the tap throws ClassCastException.
     */
    private android.content.Context mContext;

    private TextView contentView;

    public ChatRowNotification(android.content.Context context, boolean isSender) {
        super(context, isSender);
        this.mContext = context;
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.demo_row_notification, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = findViewById(R.id.tv_chatcontent);
    }



    @Override
    protected void onSetUpView() {



        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // Plain text is set first, so messages without the phrase still show in full.
        contentView.setText(txtBody.getMessage());
        contentView.setTextColor(Color.parseColor("#ff999999"));

        // Only the first occurrence is styled, because each span range is worked out with indexOf.
        if (txtBody.getMessage().contains("小包智工社区公约")) {
            SpannableStringBuilder style = new SpannableStringBuilder();
            style.append(txtBody.getMessage());
            // Example: for "请遵守小包智工社区公约", indexOf gives 3 and the 8-character phrase ends at 11,
            // so characters 3 to 11 are coloured.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#00A7DC")), txtBody.getMessage().indexOf("小包智工社区公约"), txtBody.getMessage().indexOf("小包智工社区公约") + "小包智工社区公约".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Calling super keeps the default link drawing, which underlines the span.
                    super.updateDrawState(ds);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    // UiHelper passes the PDF address under "key_url" and the title under
                    // "key_title", then starts PdfActivity.
                    UiHelper.with((Activity) mContext).put("key_url", "http://static.example/agreement/community_convention.pdf").put("key_title", "小包智工社区公约").startActivity(PdfActivity.class);
                }
            }, txtBody.getMessage().indexOf("小包智工社区公约"), txtBody.getMessage().indexOf("小包智工社区公约") + "小包智工社区公约".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            contentView.setText(style);
            // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpan.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

}
