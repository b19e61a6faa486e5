/*
 * Bottom panel that offers two verification choices, each tap opening the matching activity
 * through the context held by this class.
 */
package com.valnedor.customer.Interface.view.mapbottom.layout;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valnedor.customer.Interface.activity.CCertificationActivity;
import com.valnedor.customer.Interface.activity.CRealSurveyActivity;
import com.valnedor.customer.Interface.view.mapbottom.BaseMapLinearLayout;
import com.valnedor.customer.R;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;

/**
 * 地图底部弹窗   认证选择界面
 */
@BindLayout(R.layout.a_fragment_home_check)
public class MapCheckView extends BaseMapLinearLayout {
    /**
     * Shadows the base field and is assigned after super returns, so it is null during initView
     * and initClick but set before any click can arrive.
     */
    private Context mContext;

    public MapCheckView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void initView(Context context) {


    }

    @Override
    protected void initClick(Context context) {
        // Both views share the base class's listener, so their taps are handled in onClick below.
        setOnClickListener(R.id.tv_qrz);//店员认证
        setOnClickListener(R.id.tv_zyrz);//资源认证
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The context is cast to Activity here, so this view must live in an Activity. Ids other
        // than the two wired ones fall through with no action.
        switch (id) {
            case R.id.tv_qrz:
                //跳转到店员认证界面
                UiHelper.with((Activity) mContext).startActivity(CCertificationActivity.class);
                break;
            case R.id.tv_zyrz:
                //跳转到资源认证界面

                UiHelper.with((Activity) mContext).startActivity(CRealSurveyActivity.class);
                break;
        }

    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public int getType() {
        // Returns 19, the base class constant for this panel.
        return MapCheckView;
    }


}
