/*
 * Lists occupation groups from the server and lets the user mark occupations as interesting before
 * submitting them. The list loads on every resume and on pull-to-refresh, both through initzyDate.
 * Taps flip the interested flag on the item objects held by the adapter, and nothing is sent until
 * btn_ok is confirmed. At that point the graId of every marked item in every group is posted, and
 * the screen closes when the server returns code 0.
 */
package com.valnedor.customer.Interface.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.NewProfessionalAdapter_item;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CNewGraListBean;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

@BindActivityInit(ActivityInitHelper2.class)
@BindLayout(R.layout.a_activity_c_xqzhiyerenzhen)
@BindAction(actionNead = true,
        actionTitleColor = R.color.lib_black,
        actionBackground = R.color.lib_white,
        actionBackImage = R.mipmap.ic_work_black_back)
public class CinterestZYActivity extends HXBaseActivity {

    private RecyclerView rvMessage;

    private NewProfessionalAdapter_item adapter;

    private RefreshLayout mRefreshLayout;

    @Override
    protected void initClick() {
        super.initClick();
        this.setOnClickListener(R.id.btn_ok);
    }

    @Override
    protected void initView() {
        super.initView();
        rvMessage = findViewById(R.id.rc_container);
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext));
        // The tap handler edits the adapter's own data objects in place. Those objects are what
        // btn_ok later scans, so a toggle counts toward the submission without any separate
        // selection list.
        adapter = new NewProfessionalAdapter_item(this, null, new NewProfessionalAdapter_item.OnClick() {
            @Override
            public void dj(CNewGraListBean.InterestedOccListDTO.OccListDTO data, int poi) {
                if (data.interested) {
                    data.interested = false;
                } else {
                    data.interested = true;
                }
                // refresh redraws the list so the toggled state shows; the poi position argument
                // is not used.
                adapter.refresh();
            }
        });
        rvMessage.setAdapter(adapter);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        // Load-more is turned off, so pull-to-refresh is the only gesture that reloads. It fetches
        // the whole list again through initzyDate.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initzyDate();
            }
        });
//设置可见的空类
        statusLayoutManager = new StatusLayoutManager.Builder((View) mRefreshLayout).setEmptyLayout(R.layout.layout_empty)
                .setEmptyClickViewID(R.id.tv_empty)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onEmptyChildClick(View view) {
                        // Tapping the empty view brings the refresh layout back before
                        // autoRefresh, so the refresh animation is visible. autoRefresh then fires
                        // onRefresh and therefore initzyDate.
                        statusLayoutManager.showSuccessLayout();
                        mRefreshLayout.autoRefresh();
                    }

                    @Override
                    public void onErrorChildClick(View view) {

                    }

                    @Override
                    public void onCustomerChildClick(View view) {

                    }
                }).build();


    }

    @Override
    public void onClick(View viewClick) {
        super.onClick(viewClick);
        switch (viewClick.getId()) {
            case R.id.btn_ok:
                EnsureDialog dialog = new EnsureDialog(this);
                dialog.setContent("确认提交修改吗?").
                        setTitle("系统提示").
                        setCanDiss(true)
                        .setEnsureText("确认")
                        .setCancelText("取消")
                        .setSelectedListener(ensure -> {
                            if (ensure) {
                                // Collects the graId of every marked item across all groups, in
                                // group and item order. If nothing is marked, an empty array is
                                // still submitted.
                                List<Long> list = new ArrayList<>();
                                for (int j = 0; j < adapter.getDatas().size(); j++) {
                                    for (int i = 0; i < adapter.getDatas().get(j).occList.size(); i++) {
                                        if (adapter.getDatas().get(j).occList.get(i).interested) {
                                            list.add(adapter.getDatas().get(j).occList.get(i).graId);
                                        }
                                    }
                                }
                                interestedOcc(list.toArray(new Long[list.size()]));
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Posts the chosen ids. The screen closes only when the server answers with code 0; any other
     * code keeps the user on the screen with their marks intact.
     */
    private void interestedOcc(Long[] likeGraIds) {
        req(PathRouter.check_interestedOcc,
                new JSONObject() {{
                    put("likeGraIds", likeGraIds);
                }},
                null,
                BaseBean.class,
                new DataCallback<BaseBean>() {
                    @Override
                    public void basebean(BaseBean baseBean) {
                        super.basebean(baseBean);
                        if (baseBean.code == 0) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Replaces the adapter data with the server list and shows the empty layout when that list is
     * empty. finishRefresh is called for every response with a body, and code -1 closes the
     * screen.
     */
    private void initzyDate() {
        req(PathRouter.check_getGraList_2, new JSONObject() {{
        }}, null, CNewGraListBean.class, new DataCallback<CNewGraListBean>() {
            @Override
            public void data(CNewGraListBean cGraListBeans) {
                super.data(cGraListBeans);
                if (cGraListBeans != null) {
                    if (cGraListBeans.interestedOccList.size() <= 0) {
                        statusLayoutManager.showEmptyLayout();
                    } else {
                        statusLayoutManager.showSuccessLayout();
                    }
                    adapter.refreshNew(cGraListBeans.interestedOccList);
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                mRefreshLayout.finishRefresh();
                // finishRefresh is also called here, so the pull-to-refresh spinner stops even
                // when the response is not a data result.
                if (baseBean.code == -1) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initzyDate();

    }

    /**
     * Built in initView and used by initzyDate's callback, so it must be assigned before the first
     * list response arrives.
     */
    private StatusLayoutManager statusLayoutManager;

}
