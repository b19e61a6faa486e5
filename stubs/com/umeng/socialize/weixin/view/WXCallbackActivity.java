// Stand-in for UMeng Share's WXCallbackActivity (com.umeng.socialize.weixin.view), which no registry serves: reads the SendAuth.Resp the stand-in WeChat app put in the intent, calls onResp, and its own onResp finishes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        onResp(new SendAuth.Resp(extras));
    }

    public void onResp(BaseResp resp) {
        finish();
    }
}
