/*
 * Shows the user's credit page: avatar, name, rating, description, a score bar coloured by band,
 * and a list of score log entries. `onResume` calls `getBoomScoreLog` every time the screen
 * returns to the foreground. That call sends `req` to `user_getBoomScoreLog` with an empty body.
 * Its data callback fills the header, computes `boomScorePercent` and defers sizing the bar to a
 * pre-draw listener, because `flv` only has a width after layout. A `StatusLayoutManager` wraps
 * the `RecyclerView`, switching to an empty layout when the log is empty; tapping that empty view
 * reloads.
 */
package com.valnedor.customer.Interface.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.CreditAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.CreditBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

/**
 * 类描述：信用学分<br>
 */
@BindLayout(R.layout.a_activity_c_credit)
@BindAction(
        actionNead = true,
        actionTitle = R.string.c_zgxy,
        actionBackImage = R.mipmap.ic_work_black_back,
        actionBackground = R.color.lib_white,
        actionTitleColor = R.color.lib_black
)
@BindActivityInit(ActivityInitHelper2.class)
public class CCreditActivity extends HXBaseActivity {

    private ImageView iv_comp_img;
    private TextView tv_compName;
    private TextView tv_xinyu;
    private TextView tv_desc;
    private RecyclerView rv_xy;
    private CreditAdapter adapter;
    private StatusLayoutManager statusLayoutManager;
    private TextView sbfen;
    /**
     * Holds `myScore / allScore`. It is written in the data callback before the pre-draw listener
     * is added and read by `initfer`, which treats it as a 0 to 1 fraction.
     */
    private float boomScorePercent;
    private ImageView iv_pimg;

    @Override
    protected void initView() {
        super.initView();
        iv_comp_img = findViewById(R.id.iv_comp_img);
        tv_compName = findViewById(R.id.tv_compName);
        tv_xinyu = findViewById(R.id.tv_xinyu);
        tv_desc = findViewById(R.id.tv_desc);
        sbfen = findViewById(R.id.sbfen);
        iv_pimg = findViewById(R.id.iv_pimg);

        rv_xy = findViewById(R.id.rv_xy);
        rv_xy.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with null data; `refreshNew` replaces its content after each
        // response.
        adapter = new CreditAdapter(this, null);
        rv_xy.setAdapter(adapter);

        statusLayoutManager = new StatusLayoutManager.Builder(rv_xy)
                // 设置空数据布局
                .setEmptyLayout(R.layout.layout_empty)
                // 通过控件 id 设置重试事件
                .setEmptyClickViewID(R.id.tv_empty)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {

                    @Override
                    public void onEmptyChildClick(View view) {
                        // Switches back to the list before reloading; the next response then
                        // decides again between the empty and success layouts.
                        statusLayoutManager.showSuccessLayout();
                        getBoomScoreLog(); // 点击空数据布局，重新加载数据
                    }

                    @Override
                    public void onErrorChildClick(View view) {

                    }

                    @Override
                    public void onCustomerChildClick(View view) {

                    }

                })
                .build();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen refreshes the score. Each
        // response adds one pre-draw listener, which removes itself.
        getBoomScoreLog();
    }

    private void getBoomScoreLog() {
        req(
                PathRouter.user_getBoomScoreLog,
                new JSONObject() {{
                }},
                null,
                CreditBean.class,
                new DataCallback<CreditBean>() {
                    @Override
                    public void data(CreditBean creditBean) {
                        super.data(creditBean);
                        // A null bean leaves every view as it was.
                        if (creditBean != null) {
                            ImageLoader.with(iv_comp_img)
                                    .setCircle(true)
                                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                                    .into(creditBean.headUrl);
                            tv_compName.setText(creditBean.cardName);
                            tv_xinyu.setText(creditBean.judge);
                            tv_desc.setText(creditBean.scoreDesc);

                            // The int cast truncates the score, e.g. 87.9 becomes "87分".
                            sbfen.setText((int) creditBean.myScore + "分");
                            // E.g. a `myScore` of 60 and an `allScore` of 100 give 0.6.
                            boomScorePercent = (float) (creditBean.myScore / creditBean.allScore);
                            FrameLayout flv = findViewById(R.id.flv);
                            // The listener removes itself on its first call, so it runs once per
                            // response. It then passes `flv`'s laid-out width to `initfer`, and
                            // returning true lets that frame draw.
                            flv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    flv.getViewTreeObserver().removeOnPreDrawListener(this);
                                    int width = flv.getWidth(); //获取宽度
                                    int height = flv.getHeight(); //获取高度
                                    initfer(flv.getWidth());
                                    return true;
                                }
                            });

                            // An empty log shows the empty layout, but `refreshNew` still runs so
                            // old rows are cleared.
                            if (creditBean.scoreLog.size() <= 0) {
                                statusLayoutManager.showEmptyLayout();
                            } else {
                                statusLayoutManager.showSuccessLayout();
                            }
                            adapter.refreshNew(creditBean.scoreLog);
                        }
                    }
                }
        );
    }

    private void initfer(int fvh) {

        // The bands are: 0.4 or below, then above 0.4 up to 0.8, then above 0.8. Each band picks a
        // background and a text colour. E.g. 0.6 falls in the middle band, giving `bg_fenhuang`
        // and `color_FF961C`.
        if (boomScorePercent <= 0.4f) {
            iv_pimg.setBackgroundResource(R.mipmap.bg_fenhong);
            sbfen.setTextColor(mContext.getResources().getColor(R.color.color_D60303));
        }

        if (boomScorePercent > 0.4f && boomScorePercent <= 0.8f) {
            iv_pimg.setBackgroundResource(R.mipmap.bg_fenhuang);
            sbfen.setTextColor(mContext.getResources().getColor(R.color.color_FF961C));

        }

        if (boomScorePercent > 0.8f) {
            iv_pimg.setBackgroundResource(R.mipmap.bg_fenlv);
            sbfen.setTextColor(mContext.getResources().getColor(R.color.color_119));

        }


        // The bar width is the container width times the fraction, e.g. 1000 px × 0.6 = 600 px,
        // truncated to an int.
        ViewGroup.LayoutParams layoutParams = iv_pimg.getLayoutParams();
        //宽度 = 流程条总宽度 * 百分比;
        layoutParams.width = (int) (fvh * boomScorePercent);
        iv_pimg.setLayoutParams(layoutParams);
    }
}
