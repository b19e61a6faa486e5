/*
 * Plays 500 ms translate-rotate animations from XML resources with a decelerating interpolator to
 * show or hide a view. Visibility is set right after the start, and nothing checks the current
 * state first.
 */
package com.valnedor.liblibrary.helper.view_anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.valnedor.liblibrary.R;

public class ViewAnimTranslateRotateHelper {



    public static void animTranslateRotateRightIn(View view) {
        Animation ani = AnimationUtils.loadAnimation(view.getContext(), R.anim.lib_translate_rotate_right_in);
        ani.setDuration(500);
        // Replaces any interpolator the XML specifies, so the motion slows toward its end.
        ani.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(ani);
        view.setVisibility(View.VISIBLE);
    }


    public static void animTranslateRotateRightOut(View view) {
        Animation ani = AnimationUtils.loadAnimation(view.getContext(), R.anim.lib_translate_rotate_right_out);
        ani.setDuration(500);
        // Uses the same decelerating curve for the exit; the view is marked gone as the animation
        // begins.
        ani.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(ani);
        view.setVisibility(View.GONE);
    }
}
