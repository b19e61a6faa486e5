/*
 * Extends `SilentLivenessActivity` to run a chain of requests after a liveness capture.
 * `onSuccess2` stores the field image bytes, sends the base64 token image to
 * `check.cardAndLivenessCheck` and shows a loading popup. Each later step is driven by a LiveData
 * observer on `delViewModel` registered in `onCreate`. A passed check requests an upload token,
 * the token response uploads `mFacebytes` through `QiNUtil`, and a successful upload lets `fabu`
 * save the key. The save response closes the loading and, on code 0, finishes the screen.
 * `mFacebytes` and `loadingPopup` are shared across these steps.
 */
package com.valnedor.customer.Interface.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.card.jmface.SilentLivenessActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CGetQNTokenBean;
import com.valnedor.customer.ui.mvvm.api.bean.CTokenBeans;
import com.valnedor.customer.ui.mvvm.user.DelViewModel;
import com.valnedor.liblibrary.utils.HanderUtils;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.valnedor.qinu.QiNUploadBean;
import com.valnedor.qinu.QiNUtil;
import com.blankj.utilcode.util.EncodeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import java.util.ArrayList;
import java.util.List;

public class CFacceActivity extends SilentLivenessActivity {
    /**
     * Bound in `onCreate`; all three requests and the four LiveData streams below go through it.
     */
    private DelViewModel delViewModel;
    /**
     * Created on the first `onSuccess2` and reused afterwards. Each step that ends the chain
     * dismisses it.
     */
    private LoadingPopupView loadingPopup;
    /**
     * Set in `onSuccess2` before the check request is sent, so the observers below read the bytes
     * from the current capture.
     */
    private byte[] mFacebytes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        delViewModel = DelViewModel.bind(this, DelViewModel.class);

        delViewModel.getFaceDate.observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean baseBean) {

                // The flow continues only if the check passed and face bytes exist, else the
                // loading closes. A single token is requested, under a random key.
                if (baseBean.code == 0 && mFacebytes != null) {
                    //获取上传地址

                    List<CTokenBeans> tokenBeans = new ArrayList<>();
                    CTokenBeans tokenBeans1 = new CTokenBeans();
                    tokenBeans1.key = QiNUtil.getRandomKey();
                    tokenBeans.add(tokenBeans1);


                    // The token request carries the one-entry list under `tokenBeans`.
                    delViewModel.checkgetQNToken("check.getQNToken", "1.0", new JSONObject() {{
                        put("tokenBeans", tokenBeans);
                    }}, null);
                } else {
                    // The retry toast appears only when the check passed but no bytes were stored;
                    // a failed check just closes the loading.
                    if (baseBean.code == 0) {
                        ToastUtils.showShortToast("失败请重试!");
                    }
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                }


            }
        });


        delViewModel.checkgetQNTokenDate.observe(this, new Observer<List<CGetQNTokenBean>>() {
            @Override
            public void onChanged(List<CGetQNTokenBean> cGetQNTokenBeans) {
                //开始上传
                //返回地址

                List<QiNUploadBean> qiNUploadBeans = new ArrayList<>();
                // Each returned key and token is paired with the same `mFacebytes` array.
                for (int i = 0; i < cGetQNTokenBeans.size(); i++) {
                    CGetQNTokenBean bean = cGetQNTokenBeans.get(i);
                    qiNUploadBeans.add(new QiNUploadBean(bean.key, bean.token, mFacebytes));
                }

                qinuHttp(qiNUploadBeans);
            }
        });

        delViewModel.getsaveUserCardHeadDate.observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean baseBean) {
                // The loading closes whatever the code; only code 0 shows the success toast and
                // finishes.
                loadingPopup.dismiss();

                if (baseBean.code == 0) {
                    ToastUtils.showShortToast("人脸核验成功！");
                    finish();
                }
            }
        });
    }


    @Override
    protected void reBegin(ResultCode code) {
        super.reBegin(code);
        // Apart from the `super` call, this only posts a log line through `HanderUtils`.
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                Log.i("zphsfase", "reBegin");
            }
        });
    }

    @Override
    protected void onOnlineCheckBegin() {
        // Only posts a log line.
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                Log.i("zphsfase", "onOnlineCheckBegin");
            }
        });
    }

    @Override
    protected void onSuccess2(String token, String jmfaceTokenImageFile, byte[] jmfaceTokenImageByte, byte[] fieldImages3) {
        super.onSuccess2(token, jmfaceTokenImageFile, jmfaceTokenImageByte, fieldImages3);

        mFacebytes = fieldImages3;

        // Two different arrays are used: `jmfaceTokenImageByte` is encoded for the check, while
        // `fieldImages3` is kept in `mFacebytes` for the later upload.
        String imageData = "png@" + EncodeUtils.base64Encode2String(jmfaceTokenImageByte);

        // The JSON body is empty; the prefixed image string travels as a separate argument.
        delViewModel.FacecardAndLivenessCheck("check.cardAndLivenessCheck", "1.0", new JSONObject() {
        }, imageData);

        if (loadingPopup == null) {
            // Back-press dismissal is disabled, so the popup stays up until a step of the chain
            // dismisses it.
            loadingPopup = (LoadingPopupView) new XPopup.Builder(CFacceActivity.this)
                    .dismissOnBackPressed(false)
                    .isLightNavigationBar(true)
                    .isViewMode(false)
                    .asLoading("核验中...")
                    .show();
        } else {
            loadingPopup.show();
        }
    }

    private void qinuHttp(List<QiNUploadBean> qiNUploadBeans) {


        // The Handler receives the batch result. `what` 10 means success and leads to saving the
        // keys, 11 means failure and shows a toast and closes the loading, and any other value is
        // ignored. Returning false leaves the message to the Handler's default handling.
        QiNUtil.getInstance().uploadBatchbyteData(qiNUploadBeans, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                if (message.what == 10) {
                    //成功
                    try {
                        // `fabu` is called only when at least one upload bean exists.
                        if (qiNUploadBeans.size() > 0) {
                            List<String> keys = new ArrayList<>();
                            for (int i = 0; i < qiNUploadBeans.size(); i++) {
                                QiNUploadBean qiNUploadBean = qiNUploadBeans.get(i);
                                keys.add(qiNUploadBean.key);
                            }
                            fabu(keys);
                        }
                    } catch (Exception e) {
                        // Any exception while collecting the keys or calling `fabu` closes the
                        // loading.
                        loadingPopup.dismiss();
                    }

                } else if (message.what == 11) {
                    ToastUtils.showShortToast("失败请重试!");
                    loadingPopup.dismiss();
                }
                return false;
            }
        }));
    }

    private void fabu(List<String> keys) {
        delViewModel.SaveUserCardHeadKey(
                "check.saveUserCardHeadKey",
                "1.0",
                new JSONObject() {
                    {
                        // Only the first key is saved; since a single token is requested, that is
                        // the uploaded face image.
                        put("cardHeadKey", keys.get(0));
                    }
                },
                null);

    }

}
