/*
 * Plays a looping two-phase scale animation on a view: animX, then animH, then animX again,
 * alternating until stop is called. A single shared listener chains the phases. Each time an animH
 * phase ends, it also reports to an optional AnimationCallback.
 */
package com.valnedor.customer.helper;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.valnedor.customer.R;
import com.valnedor.liblibrary.helper.view_anim.AnimationCallback;

public class ImageHuxiHelper {

    private AnimationCallback animationCallback;

    private ScaleAnimation animX;
    private ScaleAnimation animH;
    private int duration = 1000;
    private View view;

    public ImageHuxiHelper(View view) {
        this.view = view;
        // The casts require both anim resources to have a scale root. The duration and
        // interpolator set here replace the XML values, so each phase lasts 1000 ms and a full
        // cycle lasts 2000 ms.
        animX = (ScaleAnimation) AnimationUtils.loadAnimation(view.getContext(), R.anim.lib_scale_huxi_x);
        animX.setAnimationListener(animationListener);
        animX.setDuration(duration);
        animX.setInterpolator(new AccelerateDecelerateInterpolator());

        animH = (ScaleAnimation) AnimationUtils.loadAnimation(view.getContext(), R.anim.lib_scale_huxi_h);
        animH.setAnimationListener(animationListener);
        animH.setDuration(duration);
        animH.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void setAnimationCallback(AnimationCallback animationCallback) {
        this.animationCallback = animationCallback;
    }

    private boolean isStart = false;

    public void startHuXi() {
        // A repeated start is ignored while the loop is already running.
        if (isStart) return;
        isStart = true;
        view.startAnimation(animX);
    }

    public void stop() {
        if (!isStart) return;
        isStart = false;
        view.clearAnimation();
    }

    private void startH() {
        view.startAnimation(animH);
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Checked first, so an end event that arrives after stop does not restart the loop.
            if (!isStart) return;
            if (animation == animX) {
                startH();
            } else {
                view.startAnimation(animX);
                // Fires once per full cycle, after animX has already been restarted.
                if (animationCallback != null) {
                    animationCallback.onAnimationEnd(animation);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
}
