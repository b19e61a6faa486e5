/*
 * Panel showing insurance details: a horizontal list of content items, a title whose 《》 part opens
 * a PDF screen, and two phone lines that open PhoneDialog. setWorkStateParentBean must be called
 * before initData and before the insurer phone line is tapped, because both read its
 * insuranceInfo. initData then fills the list, builds the title and writes both phone texts.
 */
package com.valnedor.customer.ui.view.main;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.R;
import com.valnedor.customer.helper.UserManager;
import com.valnedor.customer.ui.activity.PdfActivity;
import com.valnedor.customer.ui.adapter.InsuranceInfoAdapter;
import com.valnedor.customer.ui.dialog.PhoneDialog;
import com.valnedor.customer.ui.mvvm.api.bean.InitBean;
import com.valnedor.customer.ui.mvvm.api.bean.WorkStateParentBean;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ResourceUtils;

@BindLayout(value = R.layout.work_view_insuranceinfo)
public class InsuranceInfoView extends BaseMainLinearLayout {
    private InsuranceInfoAdapter insuranceInfoAdapter;
    private TextView title;
    private TextView textBaoPhone;
    private TextView textInPhone;
    private WorkStateParentBean workStateParentBean;
    /**
     * Assigned after the superclass constructor, so it is still null while initView runs; the
     * title link casts it to Activity.
     */
    private Context mContext;

    public InsuranceInfoView(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    void initView(Context context) {
        RecyclerView lv = findViewById(R.id.listView);
        lv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        title = findViewById(R.id.tv_title);
        // Starts with no data; initData fills it through refreshNew.
        lv.setAdapter(insuranceInfoAdapter = new InsuranceInfoAdapter(context, null));
        textInPhone = findViewById(R.id.textInPhone);
        textBaoPhone = findViewById(R.id.textBaoPhone);
        // Both phone lines go through the base class's double-click listener into onClick below.
        setOnClickListener(R.id.textInPhone);
        setOnClickListener(R.id.textBaoPhone);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textInPhone) {
            new PhoneDialog(getContext())
                    .setPhone(workStateParentBean.insuranceInfo.xinhuaMobile)
                    .show();
        } else if (id == R.id.textBaoPhone) {
            // Reads the InitBean fresh from UserManager instead of the inherited initBean field.
            InitBean initBean = UserManager.get().getInitBean();
            new PhoneDialog(getContext())
                    .setPhone(initBean.serviceNum)
                    .show();
        }
    }

    @Override
    public void initData() {
        super.initData();
        insuranceInfoAdapter.refreshNew(workStateParentBean.insuranceInfo.contents);
        // Example: "请阅读《方案》了解" splits into "请阅读" and "方案》了解". Text whose only 《 is at the end
        // splits into one part, because trailing empty strings are dropped, so it stays plain.
        String[] split = workStateParentBean.insuranceInfo.content.split("《");
        // 内容中含《》时，把书名号部分做成可点击的链接
        if (split.length > 1) {
            // Without LinkMovementMethod the ClickableSpan below would not receive taps.
            title.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(split[0]);
            int start = stringBuilder.length();
            String[] split1 = split[1].split("》");

            int end;
            // Example continued: "方案》了解" splits into "方案" and "了解", giving start 3 and end 7
            // around "《方案》".
            if (split1.length > 1) {
                stringBuilder.append("《" + split1[0] + "》");
                end = stringBuilder.length();
                stringBuilder.append(split1[1]);
            } else {
                stringBuilder.append("《" + split1[0] + "》");
                end = stringBuilder.length();
            }
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The view must be built with an Activity context, or this cast fails when the
                    // link is tapped.
                    UiHelper.with((Activity) mContext)
                            .put("key_url", workStateParentBean.insuranceInfo.contentUrl)
                            .put("key_title", "中国人寿星河用工平台责任保险方案")
                            .startActivity(PdfActivity.class);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colours exactly the same start-to-end range as the clickable span.
            stringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_txt6)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setText(stringBuilder);
        } else {
            title.setText(workStateParentBean.insuranceInfo.content);
        }
        textInPhone.setText("保障申请、进度查询电话：" + workStateParentBean.insuranceInfo.xinhuaMobile);
        textBaoPhone.setText("星河用工客服专线：" + UserManager.get().getInitBean().serviceNum);
    }

    public void setWorkStateParentBean(WorkStateParentBean workStateParentBean) {
        this.workStateParentBean = workStateParentBean;
    }

    @Override
    public int getType() {
        // Identifies this panel by the InsuranceInfo type constant.
        return InsuranceInfo;
    }
}
