/*
 * Shows a list of shops loaded from the c_getRightBList endpoint and lets the user switch between
 * a browsing mode and a management mode with the right action text. The isv field holds the mode.
 * initData loads the list, and rightClick flips isv and copies it, with a cleared isCk, onto every
 * loaded item. onClick gathers the compId of checked items and sends them to c_managerRightB,
 * which reloads the list on success. A StatusLayoutManager over rl_hit1 swaps in an empty layout
 * whose tap reloads.
 */
package com.valnedor.customer.Interface.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.CollectionBAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.AdmireShopBean;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

@BindLayout(R.layout.a_activity_admire)
@BindActivityInit(ActivityInitHelper2.class)
@BindAction(actionBackImage = R.mipmap.ic_work_black_back, actionTitle = R.string.c_xydp, actionRightTxt = R.string.c_gl, actionRightTxtColor = R.color.color_127, actionNead = true)
public class AdmireShopActivity extends HXBaseActivity {
    private Button btn_ok;
    private RelativeLayout rl_hit1;
    private RecyclerView rv_zg;
    private CollectionBAdapter adapter;
    private StatusLayoutManager statusLayoutManager;

    @Override
    protected void initView() {
        super.initView();
        rl_hit1 = findViewById(R.id.rl_hit1);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        rv_zg = findViewById(R.id.rv_zg);
        rv_zg.setLayoutManager(new LinearLayoutManager(this));
        // Item taps open CShopCalendarActivity only in browsing mode, passing compId as a string
        // plus compName under request code 1010; in management mode the tap does nothing here.
        adapter = new CollectionBAdapter(this, new OnItemClickListener<AdmireShopBean>() {
            @Override
            public void itemClick(AdmireShopBean data, int position, View v, RvBaseAdapter adapter) {
                if (!isv) { //不是管理状态点击可以跳转
                    UiHelper.with(AdmireShopActivity.this).setCode(1010).put("compId", String.valueOf(data.compId)).put("compName", data.compName).startActivity(CShopCalendarActivity.class);
                }
            }
        });
        rv_zg.setAdapter(adapter);
        // The empty layout appears when a load returns no items or code -1, and tapping its
        // tv_empty view restores the normal content and requests the list again. The customer and
        // error callbacks are empty, so only the empty state offers a retry.
        statusLayoutManager = new StatusLayoutManager.Builder(rl_hit1).setEmptyLayout(R.layout.layout_empty).setEmptyClickViewID(R.id.tv_empty)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {

                    @Override
                    public void onEmptyChildClick(View view) {
                        statusLayoutManager.showSuccessLayout();
                        getRightBList();
                    }

                    @Override
                    public void onCustomerChildClick(View view) {

                    }

                    @Override
                    public void onErrorChildClick(View view) {

                    }
                }).build();
    }

    @Override
    protected void initData() {
        super.initData();
        setActionRightTxt("管理");
        getRightBList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_ok) {
            List<Long> managerLong = new ArrayList<>();
            // Collects the compId of every item whose isCk flag is set, in list order; for
            // example, with three items where only the second is checked, the array holds that one
            // id.
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                if (adapter.getDatas().get(i).isCk) {
                    managerLong.add(adapter.getDatas().get(i).compId);
                }
            }

            // With nothing checked, a toast is shown and no request is sent.
            if (managerLong.size() == 0) {
                ToastUtils.showLongToast("请选择取消的店铺!");
                return;
            }

            managerCollectionC(managerLong.toArray(new Long[managerLong.size()]));
        }
    }

    private void managerCollectionC(Long[] managerLong) {
        req(PathRouter.c_managerRightB, new JSONObject() {{
            put("compIds", managerLong);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean bean) {
                super.basebean(bean);
                // Only a zero code triggers the reload; for any other code this callback leaves
                // the list and its checked items as they were.
                if (bean.code == 0) {
                    getRightBList();
                }
            }
        });
    }

    private void getRightBList() {
        req(PathRouter.c_getRightBList, new JSONObject() {
        }, null, AdmireShopBean.class, new DataCallback<AdmireShopBean>() {

            @Override
            public void data(List<AdmireShopBean> data) {
                super.data(data);
                // A null list leaves the screen untouched; an empty one switches to the empty
                // layout but still replaces the adapter's data.
                if (data != null) {
                    if (data.size() > 0) {
                        statusLayoutManager.showSuccessLayout();
                    } else {
                        statusLayoutManager.showEmptyLayout();
                    }
                    // Each fresh item gets the current isv value, so a reload during management
                    // mode keeps the items in that mode.
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).isv = AdmireShopActivity.this.isv;
                    }
                    adapter.refreshNew(data);
                }
            }

            @Override
            public void basebean(BaseBean bean) {
                super.basebean(bean);
                // A code of -1 is treated as no data and shows the empty layout.
                if (bean.code == -1) {
                    statusLayoutManager.showEmptyLayout();
                }
            }
        });
    }

    /**
     * True while in management mode; read by the item click listener, copied onto items by
     * getRightBList, and flipped only by rightClick.
     */
    boolean isv = false;

    @Override
    protected void rightClick(View v) {
        super.rightClick(v);
        // Both branches clear every isCk flag, so entering or leaving management mode always
        // starts with nothing selected; btn_ok is visible only in management mode.
        if (!isv) {
            isv = true;
            setActionRightTxt("退出管理");
            btn_ok.setVisibility(View.VISIBLE);
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                adapter.getDatas().get(i).isv = true;
                adapter.getDatas().get(i).isCk = false;
            }
        } else {
            isv = false;
            setActionRightTxt("管理");
            btn_ok.setVisibility(View.GONE);
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                adapter.getDatas().get(i).isv = false;
                adapter.getDatas().get(i).isCk = false;
            }
        }

        adapter.refresh();
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        // Both back paths replace the default transition with activity_top_to_bottom_exit and no
        // enter animation.
        overridePendingTransition(0, R.anim.activity_top_to_bottom_exit);
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        overridePendingTransition(0, R.anim.activity_top_to_bottom_exit);
    }
}
