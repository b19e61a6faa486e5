/*
 * Draws a fixed column of 29 labels in equal-height slots: two Chinese section names, A to Z, then
 * #. It turns touches into the label under the finger. A press or slide tints the bar, highlights
 * the chosen slot, reports its label once per change and mirrors it in the overlay. Lifting or
 * cancelling clears the choice and hides the overlay. CityListAdapter keys its sections by the
 * same strings, so these labels must stay in step with those keys.
 */
package com.valnedor.map.view.citywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条. Touching or sliding over a letter reports it to the listener and shows
 * it in the overlay; the overlay hides again when the finger lifts.
 */
public class SideLetterBar extends View {
    /**
     * 定位、热门两栏排在字母前, CityListAdapter 用同样的文字定位它们
     */
    public static final String LETTER_LOCATE = "定位";
    public static final String LETTER_HOT = "热门";
    private static final String[] LETTERS = {LETTER_LOCATE, LETTER_HOT, "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the letter under the finger, -1 when not touched.
     */
    private int choose = -1;
    private TextView overlay;
    private OnLetterChangedListener onLetterChangedListener;

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    /**
     * The overlay starts hidden and is shown only while a letter is touched.
     */
    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
        overlay.setVisibility(GONE);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Float division makes the slots fill the height exactly: a 580 px tall bar gives 20 px
        // per label.
        float singleHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            // The chosen slot is drawn green and bold; choose is -1 while untouched, so then no
            // slot matches.
            paint.setColor(i == choose ? Color.parseColor("#18C13F") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Each letter is centred in its own slot.
            float y = singleHeight * i + singleHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps y to a slot by proportion. On a 580 px bar, y = 75 gives 75 / 580 * 29 = 3.75, cast
        // to 3, which is "B". A finger dragged below the bar yields 29 or more, which the range
        // check rejects.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The tint is set on every down and move event, even when the slot is unchanged.
                setBackgroundColor(Color.parseColor("#1A000000"));
                // Reports only when the finger enters another letter.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[index]);
                    }
                    if (overlay != null) {
                        overlay.setText(LETTERS[index]);
                        overlay.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                // Returning true for the down event keeps the rest of the gesture coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                // Resetting choose to -1 makes the next touch on the same letter report it again.
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                invalidate();
                return true;
        }
        // Other actions fall through to View's default handling.
        return super.onTouchEvent(event);
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
