/*
 * Passes an activity result unchanged to the Umeng share API obtained for that activity.
 */
package com.lib.pay.um;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMShareAPI;

/**
 * 分享/第三方登录的 onActivityResult 转交给友盟
 */
public class ShareLoginHelper {

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
