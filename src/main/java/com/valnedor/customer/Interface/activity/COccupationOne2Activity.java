/*
 * Drives a three-step certification form whose steps are three fragments shown one at a time in
 * fl_container, with one of four header layouts marking the current step. Step one hands over the
 * question list and an id, which are kept in slist and sid and passed on; step three's callback
 * starts submission. Submission reads the first photo of each image question, asks the server for
 * upload tokens, uploads the images in one batch and counts completion messages. When all uploads
 * are done, it builds one answer per question and saves them under sid. Without image questions
 * the upload is skipped.
 */
package com.valnedor.customer.Interface.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.fragment.occ.OccOneFragment;
import com.valnedor.customer.Interface.fragment.occ.OccThreeFragment;
import com.valnedor.customer.Interface.fragment.occ.OccTwoFragment;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CGetQNTokenBean;
import com.valnedor.customer.ui.mvvm.api.bean.COcpOneBean;
import com.valnedor.customer.ui.mvvm.api.bean.CTokenBeans;
import com.valnedor.customer.ui.mvvm.api.bean.QuestionListBean;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.valnedor.liblibrary.utils.Utils;
import com.valnedor.qinu.QiNUploadBean;
import com.valnedor.qinu.QiNUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.weikaiyun.fragmentation.SupportHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 职业认证的图片信息上传
 */
@BindLayout(R.layout.a_activity_c_zhiyerenzhen_home)
@BindActivityInit(ActivityInitHelper2.class)
public class COccupationOne2Activity extends HXBaseActivity {
    private LinearLayout lv_bg1, lv_bg2, lv_bg3, lv_bg4;

    private OccOneFragment occOneFragment;
    private OccTwoFragment occTwoFragment;
    private OccThreeFragment occThreeFragment;

    /**
     * The question list from step one; submission reads answers and photos straight from it.
     */
    private List<COcpOneBean.GraExtractListDTO> slist;
    /**
     * The id from step one, sent as graId and passed to steps two and three.
     */
    private int sid;
    private LoadingPopupView loadingPopup;

    private OccOneFragment homeFragmentInStack;
    /**
     * Image bytes in the order that image questions appear in slist; index i pairs with the i-th
     * token in the token reply.
     */
    private List<byte[]> byteData = new ArrayList<>();
    /**
     * Counts successful uploads in the current batch. It is reset to 0 when a batch starts and
     * once the whole batch is done.
     */
    private int imglist = 0;
    @Override
    protected void initView() {
        super.initView();

        lv_bg1 = (LinearLayout) findViewById(R.id.lv_bg1);
        lv_bg2 = (LinearLayout) findViewById(R.id.lv_bg2);
        lv_bg3 = (LinearLayout) findViewById(R.id.lv_bg3);
        lv_bg4 = (LinearLayout) findViewById(R.id.lv_bg4);

        shouBg(1);
        // After recreation the fragment manager already holds the three fragments, so they are
        // looked up here instead of being added again.
        homeFragmentInStack = SupportHelper.findFragment(getSupportFragmentManager(), OccOneFragment.class);
        if (homeFragmentInStack != null) {
            occOneFragment = homeFragmentInStack;
            occTwoFragment = SupportHelper.findFragment(getSupportFragmentManager(), OccTwoFragment.class);
            occThreeFragment = SupportHelper.findFragment(getSupportFragmentManager(), OccThreeFragment.class);
        } else {
            // Each step's callback moves the form forward: it passes sid on, switches the header
            // and shows the next fragment.
            occOneFragment = new OccOneFragment(new OccOneFragment.OKHide() {
                @Override
                public void dz(List<COcpOneBean.GraExtractListDTO> list, int id) {
                    slist = list;
                    sid = id;
                    occTwoFragment.setsid(sid);
                    shouBg(2);
                    showHideFragment(occTwoFragment);

                }
            });
            occTwoFragment = new OccTwoFragment(new OccTwoFragment.OKHide() {
                @Override
                public void dz() {
                    occThreeFragment.setsid(sid);
                    shouBg(3);
                    showHideFragment(occThreeFragment);
                }
            });
            occThreeFragment = new OccThreeFragment(new OccThreeFragment.OKHide() {
                @Override
                public void dz() {
                    oksaveGraCheckInfo();
                }
            });


            // Loads all three fragments at once with index 0, so step one is visible and the
            // others are hidden; later steps are switched with showHideFragment.
            loadMultipleRootFragment(R.id.fl_container, 0,
                    occOneFragment,
                    occTwoFragment,
                    occThreeFragment);
        }
    }


    /**
     * Shows the header layout for step i (1 to 4) and hides the other three; any other value
     * leaves all four unchanged.
     */
    private void shouBg(int i) {
        switch (i) {
            case 1:
                lv_bg1.setVisibility(View.VISIBLE);
                lv_bg2.setVisibility(View.GONE);
                lv_bg3.setVisibility(View.GONE);
                lv_bg4.setVisibility(View.GONE);

                break;
            case 2:
                lv_bg1.setVisibility(View.GONE);
                lv_bg2.setVisibility(View.VISIBLE);
                lv_bg3.setVisibility(View.GONE);
                lv_bg4.setVisibility(View.GONE);
                break;
            case 3:
                lv_bg1.setVisibility(View.GONE);
                lv_bg2.setVisibility(View.GONE);
                lv_bg3.setVisibility(View.VISIBLE);
                lv_bg4.setVisibility(View.GONE);
                break;
            case 4:

                lv_bg1.setVisibility(View.GONE);
                lv_bg2.setVisibility(View.GONE);
                lv_bg3.setVisibility(View.GONE);
                lv_bg4.setVisibility(View.VISIBLE);
                break;
        }
    }
    //提交认证数据
    private void oksaveGraCheckInfo() {

        // The popup is built once, with the back press ignored, and shown again on later submits.
        if(loadingPopup==null){
            loadingPopup = (LoadingPopupView) new XPopup.Builder(this).dismissOnBackPressed(false)
                    .isLightNavigationBar(true)
                    .asLoading("提交中...").show();
        }else {
            loadingPopup.show();
        }

        byteData.clear();//每次提交前清空，确保集合里只有本次的照片

        List<CTokenBeans> tokenBeans = new ArrayList<>();

        // Only type "4" questions carry a photo. For types [0,4,3,4] this makes two random keys,
        // and byteData holds the first photo of the second question, then of the fourth.
        for (int i = 0; i < slist.size(); i++) {
            if (slist.get(i).type.equals("4")) {
                //图片上传准备
                CTokenBeans bean = new CTokenBeans();
                bean.key = QiNUtil.getRandomKey();
                tokenBeans.add(bean);

                byteData.add(Utils.UriToByte(this, slist.get(i).mSlectphotos.get(0).uri));


            }

        }


        // With no image question byteData stays empty and fabu never reads tokenKeys, so null is
        // passed.
        if (byteData.size() >= 1) {
            // 获取七牛token
            req(PathRouter.check_getQNToken, new JSONObject() {{
                put("tokenBeans", tokenBeans);
            }}, null, CGetQNTokenBean.class, new DataCallback<CGetQNTokenBean>() {
                @Override
                public void data(List<CGetQNTokenBean> cGetQNTokenBean) {
                    List<QiNUploadBean> qiNUploadBeans = new ArrayList<>();
                    // Pairs the i-th returned token with the i-th image, so the reply must list no
                    // more tokens than there are images, in request order.
                    for (int i = 0; i < cGetQNTokenBean.size(); i++) {


                        CGetQNTokenBean reb = cGetQNTokenBean.get(i);
                        QiNUploadBean bean = new QiNUploadBean(reb.key, reb.token, byteData.get(i));
                        qiNUploadBeans.add(bean);
                    }

                    // 上传图片
                    qinuHttp(qiNUploadBeans);
                }
            });

        } else {
            //没有图片，直接提交
            fabu(null);
        }

    }

    //上传七牛
    private void qinuHttp(List<QiNUploadBean> qiNUploadBeans) {
        // Reset so that a new submit after a failed batch starts counting from zero.
        imglist = 0;

        // The Handler takes the looper of the thread that calls qinuHttp, so the callback runs on
        // that thread.
        QiNUtil.getInstance().uploadBatchbyteData(qiNUploadBeans, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Per the existing comments, 10 marks one finished upload and 11 an error. The
                // batch is done when the count reaches the list size; for example, with two images
                // that happens on the second 10.
                if (msg.what == 10) {
                    //单张上传完成
                    imglist++;
                    try {
                        if (qiNUploadBeans.size() > 0 && qiNUploadBeans.size() == imglist) {
                            imglist = 0;
                            // 收集图片 key
                            List<String> tokenKeys = new ArrayList<>();
                            for (int i = 0; i < qiNUploadBeans.size(); i++) {
                                // Keys are collected in upload order, which is the order of the
                                // image questions in slist.
                                tokenKeys.add(qiNUploadBeans.get(i).key);
                            }
                            //拼接数据完成
                            fabu(tokenKeys);
                        }

                    } catch (Exception e) {
                        // An exception while building or sending the answers only closes the
                        // popup; no message is shown.
                        loadingPopup.dismiss();
                    }
                } else if (msg.what == 11) {
                    // 上传错误
                    ToastUtils.showShortToast("图片上传失败");
                    // Only the popup is closed; uploads that already finished stay counted until
                    // the next batch resets imglist.
                    loadingPopup.dismiss();
                }

                return false;
            }
        }));
    }

    private void fabu(List<String> tokenKeys) {
        // 按题型组装答案：选项题取已选项，输入题取 data0，图片题取上传后的 key

        List<QuestionListBean> questionListBeans = new ArrayList<>();
        // Walks slist in the same order as oksaveGraCheckInfo, so imgID picks the keys in step.
        // With types [0,4,3,4] and keys [k0,k1], the second question gets k0 and the fourth gets
        // k1.
        int imgID = 0;


        for (int i = 0; i < slist.size(); i++) {

            QuestionListBean bean = new QuestionListBean();
            bean.questionId = slist.get(i).questionId;
            bean.type = slist.get(i).type;
            // Types 0 to 2 send the sign of every checked option, possibly none, and type 3 sends
            // data0. Other types add no answer but are still listed.
            if (slist.get(i).type.equals("0") || slist.get(i).type.equals("1") || slist.get(i).type.equals("2")) {
                //选项题
                for (int j = 0; j < slist.get(i).optionContent.size(); j++) {
                    if (slist.get(i).optionContent.get(j).isChecked) {
                        bean.answer.add(slist.get(i).optionContent.get(j).sign);
                    }
                }

            } else if (slist.get(i).type.equals("3")) {
                //输入框 data0
                bean.answer.add(slist.get(i).data0);
            } else if (slist.get(i).type.equals("4")) {
                //图片
                bean.answer.add(tokenKeys.get(imgID));
                imgID++;
            }

            questionListBeans.add(bean);
        }


        req(PathRouter.check_saveGraCheckInfo, new JSONObject() {{
            put("questionList", questionListBeans);
            put("graId", sid);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                if (baseBean.code == 0) {
                    // On code 0 the form closes and the housekeeper screen opens; the popup is
                    // dismissed and the home refresh event is posted whatever the code.
                    UiHelper.with(COccupationOne2Activity.this).finish().startActivity(CHousekeeperActivity.class);
                }
                loadingPopup.dismiss();
                LiveEventBus.get("getHomeData").post("getHomeData");

            }
        });

    }

    @Override
    protected void initClick() {
        super.initClick();
        // The close button goes through the same step-back logic as the system back press.
        setOnClickListener(R.id.im_close);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.im_close:
                onBackPressedSupport();
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    public void onBackPressedSupport() {
        // On the first step, back leaves the screen; on later steps it moves back one fragment and
        // restores that step's header.
        if (occOneFragment.isVisible()) {
            super.onBackPressedSupport();
        }
        if (occTwoFragment.isVisible()) {
            shouBg(1);
            showHideFragment(occOneFragment);
        }
        if (occThreeFragment.isVisible()) {
            shouBg(2);
            showHideFragment(occTwoFragment);
        }
    }
}
