/*
 * Lists complaint types for a job and hands the chosen type to TousuStep2Activity. initData reads
 * jobId from the intent and loads the types with progress "1" into the adapter. When btn_ok is
 * tapped, onClick looks for a checked entry. It starts the next screen with jobId and that entry's
 * id, or shows a toast and stays put when none is checked.
 */
package com.valnedor.customer.Interface.activity;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.ComplaintsAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.ComplaintsListBean;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ToastUtils;

import java.util.List;

@BindAction(actionNead = true,actionTitle=R.string.work_string_complaint_feedback,actionBackImage = R.mipmap.ic_work_black_back)
@BindLayout(R.layout.a_activity_complaints)
@BindActivityInit(ActivityInitHelper2.class)
public class ComplaintsActivity extends HXBaseActivity {

    private RecyclerView rv_ts;
    private ComplaintsAdapter adapter;
    private Button btn_ok;
    private Long jobId;

    @Override
    protected void initView() {
        super.initView();
        rv_ts = findViewById(R.id.rv_ts);
        rv_ts.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ComplaintsAdapter(this,null);
        rv_ts.setAdapter(adapter);
        btn_ok = findViewById(R.id.btn_ok);
        // The activity itself is the click listener, so the press is handled in onClick below.
        btn_ok.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // jobId is 0 when the caller passed no extra, and that 0 is forwarded unchanged to the
        // next screen.
        jobId = getIntent().getLongExtra("jobId",0);

        getExceptionList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId()==R.id.btn_ok){
            // -1 marks "nothing checked". The loop does not stop at the first match, so if entries
            // 1 and 3 are both checked, entry 3's id is sent.
            int id = -1;
            for (int i=0;i<adapter.getDatas().size();i++){
                if (adapter.getDatas().get(i).isChack){
                    id= adapter.getDatas().get(i).id;
                }
            }

            if (id==-1){
                ToastUtils.showLongToast("请选择投诉类似");
                return;
            }
            // The next screen receives jobId and the selected type id under the keys "jobId" and
            // "id".
            UiHelper.with(this)
                    .put("jobId",jobId)
                    .put("id",id)
                    .startActivity(TousuStep2Activity.class);


        }
    }


    private void getExceptionList() {
        req(PathRouter.exception_getExceptionList, new JSONObject() {{
            put("progress","1");
        }}, null, ComplaintsListBean.class, new DataCallback<ComplaintsListBean>() {
            @Override
            public void data(List<ComplaintsListBean> list) {
                super.data(list);
                // A null list is ignored, leaving the adapter's current rows in place.
                if (list != null) {
                    adapter.refreshNew(list);
                }
            }
        });
    }

}
