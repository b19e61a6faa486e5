/*
 * Shows the user's assigned contact and a mini-program entry. initView binds views and leaves only
 * the fourth of the four background layouts visible. initData posts an empty body to
 * qywx_cGetMyKf. The response fills the name and round avatar, toggles rc_hasKf, and stores
 * miniPage in `param` for the rc_tjwx tap. Back does nothing, so btn_ok is the only way out.
 */
package com.valnedor.customer.Interface.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.CKfHasBean;
import com.valnedor.customer.utils.MWXUtils;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;

@BindLayout(R.layout.a_activity_c_housekeeper)
@BindActivityInit(ActivityInitHelper2.class)
public class CHousekeeperActivity extends HXBaseActivity {
    private LinearLayout lv_bg1,lv_bg2,lv_bg3,lv_bg4;
    private RelativeLayout rc_hasKf;
    private TextView tv_name,tv_distributionType;
    private ImageView iv_avatar;
    /**
     * Null until the response arrives and afterwards whatever miniPage held, which may also be
     * null. A tap on rc_tjwx before then passes null to MWXUtils.shouXcx.
     */
    private String param;
    @Override
    protected void initView() {
        super.initView();
        lv_bg1 = (LinearLayout) findViewById(R.id.lv_bg1);
        lv_bg2 = (LinearLayout) findViewById(R.id.lv_bg2);
        lv_bg3 = (LinearLayout) findViewById(R.id.lv_bg3);
        lv_bg4 = (LinearLayout) findViewById(R.id.lv_bg4);
        // Safe to call here because it only touches the four lv_bg fields, all assigned just
        // above.
        shouBg(4);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_distributionType = (TextView) findViewById(R.id.tv_distributionType);
        rc_hasKf = (RelativeLayout) findViewById(R.id.rc_hasKf);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);

    }

    /**
     * Makes exactly one of the four layouts visible; shouBg(2) shows lv_bg2 and hides 1, 3 and 4.
     * Values outside 1 to 4 match no case and leave visibility unchanged.
     */
    private void shouBg(int bg) {
        switch (bg){
            case 1:
                lv_bg1.setVisibility(View.VISIBLE);
                lv_bg2.setVisibility(View.GONE);
                lv_bg3.setVisibility(View.GONE);
                lv_bg4.setVisibility(View.GONE);
                break;
            case 2:
                lv_bg1.setVisibility(View.GONE);
                lv_bg2.setVisibility(View.VISIBLE);
                lv_bg3.setVisibility(View.GONE);
                lv_bg4.setVisibility(View.GONE);
                break;
            case 3:
                lv_bg1.setVisibility(View.GONE);
                lv_bg2.setVisibility(View.GONE);
                lv_bg3.setVisibility(View.VISIBLE);
                lv_bg4.setVisibility(View.GONE);
                break;
            case 4:
                lv_bg1.setVisibility(View.GONE);
                lv_bg2.setVisibility(View.GONE);
                lv_bg3.setVisibility(View.GONE);
                lv_bg4.setVisibility(View.VISIBLE);
                break;
        }


    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.btn_ok);
        setOnClickListener(R.id.rc_tjwx);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                finish();
                break;
            case R.id.rc_tjwx:
                MWXUtils.shouXcx(mContext,param);
                break;


        }

    }

    @Override
    protected void initData() {
        super.initData();
        // The double-brace JSONObject adds nothing, so the request body is empty.
        req(PathRouter.qywx_cGetMyKf, new JSONObject() {{
        }}, null, CKfHasBean.class, new DataCallback<CKfHasBean>(){
            @Override
            public void data(CKfHasBean cKfHasBean) {
                super.data(cKfHasBean);
                // A null bean leaves every view as the layout defined it and leaves param null.
                if(cKfHasBean!=null){
                    if(cKfHasBean.kfInfo!=null){
                        // An empty or missing name keeps whatever text the layout set.
                        if (!TextUtils.isEmpty(cKfHasBean.kfInfo.name)) {
                            tv_name.setText(cKfHasBean.kfInfo.name);
                        }
                    }
                    // rc_hasKf is visible only when the response says hasKf is false.
                    if(!cKfHasBean.hasKf){
                        rc_hasKf.setVisibility(View.VISIBLE);
                    }else{
                        rc_hasKf.setVisibility(View.GONE);
                    }
                    if(cKfHasBean.kfInfo!=null){
                        ImageLoader.with(iv_avatar).setCircle(true).into(cKfHasBean.kfInfo.avatar);
                    }
                    // Overwritten on every response, including with null.
                    param = cKfHasBean.miniPage;
                }
            }
        });


    }

    /**
     * An empty body without a call to super, so the system back action is ignored on this screen.
     */
    @Override
    public void onBackPressedSupport() {
    }
}
