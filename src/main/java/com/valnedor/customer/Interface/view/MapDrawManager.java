/*
 * Drives the bottom panel on the map by swapping one content view at a time into the container
 * held by its parent class. The constructor creates each panel view once, registers this manager
 * as the click listener of most of them, and registers for lifecycle callbacks. Each show method
 * collapses the bottom sheet (state 4), sets its sliding flag, clears the container, refreshes and
 * adds its view, then expands the sheet (state 3) and resets it. Calling a show method for the
 * view already on screen switches back to the working view instead. setbehavior must be called
 * before any show method, since each one uses mBehavior.
 */
package com.valnedor.customer.Interface.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.valnedor.customer.Interface.view.mapbottom.BaseMapLinearLayout;
import com.valnedor.customer.Interface.view.mapbottom.layout.MapCheckView;
import com.valnedor.customer.Interface.view.mapbottom.layout.MapNearbyShopsView;
import com.valnedor.customer.Interface.view.mapbottom.layout.MapTransferPiazzaView;
import com.valnedor.customer.Interface.view.mapbottom.layout.MapUserToFaceView;
import com.valnedor.customer.Interface.view.mapbottom.layout.MapUserTypeScreenIconByTimeView;
import com.valnedor.customer.Interface.view.mapbottom.layout.MapWorkListView;
import com.valnedor.customer.Interface.view.mapbottom.layout.MapWorkingView;
import com.valnedor.customer.Interface.view.mapbottom.layout.MapdemoView;
import com.valnedor.customer.ui.mvvm.api.bean.WorkStateBean;
import com.valnedor.customer.ui.service.time.TimeService;
import com.valnedor.customer.ui.view.MyBounceScroller;
import com.valnedor.customer.ui.view.main.InsuranceInfoView;
import com.valnedor.customer.utils.gaode.GaoDeBottomSheetBehavior;
import com.valnedor.liblibrary.helper.AppHelper;
import com.valnedor.liblibrary.helper.lifecycle.LifecycleCallback;
import com.valnedor.liblibrary.helper.lifecycle.LifecycleHelper;

import java.util.List;

/**
 * mapdrawer主界面管理
 * 底部状态: 4 收起, 3 展开
 */
public class MapDrawManager extends BaseMapManager implements LifecycleCallback {
    private View ivJobBack;//返回按钮
    private View headTouchView;
    /**
     * Every show method uses this, so it must be set through setbehavior first.
     */
    private GaoDeBottomSheetBehavior mBehavior;
    InsuranceInfoView insuranceInfoView;
    private MapdemoView mapdemoView;
    private MapUserTypeScreenIconByTimeView mapUserTypeScreenIconByTimeView;//时间选择主页
    private MapUserToFaceView mapUserToFaceView;//客户面部录入
    private MapWorkListView mapWorkListView;//工作列表
    private MapTransferPiazzaView mapTransferPiazzaView;
    private MapNearbyShopsView mapNearbyShopsView;
    private MapWorkingView mapWorkingView;
    private BaseMapLinearLayout.OnClickToOk onClickToOk;
    private MapCheckView mapCheckView;

    public void setOnClickToOk(BaseMapLinearLayout.OnClickToOk onClickToOk) {
        this.onClickToOk = onClickToOk;
    }

    public MapDrawManager(Context context, FrameLayout mMainView) {
        super(context, mMainView);
        // Registers this manager for the lifecycle callbacks of the context.
        new LifecycleHelper(context).setCallback(this);
        insuranceInfoView = new InsuranceInfoView(context);

        mapUserTypeScreenIconByTimeView = new MapUserTypeScreenIconByTimeView(context);
        mapdemoView = new MapdemoView(context);
        mapUserToFaceView = new MapUserToFaceView(context);
        mapUserToFaceView.setOnClickToOk(this);
        mapWorkListView = new MapWorkListView(context);
        mapWorkListView.setOnClickToOk(this);
        mapTransferPiazzaView = new MapTransferPiazzaView(context);
        mapTransferPiazzaView.setOnClickToOk(this);
        mapNearbyShopsView = new MapNearbyShopsView(context);
        mapNearbyShopsView.setOnClickToOk(this);
        mapWorkingView = new MapWorkingView(context);
        mapWorkingView.setOnClickToOk(this);
        mapCheckView = new MapCheckView(context);
        mapCheckView.setOnClickToOk(this);
    }

    /**
     * Before calling the userSelectClick hook, the click starts TimeService if it is not running.
     */
    public void setvUserSelect(View vUserSelect) {
        this.vUserSelect = vUserSelect;
        vUserSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the class name as a string; if that string does not match the
                // service, the check is always false and startService is called on every tap.
                boolean serviceRunning = AppHelper.isServiceRunning(mContext, "com.valnedor.customer.ui.service.time.TimeService");
                if (!serviceRunning) {
                    mContext.startService(new Intent(mContext, TimeService.class));
                }
                userSelectClick();
            }
        });
    }

    /**
     * An empty hook that runs after the service check; subclasses can override it.
     */
    protected void userSelectClick() {
    }

    public void setvUserNoWork(View vUserNoWork) {
        this.vUserNoWork = vUserNoWork;
    }

    public void setHeadTouchView(View headTouchView) {
        this.headTouchView = headTouchView;
    }

    public void setIvJobBack(View ivJobBack) {
        this.ivJobBack = ivJobBack;
        ivJobBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap made before any view has been added.
                if (currentView == null) return;
                currentView.getType();
            }
        });
    }

    View vUserSelect;
    View vUserNoWork;


    /****
     * 下拉滑动bottom
     * 底部scorler
     */
    public void downScorllerBottom(View footerView, int height) {
        // Adds to the current margin rather than setting it. For example, a bottom margin of 0 and
        // a height of 120 gives -120, and a second call gives -240. The footer view is then
        // attached to the scroller.
        MyBounceScroller scorller = getScorller();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scorller.getLayoutParams();
        layoutParams.bottomMargin += -height;
        scorller.setLayoutParams(layoutParams);
        scorller.setFooterView(footerView);
    }

    /**
     * =============================
     * 跟新显示为按照时间选择
     * ==========================
     **/
    public boolean showTimeScreenView() {
        // Returns false when it switches back to the working view and true when it shows the time
        // view. The time and face views set the sliding flag to true; the list-type views set it
        // to false.
        if (currentView == mapUserTypeScreenIconByTimeView) {
            showWorkingView();
            return false;
        }
        // The sheet is collapsed before the swap and expanded after it, so the new content opens
        // from the collapsed state.
        mBehavior.setState(4);
        mBehavior.setFather_sliding(true);
        clearViews();
        mapUserTypeScreenIconByTimeView.initData();
        addView(mapUserTypeScreenIconByTimeView);
        mBehavior.setState(3);
        mBehavior.reset();
        return true;
    }

    /**
     * Works like showTimeScreenView but calls no initData and returns nothing.
     */
    public void showTimeScreenView2() {
        if (currentView == mapdemoView) {
            showWorkingView();
            return;
        }
        mBehavior.setState(4);
        mBehavior.setFather_sliding(true);
        clearViews();
        addView(mapdemoView);
        mBehavior.setState(3);
        mBehavior.reset();
    }


    /**
     * =============================
     * 显示客户面部录入
     * ==========================
     **/
    public void showUserToFaceView(int workId) {
        if (currentView == mapUserToFaceView) {
            showWorkingView();
            return;
        }
        mBehavior.setState(4);
        mBehavior.setFather_sliding(true);
        clearViews();
        mapUserToFaceView.initData();
        addView(mapUserToFaceView);
        mBehavior.setState(3);
        mBehavior.reset();
    }

    /**
     * =============================
     * 显示工作列表
     * ==========================
     **/
    public boolean showWorkListView() {
        // Returns false when it switches back to the working view and true when it shows the work
        // list.
        if (currentView == mapWorkListView) {
            showWorkingView();
            return false;
        }
        mBehavior.setState(4);
        mBehavior.setFather_sliding(false);
        clearViews();
        mapWorkListView.initData();
        addView(mapWorkListView);
        mBehavior.setState(3);
        mBehavior.reset();
        return true;
    }

    public boolean showUserTransferPiazzaView() {
        if (currentView == mapTransferPiazzaView) {
            showWorkingView();
            return false;
        }
        mBehavior.setState(4);
        mBehavior.setFather_sliding(false);
        clearViews();
        mapTransferPiazzaView.initData();
        addView(mapTransferPiazzaView);
        mBehavior.setState(3);
        mBehavior.reset();
        return true;
    }

    /**
     * =============================
     * 显示附近门店
     * ==========================
     **/
    public void showNearbyShopsView() {
        if (currentView == mapNearbyShopsView) {
            showWorkingView();
            return;
        }
        mBehavior.setState(4);
        mBehavior.setFather_sliding(false);
        clearViews();
        mapNearbyShopsView.initData();
        addView(mapNearbyShopsView);
        mBehavior.setState(3);
        mBehavior.reset();

    }

    /**
     * =================
     * 显示 正在服务页面
     * ================
     **/
    public void showWorkingView() {
        // When the working view is already shown, only its data is reloaded, so the toggle in the
        // other show methods ends here.
        if (currentView == mapWorkingView) {
            mapWorkingView.initData();
            return;
        }
        mBehavior.setState(4);
        mBehavior.setFather_sliding(false);
        clearViews();
        mapWorkingView.initData();
        addView(mapWorkingView);
        mBehavior.setState(3);
        mBehavior.reset();

    }

    private List<WorkStateBean> workStateBeans;


    public void setbehavior(GaoDeBottomSheetBehavior mBehavior) {
        this.mBehavior = mBehavior;
    }

    @Override
    public void onInit(BaseMapLinearLayout currentView) {

    }

    @Override
    public void okClick(BaseMapLinearLayout layout) {

    }

    /**
     * The lifecycle callbacks registered in the constructor have no body here.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }


    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
