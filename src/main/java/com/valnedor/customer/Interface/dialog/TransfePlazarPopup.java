/*
 * Lets the user pick an extra amount from 1 to 24 on a wheel and submit it with a job id. The
 * wheel's listener keeps rewardMoney in step with the selection. The confirm button sends both
 * values through req, and a response with code 0 runs the Okgc callback and shows a toast. Every
 * response closes the popup, and cancel closes it without a request.
 */
package com.valnedor.customer.Interface.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 转移广场
 */
public class TransfePlazarPopup extends BaseCPopup implements View.OnClickListener {
    private TextView tv_require, tv_content, tv_cancel, tv_ensure;
    private EditText edit_query;
    /**
     * Defaults to 1, which matches the wheel's first entry, so a submit without scrolling sends 1.
     */
    private int rewardMoney = 1; //追加金额
    private long jobId;
    private TransfePlazarPopup.Okgc mok;

    public TransfePlazarPopup(Context context,long jobId, TransfePlazarPopup.Okgc ok) {
        super(context);
        this.jobId = jobId;
        this.mok = ok;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_require = findViewById(R.id.tv_require);
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_ensure = findViewById(R.id.tv_ensure);
        edit_query = findViewById(R.id.edit_query);
        WheelView wheelview = findViewById(R.id.wheelview);
        wheelview.setDividerColor(Color.parseColor("#00A7DC"));//设置分割线颜色
        wheelview.setTextColorCenter(Color.parseColor("#00A7DC"));//选择项字体颜色
        wheelview.setCyclic(false);

        List<String> lis = new ArrayList<>();
        // i runs from 1 to 24, which gives 24 entries whose number equals their position plus one.
        for (int i = 1; i < 25; i++) {
            lis.add(i + "元");
        }
        wheelview.setAdapter(new ArrayWheelAdapter(lis));
        wheelview.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index starts at 0, so the fifth entry (index 4) stores 5.
                rewardMoney = index + 1;
            }
        });
        // A fixed notice text set in code rather than from a string resource.
        tv_require.setText("订单发布到广场将会有更多人看到,追加金额将会从您余额中扣除,对方接单完成工作后会打给对方!");
        tv_cancel.setOnClickListener(this);
        tv_ensure.setOnClickListener(this);
    }

    @Override
    protected int getMaxWidth() {
        // Width is 90% of the app width, so 1080 px gives 972 px after the int cast.
        return (int) (XPopupUtils.getAppWidth(getContext()) * 0.9);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ensure:
                publishJobToPool();
                break;
        }
    }

    /**
     * 转移广场
     */
    private void publishJobToPool() {
        // A double-brace initialiser builds the request body with jobId and the amount as it
        // stands when ensure is tapped.
        req(PathRouter.transfer_publishJobToPool, new JSONObject() {{
            put("jobId", jobId);
            put("rewardMoney", rewardMoney);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                // The popup closes on any response, and only code 0 goes on to the callback and
                // the toast.
                dismiss();
                if (baseBean.code == 0) {
                    mok.ok();
                    ToastUtils.showShortToast("发布成功,可去转移广场我的里查看!");
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.work_dialog_transferplazar;
    }

    /**
     * Callback that is run only after a response with code 0.
     */
    public interface Okgc {
        void ok();
    }
}
