/*
 * Shows the details of one chat group, whose id comes from the "conversationId" intent extra, by
 * combining the local group manager with a backend lookup. initView binds the views and row
 * clicks, reads the group from the local manager, sets the do-not-disturb switch, and prepares two
 * empty horizontal lists. initData asks the backend for group details and fills the labels and
 * lists from the reply. initData2 creates the view model, whose observers refresh the switch when
 * the group changes and close the screen after the user leaves. The switch listener and the leave
 * dialog both use viewModel, which is assigned only in initData2.
 */
package com.valnedor.customer.hxim.section.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.activity.CShopCalendarActivity;
import com.valnedor.customer.Interface.activity.IM_groupMemListActivity;
import com.valnedor.customer.Interface.activity.Im_NoticeActivity;
import com.valnedor.customer.Interface.adapter.IM_qunGraListAdapter;
import com.valnedor.customer.Interface.adapter.Job_GraListAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.hxim.DemoHelper;
import com.valnedor.customer.hxim.common.interfaceOrImplement.OnResourceParseCallback;
import com.valnedor.customer.hxim.common.livedatas.LiveDataBus;
import com.valnedor.customer.hxim.section.base.BaseInitActivity;
import com.valnedor.customer.hxim.section.group.viewmodels.GroupDetailViewModel;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.imgroupdetallBean;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.List;

public class MyGroupDetailActivity extends BaseInitActivity {

    private EMGroup group;
    private Switch itemGroupNotDisturb;
    private String groupId;
    private RelativeLayout rl_qungg;
    private RelativeLayout rl_qunchengyuan;
    private RelativeLayout rl_occCalender;
    private TextView tv_gonggap;
    private TextView tv_qunname;
    private EaseTitleBar titleBar;
    private TextView tv_occname;
    private TextView tv_bRequireStatus;
    private GroupDetailViewModel viewModel;
    private RecyclerView rcwdrz;
    private IM_qunGraListAdapter graListAdapter;
    private RelativeLayout rl_group_refund;
    private String compId;
    private String compName;
    private RecyclerView rv_job;
    private Job_GraListAdapter job_graListAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The id is read first because the group lookup and the switch state below both depend on
        // it.
        groupId = getIntent().getStringExtra("conversationId");
        rl_occCalender = findViewById(R.id.rl_occCalender);
        rl_group_refund = findViewById(R.id.rl_group_refund);
        rl_occCalender.setOnClickListener(this);
        rl_group_refund.setOnClickListener(this);
        titleBar = findViewById(com.valnedor.customer.hxim.R.id.title_bar);
        titleBar.setOnBackPressListener(new EaseTitleBar.OnBackPressListener() {
            @Override
            public void onBackPress(View view) {
                finish();
            }
        });
        rl_qunchengyuan = findViewById(R.id.rl_qunchengyuan);
        rl_qungg = findViewById(R.id        .rl_qungg);
        rl_qungg.setOnClickListener(this);
        rl_qunchengyuan.setOnClickListener(this);
        tv_bRequireStatus = findViewById(R.id.tv_bRequireStatus);
        tv_occname = findViewById(R.id.tv_occname);
        tv_qunname = findViewById(R.id.tv_qunname);
        tv_gonggap = findViewById(R.id.tv_gonggap);
        itemGroupNotDisturb = findViewById(R.id.sw_xxmdr);

        // The listener is a click listener, not a checked-change listener, so only user taps reach
        // the view model. The setChecked calls in initGroupView do not trigger it. isChecked
        // already holds the state after the toggle.
        itemGroupNotDisturb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Switch sb = (Switch) v;
                boolean isChecked = sb.isChecked();
                viewModel.updatePushServiceForGroup(groupId, isChecked);
            }
        });

        // This is the locally cached group. If it is null, initGroupView closes the activity.
        group = DemoHelper.getInstance().getGroupManager().getGroup(groupId);

        // This must run after group and itemGroupNotDisturb are assigned, because it reads both.
        initGroupView();

        rcwdrz = findViewById(R.id.rcwdrz);
        LinearLayoutManager gradeManage = new LinearLayoutManager(this);
        gradeManage.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向
        rcwdrz.setLayoutManager(gradeManage);
        // The adapter starts with no data. getImGroupDetail fills it later through refreshNew.
        graListAdapter = new IM_qunGraListAdapter(mContext, null);
        rcwdrz.setAdapter(graListAdapter);

        rv_job = findViewById(R.id.rv_job);
        LinearLayoutManager jobgradeManage = new LinearLayoutManager(this);
        jobgradeManage.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向
        rv_job.setLayoutManager(jobgradeManage);
        job_graListAdapter = new Job_GraListAdapter(mContext,null);
        rv_job.setAdapter(job_graListAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        groupId = getIntent().getStringExtra("conversationId");
        getImGroupDetail();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // compId and compName stay null until the detail response arrives, so a tap before
            // then passes nulls to the calendar screen.
            case R.id.rl_occCalender:
                // 工作台 - 排班日历
                UiHelper.with(this)
                        .setCode(1010)
                        .put("compId",compId).put("compName",compName)
                        .startActivity(CShopCalendarActivity.class);
                break;
            case R.id.rl_qunchengyuan:
                // 群成员
                UiHelper.with(mContext)
                        .put("conversationId",groupId)
                        .startActivity(IM_groupMemListActivity.class);
                break;
            case R.id.rl_group_refund:
                // 退出群
                showConfirmDialog();
                break;
            case R.id.rl_qungg:
                // 群公告
                showAnnouncementDialog();
                break;
        }
    }

    /**
     * leaveGroup is called only when the user confirms. Its result comes back through the leave
     * observer registered in initData2.
     */
    private void showConfirmDialog() {
        new EnsureDialog(this)
                .setTitle("系统提示")
                .setContent("退出后您将收不到商家在群内发放的工作，您确定退出吗？")
                .setEnsureText("确认")
                .setCancelText("我再想想")
                .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void selected(boolean ensure) {
                        if (ensure) {
                            viewModel.leaveGroup(groupId);
                        }
                    }
                }).show();
    }


    /**
     * Turns the loading indicator on and posts the group id as "imGroupId". The data callback
     * fills the views. The basebean callback turns the indicator off and closes the screen when
     * the response code is -1.
     */
    private void getImGroupDetail() {
        getDelViewModel().loaddingState.setValue(true);
        req(PathRouter.im_c_getImGroupDetail, new JSONObject() {{
            put("imGroupId", groupId);
        }}, null, imgroupdetallBean.class, new DataCallback<imgroupdetallBean>() {
            @Override
            public void data(imgroupdetallBean bean) {
                super.data(bean);
                if (bean != null) {

                    compId = bean.compId;
                    compName = bean.compName;
                    // compId and compName are kept in fields so the calendar row can forward them
                    // later.
                    tv_occname.setText(bean.compName);
                    tv_qunname.setText(bean.groupName);
                    tv_gonggap.setText(bean.groupBroadcast);
                    // The member count gets a suffix, so 12 members display as "12 人".
                    tv_bRequireStatus.setText(bean.groupMemberSize+" 人");
                    graListAdapter.refreshNew(bean.groupMembers);
                    // The photo list is shown only when there is at least one URL. Otherwise it is
                    // set to GONE, which removes it from the layout entirely.
                    if(bean.photoUrls.size()>0){
                        rv_job.setVisibility(View.VISIBLE);
                        job_graListAdapter.refreshNew(bean.photoUrls);
                    }else{
                        rv_job.setVisibility(View.GONE);
                    }


                }
            }

            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                // The loading indicator is cleared here, not in data, so it turns off in this
                // callback whatever data receives.
                getDelViewModel().loaddingState.setValue(false);
                if (baseBean.code == -1){
                    finish();
                }
            }
        });

    }



    /**
     * This is called from initView and again whenever the group observable delivers a new group. A
     * null group closes the activity before the switch is touched.
     */
    private void initGroupView() {
        if (group == null) {
            finish();
            return;
        }

        // The switch is checked exactly when this group id is in the push manager's no-push list.
        // A null list counts as not blocked.
        List<String> blockedGroupIds = DemoHelper.getInstance().getPushManager().getNoPushGroups();
        if (blockedGroupIds != null) {
            itemGroupNotDisturb.setChecked(blockedGroupIds.contains(groupId));
        } else {
            itemGroupNotDisturb.setChecked(false);
        }
    }

    private void showAnnouncementDialog() {
        UiHelper.with(mContext)
                .put("conversationId",groupId)
                .startActivity(Im_NoticeActivity.class);
    }

    @Override
    protected void initData2() {
        super.initData2();
        // The view model is scoped to this activity, so both observers stop with its lifecycle.
        viewModel = new ViewModelProvider(this).get(GroupDetailViewModel.class);
        viewModel.getGroupObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<EMGroup>() {
                @Override
                public void onSuccess(EMGroup data) {
                    // The cached group is replaced before initGroupView runs, so the switch
                    // reflects the latest group state.
                    group = data;
                    initGroupView();
                }
            });
        });
        viewModel.getLeaveGroupObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // After leaving, the screen closes, and a "group_leave" event with this group
                    // id is posted on the "group_change" bus so other observers of that channel
                    // can react.
                    finish();
                    LiveDataBus.get().with("group_change").postValue(
                            EaseEvent.create("group_leave", EaseEvent.TYPE.GROUP, groupId)
                    );
                }
            });
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_activity_chat_group_detail;
    }
}
