/*
 * Shows the user's profile archive: avatar, work statistics, name, sex and clothing size. Each
 * onResume sends a c_getMyArchives request to fill the views. The same response stores
 * cardHeadChangeTip. The avatar click reads that field to decide between showing the tip and
 * opening CFaceeFficacyActivity. Picking a size from the bottom list updates the label at once and
 * posts the new size with c_updateWearSize. Because the load runs on every resume, coming back
 * from the face screen shows fresh data.
 */
package com.valnedor.customer.Interface.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.RecordBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * 个人档案
 */
@BindLayout(R.layout.a_activity_user_record)
public class CRecordActivity extends HXBaseActivity {

    private ImageView batch_action_back;
    private TextView tv_xiugai;
    private ImageView iv_headUrl;
    private TextView tv_allWorkTime;
    private TextView tv_allOrder;
    private TextView tv_allComp;
    private TextView tv_weiyuePer;
    private TextView tv_allSalary;

    @Override
    protected void initView() {
        super.initView();
        // Full-screen mode with top_view set as the status-bar view. The layout's top_view
        // occupies the status bar area, so content starts below it.
        ImmersionBar.with(this)
                .statusBarView(R.id.top_view)
                .navigationBarColor(R.color.colorPrimary)
                .fullScreen(true)
                .addTag("PicAndColor")
                .init();
        batch_action_back = findViewById(R.id.batch_action_back);
        batch_action_back.setOnClickListener(this);
        tv_xiugai= findViewById(R.id.tv_xiugai);
        tv_xiugai.setOnClickListener(this);
        // tv_cm, tv_name and tv_six are declared further down with cardHeadChangeTip and are bound
        // here with the rest.
        tv_cm = findViewById(R.id.tv_cm);
        iv_headUrl = findViewById(R.id.iv_headUrl);
        iv_headUrl.setOnClickListener(this);
        tv_allWorkTime = findViewById(R.id.tv_allWorkTime);
        tv_allOrder = findViewById(R.id.tv_allOrder);
        tv_allComp = findViewById(R.id.tv_allComp);
        tv_weiyuePer = findViewById(R.id.tv_weiyuePer);
        tv_allSalary = findViewById(R.id.tv_allSalary);
        tv_name = findViewById(R.id.tv_name);
        tv_six = findViewById(R.id.tv_six);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.batch_action_back:
                finish();
                break;
            case R.id.tv_xiugai:
                // The six sizes are fixed in code. The chosen text is both shown and sent as the
                // wearSize value.
                new XPopup.Builder(this)
                        .hasShadowBg(true)
                        .isViewMode(false)
                        .asBottomList("请选择衣服尺码",new String[]{"S","M","L","XL","2XL","3XL"},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // The label changes before the request is sent, so it
                                        // shows the new size even if saving fails. Only code 0
                                        // brings the success toast.
                                        tv_cm.setText(text);
                                        updateWearSize(text);
                                    }
                                }).show();
                break;
            case R.id.iv_headUrl:
                // A non-empty tip means the avatar cannot be changed, and the tip is shown
                // instead. Before the first load the field is null, so the tap opens the face
                // screen.
                if (!TextUtils.isEmpty(cardHeadChangeTip)){
                    ToastUtils.showShortToast(cardHeadChangeTip);
                    return;
                }
                UiHelper.with(this).startActivity(CFaceeFficacyActivity.class);
                break;
        }
    }

    private void updateWearSize(String size) {
        req(PathRouter.c_updateWearSize,  new JSONObject(){{
            put("wearSize",size);
        }}, null, BaseBean.class,new DataCallback<BaseBean>(){
            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                if (baseBean.code == 0){
                    ToastUtils.showShortToast("编辑成功!");
                }
            }
        });
    }

    /**
     * Set from each archive load and read by the avatar click.
     */
    private String cardHeadChangeTip;
    private TextView tv_cm;
    private TextView tv_name;
    private TextView tv_six;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume instead of once in initData, so edits made on other screens show
        // up on return.
        getMyArchives();
    }

    private void getMyArchives(){
        req(PathRouter.c_getMyArchives,new JSONObject(){}, null, RecordBean.class,new DataCallback<RecordBean>(){
            @Override
            public void data(RecordBean recordBean) {
                super.data(recordBean);
                if (recordBean != null){
                    // Loads the avatar with corner radius 20, center-cropped into the view.
                    ImageLoader.with(iv_headUrl).setRadius(20).setScaleType(ImageView.ScaleType.CENTER_CROP).into(recordBean.headUrl);
                    tv_allWorkTime.setText(recordBean.statistics.allWorkTime);
                    tv_allOrder.setText(recordBean.statistics.allOrder);
                    tv_allComp.setText(recordBean.statistics.allComp);
                    tv_weiyuePer.setText(recordBean.statistics.weiyuePer);
                    tv_allSalary.setText(recordBean.statistics.allSalary);
                    tv_name.setText(recordBean.cardName);
                    tv_cm.setText(recordBean.wearSize);
                    // "1" shows the male label; any other value shows the female one.
                    if (recordBean.sex.equals("1")) tv_six.setText("(男)");
                    else tv_six.setText("(女)");

                    cardHeadChangeTip = recordBean.cardHeadChangeTip;
                }
            }

            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                // A code of -1 closes the screen.
                if (baseBean.code == -1) finish();
            }
        });
    }
}
