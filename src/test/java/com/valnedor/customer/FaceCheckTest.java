package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.next;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;
import com.valnedor.card.jmface.SenseCamera;
import com.valnedor.customer.Interface.activity.CFaceeFficacyActivity;
import com.valnedor.customer.Interface.activity.CFacceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.backend.Backend;

/**
 * J19: face liveness check. After the consent screen and the camera permission, the liveness screen
 * runs the front camera; its frames go to the liveness SDK, whose result is checked by the server,
 * the face photo uploaded and its key saved. The user's face is then on record and the home panel
 * asks for the remaining real-name check.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {

    @Test
    public void livenessFromCameraFramesIsSaved() throws Exception {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000002");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        CFaceeFficacyActivity consent = open(CFaceeFficacyActivity.class);
        ((CheckBox) consent.findViewById(R.id.checkbox)).setChecked(true);
        click(consent.findViewById(R.id.btn_login));
        CFacceActivity liveness = next(CFacceActivity.class);

        // The preview's surface comes up, which opens the camera on it.
        SurfaceView surface = (SurfaceView) ((ViewGroup) liveness.findViewById(R.id.camera_preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The camera hands its preview frames (NV21) to the callback it was given.
        SenseCamera senseCamera = (SenseCamera) field(liveness, "mSenseCamera");
        Camera camera = (Camera) field(senseCamera, "mCamera");
        Size size = senseCamera.getPreviewSize();
        byte[] frame = new byte[size.getWidth() * size.getHeight() * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) (i < size.getWidth() * size.getHeight() ? 60 + (i % size.getWidth()) / 4 : 128);
        }
        for (int i = 0; i < 5; i++) {
            shadowOf(camera).invokePreviewCallback(frame);
        }

        waitFor(() -> "人脸核验成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(liveness.isFinishing());
        JSONObject face = backend.store.area("certification").getJSONObject("faces").getJSONObject("2");
        assertTrue(face.getString("cardHeadUrl").endsWith(face.getString("cardHeadKey")));
        // The face is on record; what the home panel still asks for is the real-name check.
        assertEquals("-1", backend.store.user("13800000002").getJSONObject("home").getString("bottomStatus"));
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name);
    }
}
