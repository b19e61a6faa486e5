/*
 * Checks for an app update with the XUpdate library at ApiUrl.del_url plus ApiUrl.router. A
 * synchronous parser decrypts the response and turns it into an UpdateEntity, or returns null.
 * While parsing, the optional updateGX listener is called with itemClick. It gets true in every
 * case except one: an update is found and its checkCode is not "2", in which case it gets false.
 */
package com.valnedor.customer.helper;

import android.content.Context;
import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.ApiUrl;
import com.valnedor.customer.ui.mvvm.api.bean.UpdateBean;
import com.valnedor.customer.ui.mvvm.user.ParamParsUtil;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;

public class UpdateHelper {

    private Context baseActivity;

    public UpdateHelper(Context baseActivity) {
        this.baseActivity = baseActivity;
    }

    private updateGX updategX;

    public interface updateGX {
        void itemClick(boolean isGX);
    }

    /**
     * Keeps whatever updateGX an earlier call registered, since only the three-argument overload
     * sets it.
     */
    public void uodate(final UpdateBean updateBean, boolean b) {
        mIsShowDialog = b;
        uodate();
    }

    public void uodate(final UpdateBean updateBean, boolean b, final updateGX updategX) {
        mIsShowDialog = b;
        this.updategX = updategX;
        uodate();
    }


    private boolean mIsShowDialog;


    public void uodate() {

        // The theme color and button text color are parsed from hex strings, and promptTopResId
        // sets the prompt's top image.
        XUpdate.newBuild(baseActivity)
                .promptThemeColor(Color.parseColor("#36bbd7"))
                .promptTopResId(R.mipmap.update_logo)
                .updateUrl(ApiUrl.del_url + ApiUrl.router)
                .promptButtonTextColor(Color.parseColor("#FFFFFFFF"))
                .updateParser(new IUpdateParser() {
                    @Override
                    public UpdateEntity parseJson(String json) throws Exception {
                        UpdateEntity result = null;
                        try {
                            JSONObject pjson = JSONObject.parseObject(json);
                            String data = pjson.getString("data");
                            // The outer response carries an encrypted data string, and its
                            // decrypted form is itself JSON with code and data fields.
                            String decrypt = ParamParsUtil.decryptSrc(data);
                            JSONObject s = JSONObject.parseObject(decrypt);
                            String code = s.getString("code");
                            // Any code other than "0" means there is no update info. If the code
                            // field is missing, this line throws and control goes to the catch
                            // below.
                            if (!code.equals("0")) {
                                if (updategX != null)
                                    updategX.itemClick(true);
                                return result;
                            }
                            UpdateBean p = s.getJSONObject("data").toJavaObject(UpdateBean.class);
                            if (p == null) {
                                if (updategX != null)
                                    updategX.itemClick(true);
                                return result;
                            }
                            if (!p.needUpdate) {
                                if (updategX != null)
                                    updategX.itemClick(true);
                                return result;
                            }
                            // For example, checkCode "2" gives itemClick(true) and an ignorable
                            // update, "3" gives itemClick(false) and a forced update, and any
                            // other value gives itemClick(false) with neither flag set.
                            if (p.checkCode.equals("2")) {
                                if (updategX != null)
                                    updategX.itemClick(true);
                            } else {
                                if (updategX != null)
                                    updategX.itemClick(false);
                            }
                            UpdateEntity updateEntity = new UpdateEntity()
                                    .setHasUpdate(p.needUpdate)
                                    .setIsIgnorable(p.checkCode.equals("2"))
                                    .setForce(p.checkCode.equals("3"))
                                    .setVersionName(p.updateVersion)
                                    .setUpdateContent(p.updateContent)
                                    .setDownloadUrl(p.updateUrl)
                                    .setMd5(p.md5);
                            return updateEntity;
                        } catch (Exception e) {
                            ToastUtils.showShortToast("更新异常,请联系客服人员!");
                            if (updategX != null)
                                updategX.itemClick(true);
                            return result;
                        }
                    }

                    @Override
                    public void parseJson(String json, IUpdateParseCallback callback) throws Exception {

                    }

                    @Override
                    public boolean isAsyncParser() {
                        return false;
                    }
                }).update();
    }

    /**
     * @param isQz     是否强制更新
     * @param updateBean 更新bean
     */
    @Deprecated
    private void update(final boolean isQz, UpdateBean updateBean) {

    }
}
