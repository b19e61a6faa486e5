/*
 * Shows a paged list of job records for one group chat, whose group id arrives as the "group_id"
 * intent extra. initView wires the list, its adapter and a pull-to-refresh layout wrapped by a
 * status layout manager, then starts a refresh. Refresh and load-more both set the shared pageNum
 * and call bJob_im_jobRecordList. That method's callback either replaces or appends rows and
 * switches between the empty and content views. Tapping a row fetches that job's detail and opens
 * a calendar popup whose callback refreshes the list again.
 */
package com.valnedor.customer.Interface.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.IM_jobrecordAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.dialog.UserOrShopCalenderPopup;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CCalendarBean;
import com.valnedor.customer.ui.mvvm.api.bean.CJobDetailBean;
import com.valnedor.customer.ui.mvvm.api.bean.Im_jobrecordListBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

@BindLayout(R.layout.a_activity_im_gzgl)
@BindAction(actionTitle = R.string.im_gzgl, actionNead = true, actionBackImage = R.mipmap.ic_work_black_back)
@BindActivityInit(ActivityInitHelper2.class)
public class IM_workGLActivity extends HXBaseActivity {


    /**
     * occName shows the company name and tv_desc_title the record total, both rewritten from every
     * list response that is not null.
     */
    private TextView occName, tv_desc_title;
    private RecyclerView rvMessage;
    private IM_jobrecordAdapter adapter;
    private RefreshLayout mRefreshLayout;
    /**
     * The page to request next. A refresh resets it to 1 and each load-more raises it by one. The
     * response callback reads it to decide between replacing and appending rows.
     */
    private int pageNum;
    private StatusLayoutManager statusLayoutManager;

    @Override
    protected void initView() {
        super.initView();
        occName = findViewById(R.id.occName);
        tv_desc_title = findViewById(R.id.tv_desc_title);

        rvMessage = findViewById(R.id.rvMessage);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        // A row tap does not open anything from the row's own fields; it sends the row's
        // extensionBean to the job-detail route and works from that response.
        adapter = new IM_jobrecordAdapter(this, new OnItemClickListener<Im_jobrecordListBean.DataDTO.ListDTO>() {
            @Override
            public void itemClick(Im_jobrecordListBean.DataDTO.ListDTO data, int position, View view, RvBaseAdapter adapter) {
                // Turns on the loading indicator. It is turned off only in basebean, not in data,
                // so both callbacks matter for the indicator.
                getDelViewModel().loaddingState.setValue(true);
                req(PathRouter.cJob_im_chooseOneJobMsg, new JSONObject() {{
                    put("extension", data.extensionBean);
                }}, null, CJobDetailBean.class, new DataCallback<CJobDetailBean>() {

                    @Override
                    public void basebean(BaseBean baseBean) {
                        super.basebean(baseBean);
                        getDelViewModel().loaddingState.setValue(false);
                    }

                    @Override
                    public void data(@Nullable CJobDetailBean shopOrderDetailsBean) {
                        super.data(shopOrderDetailsBean);
                        // A null detail leaves the screen unchanged, with no popup.
                        if (shopOrderDetailsBean != null) {
                            // The popup gets a calendar item that carries only the jobId copied
                            // from the detail, plus the full detail object itself.
                            CCalendarBean.ItemsDTO dto = new CCalendarBean.ItemsDTO();
                            dto.jobId = shopOrderDetailsBean.jobId;
                            new XPopup.Builder(mContext)
                                    .isDestroyOnDismiss(true)
                                    .isViewMode(false)
                                    .hasBlurBg(true)
                                    .asCustom(new UserOrShopCalenderPopup(mContext, dto, shopOrderDetailsBean, new UserOrShopCalenderPopup.dateClick() {
                                        @Override
                                        public void dj() {
                                            // When the popup calls dj, the list reloads from page
                                            // 1 through the refresh listener.
                                            mRefreshLayout.autoRefresh();
                                        }
                                    }))
                                    .show();
                        }
                    }
                });
            }
        });
        rvMessage.setAdapter(adapter);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Auto load-more lets scrolling to the bottom trigger loadMore without a pull gesture.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(refresh);
        mRefreshLayout.setOnLoadMoreListener(loadMore);
        // Starts the first load. The refresh listener sets pageNum to 1, so no page is requested
        // before this call.
        mRefreshLayout.autoRefresh();

        // The status manager wraps the refresh layout so that the empty layout can stand in for
        // it. It must exist before the first list response, because the data callback calls it.
        statusLayoutManager = new StatusLayoutManager.Builder((View) mRefreshLayout)
                .setEmptyLayout(R.layout.layout_empty)
                .setEmptyClickViewID(R.id.tv_empty)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onCustomerChildClick(View view) {

                    }

                    @Override
                    public void onEmptyChildClick(View view) {
                        // Showing the content layout first puts the refresh layout back on screen
                        // before the refresh is started on it.
                        statusLayoutManager.showSuccessLayout();
                        mRefreshLayout.autoRefresh();
                    }

                    @Override
                    public void onErrorChildClick(View view) {
                    }
                })
                .build();
    }

    private OnRefreshListener refresh = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            pageNum = 1;
            bJob_im_jobRecordList();
        }
    };

    private OnLoadMoreListener loadMore = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            pageNum++;
            bJob_im_jobRecordList();
        }
    };

    /**
     * Requests one page of records for the group, five per page, with the count sent as the string
     * "5". For example, after a refresh and two load-mores, pageNum is 3, so page 3 is requested
     * and its rows are appended.
     */
    private void bJob_im_jobRecordList() {
        req(PathRouter.cJob_im_jobRecordList, new JSONObject() {{
            put("imGroupId", getIntent().getStringExtra("group_id").trim());
            put("pageNum", pageNum);
            put("pageCount", "5");
        }}, null, Im_jobrecordListBean.class, new DataCallback<Im_jobrecordListBean>() {
            @Override
            public void data(@Nullable Im_jobrecordListBean im_jobrecordListBean) {
                super.data(im_jobrecordListBean);
                // A null result still ends both the refresh and the load-more animations, so
                // neither spinner is left running.
                if (im_jobrecordListBean == null) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    return;
                }
                // The empty view appears only when the first page has no rows. An empty later page
                // keeps the rows already shown.
                if (pageNum == 1 && im_jobrecordListBean.data.list.size() <= 0) {
                    statusLayoutManager.showEmptyLayout();
                } else {
                    statusLayoutManager.showSuccessLayout();
                }
                occName.setText(im_jobrecordListBean.compName);
                // The header shows a fixed label followed by data.total, the count reported by the
                // server, not the number of rows loaded so far.
                tv_desc_title.setText("发岗记录: " + im_jobrecordListBean.data.total);
                // Page 1 replaces the adapter's rows and ends the refresh. Later pages append to
                // the rows and end the load-more.
                if (pageNum == 1) {
                    adapter.refreshNew(im_jobrecordListBean.data.list);
                    mRefreshLayout.finishRefresh();
                } else {
                    adapter.refresh(im_jobrecordListBean.data.list);
                    mRefreshLayout.finishLoadMore();
                }

                // When the response reports no next page, load-more is closed in its no-more-data
                // state, so further scrolling stops requesting pages.
                if (!im_jobrecordListBean.data.hasNextPage) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                // A response code of -1 closes the screen.
                if (baseBean.code == -1) {
                    finish();
                }
            }
        });
    }
}
