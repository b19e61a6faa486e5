/*
 * Centered popup whose single image button sends the c_sendNewCRedPackage request through
 * BaseCPopup.req. When the returned BaseBean has code 0, it shows a long toast and dismisses
 * itself.
 */
package com.valnedor.customer.Interface.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.lxj.xpopup.util.XPopupUtils;

public class HeavenRedPopup extends BaseCPopup {

    private ImageButton ibtn_tjhb;
    public HeavenRedPopup(@NonNull Context context) {
        super(context);
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        ibtn_tjhb = findViewById(R.id.ibtn_tjhb);
        ibtn_tjhb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNewCRedPackage();
            }
        });
    }

    private void sendNewCRedPackage() {
        // Sends an empty parameter object and a null path, and binds the response to BaseBean
        // itself. Only basebean is overridden, so the other DataCallback hooks keep their
        // inherited behaviour.
        req(PathRouter.c_sendNewCRedPackage, new JSONObject() {

        }, null, BaseBean.class, new DataCallback<BaseBean>() {

            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                // ReqCallback calls basebean for both successful and failed responses, so the code
                // is checked here. Any code other than 0 leaves the popup open.
                if(baseBean.code == 0){
                    ToastUtils.showLongToast("请等待红包到账!");
                    HeavenRedPopup.this.dismiss();
                }
            }
        });
    }

    @Override
    protected int getMaxWidth() {
        // Caps the width at 80 percent of the app width; for example, 1080 pixels gives 864.
        return (int) (XPopupUtils.getAppWidth(getContext()) * 0.8);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.a_popup_heavenred;
    }
}
