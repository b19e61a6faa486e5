// Stand-in for UMeng Share's UMShareAPI (com.umeng.socialize), which no registry serves: the device has a stand-in WeChat account (openId set with setWXOpenId). Authorising WEIXIN starts <package>.wxapi.WXEntryActivity with a SendAuth.Resp whose code is "wxcode_<openId>_<nonce>", as the WeChat app would.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.UUID;

public class UMShareAPI {

    /** Action numbers UMeng reports with auth callbacks. */
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static final String DEFAULT_WX_OPEN_ID = "wx_openid_demo";

    private static volatile String wxOpenId = DEFAULT_WX_OPEN_ID;

    private static UMShareAPI instance;

    /**
     * Signs another WeChat user in on the stand-in WeChat app; null restores the default one.
     */
    public static void setWXOpenId(String openId) {
        wxOpenId = openId == null ? DEFAULT_WX_OPEN_ID : openId;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    private UMShareAPI() {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
        }
        if (platform != SHARE_MEDIA.WEIXIN) {
            // Only the WeChat app is on the stand-in device.
            if (listener != null) {
                listener.onError(platform, ACTION_GET_PROFILE, new Throwable(platform + " app is not installed"));
            }
            return;
        }
        // What the WeChat app does once the user agrees: it answers the app's wxapi.WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wxcode_" + wxOpenId + "_" + UUID.randomUUID().toString().replace("-", "");
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent();
        intent.setClassName(activity, activity.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // WeChat answers through WXEntryActivity, not through an activity result; no other
        // platform's app is on the stand-in device, so there is nothing to hand on here.
    }
}
