/*
 * Pager adapter with two pages of transfer listings: page 0 shows the all list and page 1 the mine
 * list of the bound TransferorAllBean. Each page holder builds a RecyclerView with a FruitAdapter
 * and a StatusLayoutManager that switches between the list and an empty view. Row taps are routed
 * by the adapter-wide mP value to the ClickDataCallback: on 0 the item is reserved, and on 1 a
 * dialog offers to revoke the transfer or raise its reward. The optional SmartRefreshLayout lets a
 * tap on the empty view start a refresh.
 */
package com.valnedor.customer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.valnedor.customer.MapUtil;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.dialog.TransShopRepealOrAddialog;
import com.valnedor.customer.ui.mvvm.api.bean.TransferorAllBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.VpBasePagerAdapter;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public class TransferordViewPagerAdapter extends VpBasePagerAdapter<TransferorAllBean> {
    String[] titles;
    /**
     * Selects what a row tap does. It is shared by every page holder and read at click time, so
     * setmP also changes the behaviour of rows already on screen.
     */
    private int mP;
    ClickDataCallback clickDataCallback;
    SmartRefreshLayout refreshLayout;
    /**
     * Implemented by the host to carry out the actions chosen on rows; of its methods, only
     * subscribeTransfer, revokeJmTransfer and addTransferReward are called from this adapter.
     */
    public interface ClickDataCallback {
        void subscribeTransfer(TransferorAllBean.ListBean listBean);//我要预定

        void revokeJmTransfer(Long transferId);//转码撤销

        void addTransferReward(String reward, Long transferId);//加价重转码

        void inviteTransfer(Long transferId);

        void inviteBjob(Long transferId);

    }

    public TransferordViewPagerAdapter(ClickDataCallback clickDataCallback, String[] titles){
        super(null);
        this.titles=titles;
        this.clickDataCallback=clickDataCallback;
    }
    /**
     * Variant that keeps a refresh layout; without one, a tap on the empty view only shows a
     * toast.
     */
    public TransferordViewPagerAdapter(ClickDataCallback clickDataCallback, String[] titles, SmartRefreshLayout refreshLayout) {
        super(null);
        this.titles=titles;
        this.clickDataCallback=clickDataCallback;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to a fixed title when no titles were given; when titles are given, position
        // must be within the array.
        return titles!=null?titles[position]:"xiaobao";
    }

    @Override
    protected BasePagerHolder<TransferorAllBean> onBundHolder(ViewGroup container, int position) {

        return new MyPageHolder(inflate(R.layout.trans_fragment_main, container));
    }

    class MyPageHolder extends BasePagerHolder<TransferorAllBean> {
        private ShimmerRecyclerView recyclerView;
        private FruitAdapter fruitAdapter;
        private StatusLayoutManager statusLayoutManager;
        public MyPageHolder(View itemView) {
            super(itemView);
        }
/**
 * Switches to the empty view for a zero-size list and to the list otherwise, then hands the list
 * to the adapter either way.
 */
public void refresh(List<TransferorAllBean.ListBean> list){
    if (list.size()<=0) {
        statusLayoutManager.showEmptyLayout();
    } else {
        statusLayoutManager.showSuccessLayout();
    }
    fruitAdapter.refreshNew(list);
}
        @Override
        protected void initView() {
            recyclerView = findViewById(R.id.rcl_list);

            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // The click lambda reads mP and the tapped bean when the row is tapped, not when the
            // adapter is created.
            fruitAdapter = new FruitAdapter(mContext, (bean, position, view, adapter) -> {
            // Values other than 0 and 1 make a tap do nothing.
            switch (mP){
                case 0:
                clickDataCallback.subscribeTransfer(bean);
    break;
                case 1:
                    // A new dialog is built for each tap and shows the tapped item as its content.
                    TransShopRepealOrAddialog transShopRepealOrAddialog = new TransShopRepealOrAddialog(mContext);
                    transShopRepealOrAddialog.setTitle("-我的发布-");
                    transShopRepealOrAddialog.setContent(bean);
                    transShopRepealOrAddialog.setCancelText("取消");
                    transShopRepealOrAddialog.setCancel2Text("加款");
                    transShopRepealOrAddialog.setEnsureText("撤销");
                    transShopRepealOrAddialog.setCanDiss(true);
                    transShopRepealOrAddialog.setSelectedListener(new TransShopRepealOrAddialog.OnEnsureListener() {
                        @Override
                        public void selected(int position, String reward) {
                          // Dialog button index 0 revokes the transfer by its id, and 1 passes the
                          // entered reward and the transfer id to addTransferReward; other indices
                          // are ignored.
                          switch (position){
                              case 0:
                                  clickDataCallback.revokeJmTransfer(bean.transferId);

                                  break;
                              case 1://加款
                              clickDataCallback.addTransferReward(reward,bean.transferId);
                                  break;
                          }
                        }
                    });
                    transShopRepealOrAddialog.show();
    break;
            }
            });
            recyclerView.setAdapter(fruitAdapter);

            // Built after setAdapter and wrapped around the RecyclerView, so refresh can swap the
            // list for the empty layout and back.
            statusLayoutManager = new StatusLayoutManager.Builder(recyclerView)//初始化
                    .setEmptyLayout(R.layout.layout_empty)//设置空视图
                    .setEmptyClickViewID(R.id.tv_empty)//点击空视图控件ID
                    .setOnStatusChildClickListener(new OnStatusChildClickListener() {//监听空视图事件
                        @Override
                        public void onEmptyChildClick(View view) {
                            // With a refresh layout, the empty view is hidden and a refresh is
                            // started; the next refresh call decides again between the list and
                            // the empty view.
                            if (refreshLayout != null) {
                                statusLayoutManager.showSuccessLayout();
                                refreshLayout.autoRefresh();
                            }else {
                                ToastUtils.showShortToast("暂无数据!");
                            }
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

        @Override
        public void bindDada(TransferorAllBean transferorAllBean, int position) {
            // The page position decides which list is shown: 0 takes all and 1 takes mine, while
            // any other position leaves the page unbound.
            switch (position) {

                case 0:
                   refresh(transferorAllBean.all);
                    break;
                case 1:
                  refresh(transferorAllBean.mine);
                    break;

            }
        }
    }

    /**
     * Row adapter for transfer items; taps reach the listener that MyPageHolder supplies.
     */
    static class FruitAdapter extends RvBaseAdapter<TransferorAllBean.ListBean>{

        public FruitAdapter(Context context, OnItemClickListener<TransferorAllBean.ListBean> onItemClickListener) {
            super(context, onItemClickListener);
        }

        @Override
        protected RvBaseHolder<TransferorAllBean.ListBean> initViewHolder(ViewGroup parent, int viewType) {
            return new RvBaseHolder<TransferorAllBean.ListBean>(inflate(R.layout.trans_tf_item,parent)) {
                TextView occName,fromDate,price,textView15,textView16,textView17,textView18,textView20,textView22,textView24,textView26;
                ConstraintLayout rcl;

                TextView textView27;

                ImageView imageView4;
                ImageView imageView3;
                @Override
                public void initView() {
                    textView15 = findViewById(R.id.textView15);
                    textView16 = findViewById(R.id.textView16);
                    textView17 = findViewById(R.id.textView17);
                    textView18 = findViewById(R.id.textView18);
                    textView22 = findViewById(R.id.textView22);
                    textView24 = findViewById(R.id.textView24);
                    textView26 = findViewById(R.id.textView26);
                    imageView4 = findViewById(R.id.imageView4);
                    imageView3 = findViewById(R.id.imageView3);
                    textView20 = findViewById(R.id.textView20);
                    textView27 = findViewById(R.id.textView27);

                }

                @Override
                public void bindDada(TransferorAllBean.ListBean listBean, RvBaseAdapter adapter, int position) {
                    // Every view is set on each bind because holders are reused for other items.
                    textView15.setText(listBean.occName);
                    textView16.setText(listBean.week);
                    textView17.setText(listBean.fromDate);
                    textView18.setText(listBean.fromTime);
                    textView22.setText(listBean.exFeeC);
                    textView24.setText(listBean.longTime);
                    textView26.setText(listBean.rewardMoney);
                    textView27.setText(listBean.compName);
                    ImageLoader.with(imageView4).setCircle(true).into(listBean.bUserHead);
                    //距离计算
                    LatLng d2 = new LatLng(listBean.lat, listBean.lng);

                    // Straight-line distance in metres from MapUtil.latLng to the item's
                    // coordinates, truncated to whole metres.
                    int distance = (int) AMapUtils.calculateLineDistance(MapUtil.latLng, d2);

                    // Up to and including 1000 the distance is shown in metres, for example 850 as
                    // "850 m"; above that it is shown in kilometres with one decimal, for example
                    // 2345 becomes 2.345 and is shown as "2.3 km".
                    if (distance<=1000){
                        textView20.setText(String.format("%d%s", (int) distance, " m"));
                    }else {
                        textView20.setText(String.format("%.1f%s", ((float) distance / 1000), " km"));
                    }
                    // Both branches are needed because a reused row could otherwise keep the
                    // marker from a previous item.
                    if (listBean.isRedOrder){
                        imageView3.setVisibility(View.VISIBLE);
                    }else {
                        imageView3.setVisibility(View.GONE);
                    }
                }
            };
        }
    }

    /**
     * Set by the host to choose which tap behaviour the rows use, 0 or 1.
     */
    public void setmP(int mP) {
        this.mP = mP;
    }
}
