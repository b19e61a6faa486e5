package com.valnedor.customer.Interface.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.activity.MessageListActivity;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.fragment.base.IBaseFragment;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.WebSiteDetailBean;
import com.valnedor.customer.utils.MWXUtils;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;

//消息
@BindLayout(R.layout.a_fragment_home_message)
public class HomeMessageFragment extends IBaseFragment {
    private TextView tv_unReadCount ,tv_Time ,tv_onedesc;

    @Override
    protected void initView() {
        super.initView();
        tv_unReadCount = findViewById(R.id.tv_unReadCount);
        tv_Time = findViewById(R.id.tv_Time);
        tv_onedesc = findViewById(R.id.tv_onedesc);
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.rl_megd);
        setOnClickListener(R.id.rl_kf);
        LiveEventBus.get("getwebSite", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String aBoolean) {
                getWebSiteDetail();
            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.rl_kf) {
            MWXUtils.wxXKf(mContext);
        } else if (id == R.id.rl_megd) {
            UiHelper.with(mContext).startActivity(MessageListActivity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getWebSiteDetail();
    }

    // 获取未读信息
    private void getWebSiteDetail() {
        req(PathRouter.website_getWebSiteDetail, new JSONObject() {
        }, null, WebSiteDetailBean.class, new DataCallback<WebSiteDetailBean>() {
            @Override
            public void data(WebSiteDetailBean webSiteDetailBean) {
                super.data(webSiteDetailBean);
                if (webSiteDetailBean != null) {
                    if (webSiteDetailBean.unReadCount <= 0) {
                        tv_unReadCount.setVisibility(View.GONE);
                    } else {
                        tv_unReadCount.setVisibility(View.VISIBLE);
                        tv_unReadCount.setText(webSiteDetailBean.unReadCount + "");
                    }
                    tv_Time.setText(webSiteDetailBean.lastTime);
                    tv_onedesc.setText(webSiteDetailBean.lastDesc);
                    LiveEventBus.get("home_boottme_message").post(webSiteDetailBean.unReadCount);

                }
            }
        });
    }

}
