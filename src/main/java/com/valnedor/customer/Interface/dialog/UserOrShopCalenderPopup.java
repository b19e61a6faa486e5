/*
 * Shows one job's details in a bottom popup and lets the user book it. The constructor stores two
 * sources. The detail bean fills every view in onCreate and drives the map, share and
 * booking-state logic, while the calendar item supplies only the jobId sent when booking and the
 * toTime reported afterwards. Tapping the book button opens a confirmation dialog. Only after the
 * user confirms and the response code is 0 does the popup close, publish the date and call the
 * dateClick callback. The close icon, address row and share label each have their own click
 * branch.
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
import com.valnedor.customer.utils.MWXUtils;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.lxj.xpopup.util.XPopupUtils;

//个人预约
public class UserOrShopCalenderPopup extends BaseBMPopup implements View.OnClickListener {
    private ImageView iv_close, iv_heand_phone;
    private TextView occName, tv_timeLong, tv_shyq, tv_fromTime,
            tv_willGetFee, tv_compAddress, tv_viewCount, tv_hit1, tv_bDetailRequirement, tv_salaryTip;
    public Button btn_qx;
    private Context mContext;
    private RelativeLayout el_shdz, rl_showShare, rv_hongbao;
    /**
     * Calendar entry for the job; it is read only in clearJob's success path, for jobId and
     * toTime.
     */
    private CCalendarBean.ItemsDTO mData;
    private TextView tv_xcx;
    /**
     * Detail bean behind every displayed field and the navigation and share actions; onCreate
     * dereferences it directly, so it must be non-null when the popup is created.
     */
    private CJobDetailBean shopOrderDetailsBean;
    /**
     * Notified through dj() after a successful booking, once both dialogs have been dismissed.
     */
    private dateClick dateClick;

    public UserOrShopCalenderPopup(Context context, CCalendarBean.ItemsDTO data, CJobDetailBean shopOrderList, dateClick dateClick) {
        super(context);
        mContext = context;
        this.dateClick = dateClick;
        mData = data;
        this.shopOrderDetailsBean = shopOrderList;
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
        rl_showShare = findViewById(R.id.rl_showShare);
        tv_bDetailRequirement = findViewById(R.id.tv_bDetailRequirement);

        rv_hongbao.setVisibility(View.GONE);

        iv_close.setOnClickListener(this);

        ImageLoader.with(iv_heand_phone).setRadius(5).into(shopOrderDetailsBean.graIcon);
        occName.setText(shopOrderDetailsBean.occName);
        tv_timeLong.setText(shopOrderDetailsBean.timeLong);
        tv_shyq.setText(shopOrderDetailsBean.bWearRequire);
        tv_fromTime.setText(shopOrderDetailsBean.fromTime);
        tv_willGetFee.setText(shopOrderDetailsBean.willGetFee);
        tv_compAddress.setText(shopOrderDetailsBean.compAddress);
        // Spaces pad the count on both sides, so a count of 12 displays as " 12 ".
        tv_viewCount.setText(" " + shopOrderDetailsBean.viewCount + " ");

        // An empty or null requirement hides the row instead of leaving a blank line in the
        // layout.
        if (TextUtils.isEmpty(shopOrderDetailsBean.bRequire)) {
            tv_bDetailRequirement.setVisibility(View.GONE);
        } else {
            tv_bDetailRequirement.setVisibility(View.VISIBLE);
            tv_bDetailRequirement.setText(shopOrderDetailsBean.bRequire);
        }

        //奖励金额
        if (!TextUtils.isEmpty(shopOrderDetailsBean.incrementSalary)) {
            rv_hongbao.setVisibility(View.VISIBLE);
            tv_hit1.setText(shopOrderDetailsBean.incrementSalary);
        } else {
            rv_hongbao.setVisibility(View.GONE);
        }

        btn_qx = findViewById(R.id.btn_qx);
        btn_qx.setOnClickListener(this);
        tv_xcx = findViewById(R.id.tv_xcx);
        tv_xcx.setOnClickListener(this);

        tv_salaryTip = findViewById(R.id.tv_salaryTip);
        tv_salaryTip.setText(shopOrderDetailsBean.salaryTip);

        el_shdz = findViewById(R.id.el_shdz);
        el_shdz.setOnClickListener(this);

        // When the job cannot be chosen, the button is disabled and shows chooseTip as the reason,
        // so clearJob can't be reached from it; otherwise it is enabled with the fixed booking
        // label.
        if (!shopOrderDetailsBean.canChoose) {
            btn_qx.setBackgroundResource(R.drawable.a_bg_lan_5_buikedianji);
            btn_qx.setText(shopOrderDetailsBean.chooseTip);
            btn_qx.setEnabled(false);
        } else {
            btn_qx.setBackgroundResource(R.drawable.bg_change_qianlan);
            btn_qx.setText("立即预约");
            btn_qx.setEnabled(true);
        }

        // The share row's visibility follows the showShare flag directly.
        if (!shopOrderDetailsBean.showShare) {
            rl_showShare.setVisibility(View.GONE);
        } else {
            rl_showShare.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_qx:
                clearJob();
                break;
            case R.id.el_shdz:
                // Builds the callbacks NaviChooseDialog uses: coordinates from lat and lng, and
                // compAddress returned as the place name.
                NaviChooseDialog.MapClick mapClick = new NaviChooseDialog.MapClick() {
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
                        // The cast requires the popup to have been constructed with an Activity
                        // context; the in-app navigation screen receives the coordinates under the
                        // keys lat and lng.
                        UiHelper.with((Activity) mContext)
                                .put("lat", shopOrderDetailsBean.lat)
                                .put("lng", shopOrderDetailsBean.lng)
                                .startActivity(NaviActivity.class);
                    }
                };
                (new NaviChooseDialog(getContext(), mapClick)).show();
                break;
            case R.id.iv_close:
                // Closes the popup without booking or notifying dateClick.
                dismiss();
                break;
            case R.id.tv_xcx:
                // Passes the five workShareXcx fields to MWXUtils.ShereXcx in this fixed order:
                // web page, image, title, description, path.
                MWXUtils.ShereXcx(mContext,
                        shopOrderDetailsBean.workShareXcx.defaultWeb,
                        shopOrderDetailsBean.workShareXcx.headImage,
                        shopOrderDetailsBean.workShareXcx.title,
                        shopOrderDetailsBean.workShareXcx.desc,
                        shopOrderDetailsBean.workShareXcx.path
                );
                break;
        }
    }

    /**
     * 预约工作
     */
    private void clearJob() {
        // Books the job despite its name: it asks for confirmation first and sends the request
        // only when the user confirms.
        EnsureDialog ensureDialog = new EnsureDialog(getContext());
        ensureDialog.setTitle(mContext.getString(R.string.c_ts));
        ensureDialog.setContent(shopOrderDetailsBean.chooseCheckMsg + "");
        ensureDialog.setCancelText(mContext.getString(R.string.c_wzxx));
        ensureDialog.setEnsureText(mContext.getString(R.string.c_qryy));
        ensureDialog.setCountdown(4);
        ensureDialog.setCanDiss(true);

        ensureDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
            @Override
            public void selected(boolean ensure) {
                if (ensure) {
                    // The anonymous JSONObject subclass fills in jobId from the calendar item, not
                    // from the detail bean.
                    req(PathRouter.cJob_selectOneJob, new JSONObject() {{
                        put("jobId", mData.jobId);
                    }}, null, BaseBean.class, new DataCallback<BaseBean>() {
                        @Override
                        public void basebean(BaseBean baseBean) {
                            super.basebean(baseBean);

                            // Only code 0 counts as success; for any other code, nothing beyond
                            // super.basebean runs and both dialogs stay open.
                            if (baseBean.code == 0) {
                                ToastUtils.showShortToast("预约成功,您可在自己日程表查看工作!");
                                // The confirmation dialog is dismissed before this popup; after
                                // that the date is published and the listener notified.
                                ensureDialog.dismiss();
                                dismiss();

                                //预约成功，通知所选工作的日期
                                if (!TextUtils.isEmpty(mData.toTime)) {
                                    getDelViewModel().selectOneJob.setValue(mData.toTime);
                                }
                                dateClick.dj();
                            }
                        }
                    });
                }
            }
        });
        ensureDialog.show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.a_popup_userorshop_calender;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 70% of the screen height; for example, 2000 px becomes 1400.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.7f);
    }


    /**
     * Callback the host implements so it can refresh after a booking succeeds.
     */
    public interface dateClick {
        void dj();
    }
}
