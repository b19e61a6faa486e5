/*
 * Collects a job evaluation in a popup: a question title with up to two answer options, two star
 * ratings with live score labels, and an optional text comment. Tapping an option records its
 * label text in evalTag and highlights it, after resetting both options so only one looks
 * selected. The OK button refuses to continue until an option is chosen, then asks for
 * confirmation. On confirm the popup closes and OnCk.Ok receives both ratings, the text and the
 * chosen label.
 */
package com.valnedor.customer.Interface.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.mvvm.api.bean.JobEvalBean;
import com.valnedor.liblibrary.ui.rating.RatingBar;
import com.valnedor.liblibrary.ui.rating.ScaleRatingBar;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * description：评分
 */
public class WorkScorePopup extends BaseCPopup implements View.OnClickListener {
    private ImageView iv_lianleft, iv_lianright;
    private RelativeLayout rl_left, rl_right;
    private ScaleRatingBar scale_rating_bar, scale_rating_bar2;
    private Button btn_ok;
    private EditText ed_evalContent;
    private TextView tv_desc, tv_desc2;
    private TextView tv_title, tv_left, tv_right;
    private OnCk onCk;
    private JobEvalBean jobEvalBean;
    /**
     * Label text of the selected option; null until an option is tapped, and checked by onClick as
     * the required choice.
     */
    private String evalTag;

    public WorkScorePopup(Context context,JobEvalBean bean, OnCk onck) {
        super(context);
        this.jobEvalBean=bean;
        this.onCk = onck;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ed_evalContent = findViewById(R.id.ed_evalContent);
        scale_rating_bar = findViewById(R.id.scale_rating_bar);
        scale_rating_bar2 = findViewById(R.id.scale_rating_bar2);
        tv_desc = findViewById(R.id.tv_desc);
        tv_desc2 = findViewById(R.id.tv_desc2);
        tv_title = findViewById(R.id.tv_title);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
        rl_left = findViewById(R.id.rl_left);
        rl_right = findViewById(R.id.rl_right);
        iv_lianleft = findViewById(R.id.iv_lianleft);
        iv_lianright = findViewById(R.id.iv_lianright);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        //临界点处理
        tv_title.setText(jobEvalBean.title);
        // With an empty list both labels keep their layout text; with one answer only the left
        // label is set, and answers beyond the second are ignored.
        if (jobEvalBean.answers.size() > 0) {
            tv_left.setText(jobEvalBean.answers.get(0));
            if (jobEvalBean.answers.size() > 1) {
                tv_right.setText(jobEvalBean.answers.get(1));
            }
        }

        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label's current text becomes the tag, so an option whose label is empty
                // still yields an empty tag and the OK check blocks.
                evalTag = tv_left.getText().toString();
                // Resets both options first and then highlights this one, so the two selected
                // states never overlap.
                initview();
                tv_left.setTextColor(getResources().getColor(R.color.color_FF9E0F));
                rl_left.setBackgroundResource(R.drawable.bg_change_huang_10);
                iv_lianleft.setBackgroundResource(R.mipmap.iv_lian_bg_x);
                iv_lianright.setBackgroundResource(R.mipmap.iv_lian_bg_k);
            }
        });
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                evalTag = tv_right.getText().toString();
                initview();
                tv_right.setTextColor(getResources().getColor(R.color.color_FF9E0F));
                rl_right.setBackgroundResource(R.drawable.bg_change_huang_10);
                iv_lianleft.setBackgroundResource(R.mipmap.iv_lian_bg_k);
                iv_lianright.setBackgroundResource(R.mipmap.iv_lian_bg_x);
            }
        });


        scale_rating_bar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(RatingBar ratingBar, float rating) {
                // The float is concatenated directly, so a rating of 4 shows as "4.0分" and 3.5 as
                // "3.5分".
                tv_desc.setText(rating + "分");
            }
        });
        scale_rating_bar2.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(RatingBar ratingBar, float rating) {
                tv_desc2.setText(rating + "分");
            }
        });

    }

    /**
     * Puts both options into the unselected look: grey text, grey background and the unselected
     * icon on each side.
     */
    private void initview() {
        tv_left.setTextColor(getResources().getColor(R.color.color_666666));
        rl_left.setBackgroundResource(R.drawable.bg_change_hui);
        tv_right.setTextColor(getResources().getColor(R.color.color_666666));
        rl_right.setBackgroundResource(R.drawable.bg_change_hui);
        iv_lianleft.setBackgroundResource(R.mipmap.iv_lian_bg_k);
        iv_lianright.setBackgroundResource(R.mipmap.iv_lian_bg_k);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.a_popup_score;
    }

    @Override
    protected int getMaxWidth() {
        // Limits the width to 90% of the app width; for example, 1080 px gives 972.
        return (int) (XPopupUtils.getAppWidth(getContext()) * .9);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // TextUtils.isEmpty covers both null and empty, so no confirmation appears until an
            // option with a non-empty label has been picked.
            if (TextUtils.isEmpty(evalTag)){
                ToastUtils.showLongToast("请选择评价内容");
                return;
            }
            new EnsureDialog(getContext())
                    .setTitle("系统提示")
                    .setContent("确定对智工进行评价吗?")
                    .setEnsureText("确定")
                    .setCancelText("取消")
                    .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                        @Override
                        public void selected(boolean ensure) {
                            if (ensure) {
                                // The popup is dismissed before the callback; the ratings and text
                                // are read from the views at confirm time, not when the ratings
                                // changed.
                                dismiss();
                                // The first rating bar maps to speedScore and the second to
                                // qualityScore; the comment may be empty.
                                onCk.Ok(scale_rating_bar.getRating(),
                                        scale_rating_bar2.getRating(), ed_evalContent.getText()
                                                .toString(),
                                        evalTag);
                            }
                        }
                    }).show();

        }
    }



    /**
     * Receives the finished evaluation; tagIds carries the selected option's label text.
     */
    public interface OnCk {
        void Ok(float speedScore, float qualityScore, String content,String tagIds);
    }
}
