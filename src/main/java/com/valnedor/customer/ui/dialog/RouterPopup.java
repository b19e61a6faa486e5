/*
 * Shows a server-provided TipRouter as a popup. Its title, message, button text and background all
 * come from that bean. onCreate() binds the views and picks the background from tipLevel. In
 * onClick, close only dismisses. btn_ok maps routerView to an activity start, a support contact or
 * a job lookup, then dismisses. The job lookup fetches details with req() and, when data arrives,
 * opens a UserOrShopCalenderPopup for that job.
 */
package com.valnedor.customer.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valnedor.customer.Interface.activity.BWalletActivity;
import com.valnedor.customer.Interface.activity.CProfessionalCertificationActivity;
import com.valnedor.customer.Interface.activity.CertificateActivity;
import com.valnedor.customer.Interface.activity.EditAvatarActivity;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.dialog.BaseCPopup;
import com.valnedor.customer.Interface.dialog.UserOrShopCalenderPopup;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.App;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CCalendarBean;
import com.valnedor.customer.ui.mvvm.api.bean.CJobDetailBean;
import com.valnedor.customer.utils.MWXUtils;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.XPopupUtils;

public class RouterPopup extends BaseCPopup implements View.OnClickListener {
    private Context mContext;
    /**
     * Shared by onCreate and onClick. It must be non-null, and tipLevel and the text fields are
     * read directly.
     */
    private BaseBean.TipRouter mtipRouter;
    private ImageView close;
    private RelativeLayout rl_bg;
    private TextView tv_title;
    private TextView tv_tipMsg;
    private Button btn_ok;

    public RouterPopup(@NonNull Context context, BaseBean.TipRouter tipRouter) {
        super(context);
        this.mContext=context;
        this.mtipRouter=tipRouter;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        close = findViewById(R.id.close);
        rl_bg = findViewById(R.id.rl_bg);
        close.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_tipMsg = findViewById(R.id.tv_tipMsg);
        btn_ok = findViewById(R.id.btn_ok);

        tv_title.setText(mtipRouter.tipTitle);
        tv_tipMsg.setText(mtipRouter.tipMsg);
        btn_ok.setText(mtipRouter.routerBtn);
        btn_ok.setOnClickListener(this);


        // Only INFO, WARN and ERROR set a background; any other level keeps the layout's default.
        switch (mtipRouter.tipLevel){
            case "INFO":
                rl_bg.setBackgroundResource(R.drawable.bg_router1);
                break;
            case "WARN":
                rl_bg.setBackgroundResource(R.drawable.bg_router2);
                break;
            case "ERROR":
                rl_bg.setBackgroundResource(R.drawable.bg_router3);
                break;
        }

    }

    @Override
    protected int getMaxWidth() {
        // Caps the width at 90% of the app width. On an app 1080 pixels wide that is (int)(1080 *
        // .9) = 972.
        return (int) (XPopupUtils.getAppWidth(getContext()) * .9);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.router_view;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.close:
                dismiss();
                break;
            case R.id.btn_ok:
                // An empty or null routerView skips routing, and so does a name matched by no
                // case. The popup is still dismissed below.
                if(!TextUtils.isEmpty(mtipRouter.routerView)){
                    switch (mtipRouter.routerView){
                        case "C_VIEW_钱包":
                            // Screens are started from App.getActivity() rather than mContext, so
                            // they open from whichever activity that returns.
                            UiHelper.with(App.getActivity()).startActivity(BWalletActivity.class);
                            break;
                        case "C_VIEW_岗位推荐":
                            // This only starts a request. The popup is dismissed right after,
                            // without waiting for the reply.
                            showWorkTJ();
                             break;
                        case "C_VIEW_联系客服":
                            MWXUtils.wxXKf(mContext);
                            break;
                        case "C_VIEW_证件管理":
                            UiHelper.with(App.getActivity()).startActivity(CertificateActivity.class);
                            break;
                        case "C_VIEW_职业审核":
                            UiHelper.with(App.getActivity()).startActivity(CProfessionalCertificationActivity.class);
                            break;
                        case "C_VIEW_资料编辑":
                            UiHelper.with(App.getActivity()).startActivity(EditAvatarActivity.class);
                            break;
                    }
                }
                dismiss();
                break;
        }

    }

    private void showWorkTJ() {
        //查询==》去预定
        if (mtipRouter.routerParam==null){
            return;
        }
        // routerParam is sent to cJob_getJobDetailOfB, and the reply is parsed as CJobDetailBean.
        req(PathRouter.cJob_getJobDetailOfB, mtipRouter.routerParam, null, CJobDetailBean.class, new DataCallback<CJobDetailBean>() {
            @Override
            public void data(CJobDetailBean shopOrderDetailsBean) {
                super.data(shopOrderDetailsBean);
                if (null != shopOrderDetailsBean) {
                    // The calendar popup takes an ItemsDTO, and only jobId is copied into it from
                    // the fetched detail.
                    CCalendarBean.ItemsDTO itemsDTO=new CCalendarBean.ItemsDTO();
                    itemsDTO.jobId=shopOrderDetailsBean.jobId;
                    // A new popup is built for each reply, and isDestroyOnDismiss frees it when it
                    // closes.
                    new XPopup.Builder(getContext())
                            .isDestroyOnDismiss(true)
                            .isViewMode(false)
                            .hasBlurBg(true)
                            .asCustom(new UserOrShopCalenderPopup(getContext(), itemsDTO, shopOrderDetailsBean, new UserOrShopCalenderPopup.dateClick() {
                                // dj() is left empty, so this popup takes no action when the
                                // calendar popup calls it.
                                @Override
                                public void dj() {

                                }
                            }))
                            .show();
                }
            }
        });
    }


}
