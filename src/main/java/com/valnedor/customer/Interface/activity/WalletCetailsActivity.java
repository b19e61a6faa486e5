/*
 * Shows the wallet's account log as a paged list with pull-to-refresh, load-more, and an
 * empty-state layout, and starts with a shimmer placeholder. The refresh and load-more listeners
 * set pageNum and call initDataWC. Its callback replaces the list on page 1 or appends on later
 * pages, and it hides the shimmer on a page-1 reply or a code -1 failure. Tapping an entry that
 * has a jobId opens WalletWaterTwoActivity with accountLogId and jobId. jobRecordId is added only
 * when the entry has a recordId.
 */
package com.valnedor.customer.Interface.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.WalletCetailsAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.WalletDetailPlusBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

@BindAction(
        actionBackImage = R.mipmap.ic_work_black_back,
        actionNead = true
)
@BindLayout(R.layout.a_activity_walletceatils)
@BindActivityInit(ActivityInitHelper2.class)
public class WalletCetailsActivity extends HXBaseActivity {
    private ShimmerRecyclerView rvMessage;
    private WalletCetailsAdapter messageAdapter;
    private RefreshLayout mRefreshLayout;
    /**
     * 1-based page number. Refresh resets it, load-more raises it before the request, and a code
     * -1 failure on a later page lowers it.
     */
    private int pageNum = 1;
    private StatusLayoutManager statusLayoutManager;


    @Override
    protected void initView() {
        super.initView();
        rvMessage = findViewById(R.id.rvMessage);
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext));
        messageAdapter = new WalletCetailsAdapter(this, new OnItemClickListener<WalletDetailPlusBean.ListDTO>() {
            @Override
            public void itemClick(WalletDetailPlusBean.ListDTO listDTO, int i, View view, RvBaseAdapter rvBaseAdapter) {
                // Entries without a jobId ignore taps entirely.
                if (listDTO.jobId == null) {
                    return;
                }
                // The two branches differ only in the jobRecordId extra. With a null recordId the
                // target gets no such extra and falls back on its own default.
                if (listDTO.recordId != null) {
                    UiHelper.with(WalletCetailsActivity.this)
                            .put("accountLogId", listDTO.id)
                            .put("jobId", listDTO.jobId)
                            .put("jobRecordId", listDTO.recordId)
                            .startActivity(WalletWaterTwoActivity.class);
                } else {
                    UiHelper.with(WalletCetailsActivity.this)
                            .put("accountLogId", listDTO.id)
                            .put("jobId", listDTO.jobId)
                            .startActivity(WalletWaterTwoActivity.class);
                }
            }
        });
        rvMessage.setAdapter(messageAdapter);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(refresh);
        mRefreshLayout.setOnLoadMoreListener(loadMore);
        // The first load comes from this automatic refresh, not from initData.
        mRefreshLayout.autoRefresh();
        // The shimmer stays visible until a page-1 reply arrives or basebean gets code -1.
        rvMessage.showShimmerAdapter();
        statusLayoutManager = new StatusLayoutManager.Builder((View) mRefreshLayout)
                .setEmptyLayout(R.layout.layout_empty)//空界面的布局
                .setEmptyClickViewID(R.id.tv_empty)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onEmptyChildClick(View view) {
                        statusLayoutManager.showSuccessLayout();
                        mRefreshLayout.autoRefresh();
                    }

                    @Override
                    public void onErrorChildClick(View view) {

                    }

                    @Override
                    public void onCustomerChildClick(View view) {

                    }

                })
                .build();
    }

    /**
     * Only defers to the base class; loading is started by autoRefresh in initView.
     */
    @Override
    protected void initData() {
        super.initData();
    }

    private OnRefreshListener refresh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            pageNum = 1;
            initDataWC();
        }
    };
    private OnLoadMoreListener loadMore = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            // For example, pageNum 2 becomes 3 here. If that request fails with code -1, it
            // returns to 2, so the same page is asked for next time.
            ++pageNum;
            initDataWC();
        }
    };

    //初始化资金明细
    private void initDataWC() {
        req(PathRouter.account_cGetAccountLogList, new JSONObject() {{
            put("pageNum", pageNum);
            // pageCount goes out as the string "10".
            put("pageCount", "10");
        }}, null, WalletDetailPlusBean.class, new DataCallback<WalletDetailPlusBean>() {
            @Override
            public void data(WalletDetailPlusBean walletDetailBean) {
                super.data(walletDetailBean);
                // A non-empty page shows content. An empty page 1 shows the empty layout. An empty
                // later page keeps the current layout.
                if (walletDetailBean.list.size() > 0) {
                    statusLayoutManager.showSuccessLayout();
                } else if (pageNum == 1) {
                    statusLayoutManager.showEmptyLayout();
                }
                // Only a page-1 reply hides the shimmer and replaces the list. Later pages append
                // and close only the load-more animation.
                if (pageNum == 1) {
                    rvMessage.hideShimmerAdapter();
                    messageAdapter.refreshNew(walletDetailBean.list);
                    mRefreshLayout.finishRefresh();
                } else {
                    messageAdapter.refresh(walletDetailBean.list);
                    mRefreshLayout.finishLoadMore();
                }
                // When hasNextPage is false, load-more stays off until the next refresh resets it.
                if (!walletDetailBean.hasNextPage) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void basebean(BaseBean baseBean) {
                // Only code -1 is handled. Both animations are finished because it is not known
                // which one was running, and a failed page-1 load shows the empty layout.
                if (baseBean.code == -1) {
                    rvMessage.hideShimmerAdapter();
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (pageNum > 1) {
                        --pageNum;
                    } else {
                        statusLayoutManager.showEmptyLayout();
                    }
                }
            }
        });
    }
}
