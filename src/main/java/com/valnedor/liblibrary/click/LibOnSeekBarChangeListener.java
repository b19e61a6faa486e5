/*
 * Adapts SeekBar.OnSeekBarChangeListener with empty start and stop tracking handlers, so
 * subclasses implement only onProgressChanged.
 */
package com.valnedor.liblibrary.click;

import android.widget.SeekBar;

/**
 * 对于 SeekBar 的改变事件监听
 */
public abstract class LibOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
