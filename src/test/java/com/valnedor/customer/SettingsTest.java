/*
 * Exercises the settings screen for a user signed in against the test backend. Account fields
 * arrive from the server and are awaited through the phone field. Each switch is flipped, and a
 * second, separately built screen confirms that both off states are read back rather than merely
 * shown. An update release written into the backend makes the version check show its prompt.
 * Logging out through the confirm dialog starts the login screen, finishes settings and leaves an
 * empty session.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mmkv.MMKV;
import com.valnedor.customer.Interface.activity.CLoginActivity;
import com.valnedor.customer.Interface.activity.CSettingActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/**
 * The settings screen shows the account, keeps the voice switch on the device and the
 * recommendation switch on the server, checks for updates and logs out to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static String text(CSettingActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAccountAndKeepsSwitches() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        CSettingActivity settings = open(CSettingActivity.class);
        // The fields are filled asynchronously; a non-empty phone number is taken as the sign that
        // the account request has been applied to every field.
        waitFor(() -> !text(settings, R.id.tvPhone).isEmpty());
        assertEquals("张三", text(settings, R.id.tv_name));
        assertEquals("13800000001", text(settings, R.id.tvPhone));
        assertEquals("400 555 0100", text(settings, R.id.tvNumber));
        assertEquals("张三", text(settings, R.id.tvUserName));
        assertEquals("110101199001011234", text(settings, R.id.tvcardNum));
        Switch voice = settings.findViewById(R.id.sw_yybb);
        Switch recommend = settings.findViewById(R.id.sw_gexinhua);
        // Both switches start checked for this account, which gives each click below a visible
        // change to off.
        assertTrue(voice.isChecked());
        assertTrue(recommend.isChecked());

        click(voice);
        // The voice choice lives in local MMKV storage under LoginBOBAO, so it is readable right
        // after the click; the default of true means a missing key would fail this check just like
        // an unchanged value.
        assertFalse(MMKV.defaultMMKV().decodeBool("LoginBOBAO", true));
        click(recommend);
        // The recommendation choice goes to the server, so the test waits for the success toast
        // instead of reading local state.
        waitFor(() -> "操作成功!".equals(ShadowToast.getTextOfLatestToast()));

        // A second screen built from scratch must load both settings again, one from the device
        // and one from the server, so unchecked switches here prove both were stored.
        CSettingActivity again = Robolectric.buildActivity(CSettingActivity.class).setup().get();
        waitFor(() -> !text(again, R.id.tvPhone).isEmpty());
        assertFalse(((Switch) again.findViewById(R.id.sw_yybb)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.sw_gexinhua)).isChecked());
    }

    @Test
    public void updateCheckShowsNewVersion() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        // The update object in the account area is edited in place before the screen opens, so the
        // version check triggered by the click returns this release.
        JSONObject release = backend.store.area("account").getJSONObject("update");
        release.put("needUpdate", true);
        release.put("updateVersion", "4.2.0");
        release.put("updateContent", "修复已知问题");
        CSettingActivity settings = open(CSettingActivity.class);
        click(settings.findViewById(R.id.new_version));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // The prompt text is built from updateVersion; exactly one view carrying it shows the
        // version reached the dialog.
        prompt.getWindow().getDecorView().findViewsWithText(found, "是否升级到4.2.0版本？", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void logsOut() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        CSettingActivity settings = open(CSettingActivity.class);
        click(settings.findViewById(R.id.tvLoginOut));
        // The logout confirmation is the latest dialog, and its ensure button performs the logout.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        assertEquals(CLoginActivity.class.getName(), Screens.startedName());
        assertTrue(settings.isFinishing());
        // The session key is left as an empty string rather than removed; decodeString would give
        // null for a missing key and fail this check.
        assertEquals("", MMKV.defaultMMKV().decodeString("session"));
    }
}
