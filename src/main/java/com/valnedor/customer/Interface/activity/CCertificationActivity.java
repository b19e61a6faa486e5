/*
 * Collects a name and an ID number for real-name verification, gated by an agreement checkbox, and
 * submits them through `req` to `check_idCardCheck`. The checkbox listener mirrors its state into
 * `checked`, which `onClick` tests first on submit. Two XPopup bottom lists offer a region choice
 * and an ID-type choice. Only the region choice is written to `tv_zjname`, and neither choice is
 * sent with the request. On a response with code 0, the screen finishes, `CHomeActicity` starts
 * and the server message is toasted.
 */
package com.valnedor.customer.Interface.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.activity.PdfActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * 类描述：实名认证<br>
 */
@BindLayout(R.layout.a_activity_c_certification)
@BindAction(
        actionNead = true,
        actionTitle = R.string.c_smrz,
        actionBackImage = R.mipmap.ic_work_black_back,
        actionBackground = R.color.lib_white,
        actionTitleColor = R.color.lib_black
)
@BindActivityInit(ActivityInitHelper2.class)
public class CCertificationActivity extends HXBaseActivity {

    private EditText cardNum;
    private EditText ed_cardName;
    private AppCompatCheckBox mAppCompatCheckBox;
    private TextView tv_zjname;
    /**
     * Set only by the checkbox listener. It therefore stays false until the user toggles the box,
     * whatever the box's initial state in the layout.
     */
    private boolean checked = false;

    @Override
    protected void initView() {
        super.initView();

        mAppCompatCheckBox = findViewById(R.id.checkbox);
        ed_cardName = findViewById(R.id.ed_cardName);
        cardNum = findViewById(R.id.cardNum);
        tv_zjname = findViewById(R.id.tv_zjname);


    }

    @Override
    protected void initClick() {
        super.initClick();

        setOnClickListener(R.id.tv_register_certification);
        setOnClickListener(R.id.btn_rz);
        setOnClickListener(R.id.rc_gjdq);
        setOnClickListener(R.id.rc_zjlx);
        mAppCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked = isChecked;
            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_rz:
                // The checks run in a fixed order: agreement, then name, then ID number. The first
                // failure shows its toast and returns without a request.
                if (!checked) {
                    ToastUtils.showShortToast(R.string.c_certification_xxyd);
                    return;
                }
                if (TextUtils.isEmpty(ed_cardName.getText().toString().trim())) {
                    ToastUtils.showShortToast(R.string.c_certification_xmbnwk);
                    return;
                }

                if (TextUtils.isEmpty(cardNum.getText().toString().trim())) {
                    ToastUtils.showShortToast(R.string.c_certification_sfzbnwk);
                    return;
                }


                // Both fields are read and trimmed again at request time, so the body holds
                // exactly what passed the checks above.
                req(
                        PathRouter.check_idCardCheck,
                        new JSONObject() {
                            {
                                put("cardName", ed_cardName.getText().toString().trim());
                                put("cardNum", cardNum.getText().toString().trim());
                            }
                        },
                        null,
                        BaseBean.class,
                        new DataCallback<BaseBean>() {
                            @Override
                            public void basebean(BaseBean baseBean) {
                                super.basebean(baseBean);
                                // On a non-zero code, nothing happens here beyond the default
                                // `basebean` handling, and the user stays on this screen.
                                if (baseBean.code == 0) {

                                    UiHelper.with(CCertificationActivity.this)
                                            .finish()
                                            .startActivity(CHomeActicity.class);
                                    // The toast is shown after `startActivity`. Because of the
                                    // `""` concatenation, a null `msg` is displayed as the text
                                    // "null".
                                    ToastUtils.showShortToast("" + baseBean.msg);

                                }
                            }
                        }
                );
                break;
            case R.id.rc_gjdq:
                // `isDestroyOnDismiss(true)` means each tap builds a fresh popup instead of
                // reusing one.
                new XPopup.Builder(CCertificationActivity.this)
                        .isViewMode(false)
                        .isDestroyOnDismiss(true)
                        .asBottomList("请选择国际(地区)", new String[]{"中国内地", "海外"},
                                null, 0,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // The position is ignored; only the chosen label is shown.
                                        tv_zjname.setText(text);
                                    }

                                }).show();

                break;
            case R.id.rc_zjlx:
                new XPopup.Builder(CCertificationActivity.this)
                        .isViewMode(false)
                        .isDestroyOnDismiss(true)
                        .asBottomList("请选择证件类型", new String[]{"身份证", "台胞证"},
                                null, 0,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // The ID-type choice is only shown as a toast and is not
                                        // stored in any field.
                                        ToastUtils.showShortToast(text);
                                    }

                                }).show();
                break;
            case R.id.tv_register_certification:
                // Opens `PdfActivity` with the same privacy-policy document and title that
                // `CBDingPhoneActivity` uses for its privacy link.
                UiHelper.with(this)
                        .put("key_url", "http://static.vendor.example/agreement/%E9%9A%90%E7%A7%81%E5%8D%8F%E8%AE%AE.pdf")
                        .put("key_title", "隐私政策")
                        .startActivity(PdfActivity.class);
                break;
        }
    }
}
