package com.valnedor.liblibrary.helper.soft;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 输入框的输入限制, 通过 with 拿到 Builder 组合多个限制
 */
public class SoftInputHelper {

    /**
     * 禁止空格
     */
    static final InputFilter NEADSPACE = new CharFilter() {
        @Override
        boolean accept(char c) {
            return !Character.isWhitespace(c);
        }
    };

    /**
     * 只能输字母
     */
    static final InputFilter ISENGLISH = new CharFilter() {
        @Override
        boolean accept(char c) {
            return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
        }
    };

    /**
     * 只能输数字
     */
    static final InputFilter ISNUMBER = new CharFilter() {
        @Override
        boolean accept(char c) {
            return c >= '0' && c <= '9';
        }
    };

    /**
     * 只能文字 + 数字: letters of any script, Chinese included, and digits
     */
    static final InputFilter NUMBER_LATTER = new CharFilter() {
        @Override
        boolean accept(char c) {
            return Character.isLetterOrDigit(c);
        }
    };

    private static final String SPECIAL = "`~!@#$%^&*()-_+=|\\{}[]:;'\",.<>/?"
            + "·～！＠＃￥％…＆＊（）—＋＝｜｛｝【】：；‘’“”，。、《》？";

    /**
     * 禁止输入特殊字符: ASCII and full-width punctuation and symbols
     */
    static final InputFilter SPECIAL_CHARACTER = new CharFilter() {
        @Override
        boolean accept(char c) {
            return SPECIAL.indexOf(c) < 0;
        }
    };

    /**
     * 开始给 editText 设置输入限制, 调用 Builder.build 后生效
     */
    public static Builder with(EditText editText) {
        return new Builder(editText);
    }

    /**
     * Drops the characters that accept rejects from the typed or pasted text and keeps the rest,
     * so pasting "a b" with NEADSPACE gives "ab".
     */
    private abstract static class CharFilter implements InputFilter {

        abstract boolean accept(char c);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder builder = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (accept(c)) {
                    if (builder != null) {
                        builder.append(c);
                    }
                } else if (builder == null) {
                    builder = new StringBuilder(source.subSequence(start, i));
                }
            }
            // Null keeps the source unchanged when every character is accepted.
            return builder == null ? null : builder;
        }
    }
}
