package com.valnedor.liblibrary.helper.language;

/**
 * 支持语言的列表
 */
public enum Language {
    /**
     * 中文
     */
    CHINESE,
    /**
     * 繁体中文
     */
    CHINESE_TW,

    /**
     * 英文
     */
    ENGLISH;

}
