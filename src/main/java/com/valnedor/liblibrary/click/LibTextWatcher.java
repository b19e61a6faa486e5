package com.valnedor.liblibrary.click;

import android.text.TextWatcher;

/**
 * 对于输入框文本改变的监听
 */
public abstract class LibTextWatcher implements TextWatcher {

    /**
     * Empty defaults, so subclasses need only implement afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
