/*
 * Builds the permissions notice shown in EnsureDialog's content text view. It has several
 * paragraphs that insert the app name from R.string.app_name, followed by two tappable document
 * titles. Each title gets a ClickableSpan and a ForegroundColorSpan over the same character range.
 * Tapping a title opens PdfActivity with a document URL and title. The text view is given
 * LinkMovementMethod so those spans actually receive taps.
 */
package com.valnedor.customer.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.activity.PdfActivity;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ResourceUtils;

public class PermissionDialog extends EnsureDialog {
    public PermissionDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        // Without LinkMovementMethod the ClickableSpans below would be drawn but would ignore
        // taps.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // %1$s is filled with the app name read from R.string.app_name; the same is done again
        // further down.
        builder.append(String.format("    欢迎使用%1$s！为了保障客户端的正常运行及能够向您提供更全面的功能服务,我们将可能向系统申请以下权限：", ResourceUtils.getString(R.string.app_name)));
        builder.append("\n1.为实现视频/照片拍摄,内容发布功能,我们可能会申请相机和相册(存储)权限");
        builder.append("\n2.为了向您提供更契合您需求的页面展示,产品及/或服务(比如展示所在位置附近的商家),您需要授权我们获取您的位置权限,你有权拒绝或撤回授权,拒绝或撤回授权会影响您使用我们提供的基本业务功能:");
        builder.append("\n3.以为了保障您的信息推送和您的账号,交易安全您需要授权我们获取您的设备信息(Android ID、IMSI、SD卡数据、安装列表、MAC)，具体使用方式，范围请详细阅读下方隐私政策内容");
        builder.append("\n    以上权限均不会默认开启,只有经过明示授权才会在为实现功能或服务时使用开启,不会在功能或服务不需要时而通过您授权的权收集信息.\n");
        builder.append("    未经您同意,我们不会从第三方处获取、共享或向其提供您的信息.\n");
        builder.append(String.format("    并且我们非常重视您的个人信息及隐私保护,为了更好地保障您的个人权益,在您使用%1$sAPP服务之前,请充分阅读并理解\n", ResourceUtils.getString(R.string.app_name)));
        //服务协议
        int start, end;
        // start and end bracket only the title just appended, so both spans cover exactly its
        // characters. EXCLUSIVE_EXCLUSIVE keeps later appended text, such as the following 和,
        // outside the span.
        start = builder.length();
        builder.append("《服务协议》");
        end = builder.length();
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // mContext is cast to Activity, so the dialog must be built with an Activity
                // context, or the tap throws ClassCastException.
                UiHelper.with((Activity) mContext).put("key_url", "http://static.app.example/agreement/service-agreement.pdf")
                        .put("key_title","服务协议")
                        .startActivity(PdfActivity.class);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_user_select)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append("和");
        //隐私政策
        start = builder.length();
        builder.append("《隐私政策》");
        end = builder.length();
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UiHelper.with((Activity) (mContext)).put("key_url", "http://static.app.example/agreement/privacy-policy.pdf")
                        .put("key_title","隐私政策")
                        .startActivity(PdfActivity.class);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_user_select)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvContent.setGravity(Gravity.LEFT);
        mTvContent.setText(builder);
        cancelable(false);
    }
}
