/*
 * Notified by ViewAnimScaleHelper when a scale animation finishes playing.
 */
package com.valnedor.liblibrary.helper.view_anim;

import android.view.animation.Animation;

public interface AnimationCallback {

    void onAnimationEnd(Animation animation);


}
