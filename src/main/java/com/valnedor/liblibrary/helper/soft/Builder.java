/*
 * Collects input filters for one EditText through chained setters and applies them together in
 * build(). Each setter appends one filter to a shared list in call order. build() then replaces
 * the field's filters with that list, or clears the list and does nothing if the field has been
 * collected or its Activity is finishing.
 */
package com.valnedor.liblibrary.helper.soft;

import android.app.Activity;
import android.text.InputFilter;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Builder {

    /**
     * A weak reference does not keep the field, and through it the Activity, reachable while the
     * builder is held.
     */
    private WeakReference<EditText> textWeakReference;
    private List<InputFilter> filters = new ArrayList<>();


    Builder(EditText editText) {
        this.textWeakReference = new WeakReference<EditText>(editText);
    }


    /**
     * 禁止空格
     */
    public Builder setEnjoinSpace() {
        filters.add(SoftInputHelper.NEADSPACE);
        return this;
    }


    /**
     * 只能输字母
     */
    public Builder setOnlyLatter() {
        filters.add(SoftInputHelper.ISENGLISH);
        return this;
    }


    /**
     * 只能输数字
     */
    public Builder setOnlyNumber() {
        filters.add(SoftInputHelper.ISNUMBER);
        return this;
    }

    /**
     * 只能文字 + 数字
     */
    public Builder setNumberLatter() {
        filters.add(SoftInputHelper.NUMBER_LATTER);
        return this;
    }


    /**
     * 禁止输入特殊字符
     */
    public Builder setEnjoinSpecialCharacter() {
        filters.add(SoftInputHelper.SPECIAL_CHARACTER);
        return this;
    }


    /**
     * 输入最大长度
     */
    public Builder setMaxLenth(int maxLenth) {
        // Negative lengths are skipped with no error. A length of 0 is kept and then lets no
        // characters in.
        if (maxLenth >= 0) {
            InputFilter.LengthFilter filter = new InputFilter.LengthFilter(maxLenth);
            filters.add(filter);
        }
        return this;
    }


    /**
     * Calling build() with no setters applies an empty array, which removes every filter the field
     * already had.
     */
    public void build() {
        EditText editText = textWeakReference.get();
        if (editText == null) {
            filters.clear();
            return;
        }
        // Only an Activity context can be checked for finishing. Any other context goes straight
        // on to apply the filters.
        if (editText.getContext() instanceof Activity) {
            if (((Activity) editText.getContext()).isFinishing()) {
                filters.clear();
                return;
            }

        }
        // setFilters replaces the field's current filters rather than adding to them, so filters
        // set elsewhere are lost.
        InputFilter[] fs = new InputFilter[filters.size()];
        filters.toArray(fs);
        editText.setFilters(fs);
    }


}
