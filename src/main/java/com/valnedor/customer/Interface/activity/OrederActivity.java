/*
 * Shows the user's orders as a paged list that loads 10 at a time. Pull-to-refresh sets pageNum to
 * 1 and load-more increments it, and both then call bOrderList, which posts the page number to the
 * order list path. The callback handles page 1 with refreshNew and ends the refresh state, and
 * handles later pages with refresh and ends the load-more state. pageNum is shared by both
 * listeners and the callback, which reads it to decide which branch runs. Tapping an order opens
 * its details screen.
 */
package com.valnedor.customer.Interface.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.OrderAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.OrderListBean;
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

@BindLayout(R.layout.a_activity_order)
@BindActivityInit(value = ActivityInitHelper2.class)
@BindAction(actionNead = true, actionBackImage = R.mipmap.ic_work_black_back, actionTitle = R.string.work_string_myorder)
public class OrederActivity extends HXBaseActivity {

    private ShimmerRecyclerView rvMessage;
    /**
     * Receives each page's items in the callback and shows shimmer placeholders until page 1
     * arrives.
     */
    private OrderAdapter messageAdapter;
    private RefreshLayout mRefreshLayout;
    /**
     * Switches the refresh layout's area between the empty layout and the normal content, based on
     * whether page 1 returned items.
     */
    private StatusLayoutManager statusLayoutManager;

    @Override
    protected void initView() {
        super.initView();
        rvMessage = (ShimmerRecyclerView) findViewById(R.id.rvMessage);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new OrderAdapter(this, new OnItemClickListener<OrderListBean.ListDTO>() {
            @Override
            public void itemClick(OrderListBean.ListDTO data, int position, View view, RvBaseAdapter rvBaseAdapter) {
                // Only the item's jobId is passed on, under the key "jobId".
                UiHelper.with(OrederActivity.this).put("jobId", data.jobId)
                        .startActivity(OrderDetailsActivity.class);
            }
        });

        rvMessage.setAdapter(messageAdapter);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableAutoLoadMore(true);//是否启用列表惯性滑动到底部时自动加载更多
        mRefreshLayout.setOnRefreshListener(refresh);
        mRefreshLayout.setOnLoadMoreListener(loadMore);
        // This fires the refresh listener, so pageNum becomes 1 and the first page is requested
        // without a user gesture.
        mRefreshLayout.autoRefresh();
        rvMessage.showShimmerAdapter();//在得到有效数据之前显示朦胧的占位图
        // The empty layout's tv_empty view is the clickable retry target handled in
        // onEmptyChildClick below.
        statusLayoutManager = new StatusLayoutManager.Builder((View) mRefreshLayout)
                // 设置空数据布局
                .setEmptyLayout(R.layout.layout_empty)
                .setEmptyClickViewID(R.id.tv_empty)

                .setOnStatusChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onEmptyChildClick(View view) {
                        // Puts the content view back before reloading, so the list is shown again
                        // if the retry returns items.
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

    private OnRefreshListener refresh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Restarts paging so the callback takes its page-1 branch.
            pageNum = 1;
            bOrderList();
        }
    };
    private OnLoadMoreListener loadMore = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            // Increments before requesting; after pages 1 and 2 have loaded, the next request
            // sends pageNum 3.
            pageNum++;
            bOrderList();
        }
    };
    /**
     * Starts at 0, but every request goes through a listener that first sets or increments it, so
     * the first request sends 1.
     */
    private int pageNum;

    private void bOrderList() {
        req(PathRouter.order_cGetOrderList, new JSONObject() {
            {
                put("pageNum", pageNum);
                // The page size is sent as the string "10", while pageNum goes as an int.
                put("pageCount", "10");
            }
        }, null, OrderListBean.class, new DataCallback<OrderListBean>() {
            @Override
            public void data(OrderListBean data) {
                super.data(data);
                // The adapter's loading flag is cleared for every page before the data is applied.
                messageAdapter.setLoading(false);
                // An empty first page switches to the empty layout.
                if (pageNum == 1 && data.list.size() <= 0) {
                    statusLayoutManager.showEmptyLayout();
                } else {
                    statusLayoutManager.showSuccessLayout();
                }
                if (pageNum == 1) {
                    rvMessage.hideShimmerAdapter();
                    messageAdapter.refreshNew(data.list);
                    mRefreshLayout.finishRefresh();
                } else {
                    messageAdapter.refresh(data.list);
                    mRefreshLayout.finishLoadMore();
                }
                // When the server reports no further page, the footer is put into its no-more-data
                // state after the normal finish call above.
                if (!data.hasNextPage) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }


}
