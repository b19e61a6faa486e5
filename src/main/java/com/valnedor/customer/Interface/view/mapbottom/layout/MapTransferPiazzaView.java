/*
 * Transfer-square panel with two tabs, the public square and the user's own list, both backed by
 * one ViewPager adapter. The adapter reports user actions through a callback. Subscribing fetches
 * job details and opens a calendar popup, while raising the reward or revoking a transfer posts to
 * the server. Each successful action, and every initData call, reloads the pool list through
 * queryPoolList, which pushes the same response to both pages. Until the first response arrives,
 * the pages show empty beans.
 */
package com.valnedor.customer.Interface.view.mapbottom.layout;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.dialog.TransferOrShopCalenderPopup;
import com.valnedor.customer.Interface.view.mapbottom.BaseMapLinearLayout;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.adapter.TransferordViewPagerAdapter;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CCalendarBean;
import com.valnedor.customer.ui.mvvm.api.bean.CJobDetailBean;
import com.valnedor.customer.ui.mvvm.api.bean.TransferorAllBean;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.XPopup;

import java.util.Arrays;

/**
 * 转让广场View
 */
@BindLayout(R.layout.a_fragment_view_transferpiazza)
public class MapTransferPiazzaView extends BaseMapLinearLayout {

    private Context mContext;

    public MapTransferPiazzaView(Context context) {
        super(context);
        mContext = context;
    }

    TabLayout tabLayout;
    ViewPager pager;
    TransferordViewPagerAdapter pagerAdaper;

    @Override
    public void initView(Context context) {
        tabLayout = findViewById(R.id.tabLayout);
        pager = findViewById(R.id.pager);
        // Two titles give two pages, and the offscreen limit of 2 keeps both pages alive while
        // switching between them.
        String[] titles = new String[]{"广场", "我的"};
        pager.setOffscreenPageLimit(2);
        pagerAdaper = new TransferordViewPagerAdapter(new TransferordViewPagerAdapter.ClickDataCallback() {
            @Override
            public void subscribeTransfer(TransferorAllBean.ListBean listBean) {
                // The popup takes a calendar item, so the job id and end time of the list entry
                // are copied into a fresh one.
                CCalendarBean.ItemsDTO dataBean = new CCalendarBean.ItemsDTO();
                dataBean.jobId = listBean.jobId;
                dataBean.toTime = listBean.exToTime;
                // The double-brace JSONObject is an anonymous subclass whose initializer fills in
                // the query, and a null path is passed through to req.
                req(PathRouter.transfer_getJobDetailForPool, new JSONObject() {{
                    put("jobId", Long.valueOf(dataBean.jobId));
                }}, null, CJobDetailBean.class, new DataCallback<CJobDetailBean>() {
                    @Override
                    public void data(CJobDetailBean data) {
                        super.data(data);
                        // Nothing is shown when the detail comes back null.
                        if (data != null) {
                            new XPopup.Builder(getContext())
                                    .isDestroyOnDismiss(true)
                                    .isViewMode(false)
                                    .hasBlurBg(true)
                                    .asCustom(new TransferOrShopCalenderPopup(getContext(), dataBean, listBean.transferId, data, new TransferOrShopCalenderPopup.dateClick() {
                                        // Reloading once the popup confirms keeps the square in
                                        // step with the new subscription.
                                        @Override
                                        public void dj() {
                                            // 订阅转让成功之后刷新整个数据
                                            queryPoolList();
                                        }
                                    }))
                                    .show();
                        }
                    }
                });
            }

            @Override
            public void addTransferReward(String money, Long transferId) {
                // Sends the transfer id and the reward amount as given.
                req(PathRouter.transfer_rewardPooJob, new JSONObject() {{
                    put("transferId", transferId);
                    put("rewardMoney", money);
                }}, null, BaseBean.class, new DataCallback<BaseBean>() {
                    @Override
                    public void basebean(BaseBean basebean) {
                        super.basebean(basebean);
                        // Only code 0 counts as success. Any other code shows nothing and leaves
                        // the list as it is.
                        if (basebean.code == 0) {
                            ToastUtils.showShortToast("加价成功!");
                            queryPoolList();
                        }
                    }
                });
            }

            @Override
            public void inviteTransfer(Long transferId) {
            }

            @Override
            public void inviteBjob(Long bjobId) {
            }

            @Override
            public void revokeJmTransfer(Long transferId) {
                // Follows the same success rule as the reward call: code 0 shows a toast and
                // reloads.
                req(PathRouter.transfer_revokePooJob, new JSONObject() {{
                    put("transferId", transferId);
                }}, null, BaseBean.class, new DataCallback<BaseBean>() {
                    @Override
                    public void basebean(BaseBean basebean) {
                        super.basebean(basebean);
                        if (basebean.code == 0) {
                            ToastUtils.showShortToast("撤回成功!");
                            queryPoolList();
                        }
                    }
                });
            }
        }, titles);
        pager.setAdapter(pagerAdaper);
        // Two empty beans give both pages content before the first query returns.
        pagerAdaper.notifyDataSetChanged(Arrays.asList(new TransferorAllBean(), new TransferorAllBean()));
        // setupWithViewPager builds its tabs from the attached adapter, so the adapter has to be
        // set first.
        tabLayout.setupWithViewPager(pager);

        Log.e("tag", "PagerDrawerPopup onCreate");
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the adapter's current-page value equal to the selected page index.
                pagerAdaper.setmP(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Each call fetches the pool again, so calling initData again refreshes the list.
        queryPoolList();
    }

    /**
     * 查询当前店员范围的转让列表
     */
    private void queryPoolList() {
        // The empty anonymous JSONObject sends a query with no parameters.
        req(PathRouter.transfer_queryPoolList, new JSONObject() {
        }, null, TransferorAllBean.class, new DataCallback<TransferorAllBean>() {
            @Override
            public void data(TransferorAllBean data) {
                super.data(data);
                if (data != null) {
                    // Both pages receive the same bean, so page 0 and page 1 are built from one
                    // response.
                    pagerAdaper.notifyDataSetChanged(Arrays.asList(data, data));
                } else {
                    // A null response still resets both pages to an empty bean rather than leaving
                    // stale data on them.
                    TransferorAllBean data1 = new TransferorAllBean();
                    pagerAdaper.notifyDataSetChanged(Arrays.asList(data1, data1));
                }

            }

            @Override
            public void basebean(BaseBean basebean) {
                super.basebean(basebean);
            }
        });
    }


    @Override
    protected void initClick(Context context) {

    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public int getType() {
        // Returns 16.
        return MapTransferPiazzaView_2;
    }


}
