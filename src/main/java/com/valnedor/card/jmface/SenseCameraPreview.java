package com.valnedor.card.jmface;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.IOException;

/**
 * Shows a SenseCamera's preview. The surface fills this view with the upright frame's aspect ratio
 * and is centred and cropped, so the whole view shows camera picture. The camera starts once both
 * start(camera) was called and the surface exists; a camera that then fails to open is reported to
 * the StartListener.
 */
public class SenseCameraPreview extends ViewGroup {

    public interface StartListener {
        void onFail();
    }

    private final SurfaceView mSurfaceView;
    private boolean mSurfaceAvailable;
    private boolean mStartRequested;
    private SenseCamera mCamera;
    private StartListener mStartListener;

    public SenseCameraPreview(Context context) {
        this(context, null);
    }

    public SenseCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException | RuntimeException e) {
                    if (mStartListener != null) {
                        mStartListener.onFail();
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceAvailable = false;
            }
        });
        addView(mSurfaceView);
    }

    public void setStartListener(StartListener listener) {
        mStartListener = listener;
    }

    /**
     * Starts the camera on this preview now, or as soon as the surface is created.
     */
    public void start(SenseCamera camera) throws IOException {
        mCamera = camera;
        mStartRequested = camera != null;
        startIfReady();
    }

    public void stop() {
        if (mCamera != null) {
            mCamera.stop();
        }
    }

    public void release() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        mStartRequested = false;
    }

    private void startIfReady() throws IOException {
        if (mStartRequested && mSurfaceAvailable) {
            mCamera.start(mSurfaceView.getHolder());
            mStartRequested = false;
            // The frame size is known only now, so the surface is sized again.
            requestLayout();
        }
    }

    /**
     * Maps a rect in this view's coordinates to the upright picture (the frame turned by the
     * camera's rotation, not mirrored), undoing the crop and scale of the preview and, for the
     * front camera, the preview's mirroring. Without a started camera the rect is returned as is.
     */
    public Rect convertViewRectToPicture(Rect viewRect) {
        Size picture = uprightSize();
        if (picture == null || getWidth() == 0 || getHeight() == 0) {
            return new Rect(viewRect);
        }
        float scale = cropScale(picture);
        float offsetX = (picture.getWidth() * scale - getWidth()) / 2f;
        float offsetY = (picture.getHeight() * scale - getHeight()) / 2f;
        int left = Math.round((viewRect.left + offsetX) / scale);
        int right = Math.round((viewRect.right + offsetX) / scale);
        int top = Math.round((viewRect.top + offsetY) / scale);
        int bottom = Math.round((viewRect.bottom + offsetY) / scale);
        if (mCamera.isFront()) {
            int mirroredLeft = picture.getWidth() - right;
            right = picture.getWidth() - left;
            left = mirroredLeft;
        }
        Rect rect = new Rect(left, top, right, bottom);
        if (!rect.intersect(0, 0, picture.getWidth(), picture.getHeight())) {
            rect.setEmpty();
        }
        return rect;
    }

    /**
     * Frame size as seen upright, or null before the camera started.
     */
    private Size uprightSize() {
        if (mCamera == null || mCamera.getPreviewSize() == null) {
            return null;
        }
        Size size = mCamera.getPreviewSize();
        if (mCamera.getRotationDegrees() % 180 != 0) {
            return new Size(size.getHeight(), size.getWidth());
        }
        return size;
    }

    private float cropScale(Size picture) {
        return Math.max((float) getWidth() / picture.getWidth(), (float) getHeight() / picture.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        Size picture = uprightSize();
        int childWidth = width;
        int childHeight = height;
        if (picture != null && width != 0 && height != 0) {
            float scale = cropScale(picture);
            childWidth = Math.round(picture.getWidth() * scale);
            childHeight = Math.round(picture.getHeight() * scale);
        }
        mSurfaceView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        int left = (width - childWidth) / 2;
        int top = (height - childHeight) / 2;
        mSurfaceView.layout(left, top, left + childWidth, top + childHeight);
    }
}
