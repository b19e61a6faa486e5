/*
 * Shows a bottom panel on the home map screen that fetches the home data from the server and
 * switches between five sub-panels according to a status string. Each response is handed to
 * HomeMeanager. It may open a survey activity or a popup, and it copies the status into the shared
 * Constant.bottomStatus before showView redraws. It also caches IM credentials in MMKV and posts
 * the unread count. The same request is re-run whenever any code posts the "getHomeData" event.
 * The click handlers read Constant.bottomStatus later, so they act on the status from the latest
 * response.
 */
package com.valnedor.customer.Interface.view.mapbottom.layout;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.activity.CCertificationActivity;
import com.valnedor.customer.Interface.activity.CFaceeFficacyActivity;
import com.valnedor.customer.Interface.activity.CLoginActivity;
import com.valnedor.customer.Interface.activity.CProfessionalCertificationActivity;
import com.valnedor.customer.Interface.activity.CRealSurveyActivity;
import com.valnedor.customer.Interface.activity.CSurveyActivity;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.dialog.GuideFullPopup;
import com.valnedor.customer.Interface.dialog.HeavenRedPopup;
import com.valnedor.customer.Interface.view.mapbottom.BaseMapLinearLayout;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.AgreementHelper;
import com.valnedor.customer.helper.HomeMeanager;
import com.valnedor.customer.ui.App;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CHomeData;
import com.valnedor.customer.ui.mvvm.user.Constant;
import com.valnedor.customer.utils.MWXUtils;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.tencent.mmkv.MMKV;

/**
 * 描   述： 首页底部工作view
 */
@BindLayout(R.layout.a_fragment_home_working)
public class MapWorkingView extends BaseMapLinearLayout {

    /**
     * Five alternative panels: for each status that showView knows, it makes exactly one of them
     * visible; an unknown status leaves them as they were.
     */
    private LinearLayout ly_WirkingOpen, ly_WirkingClose, ly_weishimingClose, lv_zhiyeshenhe, lv_weizhiye;
    private TextView tv_qrz, tv_zyrz, tv_go_working_ok;
    /**
     * Created on the first pageGoStatus "2" and reused, so repeated refreshes show at most one
     * copy at a time.
     */
    private HeavenRedPopup heavenRedPopup;

    public MapWorkingView(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        // showView dereferences these panels, so they must be bound before any home data response
        // arrives.
        ly_WirkingClose = findViewById(R.id.ly_WirkingClose);
        ly_weishimingClose = findViewById(R.id.ly_weishimingClose);

        lv_weizhiye = findViewById(R.id.lv_weizhiye);
        ly_WirkingOpen = findViewById(R.id.ly_WirkingOpen);
        lv_zhiyeshenhe = findViewById(R.id.lv_zhiyeshenhe);

        initwrz();
        initwzyrz();
        initygz();
    }

    private void initygz() {
        tv_go_working_ok = findViewById(R.id.tv_go_working_ok);
        tv_go_working_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only signals on the "open_work_drawer" channel with payload "0"; the drawer
                // itself is handled by whoever observes it.
                LiveEventBus.get("open_work_drawer").post("0");
            }
        });
    }

    private void initwzyrz() {
        tv_zyrz = findViewById(R.id.tv_zyrz);
        tv_zyrz.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Casts mContext to Activity, so this view must be built with an Activity context.
                UiHelper.with((Activity) mContext).startActivity(CProfessionalCertificationActivity.class);
            }
        });
    }

    private void initwrz() {
        tv_qrz = findViewById(R.id.tv_qrz);
        tv_qrz.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // "-1" and "-2" open different activities; any other status makes the button do
                // nothing.
                if (Constant.bottomStatus.equals("-1")) {
                    UiHelper.with((Activity) mContext).startActivity(CCertificationActivity.class);
                } else if (Constant.bottomStatus.equals("-2")) {
                    UiHelper.with((Activity) mContext).startActivity(CFaceeFficacyActivity.class);
                }
            }
        });
    }

    @Override
    protected void initClick(Context context) {
        super.initClick(context);
        // The posted string is ignored; any post simply triggers a fresh request. The observer is
        // bound to context, which must therefore be a LifecycleOwner.
        LiveEventBus
                .get("getHomeData", String.class)
                .observe((LifecycleOwner) context, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        getHomeData();
                    }
                });
    }

    @Override
    public void initData() {
        super.initData();
        getHomeData();
    }

    private void getHomeData() {
        // Sends an empty JSON body; the double-brace form is just an empty anonymous JSONObject.
        req(PathRouter.user_homeData, new JSONObject() {{
        }}, null, CHomeData.class, new DataCallback<CHomeData>() {
            @Override
            public void data(CHomeData data) {
                super.data(data);
                // Runs before the null check, so a null result is handed to HomeMeanager too.
                HomeMeanager.get().setcHomeData(data);
                if (data != null) {
                    if (!TextUtils.isEmpty(data.pageGoStatus)) {
                        // "0" and "-1" open different survey activities, "2" shows the popup, and
                        // any other value opens nothing.
                        switch (data.pageGoStatus) {
                            case "0":
                                UiHelper.with((Activity) mContext).startActivity(CRealSurveyActivity.class);
                                break;
                            case "-1": //问卷答题
                                UiHelper.with((Activity) mContext).startActivity(CSurveyActivity.class);
                                break;
                            case "2":
                                if (heavenRedPopup == null)
                                    heavenRedPopup = new HeavenRedPopup(getContext());
                                // Skipped while the popup is already showing, so a refresh during
                                // display does not stack a second one.
                                if (!heavenRedPopup.isShow())
                                    new XPopup.Builder(getContext())
                                            .isViewMode(false)
                                            .asCustom(heavenRedPopup)
                                            .show();

                                break;
                        }
                    }

                    // An empty bottomStatus keeps the previous shared status and leaves the panels
                    // unchanged.
                    if (!TextUtils.isEmpty(data.bottomStatus)) {
                        Constant.bottomStatus = data.bottomStatus;
                        showView();
                    }

                    // Stores the IM login name and password under "hxname" and "hxpwd" in the
                    // default MMKV instance on every non-null response.
                    MMKV.defaultMMKV().encode("hxname", data.imConfig.imLoginName);
                    MMKV.defaultMMKV().encode("hxpwd", data.imConfig.imPwd);
                    LiveEventBus.get("home_boottme_message").post(data.unReadCount);

                }
            }

            @Override
            public void basebean(BaseBean bean) {
                super.basebean(bean);
                // The two message checks are independent substring tests, so one message could
                // trigger both branches.
                if (bean.msg.contains("不存在")) {
                    UiHelper.with(App.getActivity())
                            .finish()
                            .startActivity(CLoginActivity.class);
                }
                if (bean.msg.contains("封停")) {
                    EnsureDialog ensureDialog = new EnsureDialog(getContext());
                    ensureDialog.setTitle(mContext.getString(R.string.c_ts));
                    ensureDialog.setContent(bean.msg);
                    ensureDialog.setCancelText("退出");
                    ensureDialog.setEnsureText("联系客服申诉解封");
                    ensureDialog.setCanDiss(true);
                    ensureDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
                        @Override
                        public void selected(boolean ensure) {
                            // Either button ends in logout; the ensure button first opens customer
                            // service through MWXUtils.
                            if (ensure) {
                                MWXUtils.wxXKf(mContext);
                            }
                            // The login screen is opened only from the logout response's basebean
                            // callback.
                            req(PathRouter.user_logOut, new JSONObject() {{
                            }}, null, BaseBean.class, new DataCallback<BaseBean>() {
                                @Override
                                public void basebean(BaseBean bean) {
                                    super.basebean(bean);
                                    UiHelper.with(App.getActivity())
                                            .finish()
                                            .startActivity(CLoginActivity.class);
                                }
                            });
                        }
                    });
                    // Not cancelable, so the user must choose one of the two buttons.
                    ensureDialog.cancelable(false).show();
                }

            }
        });
    }

    private void showView() {
        // "-1" and "-2" produce the same layout; "5", "0", "2" and "1" each show a different
        // single panel.
        switch (Constant.bottomStatus) {
            case "-1":  //未实名
                ly_WirkingClose.setVisibility(GONE);
                ly_weishimingClose.setVisibility(VISIBLE);
                lv_weizhiye.setVisibility(GONE);
                ly_WirkingOpen.setVisibility(GONE);
                lv_zhiyeshenhe.setVisibility(GONE);
                break;
            case "-2":
                ly_WirkingClose.setVisibility(GONE);
                ly_weishimingClose.setVisibility(VISIBLE);
                lv_weizhiye.setVisibility(GONE);
                ly_WirkingOpen.setVisibility(GONE);
                lv_zhiyeshenhe.setVisibility(GONE);
                break;
            case "5":
                ly_WirkingClose.setVisibility(GONE);
                ly_weishimingClose.setVisibility(GONE);
                lv_weizhiye.setVisibility(GONE);
                ly_WirkingOpen.setVisibility(VISIBLE);
                lv_zhiyeshenhe.setVisibility(GONE);
                break;
            case "0":
                // The flag is flipped before the guide is shown, so it appears only once; it
                // cannot be closed by touching outside or pressing back.
                if (AgreementHelper.isFirst2()) {
                    AgreementHelper.changeIsFirst2();
                    new XPopup.Builder(getContext())
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .isLightStatusBar(true)
                            .isViewMode(false)
                            .asCustom(new GuideFullPopup(getContext()))
                            .show();
                }
                ly_WirkingClose.setVisibility(GONE);
                ly_weishimingClose.setVisibility(GONE);
                lv_weizhiye.setVisibility(VISIBLE);
                ly_WirkingOpen.setVisibility(GONE);
                lv_zhiyeshenhe.setVisibility(GONE);
                break;
            case "2":
                ly_WirkingClose.setVisibility(VISIBLE);
                ly_weishimingClose.setVisibility(GONE);
                lv_weizhiye.setVisibility(GONE);
                ly_WirkingOpen.setVisibility(GONE);
                lv_zhiyeshenhe.setVisibility(GONE);
                break;
            case "1": //审核中
                ly_WirkingClose.setVisibility(GONE);
                ly_weishimingClose.setVisibility(GONE);
                lv_weizhiye.setVisibility(GONE);
                ly_WirkingOpen.setVisibility(GONE);
                lv_zhiyeshenhe.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Intentionally empty; the buttons use their own listeners set in the init methods.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public int getType() {
        return 18;
    }
}
