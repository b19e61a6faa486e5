/*
 * Shows a group's announcement together with the company name, the company icon and a role text,
 * all read-only. initData calls getGroupAnnouncement, which reads the "conversationId" intent
 * extra and sends it as imGroupId. The response then fills the views that initView looked up.
 */
package com.valnedor.customer.Interface.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.GroupAnnouncementBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.anotate.BindLoading;
import com.valnedor.liblibrary.ui.loading.DialogHelper;

@BindLayout(R.layout.im_notice_activity)
@BindAction(actionTitle = R.string.im_qnotice, actionNead = true, actionBackImage = R.mipmap.ic_work_black_back
        , actionBackground = R.color.white)
@BindActivityInit(ActivityInitHelper2.class)
@BindLoading(DialogHelper.class)
public class Im_NoticeActivity extends HXBaseActivity {

    /**
     * Each view is filled once from the announcement response: the icon, the company name, the
     * role text and the announcement body.
     */
    private ImageView iv_headUrl;
    private TextView tv_title, tv_gly;
    private EditText ed_count;

    @Override
    protected void initView() {
        super.initView();

        iv_headUrl = findViewById(R.id.iv_headUrl);
        tv_title = findViewById(R.id.tv_title);
        tv_gly = findViewById(R.id.tv_gly);
        ed_count = findViewById(R.id.ed_count);
        // Both focus flags are cleared so the EditText shows the announcement without taking focus
        // for editing.
        ed_count.setFocusable(false);
        ed_count.setFocusableInTouchMode(false);
    }

    @Override
    protected void initData() {
        super.initData();
        getGroupAnnouncement();
    }

    private void getGroupAnnouncement() {
        String conversationId = getIntent().getStringExtra("conversationId");
        // A null or empty id closes the screen before any request is sent.
        if (TextUtils.isEmpty(conversationId)) {
            finish();
            return;
        }
        req(PathRouter.im_c_getGroupAnnouncement, new JSONObject() {{
            put("imGroupId", conversationId);
        }}, null, GroupAnnouncementBean.class, new DataCallback<GroupAnnouncementBean>() {
            @Override
            public void data(@Nullable GroupAnnouncementBean groupAnnouncementBean) {
                super.data(groupAnnouncementBean);
                // A null response leaves the views as laid out. Otherwise each view gets one
                // field, and the icon loads as a center-cropped circle.
                if (groupAnnouncementBean != null) {
                    ed_count.setText(groupAnnouncementBean.announcement);
                    tv_title.setText(groupAnnouncementBean.compName);
                    tv_gly.setText(groupAnnouncementBean.role);
                    ImageLoader.with(iv_headUrl)
                            .setCircle(true)
                            .setScaleType(ImageView.ScaleType.CENTER_CROP)
                            .into(groupAnnouncementBean.compIcon);
                }
            }

            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                // A response code of -1 closes the screen in the same way as a missing id.
                if (baseBean.code == -1) {
                    finish();
                }
            }
        });
    }


}
