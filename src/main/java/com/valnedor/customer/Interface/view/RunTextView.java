/*
 * A text view that counts its number up from 0 to a target over one second. The ObjectAnimator
 * drives the "number" property, which calls setNumber on each frame, and setNumber shows the value
 * with grouping separators and two decimals.
 */
package com.valnedor.customer.Interface.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

public class RunTextView extends AppCompatTextView {
    private float number;
    private int duration = 1000;

    public RunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public float getNumber() {
        return number;
    }

    public void setNumber(float number) {
        this.number = number;
        // Uses the default locale; for example, 1234.5 becomes "1,234.50" in an English locale.
        setText(String.format("%,.2f", number));
    }

    public void runWithAnimation(float number) {
        // The property name "number" must match getNumber and setNumber, because the animator
        // finds the setter by that name.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "number", 0, number);
        animator.setDuration(duration);//动画时长
        animator.setInterpolator(new AccelerateDecelerateInterpolator());//先加速后减速
        animator.start();
    }
}
