/*
 * Shows the grades for one occupation and the items each grade requires. The grades come from a
 * check_getGraExtract request keyed by the shopTypeId and occId intent extras. They fill a
 * horizontal list where only one grade is checked at a time. The checked grade decides the
 * description text and the items shown in the vertical list below. The btn_rz button reads those
 * items back from the lower adapter and blocks with a toast until every one is marked isOK. The
 * click handler and the response callback both index cOcpOneBeans, so a tap resolves against the
 * most recently loaded list.
 */
package com.valnedor.customer.Interface.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.Ocp_one_1_Adapter;
import com.valnedor.customer.Interface.adapter.Ocp_one_Adapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.COcpOneBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 详细岗位信息
 */
@BindLayout(R.layout.a_activity_c_zhiyerenzhen_one)
@BindActivityInit(value = ActivityInitHelper2.class)
@BindAction(actionTitleColor = R.color.lib_black, actionBackground = R.color.lib_white, actionBackImage = R.mipmap.ic_work_black_back, actionNead = true)
public class COccupationOneActivity extends HXBaseActivity {

    /**
     * Starts empty so a tap before the response has nothing to index; the response callback
     * replaces it with the server list.
     */
    private List<COcpOneBean> cOcpOneBeans = new ArrayList<>();
    private RecyclerView rc_cap_one;
    private Ocp_one_Adapter adapter;
    private TextView tv_gra_desc;
    private RecyclerView rc_cap_one_1;
    /**
     * Holds only the extract items of the currently checked grade; onClick validates whatever this
     * adapter holds at that moment.
     */
    private Ocp_one_1_Adapter adapter_1;



    @Override
    protected void initView() {
        super.initView();
        tv_gra_desc = findViewById(R.id.tv_gra_desc);
        rc_cap_one = findViewById(R.id.rc_cap_one);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Grades scroll sideways as a row of tabs, while the extract items below scroll
        // vertically.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rc_cap_one.setLayoutManager(layoutManager);
        adapter = new Ocp_one_Adapter(this, new OnItemClickListener<COcpOneBean>() {
            @Override
            public void itemClick(COcpOneBean data, int position, View view, RvBaseAdapter adapter1) {
                // Keeps a single selection: every flag is cleared and then only the tapped one is
                // set. Tapping position 2 of four grades leaves only index 2 checked.
                for (int i = 0; i < cOcpOneBeans.size(); i++){
                    cOcpOneBeans.get(i).isChecked = false;
                }
                cOcpOneBeans.get(position).isChecked = true;
                // Redraws every row, not just the tapped one, so the grade that was checked before
                // loses its mark too.
                adapter.notifyDataSetChanged();
                tv_gra_desc.setText(cOcpOneBeans.get(position).graDesc);
                // Swaps the lower list to the tapped grade's own extract items; the description
                // above changes in step.
                adapter_1.refreshNew(cOcpOneBeans.get(position).graExtractList);
            }
        });
        rc_cap_one.setAdapter(adapter);


        rc_cap_one_1 = findViewById(R.id.rc_cap_one_1);
        rc_cap_one_1.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the first response or a grade tap fills it.
        adapter_1 = new Ocp_one_1_Adapter(this, null);
        rc_cap_one_1.setAdapter(adapter_1);
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.btn_rz);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_rz){//认证
            // Only the items of the grade shown now are checked; other grades are not looked at.
            List<COcpOneBean.GraExtractListDTO> graExtractListDTOS = adapter_1.getDatas();
            // The first item that is not isOK stops the loop with a toast. An empty item list
            // passes straight through to the success toast.
            for (int i = 0; i < graExtractListDTOS.size(); i++){
                if (!graExtractListDTOS.get(i).isOK){
                    ToastUtils.showShortToast(R.string.c_qwcxx);
                    return;
                }
            }
            ToastUtils.showShortToast("完成");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra falls back to 0, which is sent to the server as is.
        shougetGraExtract(getIntent().getLongExtra("shopTypeId", 0L), getIntent().getLongExtra("occId", 0L));
    }

    private void shougetGraExtract(long shopTypeId, long occId) {
        req(PathRouter.check_getGraExtract, new JSONObject() {{
            put("shopTypeId", shopTypeId);
            put("occId", occId);
        }}, null, COcpOneBean.class, new DataCallback<COcpOneBean>() {
            @Override
            public void data(List<COcpOneBean> cocpOneBeans) {
                super.data(cocpOneBeans);
                // Later grade taps index this list, so it is replaced before any view is touched.
                cOcpOneBeans = cocpOneBeans;
                if (cOcpOneBeans == null) return;
                if (cOcpOneBeans.size() > 0){
                    // Preselects the first grade so the description and the lower list are filled
                    // on arrival, following the same single-selection rule as a tap.
                    cOcpOneBeans.get(0).isChecked = true;
                    adapter_1.refreshNew(cOcpOneBeans.get(0).graExtractList);
                    tv_gra_desc.setText(cOcpOneBeans.get(0).graDesc);
                }
                // Handed to the top adapter after the flag is set, so the first row is drawn as
                // checked.
                adapter.refreshNew(cOcpOneBeans);
            }
        });
    }
}
