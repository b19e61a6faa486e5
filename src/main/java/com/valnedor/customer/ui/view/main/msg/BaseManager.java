/*
 * Swaps content views inside one FrameLayout container and drives the open and close animations of
 * a DrawerLayout. Each added view is recorded as currentView, so callers usually call clearViews
 * and then addView to show one screen at a time. setmDrawerLayout must run before closeDrawerAnim,
 * openDrawerAnim or getScorller, which all read the drawer. The OnClickToOk callbacks are
 * implemented here with empty bodies.
 */
package com.valnedor.customer.ui.view.main.msg;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.valnedor.card.jmface.DensityUtil;
import com.valnedor.customer.ui.view.MyBounceScroller;
import com.valnedor.customer.ui.view.main.BaseMainLinearLayout;
import com.valnedor.drawerlibrary.DrawerLayout;
import com.valnedor.liblibrary.utils.HanderUtils;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public class BaseManager implements BaseMainLinearLayout.OnClickToOk{


    BaseMainLinearLayout currentView;
    Context mContext;
    private DrawerLayout mDrawerLayout;
    private FrameLayout mMainView;

    /**
     * Package-private; the context is later used for dp-to-pixel conversion, and mView is the
     * container that every view change goes through.
     */
    BaseManager(Context mContext,FrameLayout mView){
        this.mContext = mContext;
        this.mMainView = mView;
    }

    /**
     * 设置mDrawerLayout
     * @param mDrawerLayout
     */
    public void setmDrawerLayout(DrawerLayout mDrawerLayout) {
        this.mDrawerLayout = mDrawerLayout;
    }

    void closeDrawerAnim(AnimatorListenerAdapter animatorListenerAdapter){
        mDrawerLayout.closeDrawer(animatorListenerAdapter);
    }

    /**
     * Before opening, it moves the drawer's scroller down by a negative 600dp bottom margin and
     * removes its footer. It then opens the drawer after delay t, passed to HanderUtils.postDelay,
     * with the listener passed through.
     */
    void openDrawerAnim(long t, final AnimatorListenerAdapter animatorListenerAdapter){

       final MyBounceScroller rl= getScorller();
       // The scroller's parent must give it RelativeLayout.LayoutParams, or this cast throws.
       RelativeLayout.LayoutParams ll= (RelativeLayout.LayoutParams) rl.getLayoutParams();
       ll.bottomMargin=-DensityUtil.dip2px(mContext,600.0F);
       rl.setLayoutParams(ll);
        rl.setFooterView(null);

        HanderUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.openDrawer(animatorListenerAdapter);
            }
        },t);
    }


    /**
     * Every view added through addView gets these params: full width, and height that wraps its
     * content.
     */
    RelativeLayout.LayoutParams getDefultParams(){
        return new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 清空 MainView 所有包括的View
     */
    void clearViews(){
        mMainView.removeAllViews();
    }

    /**
     * 把View添加到MainView 中
     * @param view
     */
    void addView(View view){
         mMainView.addView(view, getDefultParams());
         // The view must be a BaseMainLinearLayout. The cast comes after the add, so a view of
         // another type is already in the container when the ClassCastException is thrown.
         currentView = (BaseMainLinearLayout) view ;//记录当前父布局
    }

    protected MyBounceScroller getScorller(){
        // The drawer view returned by getmDrawer must be a MyBounceScroller.
        return (MyBounceScroller) mDrawerLayout.getmDrawer();
    }

    @Override
    public void onInit(BaseMainLinearLayout bam) {
    }

    @Override
    public void okClickTest(BaseMainLinearLayout baseMainLinearLayout) {

    }

    @Override
    public void okClick(BaseMainLinearLayout baseMainLinearLayout) {
    }
}
