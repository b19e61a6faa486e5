/*
 * Shows a paged list of notices with pull-to-refresh and automatic load-more, asking for ten
 * entries per request. The refresh and load-more listeners only set pageNum, either back to 1 or
 * forward by 1, and then call getWebSiteList. The reply handler decides whether to use refreshNew
 * or refresh on the adapter, which layout to show and whether more pages remain. The adapter
 * reports a per-entry agree choice to agreeException, which reloads from page 1 after success.
 * StatusLayoutManager wraps the refresh layout to swap in an empty view, whose button starts a new
 * refresh. When the screen is destroyed, an event is posted on LiveEventBus.
 */
package com.valnedor.customer.Interface.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.MessageListAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.WebSiteListBean;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

/*
 * 消息列表
 * */
@BindAction(
        actionNead = true,
        actionTitle = R.string.c_xttz,//标题
        actionBackImage = R.mipmap.ic_work_black_back
)
@BindLayout(R.layout.a_activity_messagelist)
@BindActivityInit(ActivityInitHelper2.class)
public class MessageListActivity extends HXBaseActivity {
    private ShimmerRecyclerView rvMessage;
    private RefreshLayout mRefreshLayout;
    /**
     * A 1-based page index shared by both listeners, the request body and the reply handling; it
     * must equal the page the last request asked for, because the reply branches on it.
     */
    private int pageNum = 1;
    private MessageListAdapter messageAdapter;
    private StatusLayoutManager statusLayoutManager;
    private OnRefreshListener refresh = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // The index is reset before the request so that the reply takes the page-1 branch and
            // replaces the list.
            pageNum = 1;
            getWebSiteList();
        }
    };
    private OnLoadMoreListener loadMore = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The index is advanced before the request; a code -1 failure steps it back.
            pageNum += 1;
            getWebSiteList();
        }
    };

    @Override
    protected void initView() {
        super.initView();
        rvMessage = findViewById(R.id.rvMessage);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with null data, and the first page-1 reply fills it through
        // refreshNew.
        messageAdapter = new MessageListAdapter(this, null, new MessageListAdapter.FuyiClick() {
            @Override
            public void fuyi(Long jeId, int agree) {
                agreeException(jeId,agree);
            }
        });
        rvMessage.setAdapter(messageAdapter);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(refresh);
        mRefreshLayout.setOnLoadMoreListener(loadMore);
        // autoRefresh fires the refresh listener, so the first request for page 1 starts here.
        mRefreshLayout.autoRefresh();
        // The shimmer placeholder rows stay until a page-1 reply or a code -1 failure hides them.
        rvMessage.showShimmerAdapter();
        statusLayoutManager = new StatusLayoutManager.Builder((View) mRefreshLayout)
                .setEmptyLayout(R.layout.layout_empty)
                .setEmptyClickViewID(R.id.tv_empty)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onEmptyChildClick(View view) {
                        // Switches back to the list layout, then starts a new refresh from page 1.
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
     * Asks for confirmation, then posts the choice for entry jeId. On code 0 the list is requested
     * again from page 1.
     */
    private void agreeException(Long jeId, int agree) {
        new EnsureDialog(this)
                .setTitle("提示!")
                .setContent("是否确认操作?")
                .setEnsureText("确认")
                .setCancelText("取消")
                .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void selected(boolean ensure) {
                        if (ensure) {
                            req(PathRouter.website_agreeException, new JSONObject() {{
                                put("jeId", jeId);
                                put("agree", agree);
                            }}, null, BaseBean.class, new DataCallback<BaseBean>() {
                                @Override
                                public void basebean(BaseBean baseBean) {
                                    super.basebean(baseBean);
                                    if (baseBean.code == 0) {
                                        pageNum = 1;
                                        // Clears the no-more-data state that
                                        // finishLoadMoreWithNoMoreData may have set, so load-more
                                        // works again after the reload.
                                        mRefreshLayout.setNoMoreData(false);
                                        getWebSiteList();
                                    }
                                }
                            });
                        }
                    }
                })
                .show();

    }

    private void getWebSiteList() {
        req(PathRouter.website_getWebSiteList, new JSONObject() {{
            // pageNum is sent as a number and pageCount as the string "10"; for example, pageNum 3
            // asks for the third batch of ten entries.
            put("pageNum", pageNum);
            put("pageCount", "10");
        }}, null, WebSiteListBean.class, new DataCallback<WebSiteListBean>() {
            @Override
            public void data(WebSiteListBean webSiteListBean) {
                super.data(webSiteListBean);
                // The loading flag is cleared on every successful reply, whatever the page.
                messageAdapter.setLoading(false);
                // Shows the empty view only when page 1 comes back empty; otherwise the list view.
                if (pageNum == 1 && webSiteListBean.list.size() <= 0) {
                    statusLayoutManager.showEmptyLayout();
                } else {
                    statusLayoutManager.showSuccessLayout();
                }
                // Page 1 goes to refreshNew and ends the refresh animation; later pages go to
                // refresh and end the load-more animation.
                if (pageNum == 1) {
                    rvMessage.hideShimmerAdapter();
                    messageAdapter.refreshNew(webSiteListBean.list);
                    mRefreshLayout.finishRefresh();
                } else {
                    messageAdapter.refresh(webSiteListBean.list);
                    mRefreshLayout.finishLoadMore();
                }
                // When the reply reports no next page, load-more is closed off; agreeException
                // reopens it through setNoMoreData(false).
                if (!webSiteListBean.hasNextPage) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void basebean(BaseBean baseBean) {
                // Only code -1 is handled here. Both the refresh and the load-more animations are
                // stopped, since either could be running; a failed later page is asked for again
                // next time, and page 1 shows the empty view.
                if (baseBean.code == -1) {
                    messageAdapter.setLoading(false);
                    rvMessage.hideShimmerAdapter();
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (pageNum > 1) {
                        // For example, if page 3 fails, pageNum goes back to 2, and the next
                        // load-more advances it to 3 again.
                        --pageNum;
                    } else {
                        statusLayoutManager.showEmptyLayout();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the string getHomeData on the getHomeData channel each time this screen is
        // destroyed.
        LiveEventBus.get("getHomeData").post("getHomeData");
    }
}
