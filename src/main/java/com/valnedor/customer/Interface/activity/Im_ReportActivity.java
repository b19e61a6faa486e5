/*
 * Lists the strings returned by the appeal-type route for one chat. A tap on a string opens
 * Im_ReportSubmitActivity with that string. initView reads the conversation id and chat type from
 * the intent and sets up the list and a refresh layout. It then calls appealTypeList, which fills
 * the adapter in a single request.
 */
package com.valnedor.customer.Interface.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.Im_reportAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

@BindLayout(R.layout.a_activity_im_reportlist)
@BindAction(actionTitle = R.string.im_tsll, actionBackImage = R.mipmap.ic_work_black_back, actionNead = true,
        actionBackground = R.color.lib_white,actionTitleColor = R.color.lib_black)
@BindActivityInit(ActivityInitHelper2.class)
public class Im_ReportActivity extends HXBaseActivity {

    private RecyclerView rvMessage;
    private Im_reportAdapter adapter;
    private RefreshLayout mRefreshLayout;
    /**
     * Both values come from the launching intent and are passed on unchanged to the submit screen
     * when a row is tapped.
     */
    private String conversationId;
    private int chatType;

    @Override
    protected void initView() {
        super.initView();
        conversationId = getIntent().getStringExtra("conversationId");
        // chatType defaults to 1 when the extra is missing.
        chatType = getIntent().getIntExtra("chatType", 1);

        rvMessage = findViewById(R.id.rvMessage);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Im_reportAdapter(this, new OnItemClickListener<String>() {
            @Override
            public void itemClick(String data, int position, View view, RvBaseAdapter adapter) {
                // The tapped string travels as the "im_appealType" extra, alongside the
                // conversation id and the chat type read in initView.
                UiHelper.with(mContext)
                        .put("conversationId", conversationId)
                        .put("chatType", chatType)
                        .put("im_appealType", data)
                        .finish()
                        .startActivity(Im_ReportSubmitActivity.class);
            }
        });
        rvMessage.setAdapter(adapter);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // The request sends no paging parameters, so load-more is turned off.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pulling to refresh only ends the animation. The list is fetched once, from
                // initView, and is not requested again here.
                mRefreshLayout.finishRefresh();
            }
        });
        appealTypeList();
    }

    private void appealTypeList() {
        // The request body is an empty JSON object. The callback overrides the List overload of
        // data, so the result arrives as a list of strings.
        req(PathRouter.im_appeal_appealTypeList, new JSONObject() {
        }, null, String.class, new DataCallback<String>() {
            @Override
            public void data(@org.jetbrains.annotations.Nullable List<String> strings) {
                super.data(strings);
                // A null list leaves the adapter as it was; a non-null list replaces any rows
                // already shown.
                if (strings != null)
                    adapter.refreshNew(strings);
            }
        });
    }
}
