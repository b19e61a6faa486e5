/*
 * Runs a questionnaire the user cannot leave by going back. It requests questionType "1" and keeps
 * all returned pages, but shows only the questions of the first page. The OK button first checks
 * that every shown question is marked isOK. It then collects the checked selection ids of every
 * question on every page and posts them to question_saveQuestion. A response code of 0 closes this
 * screen and opens CHomeActicity. An empty page list or a non-zero load code closes the screen at
 * once.
 */
package com.valnedor.customer.Interface.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.RealSurveyAdapter;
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

/**
 * 现实问卷
 */
@BindLayout(R.layout.a_activity_c_realsurvey)
@BindActivityInit(value = ActivityInitHelper2.class)
public class CRealSurveyActivity extends HXBaseActivity {

    private Button btn_ok;
    private RecyclerView rc_container;
    private RealSurveyAdapter adapter;
    /**
     * Shared by the load callback, verifyDate and saveQuestion; it stays empty until the first
     * response arrives.
     */
    private List<CQAListBean.QuestionPagesDTO> questionPages = new ArrayList<>();


    @Override
    protected void initView() {
        super.initView();
        btn_ok = findViewById(R.id.btn_ok);
        // The button is wired here directly, which is why initClick adds nothing beyond super.
        btn_ok.setOnClickListener(this);

        rc_container = findViewById(R.id.rc_container);
        rc_container.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RealSurveyAdapter(this, null);
        rc_container.setAdapter(adapter);
    }

    @Override
    protected void initClick() {
        super.initClick();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_ok){
            verifyDate();
        }
    }

    private void verifyDate() {
        // Before loading, or with no pages, a tap does nothing.
        if (questionPages == null || questionPages.isEmpty()) return;
        // Only page 0 is validated, the same page the adapter was given.
        for (int j =0 ;j < questionPages.get(0).pageQuestions.size();j++){
            if (!questionPages.get(0).pageQuestions.get(j).isOK){
                ToastUtils.showShortToast(R.string.c_qwcxx);
                return;
            }
        }
        saveQuestion();
    }

    private void saveQuestion() {

        // Builds one entry per answered question across all pages, not just the page on screen.
        List<CSaveQuestionBean> saveBeans = new ArrayList<>();

        for (int i = 0; i<questionPages.size();i++){
            for (int j = 0; j< questionPages.get(i).pageQuestions.size();j++){
                CSaveQuestionBean cSaveQuestionBean = new CSaveQuestionBean();
                cSaveQuestionBean.questionId = questionPages.get(i).pageQuestions.get(j).id;

                // Collects the checked selection ids as a comma-joined string. Checked selections
                // with ids 5 and 9 give "5,9", which the split below turns into answerIds
                // ["5","9"].
                String da = null;
                for (int k = 0; k< questionPages.get(i).pageQuestions.get(j).selections.size();k++){
                    if (questionPages.get(i).pageQuestions.get(j).selections.get(k).isChecked){
                        // The first checked id starts the string without a leading comma.
                        if (TextUtils.isEmpty(da)){
                            da = questionPages.get(i).pageQuestions.get(j).selections.get(k).id + "";
                        }else {
                            da = da + "," + questionPages.get(i).pageQuestions.get(j).selections.get(k).id;
                        }
                    }
                }
                // A question with no checked selection is left out of the payload entirely.
                if (da == null) continue;
                cSaveQuestionBean.answerIds = da.split(",");
                saveBeans.add(cSaveQuestionBean);
            }
        }

        // All answers go in one request as a list under the key saveBeans.
        req(PathRouter.question_saveQuestion, new JSONObject() {{
            put("saveBeans", saveBeans);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                // Only code 0 leaves the screen; on any other code the user stays and can submit
                // again.
                if (baseBean.code == 0){
                    UiHelper.with(CRealSurveyActivity.this)
                            .finish()
                            .startActivity(CHomeActicity.class);
                }
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        // super is not called, so back never closes the questionnaire and only shows the prompt.
        ToastUtils.showShortToast(R.string.c_qwcxx);
    }

    @Override
    protected void initData() {
        super.initData();
        req(PathRouter.question_getQAListByStep, new JSONObject() {{
            put("questionType", "1");
        }}, null, CQAListBean.class, new DataCallback<CQAListBean>() {
            @Override
            public void data(CQAListBean cqaListBean) {
                super.data(cqaListBean);
                // Stored before the size check, so verifyDate sees the same list the adapter was
                // built from.
                questionPages = cqaListBean.questionPages;
                // No pages means there is no questionnaire, so the screen closes.
                if (cqaListBean.questionPages.size() == 0){
                    finish();//无数据,问卷不存在
                    return;
                }
                adapter.refreshNew(cqaListBean.questionPages.get(0).pageQuestions);
            }

            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                // A non-zero code closes the screen.
                if (baseBean.code != 0)finish();//无数据,问卷不存在
            }
        });
    }
}
