/*
 * Shows a read-only popup for a calendar entry. It fills every row's text from the JobDetailBean,
 * then makes only the rows picked by mData.statusCode visible. onCreate binds the views in
 * initView before initData writes into them. The only click it handles is close.
 */
package com.valnedor.customer.Interface.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.BGCCalenderBean;
import com.valnedor.customer.ui.mvvm.api.bean.JobDetailBean;
import com.valnedor.imageloader.ImageLoader;

public class UserMyCalenderddPopup extends BaseBMPopup implements View.OnClickListener {

    /**
     * Only statusCode is read from this entry, and it picks which rows appear.
     */
    private BGCCalenderBean.CalendarDataDTO mData;

    public UserMyCalenderddPopup(Context context, BGCCalenderBean.CalendarDataDTO calendarDataDTO, JobDetailBean jobDetailBean) {
        super(context);
        mData = calendarDataDTO;
        this.jobDetail = jobDetailBean;
    }

    private ImageView iv_close;
    /**
     * Each rv_ row holds the tv_ text of the same suffix. initData fills every tv_, but visibility
     * is set only on the rv_ containers.
     */
    private RelativeLayout rv_dzxm,rv_qdzt,rv_dkfs,rv_sjkssj,rv_sjjsjj,rv_ycqk,rv_yjgzsc,rv_gzsc;
    private TextView tv_dzxm, tv_qdzt, tv_dkfs,tv_sjkssj, tv_sjjsjj, tv_ycqk,tv_yjgzsc,tv_gzsc;

    private ImageView iv_comp_img;
    private TextView tv_compName;
    private TextView tv_work_occName;

    private JobDetailBean jobDetail;


    /**
     * initView must run first, because initData uses the fields it assigns.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    private void initData() {

        // Header image settings are the same as in the calendar popup: radius 20, center crop.
        ImageLoader.with(iv_comp_img)
                .setRadius(20)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .into(jobDetail.bIcon);

        tv_compName.setText(jobDetail.compName);
        tv_work_occName.setText("匹配职位:"+jobDetail.occName);

        tv_dzxm.setText(jobDetail.bName);
        // tv_qdzt always gets this fixed text, but its row is shown only for status "6".
        tv_qdzt.setText("已签到");
        tv_dkfs.setText(jobDetail.beginModule);
        tv_sjkssj.setText(jobDetail.actstartTime);
        tv_sjjsjj.setText(jobDetail.actFinishTime);
        tv_ycqk.setText(jobDetail.finishModule);
        tv_yjgzsc.setText(jobDetail.exWorkTimeLong);
        tv_gzsc.setText(jobDetail.actWorkTimeLong);

        // A null or unlisted status makes no row visible, and only the company header stays
        // filled.
        switch (mData.statusCode == null ? "" : mData.statusCode){
            // Statuses "5", "5.1" and "5.2" share one case, showing the bName, actstartTime and
            // exWorkTimeLong rows.
            case "5":
            case "5.1":
            case "5.2":
                rv_dzxm.setVisibility(VISIBLE);
                rv_sjkssj.setVisibility(VISIBLE);
                rv_yjgzsc.setVisibility(VISIBLE);
                break;
            case "6":
                rv_qdzt.setVisibility(VISIBLE);
                rv_dkfs.setVisibility(VISIBLE);
                rv_sjkssj.setVisibility(VISIBLE);
                rv_yjgzsc.setVisibility(VISIBLE);
                break;
            // Status "7" shows the actstartTime, actFinishTime and actWorkTimeLong rows.
            case "7":
                rv_sjkssj.setVisibility(VISIBLE);
                rv_sjjsjj.setVisibility(VISIBLE);
                rv_gzsc.setVisibility(VISIBLE);
                break;
            // Status "-1" shows the actstartTime and finishModule rows.
            case "-1":
                rv_sjkssj.setVisibility(VISIBLE);
                rv_ycqk.setVisibility(VISIBLE);
                break;

        }

    }

    /**
     * Only iv_close gets a click listener, and the rows just display text.
     */
    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        rv_dzxm = (RelativeLayout) findViewById(R.id.rv_dzxm);
        rv_qdzt = (RelativeLayout) findViewById(R.id.rv_qdzt);
        rv_dkfs = (RelativeLayout) findViewById(R.id.rv_dkfs);
        rv_sjkssj = (RelativeLayout) findViewById(R.id.rv_sjkssj);
        rv_sjjsjj = (RelativeLayout) findViewById(R.id.rv_sjjsjj);
        rv_ycqk = (RelativeLayout) findViewById(R.id.rv_ycqk);
        rv_yjgzsc = (RelativeLayout) findViewById(R.id.rv_yjgzsc);
        rv_gzsc = (RelativeLayout) findViewById(R.id.rv_gzsc);

        tv_dzxm = (TextView) findViewById(R.id.tv_dzxm);
        tv_qdzt = (TextView) findViewById(R.id.tv_qdzt);
        tv_dkfs = (TextView) findViewById(R.id.tv_dkfs);
        tv_sjkssj = (TextView) findViewById(R.id.tv_sjkssj);
        tv_sjjsjj = (TextView) findViewById(R.id.tv_sjjsjj);
        tv_ycqk = (TextView) findViewById(R.id.tv_ycqk);
        tv_yjgzsc = (TextView) findViewById(R.id.tv_yjgzsc);
        tv_gzsc = (TextView) findViewById(R.id.tv_gzsc);

        iv_comp_img = (ImageView) findViewById(R.id.iv_comp_img);
        tv_compName = (TextView) findViewById(R.id.tv_compName);
        tv_work_occName = (TextView) findViewById(R.id.tv_work_occName);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.a_popup_usermydd_calender;
    }

    @Override
    public void onClick(View v) {
        // Any id other than iv_close is ignored.
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
