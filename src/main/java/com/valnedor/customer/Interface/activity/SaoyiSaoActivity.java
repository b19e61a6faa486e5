package com.valnedor.customer.Interface.activity;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.ui.permission.PermissionCallback;
import com.valnedor.liblibrary.ui.permission.PermissionUtils;
import com.valnedor.liblibrary.utils.ToastUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫一扫. Shows the back camera and decodes preview frames (NV21) with ZXing until one holds a QR
 * code; its text is posted on LiveEventBus "QR_code" (HomeMapFragment sends it to work.cScanB) and
 * the screen closes. One frame is decoded at a time, off the main thread; a frame without a code
 * asks for the next one.
 */
@BindAction(actionBackImage = R.mipmap.ic_work_black_back,
        actionBackground = R.color.lib_white,
        actionNead = true,
        actionTitle = R.string.saoyisao_title,
        actionTitleColor = R.color.lib_black)
@BindActivityInit(ActivityInitHelper2.class)
@BindLayout(R.layout.a_activity_saoyisao)
public class SaoyiSaoActivity extends HXBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceView sv_saoyisao;
    private Camera camera;
    private boolean hasSurface;
    private boolean hasPermission;
    /**
     * Preview frame size, read when the camera opens; it is never changed afterwards.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Set once a code was read, so later frames and a late decode are ignored.
     */
    private volatile boolean done;
    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void initView() {
        super.initView();
        sv_saoyisao = findViewById(R.id.sv_saoyisao);
        sv_saoyisao.getHolder().addCallback(this);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    protected void initData() {
        super.initData();
        // The map's scan button asks for the camera first; the header's scan icon does not, so
        // it is asked here as well.
        getPermision().subscribe(PermissionUtils.getCameraPermissionConfig(), new PermissionCallback() {
            @Override
            public void callback(boolean hasAllPermission) {
                if (hasAllPermission) {
                    hasPermission = true;
                    openCamera();
                } else {
                    ToastUtils.showShortToast(getString(R.string.saoyisao_no_camera));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onBaseDestroy() {
        super.onBaseDestroy();
        decodeExecutor.shutdownNow();
    }

    /**
     * Opens the back camera once the permission is granted and the surface exists.
     */
    private void openCamera() {
        if (camera != null || !hasPermission || !hasSurface || done) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // The back sensor is mounted sideways; 90 shows it upright on this portrait screen.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(sv_saoyisao.getHolder());
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            closeCamera();
            ToastUtils.showShortToast(getString(R.string.saoyisao_camera_fail));
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera frameCamera) {
        if (done || camera == null || data == null) {
            return;
        }
        final int width = previewWidth;
        final int height = previewHeight;
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDecoded(text);
                    }
                });
            }
        });
    }

    /**
     * A QR code is the same turned any way, so the frame is read as it comes from the sensor.
     * Returns null when the frame holds no readable code.
     */
    private String decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException | IllegalArgumentException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void onDecoded(String text) {
        if (done) {
            return;
        }
        if (text == null) {
            if (camera != null) {
                camera.setOneShotPreviewCallback(this);
            }
            return;
        }
        done = true;
        closeCamera();
        LiveEventBus.get("QR_code").post(text);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }
}
