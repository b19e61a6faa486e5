/*
 * Walks the first-run path in one test: the launcher resolves to SplashActivity, the agreement
 * dialog names both documents, and confirming starts CLoginActivity and finishes the splash. The
 * login screen is built to check that it has its views. A second splash is then built in the same
 * test, and it must show no new dialog and start login directly.
 */
package com.valnedor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.valnedor.customer.Interface.activity.CLoginActivity;
import com.valnedor.customer.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher shows the agreement on a first start; agreeing opens the login screen, and a
 * later start goes straight there.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAgreementThenLogin() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // resolveActivity reads the manifest's MAIN/LAUNCHER entry, so this fails if another
        // activity is declared as the launcher.
        assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Unlike Start, the looper is not idled first, so the dialog must already be showing when
        // setup() returns.
        assertTrue(agreement.isShowing());
        String text = ((TextView) agreement.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(text.contains("《服务协议》") && text.contains("《隐私政策》"));

        agreement.findViewById(R.id.tv_ensure).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CLoginActivity.class.getName(), next.getComponent().getClassName());
        // After starting login, the splash is finishing, so it does not stay behind the login
        // screen.
        assertTrue(splash.isFinishing());

        Activity login = Robolectric.buildActivity(CLoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.relativeLayout));
        assertNotNull(login.findViewById(R.id.relativeLayout2));
        assertNotNull(login.findViewById(R.id.checkbox));

        Activity again = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // This passes only when the latest dialog is either null or the first run's agreement,
        // that is, when no new dialog appeared on this start.
        assertFalse(ShadowDialog.getLatestDialog() != agreement && ShadowDialog.getLatestDialog() != null);
        // The second start reaches login with no click at all.
        assertEquals(CLoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
