/*
 * Shows the details of a transferred job from a CJobDetailBean and lets the user either reserve it
 * or navigate to its address. onCreate copies the bean's fields into the views, and two optional
 * rows are shown only when their text is non-empty. btn_qx opens a confirmation dialog, and only a
 * confirmed choice sends the transferId through req. A response with code 0 closes both dialogs,
 * shows a toast and runs dateClick.dj(). The address row opens NaviChooseDialog with a MapClick
 * that reads coordinates and the address from the same bean.
 */
package com.valnedor.customer.Interface.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.activity.NaviActivity;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.dialog.NaviChooseDialog;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CCalendarBean;
import com.valnedor.customer.ui.mvvm.api.bean.CJobDetailBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 转移工单
 * */
public class TransferOrShopCalenderPopup extends BaseBMPopup implements View.OnClickListener {
    private Context mContext;
    public Button btn_qx;
    private ImageView iv_close, iv_heand_phone;
    private TextView occName, tv_timeLong, tv_shyq, tv_fromTime,
            tv_willGetFee, tv_compAddress, tv_viewCount,tv_hit1,tv_bDetailRequirement,tv_rewardMoney;
    private RelativeLayout rv_hongbao,el_shdz;
    private CJobDetailBean shopOrderDetailsBean;
    private CCalendarBean.ItemsDTO mData;
    /**
     * Boxed id that is sent as "transferId" when the reservation is confirmed.
     */
    private Long transferId;

    public TransferOrShopCalenderPopup(Context context,
                                       CCalendarBean.ItemsDTO data,
                                       Long transferId,
                                       CJobDetailBean shopOrderDetailsBean,
                                       TransferOrShopCalenderPopup.dateClick dateClick) {
        super(context);
        mContext = context;
        this.dateClick = dateClick;
        this.mData = data;
        this.transferId = transferId;
        this.shopOrderDetailsBean = shopOrderDetailsBean;
    }

    /**
     * Assigned in the constructor and run only after a successful reservation.
     */
    private TransferOrShopCalenderPopup.dateClick dateClick;

    public interface dateClick {
        void dj();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        iv_close = findViewById(R.id.iv_close);
        iv_heand_phone = findViewById(R.id.iv_heand_phone);
        occName = findViewById(R.id.occName);
        tv_timeLong = findViewById(R.id.tv_timeLong);
        tv_shyq = findViewById(R.id.tv_shyq);
        tv_fromTime = findViewById(R.id.tv_fromTime);
        tv_willGetFee = findViewById(R.id.tv_willGetFee);
        tv_compAddress = findViewById(R.id.tv_compAddress);
        tv_viewCount = findViewById(R.id.tv_viewCount);
        rv_hongbao = findViewById(R.id.rv_hongbao);
        tv_hit1 = findViewById(R.id.tv_hit1);
        tv_bDetailRequirement = findViewById(R.id.tv_bDetailRequirement);
        // Hidden at first, and the incrementSalary check further down sets its final visibility.
        rv_hongbao.setVisibility(View.GONE);
        iv_close.setOnClickListener(this);
        tv_rewardMoney = findViewById(R.id.tv_rewardMoney);
        tv_rewardMoney.setText(shopOrderDetailsBean.rewardMoney);
        // Loads the graIcon image into the head view with a corner radius of 5.
        ImageLoader.with(iv_heand_phone).setRadius(5).into(shopOrderDetailsBean.graIcon);
        occName.setText(shopOrderDetailsBean.occName);
        tv_timeLong.setText(shopOrderDetailsBean.timeLong);
        tv_shyq.setText(shopOrderDetailsBean.bRequire);
        tv_fromTime.setText(shopOrderDetailsBean.fromTime);
        tv_willGetFee.setText(shopOrderDetailsBean.willGetFee);
        tv_compAddress.setText(shopOrderDetailsBean.compAddress);
        // Pads the view count with one space on each side, and the concatenation makes it a
        // String.
        tv_viewCount.setText(" "+shopOrderDetailsBean.viewCount+" ");
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the requirement
        // row.
        if (!TextUtils.isEmpty(shopOrderDetailsBean.bWearRequire)){
            tv_bDetailRequirement.setVisibility(View.VISIBLE);
            tv_bDetailRequirement.setText(shopOrderDetailsBean.bWearRequire);
        }else {
            tv_bDetailRequirement.setVisibility(View.GONE);
        }
        // The rv_hongbao row and its tv_hit1 text appear only when incrementSalary has text.
        if (!TextUtils.isEmpty(shopOrderDetailsBean.incrementSalary)){
            rv_hongbao.setVisibility(View.VISIBLE);
            tv_hit1.setText(shopOrderDetailsBean.incrementSalary);
        }
        else {
            rv_hongbao.setVisibility(View.GONE);
        }
        btn_qx = findViewById(R.id.btn_qx);
        btn_qx.setOnClickListener(this);
        el_shdz = findViewById(R.id.el_shdz);
        el_shdz.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_qx:
                // Opens a confirmation dialog first, and no request is sent until the user
                // confirms.
                clearJob();
                break;
            case R.id.el_shdz:
                // Each getter reads shopOrderDetailsBean when NaviChooseDialog calls it, not when
                // this object is made.
                NaviChooseDialog.MapClick o = new NaviChooseDialog.MapClick() {
                    @Override
                    public double lat() {
                        return shopOrderDetailsBean.lat;
                    }

                    @Override
                    public double lon() {
                        return shopOrderDetailsBean.lng;
                    }

                    @Override
                    public String compName() {
                        return shopOrderDetailsBean.compAddress;
                    }

                    @Override
                    public void goSelfNavi() {
                        // The cast needs the context passed to the constructor to be an Activity,
                        // and any other Context throws ClassCastException here.
                        UiHelper.with((Activity) mContext).put("lat", shopOrderDetailsBean.lat)
                                .put("lng", shopOrderDetailsBean.lng).startActivity(NaviActivity.class);
                    }
                };
                new NaviChooseDialog(getContext(), o).show();
                break;
        }
    }

    /*
     * 预约 工单 转移工单
     * */
    private void clearJob() {
        EnsureDialog ensureDialog = new EnsureDialog(getContext());
        ensureDialog.setTitle(mContext.getString(R.string.c_ts));
        ensureDialog.setContent(shopOrderDetailsBean.chooseCheckMsg + "");
        ensureDialog.setCancelText(mContext.getString(R.string.c_wzxx));
        ensureDialog.setEnsureText(mContext.getString(R.string.c_qryy));
        ensureDialog.setCountdown(4);
        ensureDialog.setCanDiss(true);
        ensureDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
            @Override
            public void selected(boolean selected) {
                // A false selection sends nothing, and only a confirmed choice makes the request.
                if (selected) {
                    req(PathRouter.transfer_obtainPooJob, new JSONObject() {{
                        // A double-brace initialiser builds a body that holds only transferId.
                        put("transferId", transferId);
                    }}, null, BaseBean.class, new DataCallback<BaseBean>() {
                        @Override
                        public void basebean(BaseBean baseBean) {
                            super.basebean(baseBean);
                            // Only code 0 closes the confirmation dialog and this popup, and other
                            // codes leave both of them as they are in this method.
                            if (baseBean.code == 0) {
                                ensureDialog.dismiss();
                                dismiss();
                                ToastUtils.showShortToast("预约成功,您可在自己日程表查看工作!");
                                // Runs last, once both dialogs are closing and the toast has been
                                // shown.
                                dateClick.dj();
                            }
                        }
                    });
                }
            }
        });
        // Shown after the listener is set, so a choice made right away is still handled.
        ensureDialog.show();
    }

    @Override
    protected int getMaxHeight() {
        // Caps the height at 70% of the screen, so a 2400 px tall screen gives 1680 px.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .7f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.a_popup_transfer_calender;
    }
}
