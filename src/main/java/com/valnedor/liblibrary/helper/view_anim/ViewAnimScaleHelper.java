/*
 * Plays 250 ms scale animations from XML resources to show or hide a view along its horizontal or
 * vertical centre. Each method returns early if the view already has the target visibility.
 * Otherwise it starts the animation and sets the final visibility right away instead of waiting
 * for the end. The optional callback fires when the animation ends.
 */
package com.valnedor.liblibrary.helper.view_anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.valnedor.liblibrary.R;

public class ViewAnimScaleHelper {


    /**
     * 左右缩不见
     */
    public static void scaleCenterXToGone(View view, final AnimationCallback animationCallback) {
        // If the view is already gone, no animation runs and the callback is never invoked.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // The cast needs the resource to load as a ScaleAnimation. A resource that loads as
        // another Animation type throws ClassCastException here.
        ScaleAnimation ani = (ScaleAnimation) AnimationUtils.loadAnimation(view.getContext(), R.anim.lib_scale_center_x_g);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A null callback is allowed and simply skipped.
                if (animationCallback != null) {
                    animationCallback.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Overrides any duration declared in the XML.
        ani.setDuration(250);
        view.startAnimation(ani);
        // Set right after the start, so layout treats the view as gone at once. Nothing changes
        // visibility again when the animation ends.
        view.setVisibility(View.GONE);
    }


    /**
     * 左右被放大
     */
    public static void scaleCenterXToVisible(View view, final AnimationCallback animationCallback) {
        // If the view is already visible, nothing runs and the callback is not invoked.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        // Same flow as the horizontal hide, but with the matching resource for showing.
        ScaleAnimation ani = (ScaleAnimation) AnimationUtils.loadAnimation(view.getContext(), R.anim.lib_scale_center_x_v);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationCallback != null) {
                    animationCallback.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ani.setDuration(250);
        view.startAnimation(ani);
        // Made visible right after starting so the growing view is drawn. There is no further
        // state change on end.
        view.setVisibility(View.VISIBLE);
    }


    /**
     * 上下缩
     */
    public static void scaleCenterYToGone(View view, final AnimationCallback animationCallback) {
        // This check guards the vertical hide in the same way, including skipping the callback.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // The cast has the same rule: the resource must load as a ScaleAnimation.
        ScaleAnimation ani = (ScaleAnimation) AnimationUtils.loadAnimation(view.getContext(), R.anim.lib_scale_center_y_g);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationCallback != null) {
                    animationCallback.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ani.setDuration(250);
        view.startAnimation(ani);
        // Layout treats the view as gone immediately, while the callback still waits for the
        // animation end.
        view.setVisibility(View.GONE);
    }


    /**
     * 上下放
     */
    public static void scaleCenterYoVisible(View view, final AnimationCallback animationCallback) {
        // If the view is already visible, this returns without animating or calling back.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        // Vertical counterpart of scaleCenterXToVisible, using its own scale resource.
        ScaleAnimation ani = (ScaleAnimation) AnimationUtils.loadAnimation(view.getContext(), R.anim.lib_scale_center_y_v);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationCallback != null) {
                    animationCallback.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ani.setDuration(250);
        view.startAnimation(ani);
        // Visibility is set before any frame runs, so the view takes its place in layout at once.
        view.setVisibility(View.VISIBLE);
    }
}
