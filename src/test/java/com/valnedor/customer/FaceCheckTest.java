package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.valnedor.customer.Interface.activity.CFaceeFficacyActivity;
import com.valnedor.customer.Interface.activity.CFacceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import standin.backend.Backend;

/**
 * Face liveness check. After the consent screen and the camera permission, the liveness screen
 * runs the front camera and starts the liveness SDK. The SDK runs only under its maker's licence,
 * which this build does not have: the screen shows the licence error, stays open, and no face goes
 * on record.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {

    @Test
    public void livenessStopsAtTheLicenceCheck() throws Exception {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000002");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        CFaceeFficacyActivity consent = open(CFaceeFficacyActivity.class);
        ((CheckBox) consent.findViewById(R.id.checkbox)).setChecked(true);
        click(consent.findViewById(R.id.btn_login));
        CFacceActivity liveness = next(CFacceActivity.class);

        String refused = liveness.getString(R.string.common_silent_error_license_file_not_found);
        waitFor(() -> {
            for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.txt_toast_message);
                if (text != null && refused.contentEquals(text.getText())) {
                    return true;
                }
            }
            return false;
        });
        assertFalse(liveness.isFinishing());
        assertNull(backend.store.area("certification").getJSONObject("faces").getJSONObject("2"));
    }
}
