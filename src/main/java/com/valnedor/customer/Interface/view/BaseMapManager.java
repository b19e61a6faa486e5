/*
 * Manages a drawer and a frame container that holds one content view at a time. addView puts a
 * view into the container and records it in currentView; clearViews empties the container. The
 * open and close methods animate the drawer, and the open method first moves the drawer's scroller
 * out of sight. setmDrawerLayout must be called before openDrawerAnim, closeDrawerAnim or
 * getScorller, because each of them uses the drawer.
 */
package com.valnedor.customer.Interface.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.valnedor.card.jmface.DensityUtil;
import com.valnedor.customer.Interface.view.mapbottom.BaseMapLinearLayout;
import com.valnedor.customer.ui.view.MyBounceScroller;
import com.valnedor.drawerlibrary.DrawerLayout;
import com.valnedor.liblibrary.utils.HanderUtils;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * mapdrawer主界面管理
 * openDrawerAnim 打开
 * closeDrawerAnim 关闭
 */
public class BaseMapManager implements BaseMapLinearLayout.OnClickToOk {
    Context mContext;
    private DrawerLayout mDrawerLayout;
    private FrameLayout mMainView;

    /**
     * Holds the last view passed to addView; clearViews does not reset it.
     */
    BaseMapLinearLayout currentView;//当前内容view

    BaseMapManager(Context context, FrameLayout mMainView) {
        this.mContext = context;
        this.mMainView = mMainView;
    }

    public void setmDrawerLayout(DrawerLayout mDrawerLayout) {
        this.mDrawerLayout = mDrawerLayout;
    }

    /***
     * 关闭drawercontent  动画方式
     */
    void closeDrawerAnim(AnimatorListenerAdapter animatorListenerAdapter) {
        mDrawerLayout.closeDrawer(animatorListenerAdapter);
    }

    /***
     * 打开drawercontent 动画方式
     */
    void openDrawerAnim(long delayMillis, final AnimatorListenerAdapter animatorListenerAdapter) {
        MyBounceScroller scorller = getScorller();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scorller.getLayoutParams();
        // Moves the scroller 600dp below its parent and removes its footer before the delayed open
        // starts.
        layoutParams.bottomMargin = -DensityUtil.dip2px(mContext, 600);
        scorller.setLayoutParams(layoutParams);
        scorller.setFooterView(null);
        // Opens the drawer only after delayMillis, and the listener receives the animation events.
        HanderUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.openDrawer(animatorListenerAdapter);
            }
        }, delayMillis);
    }

    /**
     * 获得默认样式
     */
    RelativeLayout.LayoutParams getDefultParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 清空内容dramer view
     */
    void clearViews() {
        mMainView.removeAllViews();
    }

    /***
     * 添加内容dramer view
     */
    void addView(View view) {
        mMainView.addView(view, getDefultParams());
        // The cast means every view added here must be a BaseMapLinearLayout, or a
        // ClassCastException is thrown.
        currentView = (BaseMapLinearLayout) view;
    }

    @Override
    public void okClickTest(BaseMapLinearLayout layout) {

    }

    @Override
    public void okClick(BaseMapLinearLayout layout) {

    }

    @Override
    public void onInit(BaseMapLinearLayout layout) {

    }

    /**
     * The drawer's content view must be a MyBounceScroller.
     */
    protected MyBounceScroller getScorller() {
        return (MyBounceScroller) mDrawerLayout.getmDrawer();
    }
}
