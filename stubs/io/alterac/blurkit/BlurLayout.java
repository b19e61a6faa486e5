// Stand-in for BlurKit (io.alterac.blurkit), which no registry serves: a FrameLayout whose background is a blurred copy of what lies behind it on screen.
package io.alterac.blurkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BlurLayout extends FrameLayout {

    private static final int DOWNSCALE = 8;
    private static final int BLUR_RADIUS = 2;
    private static final long FRAME_MS = 1000 / 30;

    private boolean running;
    /** Set by lockView(): the next blurred frame is kept and no more are taken. */
    private boolean locked;
    /** True while the screen behind is being drawn, so this view leaves itself out. */
    private boolean capturing;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            updateBlur();
            if (locked) {
                running = false;
            } else {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts refreshing the blurred background. */
    public void startBlur() {
        if (running) {
            return;
        }
        running = true;
        removeCallbacks(frame);
        post(frame);
    }

    /** Stops refreshing; the last blurred background stays. */
    public void pauseBlur() {
        running = false;
        removeCallbacks(frame);
    }

    /** Freezes the blur: one more frame is taken and then it no longer follows the screen. */
    public void lockView() {
        locked = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        pauseBlur();
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        if (capturing) {
            return;
        }
        super.draw(canvas);
    }

    private void updateBlur() {
        int w = getWidth();
        int h = getHeight();
        View root = getRootView();
        if (w <= 0 || h <= 0 || root == null || root == this) {
            return;
        }
        int[] mine = new int[2];
        int[] rootPos = new int[2];
        getLocationInWindow(mine);
        root.getLocationInWindow(rootPos);
        int sw = Math.max(1, w / DOWNSCALE);
        int sh = Math.max(1, h / DOWNSCALE);
        Bitmap small = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / DOWNSCALE, 1f / DOWNSCALE);
        canvas.translate(rootPos[0] - mine[0], rootPos[1] - mine[1]);
        capturing = true;
        try {
            root.draw(canvas);
        } finally {
            capturing = false;
        }
        boxBlur(small, BLUR_RADIUS);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), small);
        drawable.setFilterBitmap(true);
        setBackground(drawable);
    }

    /** Horizontal then vertical box blur of the small bitmap, in place. */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] src = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        blurPass(src, tmp, w, h, radius, true);
        blurPass(tmp, src, w, h, radius, false);
        bitmap.setPixels(src, 0, w, 0, 0, w, h);
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = -r; k <= r; k++) {
                    int xx = horizontal ? x + k : x;
                    int yy = horizontal ? y : y + k;
                    if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
                        continue;
                    }
                    int c = in[yy * w + xx];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[y * w + x] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
