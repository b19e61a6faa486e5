/*
 * Shows the user's own dynamics as a paged list with pull-to-refresh and load-more, and lets the
 * user delete one entry or send a clear request. The refresh and load-more listeners set pageNum
 * and then call getBaoSayMyDynamicList, whose callback replaces the list on page 1 or appends on
 * later pages and settles both the refresh layout and the status layout. Deletion goes through
 * baoSayDelDynamic, which sends the shared dynamicId field and reloads page 1 when the reply code
 * is 0. dynamicId is null when the request comes from the title bar's right action and an entry's
 * id when it comes from a long press. Both pageNum and dynamicId are set just before a request,
 * because the request body reads them when it is built.
 */
package com.valnedor.customer.Interface.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.SofDynamicAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.dialog.SofdDelrPopup;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.SofDyamicListBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

@BindAction(
        actionTitle = R.string.c_hdxx,
        actionTitleColor = R.color.lib_black,
        actionRightTxtColor = R.color.color_666666,
        actionRightTxt = R.string.c_qk,
        actionBackground = R.color.lib_white,
        actionBackImage = R.mipmap.ic_work_black_back,
        actionNead = true
)
@BindLayout(R.layout.a_activity_c_sofdl)
@BindActivityInit(ActivityInitHelper2.class)
public class SofDynamicListActivity extends HXBaseActivity {
    private ShimmerRecyclerView rvMessage;
    private SofDynamicAdapter messageAdapter;
    private RefreshLayout mRefreshLayout;
    /**
     * 1-based page being requested: refresh and delete reset it to 1, load-more raises it before
     * the request, and a code -1 failure on a later page lowers it again.
     */
    private int pageNum = 1;
    private StatusLayoutManager statusLayoutManager;
    /**
     * Read by baoSayDelDynamic when it builds the request body, so callers must set it first.
     */
    private Long dynamicId;//删除

    @Override
    protected void rightClick(View view) {
        super.rightClick(view);
        // Confirmation comes first; nothing is sent unless the user picks the ensure button.
        new EnsureDialog(this).setContent("确认清空吗?").setTitle("系统提示")
                .setCanDiss(true).setEnsureText("确认")
                .setCancelText("取消").setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void selected(boolean isOk) {
                        if (isOk) {
                            // Must be reset here because an earlier long-press delete leaves that
                            // entry's id in the field.
                            dynamicId = null;
                            baoSayDelDynamic();
                        }
                    }
                }).show();
    }

    @Override
    protected void initView() {
        super.initView();
        rvMessage = findViewById(R.id.rvMessage);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        // A tap opens SofBodyActivity with the entry's baoSayId as "ID" and its discussId. A long
        // press opens the delete popup.
        messageAdapter = new SofDynamicAdapter(this, new OnItemClickListener<SofDyamicListBean.ListDTO>() {
            @Override
            public void itemClick(SofDyamicListBean.ListDTO listDTO, int i, View view, RvBaseAdapter rvBaseAdapter) {
                UiHelper.with(SofDynamicListActivity.this)
                        .put("ID", listDTO.baoSayId)
                        .put("discussId", listDTO.discussId)
                        .startActivity(SofBodyActivity.class);
            }
        }, new SofDynamicAdapter.longItem() {
            @Override
            public void cdz(SofDyamicListBean.ListDTO listDTO, int position) {
                // The popup is destroyed on dismiss, so each long press builds a new one. Its dj
                // callback only opens a second confirmation dialog.
                new XPopup.Builder(SofDynamicListActivity.this)
                        .isViewMode(false)
                        .isDestroyOnDismiss(true)//对于只使用一次的弹窗，推荐设置这个
                        .enableDrag(true)
                        .asCustom(new SofdDelrPopup(SofDynamicListActivity.this, new SofdDelrPopup.dateClick() {
                            @Override
                            public void dj() {
                                new EnsureDialog(SofDynamicListActivity.this).setContent("确认删除吗?").setTitle("系统提示")
                                        .setCanDiss(true).setEnsureText("确认")
                                        .setCancelText("取消").setSelectedListener(new EnsureDialog.OnEnsureListener() {
                                            @Override
                                            public void selected(boolean isOk) {
                                                if (isOk) {
                                                    // The entry's id is copied into the shared field
                                                    // just before the call, because baoSayDelDynamic
                                                    // takes no argument.
                                                    dynamicId = listDTO.dynamicId;
                                                    baoSayDelDynamic();
                                                }
                                            }
                                        }).show();

                            }
                        }))
                        .show();
            }
        });
        rvMessage.setAdapter(messageAdapter);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(refresh);
        mRefreshLayout.setOnLoadMoreListener(loadMore);
        // Fires the refresh listener, which sets pageNum to 1 and loads the first page.
        mRefreshLayout.autoRefresh();
        // Wraps the refresh layout so empty and content states can be swapped. Tapping the empty
        // view goes back to content and starts a new refresh.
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

    private OnRefreshListener refresh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            pageNum = 1;
            getBaoSayMyDynamicList();
        }
    };
    private OnLoadMoreListener loadMore = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            ++pageNum;
            getBaoSayMyDynamicList();
        }
    };

    //删除自己的动态
    private void baoSayDelDynamic() {
        // Reset first so the reload after a delete replaces the list. If pageNum were 3, the
        // reload would append page 3 again instead.
        pageNum = 1;
        req(PathRouter.say_baoSayDelDynamic, new JSONObject() {{
            put("dynamicId", dynamicId);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean bean) {
                super.basebean(bean);
                if (bean.code == 0) {
                    getBaoSayMyDynamicList();//刷新列表
                }
            }
        });
    }

    //自己动态列表
    private void getBaoSayMyDynamicList() {
        // pageCount is sent as the string "10", while pageNum is sent as an int.
        req(PathRouter.say_getBaoSayMyDynamicList, new JSONObject() {{
            put("pageNum", pageNum);
            put("pageCount", "10");
        }}, null, SofDyamicListBean.class, new DataCallback<SofDyamicListBean>() {
            @Override
            public void data(SofDyamicListBean bean) {
                super.data(bean);
                // A non-empty page shows the content layout. An empty page 1 shows the empty
                // layout. An empty later page leaves the current layout as it is.
                messageAdapter.setLoading(false);
                if (bean.list.size() > 0) {
                    statusLayoutManager.showSuccessLayout();
                } else if (pageNum == 1) {
                    statusLayoutManager.showEmptyLayout();
                }
                // Page 1 replaces the adapter data and ends the refresh animation. Later pages
                // append and end only the load-more animation.
                if (pageNum == 1) {
                    messageAdapter.refreshNew(bean.list);
                    mRefreshLayout.finishRefresh();
                } else {
                    messageAdapter.refresh(bean.list);
                    mRefreshLayout.finishLoadMore();
                }
                // When hasNextPage is false, further load-more is turned off until the next
                // refresh.
                if (!bean.hasNextPage) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void basebean(BaseBean baseBean) {
                // Only code -1 is handled here. Both animations are finished because this callback
                // does not know whether a refresh or a load-more was running. A failed later page
                // is asked for again next time; page 1 shows the empty layout.
                if (baseBean.code == -1) {
                    messageAdapter.setLoading(false);
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // For example, if page 3 fails, pageNum drops back to 2, so the next load-more
                    // asks for 3 again.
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
