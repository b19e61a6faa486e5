/*
 * Shows the current user's own posts as a paged list, with pull-to-refresh, automatic load-more, a
 * like toggle, delete after confirmation, and a badge showing the unread count. initView builds
 * the adapter and refresh layout and starts a refresh. The refresh and load-more listeners set
 * pageNum and call initDataSof, which either replaces or appends list rows depending on that page
 * number. Delete and like send their own requests; a delete reloads from page 1, while a like
 * changes only the one row. The badge reads and clears a count kept in the shared home data from
 * HomeMeanager.
 */
package com.valnedor.customer.Interface.fragment.sof;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.activity.SofBodyActivity;
import com.valnedor.customer.Interface.activity.SofDynamicListActivity;
import com.valnedor.customer.Interface.adapter.SofRecommendAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.fragment.base.IBaseFragment;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.HomeMeanager;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CHomeData;
import com.valnedor.customer.ui.mvvm.api.bean.CSofRecommendBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

@BindLayout(R.layout.a_fragment_mysof_recommend)
public class SofRecommendMyFragment extends IBaseFragment {

    private ShimmerRecyclerView rvMessage;
    private SofRecommendAdapter messageAdapter;
    /**
     * The 1-based page that initDataSof asks for. A refresh resets it to 1, a load-more adds 1,
     * and a failed later page takes it back by 1.
     */
    private int pageNum = 1;
    private RefreshLayout mRefreshLayout;
    private StatusLayoutManager statusLayoutManager;
    /**
     * Going back to page 1 makes initDataSof replace the adapter's rows rather than append to
     * them.
     */
    private OnRefreshListener refresh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            pageNum = 1;
            initDataSof();
        }
    };
    /**
     * The page number goes up before the request is sent, so the request asks for the next page;
     * failure code -1 undoes the step.
     */
    private OnLoadMoreListener loadMore = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            pageNum++;
            initDataSof();
        }
    };
    /**
     * The badge shows the cached unread count, which is updated after each successful list load.
     */
    private TextView tv_unReadCount;

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.rl_megd);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clears the badge and sets the cached count to zero in the shared home data, so the next
        // list load does not show the badge again.
        if (v.getId() == R.id.rl_megd) {
            tv_unReadCount.setVisibility(View.GONE);
            tv_unReadCount.setText("");
            CHomeData data = HomeMeanager.get().getcHomeData();
            if (data != null) {
                data.baoSay.userPower.dynamicNum = 0;
                HomeMeanager.get().setcHomeData(data);
            }
            UiHelper.with(_mActivity).startActivity(SofDynamicListActivity.class);
        }
    }


    @Override
    protected void initView() {
        super.initView();
        tv_unReadCount = findViewById(R.id.tv_unReadCount);
        rvMessage = findViewById(R.id.rvMessage);
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext));
        // The item tap opens the detail screen, and the two SofClick callbacks send the like and
        // delete requests for a row.
        messageAdapter = new SofRecommendAdapter(mContext, new OnItemClickListener<CSofRecommendBean.ListDTO>() {
            @Override
            public void itemClick(CSofRecommendBean.ListDTO data, int position, View view, RvBaseAdapter adapter) {
                // Without cached home data a tap does nothing; if the cached power flag is off, a
                // toast is shown instead of opening the screen.
                CHomeData data1 = HomeMeanager.get().getcHomeData();
                if (data1 == null) {
                    return;
                }
                if (!data1.baoSay.userPower.canGetDiscuss) {
                    ToastUtils.showShortToast("你暂无查看权限,请联系在线客服!");
                    return;
                }
                UiHelper.with(_mActivity)
                        .put("ID", data.id)
                        .startActivity(SofBodyActivity.class);
            }
        }, new SofRecommendAdapter.SofClick() {
            @Override
            public void dz(Long jeId, CSofRecommendBean.ListDTO data, int bindingAdapterPosition) {
                // The adapter position is passed along so that only this row is redrawn after the
                // server accepts the like.
                initDatadz(jeId, data, bindingAdapterPosition);
            }

            @Override
            public void deldz(Long jeId) {
                delSof(jeId);
            }
        });
        rvMessage.setAdapter(messageAdapter);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能
        mRefreshLayout.setOnRefreshListener(refresh);
        mRefreshLayout.setOnLoadMoreListener(loadMore);
        mRefreshLayout.autoRefresh();
        // Wraps the refresh layout so that an empty layout can take its place; tapping tv_empty in
        // that layout shows the list again and starts a refresh.
        statusLayoutManager = new StatusLayoutManager.Builder((View) mRefreshLayout)
                .setEmptyLayout(R.layout.layout_empty)
                .setEmptyClickViewID(R.id.tv_empty)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {
                                                   @Override
                                                   public void onEmptyChildClick(View view) {
                                                       // The success layout is shown first so that the
                                                       // refresh layout is visible while it reloads.
                                                       statusLayoutManager.showSuccessLayout();
                                                       mRefreshLayout.autoRefresh();
                                                   }

                                                   @Override
                                                   public void onErrorChildClick(View view) {

                                                   }

                                                   @Override
                                                   public void onCustomerChildClick(View view) {

                                                   }


                                               }
                ).build();
    }

    /**
     * Asks for confirmation before deleting the post with this id.
     */
    private void delSof(Long jeId) {
        new EnsureDialog(mContext)
                .setContent("是否删除!")
                .setTitle("系统提示")
                .setEnsureText("确认")
                .setCancelText("取消")
                .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void selected(boolean ensure) {
                        // Nothing is sent unless the user confirms. On code 0 the list is
                        // reloaded from page 1.
                        if (ensure) {
                            req(PathRouter.say_delBaoSayById, new JSONObject() {{
                                put("sayInfoId", jeId);
                            }}, null, BaseBean.class, new DataCallback<BaseBean>() {
                                @Override
                                public void basebean(BaseBean baseBean) {
                                    super.basebean(baseBean);
                                    if (baseBean.code == 0) {
                                        pageNum = 1;
                                        initDataSof();
                                    }
                                }
                            });
                        }
                    }
                })
                .show();
    }

    /**
     * Requests the page in pageNum with 10 items per page. For example, when pageNum is 3 the
     * result is appended through refresh() and the load-more spinner stops; when pageNum is 1
     * refreshNew() replaces the rows and the refresh spinner stops.
     */
    private void initDataSof() {
        req(PathRouter.say_getBaoSayMyList, new JSONObject() {{
            put("pageNum", pageNum);
            put("pageCount", "10");
        }}, null, CSofRecommendBean.class, new DataCallback<CSofRecommendBean>() {
            @Override
            public void data(CSofRecommendBean cSofRecommendBeans) {
                super.data(cSofRecommendBeans);
                // Stops the adapter's loading state once any data has arrived.
                messageAdapter.setLoading(false);
                // The empty layout is shown only when the first page has no items.
                if (pageNum == 1 && cSofRecommendBeans.list.size() <= 0) {
                    statusLayoutManager.showEmptyLayout();
                } else {
                    statusLayoutManager.showSuccessLayout();
                }
                if (pageNum == 1) {
                    messageAdapter.refreshNew(cSofRecommendBeans.list);
                    mRefreshLayout.finishRefresh();
                } else {
                    messageAdapter.refresh(cSofRecommendBeans.list);
                    mRefreshLayout.finishLoadMore();
                }
                // When the server reports no next page, the layout is told there is no more data,
                // which stops further load-more.
                if (!cSofRecommendBeans.hasNextPage) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Updates the badge from the cached home data. For example, a dynamicNum of 5
                // shows "5"; a count of 0 hides the badge.
                CHomeData data = HomeMeanager.get().getcHomeData();
                if (data != null) {
                    if (data.baoSay.userPower.dynamicNum != 0) {
                        tv_unReadCount.setVisibility(View.VISIBLE);
                        tv_unReadCount.setText("" + data.baoSay.userPower.dynamicNum);
                    } else {
                        tv_unReadCount.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void basebean(BaseBean baseBean) {
                // Only code -1 counts as a failure here. It stops both spinners; a failed later
                // page is asked for again next time, and page 1 shows the empty layout. Other
                // codes leave the loading state as it is.
                if (baseBean.code == -1) {
                    messageAdapter.setLoading(false);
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

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The same request both likes and unlikes a post; the local state flips only when the reply
     * has code 0. For example, isDz true with lightUpNum 4 becomes false and 3, and a count of 0
     * is not decremented. notifyItemChanged passes the item as a payload so only this row is
     * redrawn.
     */
    private void initDatadz(Long jeId, CSofRecommendBean.ListDTO data, int bindingAdapterPosition) {
        req(PathRouter.say_baoSayLightUp, new JSONObject() {{
            put("sayInfoId", jeId);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                if (baseBean.code == 0) {
                    if (data.isDz) {
                        data.isDz = false;
                        if (data.lightUpNum > 0) {
                            data.lightUpNum--;
                        }
                    } else {
                        data.isDz = true;
                        data.lightUpNum++;
                    }
                    messageAdapter.notifyItemChanged(bindingAdapterPosition, data);
                }
            }
        });
    }
}
