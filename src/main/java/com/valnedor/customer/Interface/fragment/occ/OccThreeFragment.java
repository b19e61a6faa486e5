/*
 * Runs a quiz step for the grade id passed in through setsid, fetching questions on every onResume
 * behind a loading popup. Pressing btn_rz first requires every question to be answered, then
 * counts correct and wrong answers, resets the wrong ones and shows the counts in an
 * OccThreePopup. When that popup calls back, no wrong answers leads to okHide.dz(); otherwise the
 * list is refilled with only the wrong questions for another try.
 */
package com.valnedor.customer.Interface.fragment.occ;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.OcpAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.dialog.OccThreePopup;
import com.valnedor.customer.Interface.fragment.base.IBaseFragment;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.COcpTwoBean;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.a_activity_c_zhiyerenzhen_three)
public class OccThreeFragment extends IBaseFragment {

    private RecyclerView rc_container;
    private OcpAdapter adapter;
    /**
     * The questions from the last load, replaced on each fetch.
     */
    public List<COcpTwoBean.GraPosterListDTO> graPosterList;
    /**
     * Grade id sent as "graId"; it is 0 until setsid is called, so it must be set before onResume
     * to load the right questions.
     */
    private int gid;
    private OKHide okHide;
    private LoadingPopupView loadingPopup;

    public interface OKHide {
        public void dz();
    }

    public OccThreeFragment(OKHide okHide) {
        this.okHide = okHide;
    }

    @Override
    protected void initView() {
        super.initView();
        rc_container = (RecyclerView) findViewById(R.id.rc_container);
        rc_container.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new OcpAdapter(mContext, null);
        rc_container.setAdapter(adapter);
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.btn_rz);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_rz) {
            verifyDate();
        }
    }

    private void verifyDate() {
        // The answered check runs before any scoring: one question not marked isOK shows a toast
        // and returns.
        for (int i = 0; i < graPosterList.size(); i++) {
            if (!graPosterList.get(i).isOK) {
                ToastUtils.showShortToast(R.string.c_qwcxx);
                return;
            }
        }
        // Stays false, so back presses and outside touches do not dismiss the result popup.
        Boolean aBoolean = false;
        int q = 0;
        int x = 0;
        List<COcpTwoBean.GraPosterListDTO> cgraPosterList = new ArrayList<>();
        // q counts correct answers and x wrong ones; with 5 questions where 3 have dui set, q is
        // 3, x is 2 and cgraPosterList holds the 2 wrong questions.
        for (int i = 0; i < graPosterList.size(); i++) {
            if (!graPosterList.get(i).dui) {
                // wrongly answered questions are reset and shown again
                for (int j = 0; j < graPosterList.get(i).optionContent.size(); j++) {
                    graPosterList.get(i).optionContent.get(j).dui = false;
                    graPosterList.get(i).optionContent.get(j).isChecked = false;
                }
                // Clearing isOK means a retried question must be answered again before the next
                // submit passes the check.
                graPosterList.get(i).isOK = false;
                cgraPosterList.add(graPosterList.get(i));
                x++;
            } else {
                q++;
            }
        }

        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .isViewMode(false)
                .isLightStatusBar(true)
                .dismissOnBackPressed(aBoolean)
                .dismissOnTouchOutside(aBoolean)
                .asCustom(new OccThreePopup(mContext, q, x, new OccThreePopup.OKHide() {
                    @Override
                    public void dj() {
                        // An empty list means every answer was correct; graPosterList itself stays
                        // whole, and only the adapter is narrowed to the wrong questions.
                        if (cgraPosterList.size() == 0) {
                            okHide.dz();
                        } else {
                            adapter.refreshNew(cgraPosterList);
                        }
                    }
                }))
                .show();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    public void setsid(int id) {
        gid = id;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Questions are fetched again on every resume, not only the first.
        shougetGraExtract(gid);
    }

    private void shougetGraExtract(int gid) {
        // The loading popup is built once and shown again on later loads.
        if (loadingPopup == null) {
            loadingPopup = (LoadingPopupView) new XPopup.Builder(_mActivity)
                    .dismissOnBackPressed(false)
                    .isLightNavigationBar(true)
                    .asLoading("提交中...").show();
        } else {
            loadingPopup.show();
        }
        req(PathRouter.check_getGraPaperAndQuestion,
                new JSONObject() {{
                    put("graId", gid);
                }},
                null,
                COcpTwoBean.class,
                new DataCallback<COcpTwoBean>() {
                    @Override
                    public void data(COcpTwoBean cOcpTwoBean) {
                        super.data(cOcpTwoBean);
                        graPosterList = cOcpTwoBean.graPosterList;
                        // An empty list returns early and leaves the adapter with its earlier
                        // contents.
                        if (graPosterList.size() == 0) return;
                        adapter.refreshNew(graPosterList);
                    }

                    @Override
                    public void basebean(BaseBean baseBean) {
                        super.basebean(baseBean);
                        // The loading popup is dismissed from the basebean callback.
                        loadingPopup.dismiss();
                    }
                });

    }
}
