/*
 * Tests profile editing under Robolectric, with both tests entering through openEditor, which
 * signs in the seed user, opens settings and goes to the editor. The first test grants camera and
 * storage permissions and feeds the picker's result a small JPEG written to the cache directory.
 * It waits for the upload, saves a new nickname through the confirm dialog, then checks the toast,
 * the stored head URL and the name in a newly opened settings screen. The second test checks that
 * a single character wrapped in spaces is refused and that the stored nickname keeps its seed
 * value.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.type;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.valnedor.customer.Interface.activity.CSettingActivity;
import com.valnedor.customer.Interface.activity.EditAvatarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.backend.Backend;

/**
 * From settings, pick a photo, upload it, save it with a new nickname; settings then shows
 * the new name and the server the uploaded head. A one-letter nickname is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class EditAvatarTest {

    private static EditAvatarActivity openEditor(Backend backend) {
        Screens.signedIn(backend, "13800000001");
        CSettingActivity settings = open(CSettingActivity.class);
        // A non-empty name shows that settings has loaded the profile before its edit button is
        // pressed.
        waitFor(() -> ((TextView) settings.findViewById(R.id.tv_name)).length() > 0);
        click(settings.findViewById(R.id.btn_bjzl));
        return next(EditAvatarActivity.class);
    }

    /** A photo on the device, as the picker hands it back. */
    private static Uri photo() throws IOException {
        // Writes an 8×8 red bitmap as a JPEG at quality 90 into the app's cache directory and
        // returns its file URI, so the picker result points at a real, readable image.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void changesHeadAndNickname() throws IOException {
        Backend backend = Screens.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        EditAvatarActivity edit = openEditor(backend);

        click(edit.findViewById(R.id.rl_tx));
        // Tapping rl_tx must start an activity for a result with ACTION_GET_CONTENT; that same
        // intent is passed back with the result so the request matches.
        ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        // Waits for the view model's loading flag to become FALSE before the nickname is saved; a
        // null flag, before any upload starts, does not pass the check.
        waitFor(() -> Boolean.FALSE.equals(edit.getDelViewModel().loaddingState.getValue()));

        type(edit, R.id.ed_nc, "王小明");
        click(edit.findViewById(R.id.btn_ok));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        waitFor(edit::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        // The stored head URL must start with the upload prefix, which shows that the picked
        // file's uploaded URL was saved for the user.
        assertTrue(backend.store.user("13800000001").getString("headUrl").startsWith("http://static.service.example/bao_android_"));

        // A new settings instance is opened so its name comes from a fresh load rather than from
        // the screen created in openEditor.
        CSettingActivity settings = open(CSettingActivity.class);
        waitFor(() -> "王小明".equals(((TextView) settings.findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void shortNicknameIsRefused() {
        Backend backend = Screens.backend();
        EditAvatarActivity edit = openEditor(backend);
        type(edit, R.id.ed_nc, " 王 ");
        click(edit.findViewById(R.id.btn_ok));
        assertEquals("昵称不得少于少2位或大于15位字符!", ShadowToast.getTextOfLatestToast());
        // The user's stored nickname is still the seed value, so the refused save changed nothing.
        assertEquals("张三", backend.store.user("13800000001").getString("nickName"));
    }
}
