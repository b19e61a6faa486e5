/*
 * Bottom panel that lists nearby shops as tabs over a ViewPager. initView keeps the two in step:
 * scrolling the pager moves the tab indicator, and selecting a tab scrolls the pager to the same
 * index. setIsppointment must be called after construction to build the tabs and attach a fresh
 * adapter.
 */
package com.valnedor.customer.Interface.view.mapbottom.layout;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valnedor.customer.Interface.adapter.NearbyShopsAdapter;
import com.valnedor.customer.Interface.view.mapbottom.BaseMapLinearLayout;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.dialog.GraListPopWindow;
import com.valnedor.customer.ui.mvvm.api.bean.TransferorAllBean;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.a_fragment_view_nearbyshop)
public class MapNearbyShopsView extends BaseMapLinearLayout {
    /**
     * Shadows the base field and stays null until the constructor body runs, which is after
     * initView.
     */
    private Context mContext;

    public MapNearbyShopsView(Context context) {
        super(context);
        mContext = context;
    }

    private ViewPager pager;
    private TabLayout tabOcc;

    @Override
    public void initView(Context context) {
        tabOcc = findViewById(R.id.tabStaff);
        pager = findViewById(R.id.pager);
        Log.e("tag", "PagerDrawerPopup onCreate");
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Passing the offset lets the indicator slide along with a drag instead of jumping
                // when the drag ends.
                tabOcc.setScrollPosition(position, positionOffset, true);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabOcc.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private NearbyShopsAdapter pagerAdaper;

    /**
     * Rebuilds the tabs from scratch: a fixed all-shops tab comes first, then one tab per item, so
     * two items give three tabs. The data list must not be null.
     */
    public void setIsppointment(ArrayList<GraListPopWindow.PopItemBean> data) {
        tabOcc.removeAllTabs();
        tabOcc.addTab(tabOcc.newTab().setText("全部店铺"));
        for (GraListPopWindow.PopItemBean itemBean : data) {
            tabOcc.addTab(tabOcc.newTab().setText(itemBean.name));
        }


        // A new adapter is created on every call and replaces the previous one along with its
        // pages.
        pagerAdaper = new NearbyShopsAdapter();
        pager.setAdapter(pagerAdaper);

        // The adapter is given four empty beans whatever items are passed in.
        List<TransferorAllBean> data2 = new ArrayList<>();
        data2.add(new TransferorAllBean());
        data2.add(new TransferorAllBean());
        data2.add(new TransferorAllBean());
        data2.add(new TransferorAllBean());

        pagerAdaper.notifyDataSetChanged(data2);

    }


    @Override
    protected void initClick(Context context) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public int getType() {
        // Returns 17.
        return MapNearbyShopsView_2;
    }
}
