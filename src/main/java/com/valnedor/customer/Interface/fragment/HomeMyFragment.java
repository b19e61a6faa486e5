package com.valnedor.customer.Interface.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.activity.AdmireShopActivity;
import com.valnedor.customer.Interface.activity.BWalletActivity;
import com.valnedor.customer.Interface.activity.CCreditActivity;
import com.valnedor.customer.Interface.activity.CProfessionalCertificationActivity;
import com.valnedor.customer.Interface.activity.CRecordActivity;
import com.valnedor.customer.Interface.activity.CSettingActivity;
import com.valnedor.customer.Interface.activity.CertificateActivity;
import com.valnedor.customer.Interface.activity.ComplaintProgressActivity;
import com.valnedor.customer.Interface.activity.OrederActivity;
import com.valnedor.customer.Interface.activity.WithdrawalActivity;
import com.valnedor.customer.Interface.adapter.GraListAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.fragment.base.IBaseFragment;
import com.valnedor.customer.Interface.view.RunTextView;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.activity.PdfActivity;
import com.valnedor.customer.ui.activity.H5Activity;
import com.valnedor.customer.ui.activity.ZZZSfActivity;
import com.valnedor.customer.ui.dialog.WXfj_img_Popup;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CKfHasBean;
import com.valnedor.customer.ui.mvvm.api.bean.CUserBean;
import com.valnedor.customer.utils.MWXUtils;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

/**
 * @describe：首页-我的
 */

@BindLayout(R.layout.a_fragment_home_myperson)
public class HomeMyFragment extends IBaseFragment {

    private FrameLayout flv;
    private ImageView iv_pimg; //分值
    private TextView sbfen;
    private Banner banner;
    private ImageView iv_pic; //头像
    private TextView tv_nickName; //用户昵称
    private TextView haopin;//好评率
    private TextView shichang; //微约时长
    private ImageView iv_guoqi;
    private RelativeLayout rv_setting;
    private RelativeLayout rv_banner;
    private RunTextView tv_numberye;
    private RecyclerView rcwdrz; //认证信息
    private GraListAdapter graListAdapter; // 认证adapter
    private CUserBean mCUserBean;
    private RelativeLayout rv_openLive; //开启直播
    private RelativeLayout rv_certificate; //证书
    private RelativeLayout rv_zhigongdangan; //职工档案
    private TextView mingxi;//返价余额 明细

    @Override
    public void onDestroy() {
        super.onDestroy();
        banner.destroy();
    }

    @Override
    protected void initView() {
        super.initView();
        iv_pimg = findViewById(R.id.iv_pimg);
        flv = findViewById(R.id.flv);
        flv.setOnClickListener(this);
        sbfen = findViewById(R.id.sbfen);
        banner = findViewById(R.id.banner);
        iv_pic = findViewById(R.id.iv_pic);
        tv_nickName = findViewById(R.id.tv_nickName);
        haopin = findViewById(R.id.haopin);
        shichang = findViewById(R.id.shichang);
        iv_guoqi = findViewById(R.id.iv_guoqi);
        rv_setting = findViewById(R.id.rv_setting);
        rv_banner = findViewById(R.id.rv_banner);
        rv_setting.setOnClickListener(this);
        tv_numberye = findViewById(R.id.tv_numberye);
        rcwdrz = findViewById(R.id.rcwdrz);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcwdrz.setLayoutManager(linearLayoutManager);
        graListAdapter = new GraListAdapter(mContext, null);
        rcwdrz.setAdapter(graListAdapter);
        rv_zhigongdangan = findViewById(R.id.rv_zhigongdangan);
        rv_zhigongdangan.setOnClickListener(this);
        mingxi = findViewById(R.id.mingxi);
        mingxi.setOnClickListener(this);

    }

    private void initViewDate() {
        ImageLoader.with(iv_pic).setCircle(true).setScaleType(ImageView.ScaleType.CENTER_CROP).into(mCUserBean.headUrl);
        tv_numberye.setNumber(mCUserBean.aCount);
        tv_numberye.runWithAnimation(mCUserBean.aCount);
        tv_nickName.setText(mCUserBean.nickName);
        haopin.setText(mCUserBean.star);
        shichang.setText(mCUserBean.weiyuePercent);
        if (mCUserBean.hasOutDateCard) {
            iv_guoqi.setVisibility(View.VISIBLE);
        } else {
            iv_guoqi.setVisibility(View.GONE);
        }
        sbfen.setText(mCUserBean.boomScore);
        FrameLayout flv = findViewById(R.id.flv);
        // 等布局完成拿到宽度后再设置分值条
        flv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                flv.getViewTreeObserver().removeOnPreDrawListener(this);
                int width = flv.getWidth();
                int height = flv.getHeight();
                initfer(width);
                return true;
            }
        });

        if (mCUserBean.bannerList.size() == 0) {
            rv_banner.setVisibility(View.GONE);
        } else {
            rv_banner.setVisibility(View.VISIBLE);
            banner.setAdapter(new BannerImageAdapter<CUserBean.BannerListDTO>(mCUserBean.bannerList) {
                @Override
                public void onBindView(BannerImageHolder holder, CUserBean.BannerListDTO data, int position, int size) {
                    Glide.with(holder.itemView).load(data.bannerUrl)
                            .thumbnail(
                                    Glide.with(mContext)
                                            .load(R.mipmap.lading_com))
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(holder.imageView);
                }
            }, true).setOrientation(RecyclerView.HORIZONTAL).setOnBannerListener(new OnBannerListener<CUserBean.BannerListDTO>() {
                @Override
                public void OnBannerClick(CUserBean.BannerListDTO data, int position) {
                    MWXUtils.shouXcx(mContext, data.xcxPage);
                }
            }).setIndicator(new CircleIndicator(mContext));
            banner.start();
        }

    }

    private void initfer(int width) {
        if (mCUserBean.boomScorePercent <= 0.4) {
            iv_pimg.setBackgroundResource(R.mipmap.bg_fenhong);
            sbfen.setTextColor(mContext.getResources().getColor(R.color.color_D60303));
        }
        if (mCUserBean.boomScorePercent > 0.4 && mCUserBean.boomScorePercent <= 0.8) {
            iv_pimg.setBackgroundResource(R.mipmap.bg_fenhuang);
            sbfen.setTextColor(mContext.getResources().getColor(R.color.color_FF961C));
        }
        if (mCUserBean.boomScorePercent > 0.8) {
            iv_pimg.setBackgroundResource(R.mipmap.bg_fenlv);
            sbfen.setTextColor(mContext.getResources().getColor(R.color.color_18C13F));
        }
        ViewGroup.LayoutParams layoutParams = iv_pimg.getLayoutParams();
        layoutParams.width = (int) (width * mCUserBean.boomScorePercent);
        iv_pimg.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        super.initData();


    }


    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.rc_add_zy);
        setOnClickListener(R.id.rv_certificate);
        setOnClickListener(R.id.rv_wallet);
        setOnClickListener(R.id.rv_xydp);
        setOnClickListener(R.id.rv_qbdd);
        setOnClickListener(R.id.rl_ssjd);
        setOnClickListener(R.id.btn_withdrawal);
        setOnClickListener(R.id.rv_hd);
        setOnClickListener(R.id.tv_xwsz);
        setOnClickListener(R.id.tv_wxgj);
        setOnClickListener(R.id.tv_zzzs);
        setOnClickListener(R.id.tv_chaxunba);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rc_add_zy: // 添加专业
                UiHelper.with(mContext).startActivity(CProfessionalCertificationActivity.class);
                break;
            case R.id.rv_certificate: //证书管理
                UiHelper.with(mContext).startActivity(CertificateActivity.class);
                break;
            case R.id.rv_setting: // 设置
                UiHelper.with(mContext).startActivity(CSettingActivity.class);
                break;
            case R.id.rv_wallet:  //钱包
                UiHelper.with(mContext).startActivity(BWalletActivity.class);
                break;
            case R.id.rv_xydp:
                UiHelper.with(mContext).startActivity(AdmireShopActivity.class);
                break;
            case R.id.rv_qbdd: // 全部订单
                UiHelper.with(mContext).startActivity(OrederActivity.class);
                break;
            case R.id.rl_ssjd: //投诉进度
                UiHelper.with(mContext).startActivity(ComplaintProgressActivity.class);
                break;
            case R.id.btn_withdrawal: // 提现
                UiHelper.with(mContext).startActivity(WithdrawalActivity.class);
                break;
            case R.id.rv_hd: //活动
                if (mCUserBean == null || mCUserBean.actXcxPage == null) {
                    ToastUtils.showShortToast("暂无活动!");
                    return;
                }
                MWXUtils.shouXcx(mContext, mCUserBean.actXcxPage);
                break;
            case R.id.tv_xwsz: //行为准则
                UiHelper.with(HomeMyFragment.this)
                        .put("key_url", "http://static.example/v4/agreement/platform-rules.pdf")
                        .put("key_title", "智工行为守则")
                        .startActivity(PdfActivity.class);
                break;
            case R.id.flv: //明细
                UiHelper.with(mContext).startActivity(CCreditActivity.class);
                break;
                case R.id.mingxi: //明细
                    UiHelper.with(mContext).startActivity(CCreditActivity.class);
                break;
            case R.id.tv_wxgj://微信号
                showWXgj();
                break;
            case R.id.tv_zzzs: //资质证书
                UiHelper.with(HomeMyFragment.this)
                        .put("key_title", "人力资源及资质证书")
                        .startActivity(ZZZSfActivity.class);
                break;
            case  R.id.rv_zhigongdangan:
                UiHelper.with(mContext).startActivity(CRecordActivity.class);
                break;
            case R.id.tv_chaxunba: //查询
                UiHelper.with(mContext)
                        .put("key_url", "https://beian.miit.gov.cn/")
                        .put("key_title", "备案查询")
                        .startActivity(H5Activity.class);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserr();
    }

    private void getUserr() {
        req(PathRouter.user_getUser, new JSONObject() {
        }, null, CUserBean.class, new DataCallback<CUserBean>() {
            @Override
            public void data(CUserBean cUserBean) {
                super.data(cUserBean);
                if (cUserBean != null) {
                    mCUserBean = cUserBean;
                    initViewDate();
                    graListAdapter.refreshNew(mCUserBean.userGraVoList);
                }
            }

            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
            }
        });
    }
    private void showWXgj(){
        getDelViewModel().loaddingState.setValue(true);
        req(PathRouter.qywx_cGetMyKf, new JSONObject() {
        }, null, CKfHasBean.class, new DataCallback<CKfHasBean>() {
            @Override
            public void data(CKfHasBean cKfHasBean) {
                super.data(cKfHasBean);
                if (cKfHasBean != null) {
                    new XPopup.Builder(mContext)
                            .isDestroyOnDismiss(true)
                            .asCustom(new WXfj_img_Popup(mContext, cKfHasBean)).show();
                }
            }

            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                getDelViewModel().loaddingState.setValue(false);
            }
        });
    }



}
