/*
 * Abstract FrameLayout base for one tab item, holding its label text, a position, an index tag and
 * two flags: whether it is selected and whether a click should restyle the tabs. Subclasses supply
 * the look of the selected and unselected states through setSelect. The position stays
 * DEFAULT_POSITION until setPosition is called, and that call also sets hasSetPosition, so
 * CleanTab can tell an assigned position from an unset one.
 */
package com.valnedor.liblibrary.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class CleanBaseTable extends FrameLayout {

    public static final int DEFAULT_POSITION = -9999;
    private String txt;
    protected int position = DEFAULT_POSITION;
    private boolean isNowSelect;
    /**
     * Defaults to true, so CleanTab restyles the tabs on a click unless this is turned off.
     */
    private boolean neadChangeColor = true;
    private int indexTag;

    public void setNeadChangeColor(boolean neadChangeColor) {
        this.neadChangeColor = neadChangeColor;
    }

    public void setNowSelect(boolean nowSelect) {
        isNowSelect = nowSelect;
    }

    public boolean isNowSelect() {
        return isNowSelect;
    }

    public boolean isNeadChangeColor() {
        return neadChangeColor;
    }

    public CleanBaseTable(Context context) {
        this(context, null);
    }

    public CleanBaseTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanBaseTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called by CleanTab with true for the chosen tab and false for every other tab, so an
     * implementation must handle both states fully.
     */
    protected abstract void setSelect(boolean isSelect);

    protected void setTxt(String txt) {
        this.txt = txt;
    }

    public String getTxt() {
        return txt;
    }

    public void setPosition(int position) {
        this.position = position;
        hasSetPosition = true;
    }

    public int getPosition() {
        return position;
    }

    private boolean hasSetPosition;

    public boolean isHasSetPosition() {
        return hasSetPosition;
    }

    public void setIndexTag(int indexTag) {
        this.indexTag = indexTag;
    }

    public int getIndexTag() {
        return indexTag;
    }
}
