/*
 * Decides where the app starts. initData checks the first-run flag from AgreementHelper, and next
 * chooses login or home from the session string stored in MMKV. next is reached either at once or
 * only after the user accepts the dialog.
 */
package com.valnedor.customer.ui.activity;

import android.text.TextUtils;

import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.activity.CLoginActivity;
import com.valnedor.customer.helper.AgreementHelper;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.dialog.PermissionDialog;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.tencent.mmkv.MMKV;

/**
 * Launcher screen. On the first run it shows the privacy agreement; once agreed, it opens the login
 * screen when no session is stored, else home.
 */
public class SplashActivity extends HXBaseActivity {

    @Override
    protected void initData() {
        super.initData();
        if (AgreementHelper.isFirst()) {
            new PermissionDialog(this)
                    .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                        @Override
                        public void selected(boolean ensured) {
                            if (ensured) {
                                // The flag is changed only on acceptance. Declining just finishes
                                // the screen and leaves the flag as it was.
                                AgreementHelper.changeIsFirst();
                                next();
                            } else {
                                finish();
                            }
                        }
                    })
                    .show();
        } else {
            next();
        }
    }

    private void next() {
        // A missing session string and an empty one both count as logged out and lead to login.
        if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("session"))) {
            UiHelper.with(this).finish().startActivity(CLoginActivity.class);
        } else {
            UiHelper.with(this).finish().startActivity(CHomeActicity.class);
        }
    }
}
