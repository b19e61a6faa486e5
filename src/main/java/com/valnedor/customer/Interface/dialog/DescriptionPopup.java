/*
 * Bottom popup for one occupation entry. It shows the entry's name and text description, and an
 * auto-started image carousel of its pictureDesc URLs. The close icon only dismisses the popup.
 * The other button dismisses it and then calls the caller's dateClick.dj. On dismiss the banner is
 * destroyed, which stops the carousel.
 */
package com.valnedor.customer.Interface.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.CGraListBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.core.BottomPopupView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作内容简介弹窗
 */
public class DescriptionPopup extends BottomPopupView implements View.OnClickListener {

    private TextView tv_occName;
    private TextView tv_textdesc;
    private Button btn_wty;
    private ImageView iv_close;
    private CGraListBean.ShopTypeListDTO.OccListDTO miDalog;
    private Banner banner;
    /**
     * The constructor replaces this with the entry's own pictureDesc list, which becomes the
     * banner's data.
     */
    private List<String> strings = new ArrayList<>();
    private dateClick dateClick = null;

    private Context mContext;



    public DescriptionPopup(@NonNull Context context, CGraListBean.ShopTypeListDTO.OccListDTO dialog, DescriptionPopup.dateClick dateClick) {
        super(context);
        this.mContext = context;
        miDalog = dialog;
        // The dialog argument must not be null, because its fields are read here and again in
        // onCreate.
        strings = dialog.pictureDesc;
        this.dateClick = dateClick;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        tv_occName = findViewById(R.id.tv_occName);
        // The label is the occupation name followed by a fixed suffix.
        tv_occName.setText(miDalog.occName + "工作内容简介:");
        tv_textdesc = findViewById(R.id.tv_textdesc);
        tv_textdesc.setText(miDalog.textDesc);
        iv_close = findViewById(R.id.iv_close);
        btn_wty = findViewById(R.id.btn_wty);
        iv_close.setOnClickListener(this);
        btn_wty.setOnClickListener(this);
        banner = findViewById(R.id.banner);
        //设置图片加载器
        banner.setAdapter(new BannerImageAdapter<String>(strings) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                // Each picture is fitted inside its view with 30-pixel rounded corners. A local
                // mipmap image loads as the thumbnail while the URL is fetched.
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                RequestOptions mOption = RequestOptions.bitmapTransform(new RoundedCorners(30));
                Glide.with(holder.itemView)
                        .load(data)
                        .thumbnail(Glide.with(mContext).load(R.mipmap.lading_com))
                        .apply(mOption)
                        .into(holder.imageView);
            }
        }, false)
                .setOrientation(0)
                .setIndicator(new CircleIndicator(mContext));
        banner.start();

    }


    @Override
    protected void onShow() {
        super.onShow();

    }

    /**
     * Destroying the banner here stops its carousel once the popup closes.
     */
    @Override
    protected void onDismiss() {
        //停止轮播
        banner.destroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_wty:
                // dismiss runs before dj, and dj is called without a null check, so a listener
                // must be passed to the constructor.
                dismiss();
                dateClick.dj();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.a_popup_c_zyjj;
    }

    public interface dateClick {
        void dj();
    }
}
