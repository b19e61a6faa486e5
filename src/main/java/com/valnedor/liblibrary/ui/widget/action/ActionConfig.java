/*
 * Mutable holder of int settings for an action bar's background, images, title and right text,
 * plus one boolean flag.
 */
package com.valnedor.liblibrary.ui.widget.action;

public class ActionConfig {
    public int actionBackground;
    public boolean actionNead;
    public int actionBackImage;
    public int actionTitle;
    public int actionRightTxt;
    public int actionTitleColor;
    public int actionRightTxtColor;
    public int actionRightImage;
}
