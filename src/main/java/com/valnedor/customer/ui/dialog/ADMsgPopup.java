/*
 * Shows a promotional popup whose banner pages through the image entries it is given, and reports
 * how it was closed. For a null or empty list, onCreate dismisses at once. Otherwise the first
 * entry decides whether the close button is shown, and the banner loads each entry's image with
 * rounded corners. A tap on a banner page or on the close button goes through closePop. closePop
 * dismisses the popup, clears the app-wide dialog flag and, when the first entry names an API
 * method, sends one request whose parameters record whether the close button was used.
 */
package com.valnedor.customer.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.dialog.BaseCPopup;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.App;
import com.valnedor.customer.ui.activity.H5Activity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 广告弹窗
 */
public class ADMsgPopup extends BaseCPopup implements View.OnClickListener{
    private ImageView img,close;
    /**
     * Replaced by the constructor argument, so it can be null; onCreate checks for that before
     * reading it.
     */
    private List<BaseBean.DialogDTO> mDialog = new ArrayList<>();
    private Context mContext;
    private Banner banner;

    public ADMsgPopup(Context context, List<BaseBean.DialogDTO> mDialog) {
        super(context);
        this.mContext = context;
        this.mDialog = mDialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        img = findViewById(R.id.img);
        ImageLoader.with(img).setGif(true).into("http://site.example/");
        close = findViewById(R.id.close);
        img.setOnClickListener(this);
        close.setOnClickListener(this);
        // Returning here stops the banner from being built for a list with no entries.
        if (mDialog == null||mDialog.size() == 0){
            dismiss();
            return;
        }else {
            // Only the first entry's canDismiss controls the close button, for every page of the
            // banner.
            if (mDialog.get(0).canDismiss){
                close.setVisibility(View.VISIBLE);
            }else {
                close.setVisibility(View.GONE);
            }
        }

        banner = findViewById(R.id.banner);
        banner.setAdapter(new BannerImageAdapter<BaseBean.DialogDTO>(mDialog) {
            @Override
            public void onBindView(BannerImageHolder holder, BaseBean.DialogDTO data, int position, int size) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                Glide.with(holder.itemView)
                        .load(data.imgUrl)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))//圆角化
                        .into(holder.imageView);
            }
        });
        banner.setIndicator(new CircleIndicator(mContext));
        banner.setIndicatorGravity(2);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

                // The popup is dismissed before the empty-URL check, so a tap on a page without a
                // web address still closes it; false records that the close button was not the
                // cause.
                closePop(false);
                if (TextUtils.isEmpty(mDialog.get(position).webUrl)) return;
                // The tapped position selects which entry's URL and title are passed to
                // H5Activity. The context is cast to Activity, so the popup must be built with an
                // Activity.
                UiHelper.with(((Activity) mContext))
                        .put("key_url", mDialog.get(position).webUrl)
                        .put("key_title", mDialog.get(position).webTitle)
                        .startActivity(H5Activity.class);
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ad_msg_view;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                closePop(true);
                break;

            default:
                break;
        }
    }

    /**
     * dismiss is true only when called from the close button and false when called from a banner
     * tap; it is sent to the server as clickX.
     */
    private void closePop(boolean dismiss) {
        Log.i("zphsct","closePop1");
        dismiss();
        App.setIsDialog(false);

        Log.i("zphsct","closePop2");
        // The report always describes the first entry, whichever banner page was tapped.
        BaseBean.DialogDTO dto = mDialog.get(0);
        if (!TextUtils.isEmpty(dto.apiMethod)){
            PathRouter user_custom = PathRouter.user_custom;
            user_custom.setMethod(dto.apiMethod);
            user_custom.setV(dto.apiVersion);
            // apiParam is parsed as a JSON object, and a null result is replaced by an empty
            // object so clickX can still be added.
            JSONObject jsonObject = JSONObject.parseObject(dto.apiParam);
            if (jsonObject == null) jsonObject = new JSONObject();
            jsonObject.put("clickX",dismiss);

            req(user_custom, jsonObject, null, BaseBean.class, new DataCallback<BaseBean>() {
                @Override
                public void basebean(BaseBean basebean) {
                    super.basebean(basebean);
                    Log.i("zphsct","closePop3");
                }
            });
        }
    }
}
