package com.valnedor.card.jmface;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.IOException;
import java.util.List;

/**
 * Camera for liveness detection (android.hardware.Camera). Built with the wanted facing and preview
 * size; SenseCameraPreview starts it on its surface. Every preview frame (NV21) goes to the frame
 * callback, which may be set before or after the start.
 */
public class SenseCamera {
    private final Activity mActivity;
    private final int mFacing;
    private final int mRequestedWidth;
    private final int mRequestedHeight;

    private Camera mCamera;
    private Size mPreviewSize;
    private int mRotationDegrees;
    private Camera.PreviewCallback mFrameCallback;

    private SenseCamera(Builder builder) {
        mActivity = builder.activity;
        mFacing = builder.facing;
        mRequestedWidth = builder.requestedWidth;
        mRequestedHeight = builder.requestedHeight;
    }

    public static class Builder {
        private final Activity activity;
        private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        private int requestedWidth = 640;
        private int requestedHeight = 480;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Camera.CameraInfo facing: 0 back, 1 front.
         */
        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        /**
         * The supported preview size closest to this one is used.
         */
        public Builder setRequestedPreviewSize(int width, int height) {
            this.requestedWidth = width;
            this.requestedHeight = height;
            return this;
        }

        public SenseCamera build() {
            return new SenseCamera(this);
        }
    }

    public void setOnPreviewFrameCallback(Camera.PreviewCallback callback) {
        mFrameCallback = callback;
    }

    /**
     * Frame size in sensor orientation, null before the camera is started.
     */
    public Size getPreviewSize() {
        return mPreviewSize;
    }

    /**
     * Clockwise degrees that turn a frame upright for the current display rotation.
     */
    public int getRotationDegrees() {
        return mRotationDegrees;
    }

    boolean isFront() {
        return mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Opens the camera of the wanted facing and starts the preview on the holder. Does nothing when
     * already started. Throws when no such camera exists or it cannot be opened.
     */
    synchronized void start(SurfaceHolder holder) throws IOException {
        if (mCamera != null) {
            return;
        }
        int cameraId = findCamera();
        if (cameraId < 0) {
            throw new IOException("no camera facing " + mFacing);
        }
        Camera camera = Camera.open(cameraId);
        if (camera == null) {
            throw new IOException("camera " + cameraId + " can not be opened");
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = closestSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                mPreviewSize = new Size(size.width, size.height);
            } else {
                Camera.Size current = parameters.getPreviewSize();
                mPreviewSize = new Size(current.width, current.height);
            }
            parameters.setPreviewFormat(android.graphics.ImageFormat.NV21);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int displayDegrees = displayDegrees();
            int displayOrientation;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mRotationDegrees = (info.orientation + displayDegrees) % 360;
                // The front preview is mirrored by the system, so it turns the other way.
                displayOrientation = (360 - mRotationDegrees) % 360;
            } else {
                mRotationDegrees = (info.orientation - displayDegrees + 360) % 360;
                displayOrientation = mRotationDegrees;
            }
            camera.setDisplayOrientation(displayOrientation);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.PreviewCallback callback = mFrameCallback;
                    if (callback != null) {
                        callback.onPreviewFrame(data, camera);
                    }
                }
            });
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            camera.release();
            throw e;
        }
        mCamera = camera;
    }

    /**
     * Stops the preview and frees the camera; start can open it again.
     */
    synchronized void stop() {
        if (mCamera == null) {
            return;
        }
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        try {
            mCamera.setPreviewDisplay(null);
        } catch (IOException ignored) {
        }
        mCamera.release();
        mCamera = null;
    }

    /**
     * stop, and the frame callback is dropped.
     */
    void release() {
        stop();
        mFrameCallback = null;
    }

    private int findCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mFacing) {
                return i;
            }
        }
        return -1;
    }

    private Camera.Size closestSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - mRequestedWidth) + Math.abs(size.height - mRequestedHeight);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private int displayDegrees() {
        switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
