/*
 * Panel for choosing a QR code, with one tab per item kept in step with a ViewPager. The base
 * constructor first calls initView, which finds both widgets, and then initClick, which attaches
 * the listeners that keep them in step. Reversing that order would hand null widgets to the
 * listeners. setIsppointment fills the tabs and the pages from the same list.
 */
package com.valnedor.customer.Interface.view.mapbottom.layout;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valnedor.customer.Interface.view.mapbottom.BaseMapLinearLayout;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.adapter.ZgQrCodeSelectViewPagerAdapter;
import com.valnedor.customer.ui.dialog.GraListPopWindow;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * 二维码选择View
 */
@BindLayout(R.layout.a_fragment_view_faceto)
public class MapUserToFaceView extends BaseMapLinearLayout {
    public MapUserToFaceView(Context context) {
        super(context);
    }

    private ViewPager vpQRCode;
    private TabLayout tabOcc;


    @Override
    public void initView(Context context) {
        tabOcc = findViewById(R.id.tabStaff);
        vpQRCode = findViewById(R.id.vpStaff);
    }

    private ZgQrCodeSelectViewPagerAdapter pagerAdaper;

    /**
     * Tabs and adapter are both built from the same list in the same order, so item i gives tab i.
     * The list must not be null.
     */
    public void setIsppointment(ArrayList<GraListPopWindow.PopItemBean> data) {
        tabOcc.removeAllTabs();
        for (GraListPopWindow.PopItemBean itemBean : data) {
            tabOcc.addTab(tabOcc.newTab().setText(itemBean.name));
        }
        // A fresh adapter replaces any earlier one on each call.
        pagerAdaper = new ZgQrCodeSelectViewPagerAdapter();
        vpQRCode.setAdapter(pagerAdaper);
        pagerAdaper.notifyDataSetChanged(data);
    }

    @Override
    protected void initClick(Context context) {
        super.initClick(context);
        // Runs after initView in the base constructor, so vpQRCode and tabOcc are already assigned
        // here.
        initTabLister();
    }

    private void initTabLister() {
        vpQRCode.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Moves the tab indicator by the drag offset so that it follows the page.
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

                // Jumps to the page at the tab's index, with animation.
                vpQRCode.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public int getType() {
        // Returns 9.
        return MapUserToFaceView_2;
    }
}
