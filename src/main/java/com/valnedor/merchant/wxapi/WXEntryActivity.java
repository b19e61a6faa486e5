/*
 * Hands a successful WeChat sign-in's authorization code to the login callback held by Login, then
 * closes the activity. Failed responses, responses that are not sign-in results, and cases with no
 * callback set all go to the parent's handling.
 */
package com.valnedor.merchant.wxapi;

import com.lib.pay.um.login.Login;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (Login.get().getLoginCallback() != null) {
                if (resp instanceof SendAuth.Resp) {
                    try {
                        Login.get().getLoginCallback().loginOk(((SendAuth.Resp) resp).code);
                    } finally {
                        // Inside finally, so the activity closes even if loginOk throws.
                        finish();
                    }
                } else {
                    super.onResp(resp);
                }
            } else {
                super.onResp(resp);
            }
        } else {
            super.onResp(resp);
        }
    }
}
