/*
 * Shows a refreshable list of complaint progress entries and lets the user accept or decline the
 * result of each one. initView wires the list, adapter and refresh layout, then autoRefresh fires
 * the refresh listener, which calls getWebSiteList. Its callback hides the shimmer placeholder,
 * fills the adapter and switches the status layout between the empty view and the list. Row
 * actions reach agreeException through the adapter's FuyiClick callback; it asks for confirmation,
 * posts the choice and reloads the list when the server answers with code 0.
 */
package com.valnedor.customer.Interface.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.CompProgressAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.ComplainPrBean;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

@BindAction(actionNead = true, actionTitle = R.string.c_ssjd, actionBackImage = R.mipmap.ic_work_black_back)
@BindLayout(R.layout.a_activity_complaintprogress)
@BindActivityInit(ActivityInitHelper2.class)
public class ComplaintProgressActivity extends HXBaseActivity {
    private ShimmerRecyclerView rvMessage;
    private CompProgressAdapter messageAdapter;
    private RefreshLayout mRefreshLayout;
    private StatusLayoutManager statusLayoutManager;
    @Override
    protected void initView() {
        super.initView();
        rvMessage = findViewById(R.id.rvMessage);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; each row reports its jeId and whether the user agreed,
        // and both values go straight to agreeException.
        messageAdapter = new CompProgressAdapter(this, null, new CompProgressAdapter.FuyiClick() {
            @Override
            public void fuyi(Long jeId, boolean agree) {
                agreeException(jeId, agree);
            }
        });
        rvMessage.setAdapter(messageAdapter);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Load more is switched off, so each refresh replaces the whole list with the result of a
        // single request.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(refresh);
        mRefreshLayout.setEnableLoadMore(false);
        // autoRefresh runs the refresh listener, which performs the first load; the shimmer
        // placeholder rows stay visible until the response arrives.
        mRefreshLayout.autoRefresh();
        rvMessage.showShimmerAdapter();
        // Wraps the refresh layout, so the empty layout replaces the whole list area when shown;
        // tapping tv_empty in that layout triggers onEmptyChildClick.
        statusLayoutManager = new StatusLayoutManager.Builder((View) mRefreshLayout)
                .setEmptyLayout(R.layout.layout_empty)
                .setEmptyClickViewID(R.id.tv_empty)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onEmptyChildClick(View view) {
                        // Switches back to the list first so the refresh layout is visible again,
                        // then starts a new load.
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

    private OnRefreshListener refresh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getWebSiteList();
        }
    };

    /**
     * Nothing is sent until the user confirms the dialog; cancelling leaves the entry untouched.
     */
    private void agreeException(Long jeId, boolean agree) {
        new EnsureDialog(this)
                .setTitle("提示!")
                .setContent("是否确认操作?")
                .setEnsureText("确认")
                .setCancelText("取消")
                .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void selected(boolean ensure) {
                        if (ensure){
                            // isPleased is sent as the string "1" when agree is true and "0" when
                            // it is false.
                            req(PathRouter.exception_exceptionReReport, new JSONObject(){{
                                put("jeId",jeId);
                                put("isPleased",agree?"1":"0");
                            }}, null, BaseBean.class, new DataCallback<BaseBean>() {
                                @Override
                                public void basebean(BaseBean baseBean) {
                                    super.basebean(baseBean);
                                    // Only code 0 reloads the list; any other code leaves the
                                    // displayed entries as they were.
                                    if (baseBean.code==0){
                                        getWebSiteList();
                                    }
                                }
                            });

                        }
                    }
                }).show();
    }

    private void getWebSiteList() {
        // The request body is empty, so the server decides which entries belong to the list.
        req(PathRouter.exception_getExceptionLogList, new JSONObject() {{
        }}, null, ComplainPrBean.class, new DataCallback<ComplainPrBean>() {
            @Override
            public void data(List<ComplainPrBean> list) {
                super.data(list);
                messageAdapter.setLoading(false);
                // An empty list shows the empty layout, which offers a tap to retry; a non-empty
                // one restores the list view.
                if (list.size()<=0){
                    statusLayoutManager.showEmptyLayout();
                }else {
                    statusLayoutManager.showSuccessLayout();
                }
                // The placeholder is hidden before refreshNew so the real adapter shows the new
                // rows, and finishRefresh then stops the pull-to-refresh spinner.
                rvMessage.hideShimmerAdapter();
                messageAdapter.refreshNew(list);
                mRefreshLayout.finishRefresh();

            }
            @Override
            public void basebean(BaseBean baseBean) {
                // This override does not call super; on code -1 it ends loading, the placeholder
                // and the spinner, and shows the empty layout so the user can retry.
                if (baseBean.code == -1) {
                    messageAdapter.setLoading(false);
                    rvMessage.hideShimmerAdapter();
                    mRefreshLayout.finishRefresh();
                    statusLayoutManager.showEmptyLayout();
                }
            }
        });
    }
}
