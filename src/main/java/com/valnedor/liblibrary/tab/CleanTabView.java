/*
 * Concrete tab that inflates R.layout.view_tab and shows an icon, a title and an underline.
 * setSelect swaps the icon drawable, the text color and the line visibility. A resource value of 0
 * means the part is not configured, so that part is left as it is. Call initialize and the color
 * setters before the tab is added to CleanTab, because addItems calls setSelect at once; a setting
 * made later shows only on the next selection change.
 */
package com.valnedor.liblibrary.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.valnedor.liblibrary.R;
import com.valnedor.liblibrary.utils.ResourceUtils;

/**
 * 支持的状态  有字 无图  有图 无字 有图有字
 */

public class CleanTabView extends CleanBaseTable {

    private ImageView icon;
    private TextView title;
    private View line;

    private int selectDraw;
    private int unSelectDraw;

    private int lineColor;
    private int selectTxtColor;

    private int unSelectTxtColor;

    public CleanTabView(Context context) {
        this(context, null);
    }

    public CleanTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_tab, this, true);
        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        line = (View) findViewById(R.id.line);
    }

    public void initialize(@DrawableRes int selectDraw, @DrawableRes int unSelectDraw, String title) {
        this.selectDraw = selectDraw;
        this.unSelectDraw = unSelectDraw;
        // The icon is hidden only when both drawables are 0. If only one is 0, the icon stays
        // visible and setSelect skips the swap for that state.
        if (selectDraw == 0 && unSelectDraw == 0) {
            icon.setVisibility(View.GONE);
        }
        setTxt(title);
        this.title.setText(title);
    }

    /**
     * lineColor is a drawable resource used as the underline background. With 0, the layout's own
     * background is kept and the line is never shown.
     */
    public void initialize(@DrawableRes int selectDraw, @DrawableRes int unSelectDraw, String title, @DrawableRes int lineColor) {
        this.selectDraw = selectDraw;
        this.unSelectDraw = unSelectDraw;
        if (selectDraw == 0 && unSelectDraw == 0) {
            icon.setVisibility(View.GONE);
        }
        if (lineColor != 0) {
            line.setBackgroundResource(lineColor);
        }
        this.lineColor = lineColor;
        setTxt(title);
        this.title.setText(title);
    }

    @Override
    public void setSelect(boolean isSelect) {
        if (isSelect) {
            // Both text color fields are color resource ids resolved through
            // ResourceUtils.getColor, not ARGB values.
            if (selectTxtColor != 0) {
                title.setTextColor(ResourceUtils.getColor(selectTxtColor));
            }
            if (selectDraw != 0) {
                icon.setImageResource(selectDraw);
            }
            if (lineColor != 0) {
                line.setVisibility(View.VISIBLE);
            }
        } else {
            if (unSelectTxtColor != 0) {
                title.setTextColor(ResourceUtils.getColor(unSelectTxtColor));
            }
            if (unSelectDraw != 0) {
                icon.setImageResource(unSelectDraw);
            }
            // Deselecting always hides the line, whether or not a line color was set.
            line.setVisibility(View.GONE);
        }
    }
    public void setSelectTxtColor(int selectTxtColor) {
        this.selectTxtColor = selectTxtColor;
    }

    public void setUnSelectTxtColor(int unSelectTxtColor) {
        this.unSelectTxtColor = unSelectTxtColor;
    }
}
