/*
 * Starts 250 ms show and hide animations on a view and sets its visibility right after starting.
 * Unlike ViewAnimScaleHelper, no method checks the current visibility first, so calling one again
 * restarts its animation.
 */
package com.valnedor.liblibrary.helper.view_anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.valnedor.liblibrary.R;

public class ViewAnimSetHelper {


    /**
     * 放大+透明-由小到大
     */
    public static void scaleAlphaIn(View view) {
        Animation ani = AnimationUtils.loadAnimation(view.getContext(), R.anim.lib_scale_alpha_in);
        ani.setDuration(250);
        view.startAnimation(ani);
        view.setVisibility(View.VISIBLE);
    }

    public static void scaleAlphaIn2(View view,int mPointx,int pointy){
        // Grows from 0 to full size around the pivot (mPointx, pointy), given in pixels from the
        // view's left and top edges.
        ScaleAnimation animation =new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, mPointx, pointy);
        animation.setDuration(250);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }


    /**
     * 放大+透明-由大到小
     */
    public static void scaleAlphaOut(View view) {
        Animation ani = AnimationUtils.loadAnimation(view.getContext(), R.anim.lib_scale_alpha_out);
        ani.setDuration(250);
        view.startAnimation(ani);
        view.setVisibility(View.GONE);
    }

    public static void scaleAlphaOut2(View view,int mPointx,int pointy){
        // Reverse of scaleAlphaIn2: shrinks from full size to 0 around the same absolute pivot,
        // then the view is gone.
        ScaleAnimation animation =new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, mPointx, pointy);
        animation.setDuration(250);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }
}
