/*
 * Runs a grade-selection step: grades fill a horizontal list, and picking one makes it the only
 * checked grade, shows its description, stores its graId and loads its extract items into a
 * vertical list. Data is fetched in initData using the host activity's "shopTypeId" and "occId"
 * extras. Pressing btn_rz hands the items and the selected id to the OKHide callback, but only
 * once every item is marked isOK. A non-zero reply code closes the host activity.
 */
package com.valnedor.customer.Interface.fragment.occ;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.Ocp_one_1_Adapter;
import com.valnedor.customer.Interface.adapter.Ocp_one_Adapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.fragment.base.IBaseFragment;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.COcpOneBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.a_activity_c_zhiyerenzhen_one)
public class OccOneFragment extends IBaseFragment {
    private TextView tv_gra_desc;
    private RecyclerView rc_cap_one, rc_cap_one_1;
    private Ocp_one_Adapter adapter;
    private Ocp_one_1_Adapter adapter_1;
    private List<COcpOneBean> cOcpOneBeans = new ArrayList<>();
    /**
     * graId of the selected grade; stays 0 until data arrives or a grade is picked.
     */
    int id;


    /**
     * The callback is stored in okHide and invoked from onClick once all items pass.
     */
    public OccOneFragment(OKHide okHide) {
        this.okHide = okHide;
    }

    public interface OKHide {
        public void dz(List<COcpOneBean.GraExtractListDTO> datas, int id);
    }

    private OKHide okHide;

    @Override
    protected void initView() {
        super.initView();
        tv_gra_desc = (TextView) findViewById(R.id.tv_gra_desc);
        rc_cap_one = (RecyclerView) findViewById(R.id.rc_cap_one);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_cap_one.setLayoutManager(linearLayoutManager);
        adapter = new Ocp_one_Adapter(mContext, new OnItemClickListener<COcpOneBean>() {
            @Override
            public void itemClick(COcpOneBean data, int position, View view, RvBaseAdapter adapter) {
                // Unchecks every grade before checking the tapped one, so exactly one stays
                // checked; tapping position 2 after position 0 clears 0 and marks 2.
                for (int i = 0; i < cOcpOneBeans.size(); i++) {
                    cOcpOneBeans.get(i).isChecked = false;
                }
                cOcpOneBeans.get(position).isChecked = true;
                // Qualified with OccOneFragment.this because the listener parameter named adapter
                // hides the field.
                OccOneFragment.this.adapter.notifyDataSetChanged();
                tv_gra_desc.setText(cOcpOneBeans.get(position).graDesc);
                id = cOcpOneBeans.get(position).graId;
                adapter_1.refreshNew(cOcpOneBeans.get(position).graExtractList);
            }
        });
        rc_cap_one.setAdapter(adapter);


        rc_cap_one_1 = (RecyclerView) findViewById(R.id.rc_cap_one_1);
        rc_cap_one_1.setLayoutManager(new LinearLayoutManager(mContext));
        adapter_1 = new Ocp_one_1_Adapter(mContext, null);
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
        if (v.getId() == R.id.btn_rz) {
            List<COcpOneBean.GraExtractListDTO> datas = adapter_1.getDatas();
            // The first item not marked isOK shows a toast and stops; an empty list passes
            // straight to dz with the current id.
            for (int i = 0; i < datas.size(); i++) {
                if (!datas.get(i).isOK) {
                    ToastUtils.showShortToast(R.string.c_qwcxx);
                    return;
                }
            }
            okHide.dz(datas, id);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // getLongExtra falls back to 0 when an extra is absent.
        shougetGraExtract(
                getActivity().getIntent().getLongExtra("shopTypeId", 0),
                getActivity().getIntent().getLongExtra("occId", 0)
        );
    }

    private void shougetGraExtract(long shopTypeId, long occId) {
        req(PathRouter.check_getGraExtract, new JSONObject() {{
            put("shopTypeId", shopTypeId);
            put("occId", occId);
        }}, null, COcpOneBean.class, new DataCallback<COcpOneBean>() {
            @Override
            public void data(List<COcpOneBean> datas) {
                super.data(datas);
                // The fetched list replaces the field, so later item taps index into the new data.
                cOcpOneBeans = datas;
                if (cOcpOneBeans != null) {

                    // The first grade is preselected so its description, id and items show without
                    // a tap; an empty list only refreshes the grade adapter.
                    if (cOcpOneBeans.size() > 0) {
                        cOcpOneBeans.get(0).isChecked = true;
                        adapter_1.refreshNew(cOcpOneBeans.get(0).graExtractList);
                        tv_gra_desc.setText(cOcpOneBeans.get(0).graDesc);
                        id = cOcpOneBeans.get(0).graId;
                    }
                    adapter.refreshNew(cOcpOneBeans);
                }
            }

            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                // Any code other than 0 ends the host activity.
                if (baseBean.code != 0) {
                    getActivity().finish();
                }
            }
        });
    }

}
