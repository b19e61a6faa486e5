/*
 * Loads one job order with the complaint types the server allows for it, shows the order's figures
 * and the type list, and submits a complaint of the chosen type. initData reads the jobId and id
 * extras and calls getExceptionList, whose callback fills the labels, the list and parentExCode.
 * Tapping a row in ReportListAdapter updates selectBean and calls changeInput, which shows the
 * panel for that type's inputType and puts a new submit handler on tvOk. Each submit handler sets
 * exceptionCode and content and calls preTousu, which either calls tousu at once or runs a
 * pre-check request first and may ask for confirmation. The picture type also runs takePicture and
 * then qinuHttp, and picList only receives the uploaded key once the whole upload batch has
 * succeeded.
 */
package com.valnedor.customer.Interface.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CGetQNTokenBean;
import com.valnedor.customer.ui.mvvm.api.bean.CTokenBeans;
import com.valnedor.customer.ui.mvvm.api.bean.ExceptionBean;
import com.valnedor.customer.ui.mvvm.api.bean.ExceptionJobOrder;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.photoPick.GlideEngine;
import com.valnedor.liblibrary.utils.DateUtils;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.valnedor.liblibrary.utils.Utils;
import com.valnedor.qinu.QiNUploadBean;
import com.valnedor.qinu.QiNUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@BindLayout(R.layout.setting_act_exception_report_step2)
@BindAction(actionNead = true, actionTitle = R.string.work_string_tousu, actionBackImage = R.mipmap.ic_work_black_back)
@BindActivityInit(ActivityInitHelper2.class)
public class TousuStep2Activity extends HXBaseActivity {

    /**
     * Read from the "id" extra (-1 when absent) and sent as exceptionCode in the job-order
     * request.
     */
    private int id;
    /**
     * Input panels: changeInput makes at most one of llinput, lltimeOne, lltimeTwo and llpicture
     * visible, and hides all four for the reCheck and inputType_empty types.
     */
    private View llinput, lltimeOne, lltimeTwo;
    private TextView tvOk;
    private TextView tvRule;
    private TextView inputTextTip;
    private TextView timeOneChooseTip;
    private TextView timeTwoChooseTip;
    private TextView tvTimeSelect;
    private TextView tvStartSelect;
    private TextView tvEndSelect;
    private EditText report_detail;

    /**
     * Type code that tousu sends as exceptionType. Every submit handler sets it before calling
     * preTousu. For text_mulchoose it is parentExCode, while the pre-check request gets
     * selectBean.code, so the two requests can carry different codes.
     */
    private Integer exceptionCode;
    RecyclerView recyclerView;
    private ReportListAdapter reportListAdapter;
    /**
     * Backing list for ReportListAdapter, cleared and refilled on each load. The isSelected flags
     * of its beans are where the selection lives.
     */
    private List<ExceptionBean.ListBean> contents = new ArrayList<>();

    /**
     * Null until the job-order request returns. changeInput refuses to run while it is null,
     * because the time panels read their default times from it.
     */
    private ExceptionJobOrder orderBean;
    /**
     * From the "jobId" extra, -1 when absent. changeInput rejects -1, so no submit handler is
     * installed without a job id.
     */
    private long jmId;

    private TextView bCompName;
    private TextView extSalary;
    private TextView exTimeStr;
    private TextView actTimeStr;
    private TextView cCardName;

    private TextView exTimeLong;
    private TextView actTimeLong;
    private TextView bCardName;
    private TextView ralSalary;
    /**
     * Currently chosen type, or null when none is chosen. preTousu and every submit handler
     * dereference it, so those handlers must only exist while it is set.
     */
    private ExceptionBean.ListBean selectBean = null;

    /**
     * True when the most recently bound row has inputType text_mulchoose. The row click handler
     * reads it to decide whether the other rows get deselected.
     */
    private boolean mulChoose = false;

    @Override
    protected void initView() {
        super.initView();
        tvOk = findViewById(R.id.tvOk);
        tvRule = findViewById(R.id.tvRule);
        recyclerView = findViewById(R.id.report_list);
        // Vertical list. The adapter reads contents directly, so filling the list later only needs
        // notifyDataSetChanged.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        reportListAdapter = new ReportListAdapter();
        recyclerView.setAdapter(reportListAdapter);


        bCompName = findViewById(R.id.bCompName);
        extSalary = findViewById(R.id.extSalary);
        exTimeStr = findViewById(R.id.exTimeStr);
        actTimeStr = findViewById(R.id.actTimeStr);
        cCardName = findViewById(R.id.cCardName);

        exTimeLong = findViewById(R.id.exTimeLong);
        actTimeLong = findViewById(R.id.actTimeLong);
        bCardName = findViewById(R.id.bCardName);
        ralSalary = findViewById(R.id.ralSalary);

        llinput = findViewById(R.id.llinput);
        inputTextTip = findViewById(R.id.inputTextTip);
        report_detail = findViewById(R.id.report_detail);

        lltimeOne = findViewById(R.id.lltimeOne);
        timeOneChooseTip = findViewById(R.id.timeOneChooseTip);
        tvTimeSelect = findViewById(R.id.tvTimeSelect);

        lltimeTwo = findViewById(R.id.lltimeTwo);
        timeTwoChooseTip = findViewById(R.id.timeTwoChooseTip);
        tvStartSelect = findViewById(R.id.tvStartSelect);
        tvEndSelect = findViewById(R.id.tvEndSelect);
        // The picture panel's views are declared as fields near the end of the class.
        llpicture = findViewById(R.id.llpicture);
        timeThreeChooseTip = findViewById(R.id.timeThreeChooseTip);
        ed_miaoshu = findViewById(R.id.ed_miaoshu);
        iv_picture = findViewById(R.id.iv_picture);
    }

    @Override
    protected void initClick() {
        super.initClick();
        // First submit handler: it only reports that no type has been chosen. changeInput replaces
        // it once a type is chosen.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectBean == null) {
                    ToastUtils.showShortToast("请选择申诉类型");
                    return;
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra leaves -1 in jmId, which changeInput later rejects.
        jmId = getIntent().getLongExtra("jobId", -1);
        id = getIntent().getIntExtra("id", -1);
        getExceptionList();
    }

    private void getExceptionList() {
        // The request body is an anonymous fastjson JSONObject subclass that fills itself in its
        // initializer block.
        req(PathRouter.exception_getJobOrder, new JSONObject() {{
            put("jobId", jmId);
            put("exceptionCode", id);
        }}, null, ExceptionJobOrder.class, new DataCallback<ExceptionJobOrder>() {
            @Override
            public void data(ExceptionJobOrder complantsTwoBean) {
                // Runs the base callback first, then keeps the order so changeInput and the time
                // panels can read its fields.
                super.data(complantsTwoBean);
                orderBean = complantsTwoBean;
                bCompName.setText(TextUtils.concat("商户名称:", orderBean.bCompName));
                bCardName.setText(TextUtils.concat("店长:", orderBean.bCardName));
                exTimeStr.setText(TextUtils.concat("预计工作时间:", orderBean.exTimeStr));
                actTimeStr.setText(TextUtils.concat("实际工作时间:", orderBean.actTimeStr));
                cCardName.setText(TextUtils.concat("智工:", orderBean.cCardName));
                exTimeLong.setText(TextUtils.concat("预计工作时长:", orderBean.exTimeLong));
                actTimeLong.setText(TextUtils.concat("实际工作时长:", orderBean.actTimeLong));
                extSalary.setText(TextUtils.concat("预计收入:", orderBean.extSalary));
                ralSalary.setText(TextUtils.concat("实际收入:", orderBean.ralSalary));
                List<ExceptionBean.ListBean> exceptionBeans = orderBean.exceptionList;
                // With exactly one type, it is selected and its panel built at once. This works
                // only because orderBean was assigned above. With zero or several types, no panel
                // is shown until the user taps a row.
                if (exceptionBeans.size() == 1) {
                    exceptionBeans.get(0).isSelected = true;
                    selectBean = exceptionBeans.get(0);
                    changeInput();
                }
                // Clears the list before refilling it so a reload does not duplicate rows. The
                // rebind also lets onBindViewHolder pick up any row whose isSelected flag is set.
                contents.clear();
                contents.addAll(exceptionBeans);
                reportListAdapter.notifyDataSetChanged();
                // Stored after changeInput may have run. That is fine, because the text_mulchoose
                // handler reads parentExCode only when tvOk is tapped.
                parentExCode = orderBean.parentExCode;

            }
        });
    }

    /**
     * Builds the panel for selectBean.inputType and replaces tvOk's listener each time, so only
     * the latest selected type's handler is active. Also clears hasEdit, startTime and endTime, so
     * no time picked under an earlier type is carried over.
     */
    private void changeInput() {
        // Resetting these first means a time picked under an earlier type can never be submitted
        // under the new one, even when the guard below returns.
        hasEdit = false;
        startTime = null;
        endTime = null;
        if (selectBean == null || orderBean == null || jmId == -1) {
            ToastUtils.showShortToast("信息有误");
            return;
        }
        tvRule.setText(selectBean.ruleTip);
        // One Calendar is shared by every picker of this call. Each click resets it from the
        // current label text before the picker opens, so an earlier pick does not leak into the
        // next one.
        final Calendar calendar = Calendar.getInstance();
        // An inputType that matches no case leaves the panels and the tvOk listener as they were.
        // Only tvRule has been updated by then.
        switch (selectBean.inputType) {
            case "number":
                llinput.setVisibility(View.VISIBLE);
                lltimeOne.setVisibility(View.GONE);
                lltimeTwo.setVisibility(View.GONE);
                llpicture.setVisibility(View.GONE);
                inputTextTip.setText(selectBean.tip);
                // 2 is InputType.TYPE_CLASS_NUMBER, so the keyboard becomes numeric. The text
                // cases use 1, TYPE_CLASS_TEXT.
                report_detail.setInputType(2);
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exceptionCode = selectBean.code;
                        // preTousu takes the text as an argument, so setting content after the
                        // call does not change what is sent.
                        preTousu(jmId, selectBean.code.toString(), report_detail.getText().toString().trim());
                        content = report_detail.getText().toString().trim();
                    }
                });
                break;
            case "text_mulchoose":
                llinput.setVisibility(View.VISIBLE);
                lltimeOne.setVisibility(View.GONE);
                lltimeTwo.setVisibility(View.GONE);
                llpicture.setVisibility(View.GONE);
                inputTextTip.setText(selectBean.tip);
                report_detail.setInputType(1);
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The final report uses the parent code, because the content below can
                        // name several of the child types at once.
                        exceptionCode = parentExCode;
                        StringBuilder stringBuilder = new StringBuilder();
                        // Joins the desc of every selected row, each followed by a comma, then the
                        // typed text. Rows "A" and "B" with "x" typed give "A,B,x". With nothing
                        // typed the result is "A,B,".
                        for (ExceptionBean.ListBean complantsBean : contents) {
                            if (complantsBean.isSelected) {
                                stringBuilder.append(complantsBean.desc);
                                stringBuilder.append(",");
                            }
                        }
                        stringBuilder.append(report_detail.getText().toString().trim());
                        content = stringBuilder.toString();
                        preTousu(jmId, selectBean.code.toString(), content);
                    }
                });
                break;
            case "text":
                llinput.setVisibility(View.VISIBLE);
                lltimeOne.setVisibility(View.GONE);
                lltimeTwo.setVisibility(View.GONE);
                llpicture.setVisibility(View.GONE);
                inputTextTip.setText(selectBean.tip);
                report_detail.setInputType(1);
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exceptionCode = selectBean.code;
                        preTousu(jmId, selectBean.code.toString(), report_detail.getText().toString().trim());
                        content = report_detail.getText().toString().trim();
                    }
                });
                break;
            case "timeChoose_b":
                llinput.setVisibility(View.GONE);
                lltimeOne.setVisibility(View.VISIBLE);
                lltimeTwo.setVisibility(View.GONE);
                llpicture.setVisibility(View.GONE);
                timeOneChooseTip.setText(selectBean.tip);
                // The label starts at the order's actual start time, or at the expected start time
                // when no actual time exists.
                tvTimeSelect.setText(TextUtils.isEmpty(orderBean.actStartTime) ? orderBean.exStartTime : orderBean.actStartTime);
                tvTimeSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label has no year, so the current year and ":00" seconds are added
                        // and the string is parsed with "yyyy-MM月dd日 HH:mm:ss". This only matches
                        // labels in the "MM月dd日 HH:mm" form, which is the form onTimeSelect writes
                        // back.
                        calendar.setTime( DateUtils.formatStringToDate(DateUtils.formatDateToString(new Date(), "yyyy")+"-"+tvTimeSelect.getText().toString().trim()+":00", "yyyy-MM月dd日 HH:mm:ss"));
                        // The picker's type array shows the month, day, hour and minute columns
                        // and hides year and seconds. The year therefore stays the one set on the
                        // calendar.
                        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(TousuStep2Activity.this, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // This local endTime hides the field. It first holds the full
                                // "yyyy-MM-dd HH:mm:ss" value for startTime, then the short label
                                // form, so the field endTime is left untouched.
                                String endTime = DateUtils.formatDateToString(date,"yyyy-MM-dd HH:mm:ss");
                                startTime = endTime;
                                hasEdit = true;
                                endTime = DateUtils.formatDateToString(date,"MM月dd日 HH:mm");
                                tvTimeSelect.setText(endTime);
                            }
                        }).setType(new boolean[]{false, true, true, true, true, false}).setDate(calendar)
                                .setTitleText("请选择实际开始时间").build();
                        timePickerBuilder.show();
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A time must have been picked at least once since changeInput. The
                        // default shown in the label is not accepted on its own.
                        if(!hasEdit){
                            ToastUtils.showShortToast("您尚未编辑任何信息");
                            return;
                        }
                        exceptionCode = selectBean.code;
                        preTousu(jmId, selectBean.code.toString(), startTime);
                        content = startTime;
                    }
                });
                break;
            case "timeChoose_f":
                llinput.setVisibility(View.GONE);
                lltimeOne.setVisibility(View.VISIBLE);
                lltimeTwo.setVisibility(View.GONE);
                llpicture.setVisibility(View.GONE);
                timeOneChooseTip.setText(selectBean.tip);
                // Same fallback as the start case, using the finish times.
                tvTimeSelect.setText(TextUtils.isEmpty(orderBean.actFinishTime) ? orderBean.exFinishTime : orderBean.actFinishTime);
                tvTimeSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        calendar.setTime( DateUtils.formatStringToDate(DateUtils.formatDateToString(new Date(), "yyyy")+"-"+tvTimeSelect.getText().toString().trim()+":00", "yyyy-MM月dd日 HH:mm:ss"));
                        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(TousuStep2Activity.this, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                String endTime = DateUtils.formatDateToString(date,"yyyy-MM-dd HH:mm:ss");
                                // The qualified name is needed because the local endTime hides the
                                // field. Without it the picked finish time would never reach the
                                // submit handler.
                                TousuStep2Activity.this.endTime = endTime;
                                hasEdit = true;
                                endTime = DateUtils.formatDateToString(date,"MM月dd日 HH:mm");
                                tvTimeSelect.setText(endTime);
                            }
                        }).setType(new boolean[]{false, true, true, true, true, false}).setDate(calendar)
                                .setTitleText("请选择实际结束时间").build();
                        timePickerBuilder.show();
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!hasEdit){
                            ToastUtils.showShortToast("您尚未编辑任何信息");
                            return;
                        }
                        exceptionCode = selectBean.code;
                        preTousu(jmId, selectBean.code.toString(), endTime);
                        content = endTime;
                    }
                });
                break;
            case "timeChoose_bf":
                llinput.setVisibility(View.GONE);
                lltimeOne.setVisibility(View.GONE);
                llpicture.setVisibility(View.GONE);
                lltimeTwo.setVisibility(View.VISIBLE);
                timeTwoChooseTip.setText(selectBean.tip);
                // Both labels get defaults, but only times the user actually picks set startTime
                // or endTime at first.
                tvStartSelect.setText(TextUtils.isEmpty(orderBean.actStartTime) ? orderBean.exStartTime : orderBean.actStartTime);
                tvEndSelect.setText(TextUtils.isEmpty(orderBean.actFinishTime) ? orderBean.exFinishTime : orderBean.actFinishTime);
                tvStartSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Parsed the same way as in the single-time cases, but from this panel's
                        // own start label.
                        calendar.setTime( DateUtils.formatStringToDate(DateUtils.formatDateToString(new Date(), "yyyy")+"-"+tvStartSelect.getText().toString().trim()+":00", "yyyy-MM月dd日 HH:mm:ss"));
                        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(TousuStep2Activity.this, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                String endTime = DateUtils.formatDateToString(date,"yyyy-MM-dd HH:mm:ss");
                                startTime = endTime;
                                hasEdit = true;
                                endTime = DateUtils.formatDateToString(date,"MM月dd日 HH:mm");
                                tvStartSelect.setText(endTime);
                            }
                        }).setType(new boolean[]{false, true, true, true, true, false}).setDate(calendar)
                                .setTitleText("请选择实际开始时间").build();
                        timePickerBuilder.show();
                    }
                });
                tvEndSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same parsing, from the end label.
                        calendar.setTime( DateUtils.formatStringToDate(DateUtils.formatDateToString(new Date(), "yyyy")+"-"+tvEndSelect.getText().toString().trim()+":00", "yyyy-MM月dd日 HH:mm:ss"));
                        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(TousuStep2Activity.this, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                String endTime = DateUtils.formatDateToString(date,"yyyy-MM-dd HH:mm:ss");
                                TousuStep2Activity.this.endTime = endTime;
                                hasEdit = true;
                                endTime = DateUtils.formatDateToString(date,"MM月dd日 HH:mm");
                                tvEndSelect.setText(endTime);
                            }
                        }).setType(new boolean[]{false, true, true, true, true, false}).setDate(calendar)
                                .setTitleText("请选择实际结束时间").build();
                        timePickerBuilder.show();
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!hasEdit){
                            ToastUtils.showShortToast("您尚未编辑任何信息");
                            return;
                        }
                        // If only one side was picked, the other side is rebuilt from its label
                        // with the same year-prefix parse. The default actual or expected time is
                        // then submitted for it.
                        if (TextUtils.isEmpty(startTime)){
                            calendar.setTime( DateUtils.formatStringToDate(DateUtils.formatDateToString(new Date(), "yyyy")+"-"+tvStartSelect.getText().toString().trim()+":00", "yyyy-MM月dd日 HH:mm:ss"));
                            startTime = DateUtils.formatDateToString(calendar.getTime(),"yyyy-MM-dd HH:mm:ss");
                        }
                        if (TextUtils.isEmpty(endTime)){
                            calendar.setTime( DateUtils.formatStringToDate(DateUtils.formatDateToString(new Date(), "yyyy")+"-"+tvEndSelect.getText().toString().trim()+":00", "yyyy-MM月dd日 HH:mm:ss"));
                            endTime = DateUtils.formatDateToString(calendar.getTime(),"yyyy-MM-dd HH:mm:ss");
                        }
                        exceptionCode = selectBean.code;
                        // Content is the two full times joined by "@", giving "yyyy-MM-dd
                        // HH:mm:ss@yyyy-MM-dd HH:mm:ss".
                        preTousu(jmId, selectBean.code.toString(), startTime+"@"+ endTime);
                        content = startTime+"@"+ endTime;
                    }
                });
                break;
            // Has no input: a confirm dialog shows the type's tip, and confirming calls tousu
            // directly with selectBean.code and empty content. This skips preTousu and its
            // pre-check, and leaves exceptionCode as it was.
            case "reCheck":
                llinput.setVisibility(View.GONE);
                lltimeOne.setVisibility(View.GONE);
                lltimeTwo.setVisibility(View.GONE);
                llpicture.setVisibility(View.GONE);
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new EnsureDialog(TousuStep2Activity.this)
                                .setContent(selectBean.tip)
                                .setTitle("系统提示")
                                .setCanDiss(true)
                                .setEnsureText("确认")
                                .setCancelText("取消")
                                .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                                    @Override
                                    public void selected(boolean ensure) {
                                        if (ensure) tousu(jmId, selectBean.code.toString(), "");
                                    }
                                })
                                .show();
                    }
                });
                break;

            case "text_picture":
                    llinput.setVisibility(View.GONE);
                    lltimeOne.setVisibility(View.GONE);
                    lltimeTwo.setVisibility(View.GONE);
                    llpicture.setVisibility(View.VISIBLE);
                    timeThreeChooseTip.setText(selectBean.tip);
                    // Each tap on the image opens the album again and starts a fresh upload.
                    iv_picture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            takePicture();
                        }
                    });
                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // picList is filled only after the whole upload batch succeeds.
                            // Tapping OK during an upload or after a failed one therefore stops
                            // here.
                            if (picList.size()==0){
                                ToastUtils.showLongToast("请上传凭证!");
                                return;
                            }

                            // Content is a Gson object with the typed description and the uploaded
                            // file key, serialised as {"text":"…","uri":"<key>"}.
                            JsonObject jsonObject = new JsonObject();

                            jsonObject.addProperty("text", ed_miaoshu.getText().toString());
                            jsonObject.addProperty("uri", picList.get(0));
                            //上传申诉内容
                            exceptionCode = selectBean.code;
                            preTousu(jmId, selectBean.code.toString(), jsonObject.toString());
                            content = jsonObject.toString();
                        }
                    });
                    break;

            // No input at all: the type code is submitted through preTousu with empty content.
            case "inputType_empty":
                    llinput.setVisibility(View.GONE);
                    lltimeOne.setVisibility(View.GONE);
                    lltimeTwo.setVisibility(View.GONE);
                    llpicture.setVisibility(View.GONE);
                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            exceptionCode = selectBean.code;
                            preTousu(jmId, selectBean.code.toString(), "");
                            content = "";
                        }
                    });
                    break;
        }
    }

    /**
     * Posts the final report. Only response code 0 shows the success toast, sets RESULT_OK and
     * closes the screen. Any other code leaves the screen open for another try.
     */
    public void tousu(final Long jmId, String exceptionType, String content) {
        req(PathRouter.exception_reportException, new JSONObject() {{
            put("jobId", jmId);
            put("exceptionType", exceptionType);
            put("content", content);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                if (baseBean.code == 0) {
                    ToastUtils.showShortToast("申诉成功，系统将尽快核实处理，请耐心等待");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * The list's parent type code from the job-order response. It is used as exceptionCode only by
     * text_mulchoose.
     */
    public Integer parentExCode;

    /**
     * Requires selectBean to be set and exceptionCode to be assigned first, since the final report
     * always sends exceptionCode rather than the exceptionType argument. Only the pre-check
     * request uses that argument.
     */
    public void preTousu(final Long jmId, String exceptionType, String content) {


        // Types without pretreatment skip the pre-check and are reported at once.
        if (!selectBean.isPretreatment) {
            tousu(jmId, exceptionCode + "", content);
            return;
        }


        req(PathRouter.exception_preExceptionReport, new JSONObject() {{
            put("jobId", jmId);
            put("exceptionType", exceptionType);
            put("content", content);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                // A -1 code ends the flow silently, and nothing is reported.
                if (baseBean.code == -1) return;
                // A non-empty message from the pre-check is shown for confirmation, and the report
                // is sent only if the user confirms. An empty message means the report goes out
                // straight away.
                if (!TextUtils.isEmpty(baseBean.msg)) {
                    new EnsureDialog(TousuStep2Activity.this)
                            .setTitle("系统提示")
                            .setCancelText("再想想")
                            .setEnsureText("确认申诉")
                            .setCanDiss(true)
                            .setContent(baseBean.msg)
                            .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                                @Override
                                public void selected(boolean ensure) {
                                    if (ensure)
                                        tousu(jmId, exceptionCode + "", content);
                                }
                            }).show();
                } else {
                    tousu(jmId, exceptionCode + "", content);
                }
            }
        });
    }

    /**
     * Lists the complaint types in contents, marking selected rows with a colour and a check icon.
     */
    class ReportListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReportItemHolder(
                    LayoutInflater.from(TousuStep2Activity.this).inflate(R.layout.item_report, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding also changes state: any selected row becomes selectBean and mulChoose follows
            // the row's inputType. changeInput runs only when a row is tapped, so a rebind keeps
            // the panel, hasEdit and the time labels as they are.
            final ReportItemHolder itemHolder = (ReportItemHolder) holder;
            final ExceptionBean.ListBean complantsBean = contents.get(position);
            itemHolder.tvContent.setText(complantsBean.desc);
            // Selected rows use the highlight colour. All other rows use the default text colour.
            itemHolder.tvContent.setTextColor(Color.parseColor(complantsBean.isSelected ? "#0980BE" : "#333333"));
            itemHolder.ivCheck.setVisibility(complantsBean.isSelected ? View.VISIBLE : View.GONE);
            if (complantsBean.isSelected){
                selectBean = complantsBean;
            }
            // Overwritten on every bind, so the click handler sees the inputType of whichever row
            // was bound last.
            mulChoose = complantsBean.inputType.equals("text_mulchoose");
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a selected row deselects it; selectBean then falls back to any row
                    // still selected, or null.
                    complantsBean.isSelected = !complantsBean.isSelected;
                    selectBean = complantsBean.isSelected ? complantsBean : null;
                    // Single choice: every other row is deselected. In multi-choice mode the other
                    // selections stay, and the text_mulchoose handler joins their descs.
                    if (!mulChoose) {
                        for (ExceptionBean.ListBean bean : contents) {
                            if (complantsBean != bean) {
                                bean.isSelected = false;
                            }
                        }
                    }
                    // The loop keeps the last selected row in list order.
                    if (selectBean == null) {
                        for (ExceptionBean.ListBean bean : contents) {
                            if (bean.isSelected) selectBean = bean;
                        }
                    }
                    // A full rebind redraws the colours and icons for every row whose flag
                    // changed.
                    ReportListAdapter.this.notifyDataSetChanged();
                    // Only warns about a missing job id and carries on. changeInput checks jmId
                    // again and then refuses to build a handler.
                    if (getIntent().getLongExtra("jobId", -1) == -1) {
                        ToastUtils.showShortToast("订单id有误");
                    }
                    if (selectBean != null) {
                        changeInput();
                    } else {
                        // With nothing selected, tvOk falls back to a prompt-only listener, so a
                        // handler built for an earlier type can no longer submit.
                        tvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ToastUtils.showShortToast("请选择申诉类型");
                            }
                        });
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count follows contents, which is empty until the job-order response arrives.
            return contents.size();
        }

    }

    /**
     * Holds the row's description text and the check icon shown for a selected row.
     */
    class ReportItemHolder extends RecyclerView.ViewHolder {

        public TextView tvContent;
        public ImageView ivCheck;

        public ReportItemHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }

    }

    /**
     * The content last handed to preTousu or used for it.
     */
    private String content;
    /**
     * Set by any picker selection and cleared by changeInput. Only the three time-type submit
     * handlers read it.
     */
    boolean hasEdit = false;
    /**
     * Full "yyyy-MM-dd HH:mm:ss" strings, or null until picked or derived at submit time.
     */
    String startTime, endTime;


    private View llpicture;
    private TextView timeThreeChooseTip;
    private EditText ed_miaoshu;
    private ImageView iv_picture;
    /**
     * Image bytes, indexed in the same order as the token request list. The callback pairs them by
     * position.
     */
    private List<byte[]> byteData = new ArrayList<>();
    /**
     * Counts success messages from the current upload batch; reset when a batch starts and once
     * the whole batch has succeeded.
     */
    private int imglist = 0;
    /**
     * The batch currently being uploaded. The handler compares by reference and ignores messages
     * from any older batch. takePicture sets it to null, so an older batch stops counting as soon
     * as a new photo is chosen.
     */
    private List<QiNUploadBean> currentUploads;
    /**
     * Keys of the successfully uploaded images. The picture submit handler sends only the first
     * one.
     */
    private List<String> picList = new ArrayList<>();

    /**
     * Opens the album with a camera button and allows one photo. The chosen photo is previewed at
     * once, then a token is requested and the bytes are uploaded through qinuHttp.
     */
    private void takePicture() {
        EasyPhotos.createAlbum(mContext, true, false, GlideEngine.getInstance())//参数说明：上下文，是否显示相机按钮，是否使用宽高数据（false时宽高数据为0，扫描速度更快），配置Glide为图片加载引擎
                .setFileProviderAuthority("com.valnedor.customer.fileprovider")//参数说明：针对Android 7.0，设置own包名下的FileProvider
                .setCount(1)//参数说明：最大可选数
                .setCameraLocation(0)//参数说明：相机位置，前置或后置
                .setPuzzleMenu(false)
                .start(new SelectCallback() {//参数说明：覆盖方法，自定义结果处理
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {//photos：返回已选择的图片结果集，isOriginal：用户选择使用原图，默认false
                        // The preview appears before the upload runs, so a visible image does not
                        // mean picList holds its key.
                        Glide.with(mContext).load(photos.get(0).uri).into(iv_picture);
                        //上传凭证
                        byteData.clear();
                        picList.clear();
                        currentUploads = null;
                        List<CTokenBeans> ts = new ArrayList<>();
                        CTokenBeans cTokenBeans = new CTokenBeans();
                        // Each upload gets a fresh random key. The same key is later sent as the
                        // complaint's "uri".
                        cTokenBeans.key = QiNUtil.getRandomKey();
                        ts.add(cTokenBeans);
                        byteData.add(Utils.UriToByte(TousuStep2Activity.this, photos.get(0).uri));
                        req(PathRouter.check_getQNToken, new JSONObject() {{
                            put("tokenBeans", ts);
                        }}, null, CGetQNTokenBean.class, new DataCallback<CGetQNTokenBean>() {
                            @Override
                            public void data(List<CGetQNTokenBean> cGetQNTokenBean) {

                                List<QiNUploadBean> qiNUploadBeans = new ArrayList<>();
                                // Pairs the i-th returned token with the i-th byte array. With one
                                // photo both lists hold a single entry.
                                for (int i = 0; i < cGetQNTokenBean.size();i++){
                                    CGetQNTokenBean item = cGetQNTokenBean.get(i);
                                    qiNUploadBeans.add(new QiNUploadBean(item.key, item.token, byteData.get(i)));
                                }

                                qinuHttp(qiNUploadBeans);
                            }
                        });

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Starts one upload batch. It resets the key list and success counter and marks this batch as
     * current, so only its messages count.
     */
    private void qinuHttp(List<QiNUploadBean> qiNUploadBeans1) {
        picList.clear();
        imglist = 0;
        currentUploads = qiNUploadBeans1;
        QiNUtil.getInstance().uploadBatchbyteData(qiNUploadBeans1, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Messages from a batch that is no longer current are dropped without touching the
                // counter or picList.
                if (qiNUploadBeans1 != currentUploads) return false;

                if (msg.what == 10) {
                    imglist++;
                    try {
                        // Keys are copied only when the success count reaches the batch size. With
                        // one image the first success message copies its key and resets the
                        // counter. With two images, picList stays empty until the second success.
                        if (qiNUploadBeans1.size() > 0 && qiNUploadBeans1.size() == imglist) {
                            imglist = 0;
                            for (int i = 0; i < qiNUploadBeans1.size(); i++) {
                                picList.add(qiNUploadBeans1.get(i).key);
                            }

                        }
                    } catch (Exception e) {
                    }
                }else if (msg.what == 11) {
                    // After a failure picList stays empty, so the picture submit handler keeps
                    // refusing until another photo uploads.
                    ToastUtils.showShortToast("图片上传失败");
                }

                // Returning false tells the Handler that the message was not handled here.
                return false;
            }
        }));
    }

}
