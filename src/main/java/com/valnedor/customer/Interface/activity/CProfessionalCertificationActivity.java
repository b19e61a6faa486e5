/*
 * Lists the occupations a user can be certified for, with header texts taken from the same
 * response. Data is loaded only through the refresh layout. Each onResume calls autoRefresh, which
 * fires the refresh listener and runs initzyDate, so the list reloads every time the screen
 * returns to the front. An empty result swaps in an empty layout, and tapping its text reloads.
 * Tapping an occupation opens a description popup. Confirming in the popup closes this screen and
 * opens COccupationOne2Activity with that occupation's shopTypeId and occId. The rl_xq row opens
 * CinterestZYActivity.
 */
package com.valnedor.customer.Interface.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.ProfessionalAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.dialog.DescriptionPopup;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CGraListBean;
import com.valnedor.customer.ui.mvvm.api.bean.CNewGraListBean;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

/**
 * 职业认证选择
 */
@BindLayout(R.layout.a_activity_c_zhiyerenzhen)
@BindActivityInit(value = ActivityInitHelper2.class)
@BindAction(actionTitleColor = R.color.lib_black, actionBackground = R.color.lib_white, actionBackImage = R.mipmap.ic_work_black_back, actionNead = true)
public class CProfessionalCertificationActivity extends HXBaseActivity {

    private RecyclerView rvMessage;
    private RefreshLayout mRefreshLayout;
    private ProfessionalAdapter adapter;
    private TextView tv_title1;
    private TextView tv_title2;
    private TextView tv_title3;
    private TextView tv_hit1;
    private TextView tv_hit2;
    /**
     * Wraps the refresh layout so the list can be swapped for the empty view and back.
     */
    private StatusLayoutManager statusLayoutManager;


    @Override
    protected void initView() {
        super.initView();
        tv_title1 = findViewById(R.id.tv_title1);
        tv_title2 = findViewById(R.id.tv_title2);
        tv_title3 = findViewById(R.id.tv_title3);
        tv_hit1 = findViewById(R.id.tv_hit1);
        tv_hit2 = findViewById(R.id.tv_hit2);

        rvMessage = findViewById(R.id.rc_container);
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter reports a tapped occupation through dj, and the tap is passed on to open the
        // popup.
        adapter = new ProfessionalAdapter(this, null, new ProfessionalAdapter.OnClick() {
            @Override
            public void dj(CGraListBean.ShopTypeListDTO.OccListDTO occListDTO, int position) {
                shouPUP(occListDTO,position);
            }
        });
        rvMessage.setAdapter(adapter);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableAutoLoadMore(true);//滑动到底部时自动加载更多
        // Only pull-down refresh is active, so every load replaces the whole list instead of
        // adding to it.
        mRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {//刷新功能
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A manual pull and the autoRefresh calls both end up here, so they share one
                // request path.
                initzyDate();
            }
        });
        // The builder takes the view it will replace, hence the cast of the refresh layout to
        // View.
        statusLayoutManager = new StatusLayoutManager.Builder((View) mRefreshLayout)
                .setEmptyLayout(R.layout.layout_empty)
                .setEmptyClickViewID(R.id.tv_empty)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onEmptyChildClick(View view) {
                        // Restores the list layout first, then autoRefresh runs initzyDate again
                        // through the refresh listener.
                        statusLayoutManager.showSuccessLayout();
                        mRefreshLayout.autoRefresh();
                    }

                    @Override
                    public void onErrorChildClick(View view) {

                    }

                    @Override
                    public void onCustomerChildClick(View view) {

                    }
                }).build();
    }

    /**
     * Builds a new popup on each tap. isDestroyOnDismiss releases it when closed, so state does
     * not carry over between occupations.
     */
    private void shouPUP(CGraListBean.ShopTypeListDTO.OccListDTO occListDTO,int position) {
        new XPopup.Builder(this)
                .moveUpToKeyboard(false) //弹窗不随软键盘上移
                .isViewMode(false)
                .isDestroyOnDismiss(true)
                .asCustom(new DescriptionPopup(this, occListDTO, new DescriptionPopup.dateClick() {
                    @Override
                    public void dj() {
                        // finish() is chained before the start, so this screen leaves the back
                        // stack. The two ids go along as extras under the names shopTypeId and
                        // occId.
                        UiHelper.with(CProfessionalCertificationActivity.this)
                                .finish()
                                .put("shopTypeId",occListDTO.shopTypeId)
                                .put("occId",occListDTO.occId)
                                .startActivity(COccupationOne2Activity.class);
                    }
                })).show();
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.rl_xq);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_xq){//访问兴趣
            UiHelper.with(this)
                    .startActivity(CinterestZYActivity.class);
        }
    }

    @Override
    protected void initData() {
        // Nothing is loaded here; the first load comes from the autoRefresh in onResume.
        super.initData();
    }

    private void initzyDate() {
        // Sends an empty JSON body; the endpoint takes no parameters.
        req(PathRouter.check_getGraList_2, new JSONObject() {}, null, CNewGraListBean.class, new DataCallback<CNewGraListBean>() {
            @Override
            public void data(CNewGraListBean cGraListBeans) {
                super.data(cGraListBeans);
                if (cGraListBeans != null) {
                    // An empty natures list shows the empty layout, and any other size shows the
                    // list. The adapter is refreshed in both cases.
                    if(cGraListBeans.natures.size() <=0){
                        statusLayoutManager.showEmptyLayout();
                    }else {
                        statusLayoutManager.showSuccessLayout();
                    }
                    adapter.refreshNew(cGraListBeans.natures);
                    // Stops the refresh spinner once data has arrived. The basebean path stops it
                    // as well, so a failed call does not leave it running.
                    mRefreshLayout.finishRefresh();

                    tv_title1.setText(cGraListBeans.interestedTitle);
                    tv_title2.setText(cGraListBeans.interestedMsg1);
                    tv_title3.setText(cGraListBeans.interestedMsg2);
                    tv_hit1.setText(cGraListBeans.occTitle);
                    tv_hit2.setText(cGraListBeans.occMsg1);
                }
            }

            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                mRefreshLayout.finishRefresh();
                // A code of -1 closes the screen.
                if (baseBean.code == -1) finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example after coming back from CinterestZYActivity.
        mRefreshLayout.autoRefresh();
    }

}
