package com.valnedor.map.view.citywidget;

import android.os.Build;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * 汉字转拼音, 用于城市列表的排序和按首字母分组
 */
public class PinyinUtils {

    /**
     * GB2312 一级汉字按拼音排列, 这里是每个首字母的第一个编码, 末尾是一级汉字之后的第一个编码.
     * 没有 I、U、V 开头的拼音.
     */
    private static final int[] GB_FIRST_CODES = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] GB_LETTERS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    /**
     * Returns the pinyin of every Chinese character, lower case and without spaces or tones, e.g.
     * "上海市" gives "shanghaishi". Other characters are kept, lower-cased. Before Android 10 no
     * transliterator is available, so each character only gives its initial ("shs").
     */
    public static String getPinYin(String inputString) {
        if (inputString == null) {
            return "";
        }
        String pinyin;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Names 规则优先取地名里的读音, 如 长沙 读 chang sha
            pinyin = android.icu.text.Transliterator.getInstance("Han-Latin/Names; Latin-ASCII")
                    .transliterate(inputString);
        } else {
            pinyin = getInitials(inputString);
        }
        return pinyin.replace(" ", "").toLowerCase(Locale.ROOT);
    }

    /**
     * Replaces each character of the GB2312 first level by its pinyin initial.
     */
    private static String getInitials(String inputString) {
        Charset gb2312 = Charset.forName("GB2312");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < inputString.length(); i++) {
            char c = inputString.charAt(i);
            byte[] bytes = String.valueOf(c).getBytes(gb2312);
            if (bytes.length < 2) {
                sb.append(c);
                continue;
            }
            int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
            char letter = c;
            for (int j = 0; j < GB_LETTERS.length; j++) {
                if (code >= GB_FIRST_CODES[j] && code < GB_FIRST_CODES[j + 1]) {
                    letter = GB_LETTERS[j];
                    break;
                }
            }
            sb.append(letter);
        }
        return sb.toString();
    }
}
