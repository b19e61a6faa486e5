/*
 * Shows one calendar entry in a popup, taking its texts, coordinates and phone number from the
 * JobDetailBean and its job id, status code and toTime from the CalendarDataDTO. onCreate binds
 * the views in initView and then fills them in initData, which also builds a tappable span that
 * opens TransfePlazarPopup and loads the training image list. A single onClick switch handles the
 * clicks: cancellation, closing, map choice and phone. Cancellation takes one or two cancelJob
 * requests. Both a finished cancellation and the plaza path's ok callback dismiss this popup and
 * post mData.toTime to getDelViewModel().Employer_cancels_job.
 */
package com.valnedor.customer.Interface.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.Job_GraListAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.activity.NaviActivity;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.dialog.NaviChooseDialog;
import com.valnedor.customer.ui.dialog.PhoneDialog;
import com.valnedor.customer.ui.mvvm.api.bean.BGCCalenderBean;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.JobDetailBean;
import com.valnedor.customer.ui.mvvm.api.bean.StringDataBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.lxj.xpopup.XPopup;

public class UserMyCalenderPopup extends BaseBMPopup implements View.OnClickListener {

    /**
     * Calendar entry that supplies jobId, statusCode and toTime. It is set once in the constructor
     * and never reassigned.
     */
    private BGCCalenderBean.CalendarDataDTO mData;

    /**
     * Both arguments are only stored here, because the views do not exist until onCreate.
     * jobDetail is later dereferenced with no null check, so it must be non-null.
     */
    public UserMyCalenderPopup(Context context, BGCCalenderBean.CalendarDataDTO calendarDataDTO, JobDetailBean jobDetailBean) {
        super(context);
        mData = calendarDataDTO;
        this.jobDetail = jobDetailBean;
    }

    private Button btm_qx;
    private ImageView iv_close;
    private ImageView iv_comp_img;
    private TextView tv_compName;
    private TextView tv_work_occName;
    private TextView tv_dkfs;
    private TextView tv_bDetailRequirement;
    private TextView tv_yczt;
    private ImageView iv_work_phone,dingwei;
    private TextView tv_sjkssj;
    private TextView tv_sjjssj;
    private TextView tv_exSalaryDetail;
    private TextView tv_yjsc;
    private TextView tv_ddzt,tv_fbgc;
    private LinearLayout lv_qxyy;

    /**
     * Source of every displayed text, the map coordinates, compName and the phone number bMobile.
     */
    private JobDetailBean jobDetail;


    /**
     * initView has to run before initData, because initData writes into view fields that only
     * initView assigns.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    private void initData() {

        // Loads bIcon into the header image with corner radius 20 and center crop.
        ImageLoader.with(iv_comp_img)
                .setRadius(20)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .into(jobDetail.bIcon);

        tv_compName.setText(jobDetail.compName);
        tv_work_occName.setText("匹配职位:"+jobDetail.occName);
        tv_dkfs.setText(jobDetail.bWearRequirement);
        tv_bDetailRequirement.setText(jobDetail.bDetailRequirement);
        tv_yczt.setText(jobDetail.compAddress);
        tv_sjkssj.setText(jobDetail.exFromTime);
        tv_sjjssj.setText("¥"+jobDetail.exSalary);
        tv_exSalaryDetail.setText(jobDetail.exSalaryDetail);
        tv_yjsc.setText(jobDetail.exWorkTimeLong);

        // All three spans cover index 3 to the end, so the first three characters stay plain. For
        // this 8-character string that is range 3..8. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        SpannableString stringBuilder = new SpannableString("您可以发布到广场");
        stringBuilder.setSpan(
                new UnderlineSpan(),
                3, stringBuilder.length(),33
        );
        stringBuilder.setSpan(
                new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_127)),
                3, stringBuilder.length(),33
        );
        stringBuilder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Opens TransfePlazarPopup for mData.jobId, and it is destroyed on
                        // dismiss. Its ok callback closes this popup and posts toTime, the same as
                        // a finished cancellation.
                        new XPopup.Builder(getContext())
                                .isViewMode(false)
                                .hasBlurBg(true)
                                .isDestroyOnDismiss(true)
                                .asCustom(new TransfePlazarPopup(getContext(), mData.jobId, new TransfePlazarPopup.Okgc() {
                                    @Override
                                    public void ok() {
                                        dismiss();
                                        getDelViewModel().Employer_cancels_job.setValue(mData.toTime);
                                    }
                                }))
                                .show();
                    }
                },3,stringBuilder.length(),33
        );
        // Without LinkMovementMethod the ClickableSpan would be styled but would not get taps.
        tv_fbgc.setMovementMethod(LinkMovementMethod.getInstance());
        tv_fbgc.setText(stringBuilder);

        // statusCode must be non-null, since equals is called on it. Status "4" hides tv_fbgc and
        // lv_qxyy and sets the tv_ddzt text. Any other value shows both and uses the other text.
        if (mData.statusCode.equals("4")){
            tv_ddzt.setText("因工作半小时后开始，该订单无法发布到广场。");
            tv_fbgc.setVisibility(GONE);
            lv_qxyy.setVisibility(GONE);
        }else {
            tv_fbgc.setVisibility(VISIBLE);
            lv_qxyy.setVisibility(VISIBLE);
            tv_ddzt.setText("若您无法到岗");
        }
        // occImgs must be non-null. With 3 images the list goes to the horizontal adapter and the
        // label ends in "(3)". An empty list hides ll_pxzl.
        if (jobDetail.occImgs.size() > 0){
            ll_pxzl.setVisibility(VISIBLE);
            job_graListAdapter.refreshNew(jobDetail.occImgs);
            tv_pxzl.setText("培训资料 ("+jobDetail.occImgs.size()+")");
        }else {
            ll_pxzl.setVisibility(GONE);
        }

        tv_salaryTip.setText(jobDetail.salaryTip);


    }

    /**
     * These fields are declared after initData but are assigned in initView like the rest.
     */
    private TextView tv_pxzl;
    private LinearLayout ll_pxzl;
    private RecyclerView rv_pxzl;
    private TextView tv_salaryTip;
    private Job_GraListAdapter job_graListAdapter;


    /**
     * Registers this popup as click listener on btm_qx, iv_close, tv_yczt, iv_work_phone and
     * dingwei. These are the ids onClick handles.
     */
    private void initView() {
        btm_qx = (Button) findViewById(R.id.btm_qx);
        btm_qx.setOnClickListener(this);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        iv_comp_img = (ImageView) findViewById(R.id.iv_comp_img);
        tv_compName = (TextView) findViewById(R.id.tv_compName);
        tv_work_occName = (TextView) findViewById(R.id.tv_work_occName);
        tv_dkfs = (TextView) findViewById(R.id.tv_dkfs);
        tv_bDetailRequirement = (TextView) findViewById(R.id.tv_bDetailRequirement);
        tv_yczt = (TextView) findViewById(R.id.tv_yczt);
        tv_yczt.setOnClickListener(this);
        tv_sjkssj = (TextView) findViewById(R.id.tv_sjkssj);
        tv_sjjssj = (TextView) findViewById(R.id.tv_sjjssj);
        tv_exSalaryDetail = (TextView) findViewById(R.id.tv_exSalaryDetail);
        tv_yjsc = (TextView) findViewById(R.id.tv_yjsc);
        tv_ddzt = (TextView) findViewById(R.id.tv_ddzt);
        tv_fbgc = (TextView) findViewById(R.id.tv_fbgc);
        lv_qxyy = (LinearLayout) findViewById(R.id.lv_qxyy);
        iv_work_phone = (ImageView) findViewById(R.id.iv_work_phone);
        dingwei = (ImageView) findViewById(R.id.dingwei);
        iv_work_phone.setOnClickListener(this);
        dingwei.setOnClickListener(this);

        tv_pxzl = (TextView) findViewById(R.id.tv_pxzl);
        ll_pxzl = (LinearLayout) findViewById(R.id.ll_pxzl);
        rv_pxzl = (RecyclerView) findViewById(R.id.rv_pxzl);
        // The training images scroll horizontally. The adapter starts with null data until
        // refreshNew in initData fills it.
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_pxzl.setLayoutManager(layoutManager);
        job_graListAdapter = new Job_GraListAdapter(getContext(), null);
        rv_pxzl.setAdapter(job_graListAdapter);


        tv_salaryTip = (TextView) findViewById(R.id.tv_salaryTip);


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.a_popup_usermy_calender;
    }

    @Override
    public void onClick(View v) {
        // Any id without a case falls to default and does nothing.
        switch (v.getId()){
            case R.id.btm_qx:
                cancelJob();

                break;
            case R.id.iv_close:
                dismiss();

                break;
            case R.id.dingwei:
            // dingwei and tv_yczt share one case, and both open the map choice dialog with
            // jobDetail's lat, lng and compName.
            case R.id.tv_yczt:
                NaviChooseDialog.MapClick mapClick = new NaviChooseDialog.MapClick() {

                    @Override
                    public double lat() {
                        return jobDetail.lat;
                    }

                    @Override
                    public double lon() {
                        return jobDetail.lng;
                    }

                    @Override
                    public String compName() {
                        return jobDetail.compName;
                    }

                    @Override
                    public void goSelfNavi() {
                        // Casts the context to Activity, so self-navigation needs the popup to be
                        // built with an Activity context. It passes lat and lng to NaviActivity as
                        // extras.
                        UiHelper.with((Activity) getContext())
                                .put("lat",jobDetail.lat)
                                .put("lng",jobDetail.lng)
                                .startActivity(NaviActivity.class);


                    }
                };

                NaviChooseDialog naviChooseDialog = new NaviChooseDialog(getContext(), mapClick);
                naviChooseDialog.show();
                break;
            case R.id.iv_work_phone:

                // A new PhoneDialog is created on each tap, with bMobile as its number.
                PhoneDialog phoneDialog = new PhoneDialog(getContext());
                phoneDialog.setPhone(jobDetail.bMobile);
                phoneDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Cancellation has two phases. After confirmation it sends isPre "0". If the reply has an
     * empty cancelTip, it finishes at once. Otherwise the tip is shown and a second confirmation
     * sends isPre "1", which counts as success only when code is 0.
     */
    private void cancelJob() {
        EnsureDialog ensureDialog = new EnsureDialog(getContext());
        ensureDialog.setTitle("系统提示");
        ensureDialog.setContent("您确定取消此次工作吗?");
        ensureDialog.setCancelText("取消");
        ensureDialog.setEnsureText("确定");
        ensureDialog.setCountdown(4);
        ensureDialog.setCanDiss(true);
        ensureDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
            @Override
            public void selected(boolean ensure) {
                if (ensure) {
                    // The jobId and isPre pair is built in an anonymous JSONObject subclass
                    // through an instance initializer.
                    req(PathRouter.cJob_cancelJob, new JSONObject() {{
                            put("jobId", Long.valueOf(mData.jobId));
                            put("isPre", "0");
                        }},null, StringDataBean.class, new DataCallback<StringDataBean>() {
                        @Override
                        public void data(StringDataBean stringDataBean) {
                            super.data(stringDataBean);
                            // A non-empty cancelTip means the cancel is not yet done, and the user
                            // must confirm again.
                            if (!TextUtils.isEmpty(stringDataBean.cancelTip)){
                                EnsureDialog ensureDialog1 = new EnsureDialog(getContext());
                                ensureDialog1.setTitle("系统提示");
                                ensureDialog1.setContent(stringDataBean.cancelTip);
                                ensureDialog1.setEnsureText("确定");
                                ensureDialog1.setCancelText("取消");
                                ensureDialog1.setSelectedListener(new EnsureDialog.OnEnsureListener() {
                                    @Override
                                    public void selected(boolean ensure) {
                                        if (ensure){
                                            req(PathRouter.cJob_cancelJob, new JSONObject() {{
                                                    put("jobId", Long.valueOf(mData.jobId));
                                                    put("isPre", "1");
                                                }},null, BaseBean.class, new DataCallback<BaseBean>() {
                                                @Override
                                                public void basebean(BaseBean baseBean) {
                                                    super.basebean(baseBean);
                                                    // Any code other than 0 leaves every dialog open,
                                                    // and nothing is posted.
                                                    if (baseBean.code == 0){
                                                        // Dismisses the first confirm dialog and this popup,
                                                        // then notifies the view model with toTime. The
                                                        // no-tip branch does the same three steps.
                                                        ensureDialog.dismiss();
                                                        dismiss();
                                                        getDelViewModel().Employer_cancels_job.setValue(mData.toTime);
                                                    }
                                                }
                                            });

                                        }
                                    }
                                });
                                ensureDialog1.show();

                            }else {
                                ensureDialog.dismiss();
                                dismiss();
                                getDelViewModel().Employer_cancels_job.setValue(mData.toTime);

                            }
                        }
                    });

                }
            }
        });
        ensureDialog.show();
    }
}
