/*
 * Settings screen that loads the user's profile and settings from the server on every resume and
 * shows them: name, card name, phone, service number, card number, avatar and the recommendation
 * switch. The loaded bean is kept in a field so the edit-profile button can pass the current nick
 * name and avatar on. The voice-broadcast switch is purely local and is stored in MMKV under
 * "LoginBOBAO". initClick registers the row ids, and taps on them reach the single onClick switch,
 * which opens pages and dialogs or starts logout. Logout asks for confirmation, calls the logout
 * endpoint and, on code 0, clears the other activities and opens the login screen.
 */
package com.valnedor.customer.Interface.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.helper.UpdateHelper;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.App;
import com.valnedor.customer.ui.activity.AccountActivity;
import com.valnedor.customer.ui.activity.PdfActivity;
import com.valnedor.customer.ui.activity.H5Activity;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.dialog.PhoneDialog;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.SettingInfoBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

@BindActivityInit(ActivityInitHelper2.class)
@BindAction(actionTitle = R.string.work_string_user_setting, actionBackImage = R.mipmap.ic_work_black_back, actionNead = true)
@BindLayout(R.layout.a_activity_setting)
public class CSettingActivity extends HXBaseActivity {

    private TextView tvPhone;
    private TextView tv_name,tvNumber,tvUserName,tvcardNum;
    private ImageView iv_hand;
    /**
     * Last payload from getSettingInfo. It stays null until the first successful response, so the
     * edit-profile button does nothing before then.
     */
    private SettingInfoBean MsettingInfoBean;
    /**
     * Created once in initView. Its phone number is only set when settings arrive, from the
     * kfMobile field.
     */
    private PhoneDialog phoneDialog;
    private Switch sw_yybb,sw_gexinhua;
    private TextView tv_chaxunba;

    @Override
    protected void initView() {
        super.initView();
        phoneDialog = new PhoneDialog(this);
        tv_name = findViewById(R.id.tv_name);
        iv_hand = findViewById(R.id.iv_hand);
        tvPhone = findViewById(R.id.tvPhone);
        tvNumber = findViewById(R.id.tvNumber);
        tvUserName = findViewById(R.id.tvUserName);
        tvcardNum = findViewById(R.id.tvcardNum);
        sw_yybb=findViewById(R.id.sw_yybb);
        // Defaults to true when the key was never written, so the switch starts on until the user
        // turns it off.
        sw_yybb.setChecked(MMKV.defaultMMKV().decodeBool("LoginBOBAO", true));
        // The listener is attached after setChecked, so restoring the stored state does not write
        // it back; every later toggle is persisted at once.
        sw_yybb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MMKV.defaultMMKV().encode("LoginBOBAO",b);
            }
        });
        sw_gexinhua=findViewById(R.id.sw_gexinhua);
        // A click listener rather than a checked-change listener, so the setChecked call in
        // getSettingInfo does not fire this request; only a user tap does. The request body is
        // empty, so the new checked state is not sent with it.
        sw_gexinhua.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                req(PathRouter.user_updateRecommend, new JSONObject() {
                }, null, BaseBean.class, new DataCallback<BaseBean>() {
                    @Override
                    public void basebean(BaseBean baseBean) {
                        super.basebean(baseBean);
                        // The toast appears only for code 0; this callback does nothing for other
                        // codes.
                        if(baseBean != null) {
                            if (baseBean.code == 0) {
                                ToastUtils.showShortToast("操作成功!");
                            }
                        }
                    }
                });
            }
        });

        tv_chaxunba =findViewById(R.id.tv_chaxunba);
        String chzText = tv_chaxunba.getText().toString();
        // Colours the first five characters grey, for example "ABCDEFG" gets "ABCDE" coloured. The
        // length check stops setSpan from getting an end index past the text, which would throw.
        if(chzText.length()>=5){
            SpannableString spannableString = new SpannableString(chzText);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan( getResources().getColor(R.color.color_666666));
            spannableString.setSpan(colorSpan, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE );
            tv_chaxunba.setText(spannableString);
        }
    }

    @Override
    protected void initClick() {
        super.initClick();
        // Only ids registered here reach onClick below; an id handled in the switch but left out
        // here would never fire.
        setOnClickListener(R.id.tvLoginOut);
        setOnClickListener(R.id.rlSafety);
        setOnClickListener(R.id.new_version);
        setOnClickListener(R.id.btn_bjzl);
        setOnClickListener(R.id.rlNumber);
        setOnClickListener(R.id.rlYhxy);
        setOnClickListener(R.id.rlYszc);
        setOnClickListener(R.id.tv_chaxunba);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.btn_bjzl:
                // Nothing to pass to the editor before settings have loaded.
                if (MsettingInfoBean == null) {
                    break;
                }
                UiHelper.with(mContext)
                        .put("nickName",MsettingInfoBean.nickName)
                        .put("headUrl",MsettingInfoBean.headUrl)
                        .startActivity(EditAvatarActivity.class);
                break;
            case R.id.rlNumber:
                phoneDialog.show();
                break;
            case R.id.new_version:
                UpdateHelper updateHelper = new UpdateHelper(App.getAppContext());
                updateHelper.uodate(null,true);
                break;
            case R.id.tvLoginOut:
                EnsureDialog ensureDialog = new EnsureDialog(this);
                ensureDialog.setTitle("系统提示");
                ensureDialog.setContent("是否退出登录?");
                ensureDialog.setCancelText("取消");
                ensureDialog.setEnsureText("确定");
                ensureDialog.setCanDiss(true);
                ensureDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void selected(boolean isSelected) {
                        if (isSelected) {
                            // Shows the loading state before the logout request. It is cleared in
                            // the callback whatever the code is.
                            getDelViewModel().loaddingState.setValue(true);
                            req(PathRouter.user_logOut, new JSONObject() {
                            }, null, BaseBean.class, new DataCallback<BaseBean>() {
                                @Override
                                public void basebean(BaseBean baseBean) {
                                    super.basebean(baseBean);
                                    if (baseBean.code == 0) {
                                        // Other activities are closed first and then this one
                                        // finishes while login starts, so back from the login
                                        // screen does not return into the logged-in stack.
                                        finishOtherActivities();
                                        UiHelper.with(CSettingActivity.this)
                                                .finish()
                                                .startActivity(CLoginActivity.class);
                                    }
                                    getDelViewModel().loaddingState.setValue(false);
                                }
                            });
                        }
                    }
                });
                ensureDialog.show();
                break;

            case R.id.rlSafety:
                UiHelper.with(mContext).startActivity(AccountActivity.class);

                break;
            // Both agreement rows open the same PDF viewer and differ only in the url and title
            // extras.
            case R.id.rlYhxy:
                UiHelper.with(this)
                        .put("key_url", "http://static.example/agreement/user_agreement.pdf")
                        .put("key_title", "用户协议")
                        .startActivity(PdfActivity.class);
                break;

            case R.id.rlYszc:
                UiHelper.with(this)
                        .put("key_url", "http://static.example/agreement/privacy_policy.pdf")
                        .put("key_title", "隐私政策")
                        .startActivity(PdfActivity.class);
                break;
            case R.id.tv_chaxunba:
                UiHelper.with(mContext)
                        .put("key_url", "https://beian.miit.gov.cn/")
                        .put("key_title", "备案查询")
                        .startActivity(H5Activity.class);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means edits made in EditAvatarActivity or AccountActivity show
        // up on return.
        getSettingInfo();
    }

    private void getSettingInfo() {
        req(PathRouter.user_getSettingInfo, new JSONObject() {
        }, null, SettingInfoBean.class, new DataCallback<SettingInfoBean>() {
            @Override
            public void data(SettingInfoBean settingInfoBean) {
                super.data(settingInfoBean);
                if (settingInfoBean != null) {
                    MsettingInfoBean = settingInfoBean;
                    tv_name.setText(settingInfoBean.nickName);
                    tvUserName.setText(settingInfoBean.cardName);
                    tvPhone.setText(settingInfoBean.mobile);
                    tvNumber.setText(settingInfoBean.kfMobile);
                    tvcardNum.setText(settingInfoBean.cardNum);
                    ImageLoader.with(iv_hand)
                            .setCircle(true)
                            .into(settingInfoBean.headUrl);
                    phoneDialog.setPhone(settingInfoBean.kfMobile);
                    // This does not trigger the click listener, so reflecting the server value
                    // sends no update.
                    sw_gexinhua.setChecked(settingInfoBean.openRecommend);
                }
            }

            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                // A code of -1 on the settings request closes the screen.
                if (baseBean.code == -1) {
                    finish();
                }
            }
        });
    }

}
