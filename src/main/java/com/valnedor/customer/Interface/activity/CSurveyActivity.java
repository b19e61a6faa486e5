/*
 * Runs a paged questionnaire, and the ProgressBar's progress serves as the index of the page on
 * screen. initData loads the type "0" questions into questionPages and shows page 0 through
 * SurveyAdapter. Next checks that every question on the page is marked isOK, then advances, or
 * submits on the last page; Previous steps back without checks. saveQuestion turns the checked
 * selections of every page into CSaveQuestionBean entries and posts them, and on code 0 it closes
 * this screen and opens CHomeActicity. Back presses only show a toast, so the back key never
 * closes the survey.
 */
package com.valnedor.customer.Interface.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.SurveyAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CQAListBean;
import com.valnedor.customer.ui.mvvm.api.bean.CSaveQuestionBean;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@BindActivityInit(ActivityInitHelper2.class)
@BindLayout(R.layout.a_activity_c_survey)
public class CSurveyActivity extends HXBaseActivity {
    private TextView tv_number;
    private Button btn_xia;
    private Button btn_shang;
    private ProgressBar pb_progress;
    private SurveyAdapter adapter;
    private RecyclerView rc_container;
    @Override
    protected void initView() {
        super.initView();
        tv_number = findViewById(R.id.tv_number);
        btn_xia = findViewById(R.id.btn_xia);
        btn_shang = findViewById(R.id.btn_shang);
        btn_xia.setOnClickListener(this);
        btn_shang.setOnClickListener(this);
        pb_progress = findViewById(R.id.pb_progress);
        rc_container = findViewById(R.id.rc_container);
        rc_container.setLayoutManager(new LinearLayoutManager(CSurveyActivity.this));
        adapter = new SurveyAdapter(CSurveyActivity.this,null);
        rc_container.setAdapter(adapter);

    }

    @Override
    protected void initClick() {
        super.initClick();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_xia:
                verifyDate(true);
                break;
            case R.id.btn_shang:
                verifyDate(false);
                break;
        }
    }

    /**
     * isXia true means Next and false means Previous. Progress is the page index and max is the
     * last index, so progress == max means the final page is showing.
     */
    private void verifyDate(boolean isXia){
        if(isXia){
            try {
                // A single question with isOK false blocks moving on. The catch covers lookups
                // that throw, such as when questionPages is empty, and shows a fixed toast instead
                // of crashing.
                for(int i = 0;i<questionPages.get(pb_progress.getProgress()).pageQuestions.size();i++){
                    if(!questionPages.get(pb_progress.getProgress()).pageQuestions.get(i).isOK){
                        ToastUtils.showShortToast(R.string.c_qwcxx);
                        return;
                    }
                }
            }catch (Exception e){
                ToastUtils.showShortToast("未知异常,请联系客服人员!");
                return;
            }

            // With 3 pages, max is 2. Next from index 1 sets progress to 2 and shows "3 / 3" and
            // the finish label; Next again, with progress equal to max, submits.
            if(pb_progress.getProgress() == pb_progress.getMax()){
                saveQuestion();
            }else {
                pb_progress.setProgress(pb_progress.getProgress()+1);
                if(pb_progress.getProgress() == pb_progress.getMax()){
                    btn_xia.setText(R.string.c_wc);
                }
                tv_number.setText((pb_progress.getProgress()+1)+" / "+questionPages.size());
                adapter.refreshNew(questionPages.get(pb_progress.getProgress()).pageQuestions);
            }
        }else {
            // Only the last page shows the finish label, so going back restores the next label.
            // ProgressBar keeps progress within 0..max, so on the first page the same page is
            // reloaded.
            btn_xia.setText(R.string.c_xyb);
            pb_progress.setProgress(pb_progress.getProgress()-1);
            tv_number.setText((pb_progress.getProgress()+1)+" / "+questionPages.size());
            adapter.refreshNew(questionPages.get(pb_progress.getProgress()).pageQuestions);
        }

    }

    /**
     * Builds one entry per question, in page order and then question order. Checked ids are joined
     * with commas and then split, so checked ids 5 and 9 give answerIds ["5","9"].
     */
    private void saveQuestion(){
        List<CSaveQuestionBean> saveBeans = new ArrayList<>();
        for(int i =0;i<questionPages.size();i++){
            for (int j = 0;j<questionPages.get(i).pageQuestions.size();j++){
                CSaveQuestionBean saveQuestionBean = new CSaveQuestionBean();
                saveQuestionBean.questionId = questionPages.get(i).pageQuestions.get(j).id;
                String id = null;
                for(int h =0;h<questionPages.get(i).pageQuestions.get(j).selections.size();h++){
                    if(questionPages.get(i).pageQuestions.get(j).selections.get(h).isChecked){
                        if(TextUtils.isEmpty(id)){
                            id = questionPages.get(i).pageQuestions.get(j).selections.get(h).id + "";
                        }else {
                            id = id+","+questionPages.get(i).pageQuestions.get(j).selections.get(h).id;
                        }
                    }
                }
                saveQuestionBean.answerIds = id.split(",");
                saveBeans.add(saveQuestionBean);
            }
        }
        // The double-brace JSONObject is an anonymous subclass whose initializer puts the list.
        // saveBeans is effectively final, so the initializer can capture it.
        req(PathRouter.question_saveQuestion, new JSONObject() {{
            put("saveBeans",saveBeans);
        }},null,BaseBean.class,new DataCallback<BaseBean>(){
            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                if(baseBean.code ==0){
                    // 保存成功
                    UiHelper.with(CSurveyActivity.this).finish().startActivity(CHomeActicity.class);
                }
            }
        });
    }

    /**
     * super is not called, so back only shows the same toast used for unanswered questions.
     */
    @Override
    public void onBackPressedSupport() {
        ToastUtils.showShortToast(R.string.c_qwcxx);
    }
    /**
     * Replaced by initData's response, read by page index in verifyDate and walked in full by
     * saveQuestion.
     */
    private List<CQAListBean.QuestionPagesDTO> questionPages = new ArrayList<>();
    @Override
    protected void initData() {
        super.initData();
        req(PathRouter.question_getQAListByStep, new JSONObject() {{
            put("questionType","0");
        }},null,CQAListBean.class,new DataCallback<CQAListBean>(){
            @Override
            public void data(CQAListBean cqaListBean) {
                super.data(cqaListBean);
                questionPages = cqaListBean.questionPages;
                // Setting max to size - 1 makes progress a 0-based page index. The label shows
                // progress + 1 out of size, e.g. "1 / 4" for four pages.
                pb_progress.setMax(cqaListBean.questionPages.size()-1);
                pb_progress.setProgress(0);
                tv_number.setText((pb_progress.getProgress()+1)+" / "+questionPages.size());
                // An empty list closes the screen before get(0) could throw.
                if(cqaListBean.questionPages.size() == 0){
                    finish();
                    return;
                }
                adapter.refreshNew(cqaListBean.questionPages.get(pb_progress.getProgress()).pageQuestions);
            }

            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                // A non-zero response code closes the screen as well.
                if(baseBean.code !=0){
                    finish();
                }
            }
        });
    }
}
