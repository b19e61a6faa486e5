/*
 * Process-wide holder for the current InitBean and for a wx user code kept both in memory and in
 * SpUtil storage. getWxUserCurCode reads only memory, so after a restart it returns null until
 * getWxUserCode or saveWxUserCode fills it.
 */
package com.valnedor.customer.helper;

import android.text.TextUtils;

import com.valnedor.customer.ui.mvvm.api.bean.InitBean;
import com.valnedor.liblibrary.db.sp.SpUtil;
import com.valnedor.liblibrary.utils.GsonUtils;
import com.valnedor.liblibrary.utils.LogUtils;

public class UserManager {
    private static UserManager userManager;

    public static UserManager get() {
        if (userManager == null) {
            synchronized (UserManager.class) {
                if (userManager == null) {
                    userManager = new UserManager();
                }
            }
        }
        return userManager;
    }

    private InitBean initBean;

    public void setInitBean(InitBean initBean) {
        this.initBean = GsonUtils.fromJson(GsonUtils.toJson(initBean), InitBean.class);
    }

    public InitBean getInitBean() {
        return this.initBean;
    }

    private static final String USER_SP_NAME = "user_sp_name";
    private static final String USER_KEY_WX_CODE = "user_wx_code";

    private String codeToken;

    public void saveWxUserCode(String code) {
        // TextUtils.equals is null-safe, so saving the same code again, including null over null,
        // skips the write.
        if (TextUtils.equals(codeToken, code)) return;
        this.codeToken = code;
        SpUtil.putString(USER_SP_NAME, USER_KEY_WX_CODE, code);
    }

    public String getWxUserCurCode() {
        // Logs only whether a code is present, never its value.
        LogUtils.d("UserManager ==> token1 present : " + !TextUtils.isEmpty(codeToken));
        return codeToken;
    }

    public String getWxUserCode() {
        // Reloads the code from storage and overwrites the cache, returning "" when nothing is
        // stored.
        this.codeToken = SpUtil.getString(USER_SP_NAME, USER_KEY_WX_CODE, "");
        LogUtils.d("UserManager ==> token2 present : " + !TextUtils.isEmpty(codeToken));
        return codeToken;
    }

    public boolean isButler() {
        // Returns false while no InitBean is set. Otherwise it compares userInfo.role against a
        // fixed value, so userInfo must not be null.
        return initBean != null && TextUtils.equals(initBean.userInfo.role, "0m");
    }
}
