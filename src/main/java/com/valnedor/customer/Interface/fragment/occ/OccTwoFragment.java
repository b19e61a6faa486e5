/*
 * Loads a list of image URLs for the id given to setsid each time the fragment resumes, shows them
 * one per page in a non-looping banner, and steps through them with a previous and a next button.
 * The request callback replaces strings, rebuilds the banner adapter and listeners, and syncs the
 * buttons through onBottomView, which also runs on every page change. Pages are compared as if the
 * first were 1 and the last were strings.size(). Pressing next on the last page, or when there is
 * at most one image, hands control back through OKHide.dz().
 */
package com.valnedor.customer.Interface.fragment.occ;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.fragment.base.IBaseFragment;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.COcpTwoBean;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@BindLayout(R.layout.a_activity_c_zhiyerenzhen_two)
public class OccTwoFragment extends IBaseFragment {
    private Banner banner;
    private Button btn_shang;
    private Button btn_xia;
    /**
     * Told when the user moves past the last image; verifyDate calls dz() on it without a null
     * check, so the constructor must receive a non-null value.
     */
    private OKHide okHide = null;
    /**
     * Starts empty so the size checks work before any response arrives.
     */
    private List<String> strings = new ArrayList<>();
    private ImageView iv_pxzl;
    private int pposition = 0;

    /**
     * Sent as graId on every resume; stays 0 unless setsid is called before the fragment resumes.
     */
    int gid;

    public OccTwoFragment(OKHide okHide) {
        this.okHide = okHide;
    }

    @Override
    protected void initView() {
        super.initView();
        banner = findViewById(R.id.banner);
        btn_shang = findViewById(R.id.btn_shang);
        btn_xia = findViewById(R.id.btn_xia);
        // onClick sends previous to verifyDate(false) and next to verifyDate(true).
        btn_shang.setOnClickListener(this);
        btn_xia.setOnClickListener(this);
        iv_pxzl = findViewById(R.id.iv_pxzl);
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.btn_rz);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_shang:
                verifyDate(false);
                break;
            case R.id.btn_xia:
                verifyDate(true);
                break;

        }

    }

    /**
     * True steps forward and false steps back. For example, with three images on page 2, next
     * moves to page 3, which equals the size, so the label becomes c_qks. Pressing next again
     * finds page 3 equal to the size and calls dz().
     */
    private void verifyDate(boolean bo) {
        if (bo) {
                // With one image or none there is nothing to page through, so next finishes at
                // once.
                if (strings.size() <= 1) {
                    okHide.dz();
                    return;
                }
                if (banner.getCurrentItem() == strings.size()) {
                    okHide.dz();
                } else {
                    banner.setCurrentItem(banner.getCurrentItem() + 1);
                    // The page is read again after the move so the label changes as soon as the
                    // last page is reached.
                    if (banner.getCurrentItem() == strings.size()) {
                        btn_xia.setText(R.string.c_qks);
                    }
                }

        } else {
            // Any backward step leaves the last page, so the label goes back to c_xyy.
            btn_xia.setText(R.string.c_xyy);
            // Page 1 is the first image, so a step below it is skipped.
            if (banner.getCurrentItem() == 1) { } else {
                banner.setCurrentItem(banner.getCurrentItem() - 1);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }
    public void setsid(int gid){
        this.gid =gid;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the fragment reloads the images and rebuilds the
        // banner.
        shougetGraExtract(gid);
    }
    private LoadingPopupView loadingPopup;
    /**
     * The loading popup is built once and then reused with show(). It is dismissed only in the
     * basebean callback.
     */
    private void shougetGraExtract(int gid) {
        if(loadingPopup == null){
            loadingPopup= (LoadingPopupView) new XPopup.Builder(_mActivity)
                    .dismissOnBackPressed(false)
                    .isLightNavigationBar(true)
                    .asLoading("提交中...").show();
        }else{
            loadingPopup.show();
        }
        req(PathRouter.check_getGraPaperAndQuestion, new JSONObject() {{
            put("graId", gid);
        }}, null, COcpTwoBean.class, new DataCallback<COcpTwoBean>() {
            @Override
            public void data(COcpTwoBean cOcpTwoBean) {
                super.data(cOcpTwoBean);
                // Replaces the list as a whole. verifyDate, onBottomView and the image viewer all
                // read this field, so from here on they see the new data.
                strings = cOcpTwoBean.paper;
                banner.setAdapter(new BannerImageAdapter<String>(strings) {
                    @Override
                    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                        holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
                        // Each page loads its URL with a local image as the thumbnail and rounds
                        // the corners by 30 pixels.
                        Glide.with(holder.itemView)
                                .load(data)
                                .thumbnail(Glide.with(mContext)
                                        .load(R.mipmap.lading_com))
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                                .into(holder.imageView);

                    }
                })
                        .isAutoLoop(false)
                        .setIndicator(new CircleIndicator(mContext));
                // Keeps the button labels and visibility in step with swipes as well as button
                // presses.
                banner.addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        onBottomView();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // The viewer opens at the tapped position and covers every image in the
                        // current list.
                        List<Object> arrayList = Arrays.asList(strings.toArray());
                        new XPopup.Builder(mContext).asImageViewer(null,
                                position,
                                arrayList, false,
                                true, -1, -1, -1,
                                false, Color.rgb(32, 36, 46),
                                new OnSrcViewUpdateListener(){
                                    @Override
                                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {

                                    }
                                }, new SmartGlideImageLoader(R.mipmap.logo),
                                new OnImageViewerLongPressListener(){
                                    @Override
                                    public void onLongPressed(BasePopupView popupView, int position) {

                                    }
                                }).show();
                    }
                });
                // Sets the buttons for the starting page before the single-image override below.
                onBottomView();
                // With at most one image, previous is hidden and next shows c_qks. This matches
                // verifyDate, which finishes immediately in that case.
                if (strings.size() <= 1) {
                    btn_shang.setVisibility(View.GONE);
                    btn_xia.setText(R.string.c_qks);
                }
                banner.start();
                // Guards against an empty list. The first image is also shown in iv_pxzl.
                if (!strings.isEmpty()) {
                    Glide.with(mContext).load(strings.get(0)).into(iv_pxzl);
                }
            }

            @Override
            public void basebean(BaseBean cOcpTwoBean) {
                super.basebean(cOcpTwoBean);
                loadingPopup.dismiss();
            }
        });
    }

    /**
     * Supplied by the host through the constructor; dz() is called when paging ends.
     */
    public interface OKHide {
        void dz();
    }


    /**
     * Called after the data loads and on each page selection. On page strings.size() next shows
     * c_qks, and on any other page it shows c_xyy. Previous is hidden only on page 1.
     */
    private void onBottomView() {
        if (banner.getCurrentItem() == strings.size()) {
            btn_xia.setText(R.string.c_qks);
        } else {
            btn_xia.setText(R.string.c_xyy);
        }
        if (banner.getCurrentItem() == 1) {
            btn_shang.setVisibility(View.GONE);
        } else {
            btn_shang.setVisibility(View.VISIBLE);
        }

    }
}
