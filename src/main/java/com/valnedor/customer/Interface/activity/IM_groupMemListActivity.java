/*
 * Shows the members of a group conversation in a five-column grid. initView reads the group id
 * from the "conversationId" extra and sets up the grid, and initData then requests that group's
 * members, keeping the loading state on while it waits. The returned members fill the adapter;
 * when the response carries code -1, the screen closes.
 */
package com.valnedor.customer.Interface.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.IM_qunGraListglAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.imgroupdetallBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;

import java.util.List;

@BindAction(actionNead = true, actionTitle = R.string.im_qcy, actionBackImage = R.mipmap.ic_work_black_back)
@BindLayout(R.layout.a_activity_im_qcygl)
@BindActivityInit(ActivityInitHelper2.class)
public class IM_groupMemListActivity extends HXBaseActivity {

    private String groupId;
    private RecyclerView rv_zg;
    private IM_qunGraListglAdapter adapter;

    @Override
    protected void initView() {
        super.initView();
        // Read in initView so the id is ready before initData sends the request.
        groupId = getIntent().getStringExtra("conversationId");
        rv_zg = findViewById(R.id.rv_zg);
        // Five members per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        rv_zg.setLayoutManager(gridLayoutManager);


        // Item clicks are accepted but do nothing.
        adapter = new IM_qunGraListglAdapter(this, new OnItemClickListener<imgroupdetallBean.GroupMembersDTO>() {
            @Override
            public void itemClick(imgroupdetallBean.GroupMembersDTO data, int pos, View view, RvBaseAdapter adapter) {
            }
        });

        rv_zg.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        getImGroupDetail();
    }

    private void getImGroupDetail() {
        getDelViewModel().loaddingState.setValue(true);
        // The group id from the intent is sent as imGroupId; when that extra was missing, it is
        // null.
        req(PathRouter.im_c_getImGroupMembers, new JSONObject() {{
            put("imGroupId", groupId);
        }}, null, imgroupdetallBean.GroupMembersDTO.class, new DataCallback<imgroupdetallBean.GroupMembersDTO>() {
            @Override
            public void data(List<imgroupdetallBean.GroupMembersDTO> list) {
                super.data(list);
                // A null list is ignored, leaving any current members on screen.
                if (list!=null){
                    adapter.refreshNew(list);
                }
            }

            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                // The loading state is cleared here for every response code, since the data
                // callback does not touch it.
                getDelViewModel().loaddingState.setValue(false);
                // Code -1 closes the screen instead of showing an empty grid.
                if (baseBean.code == -1) {
                    finish();
                }

            }
        });
    }
}
