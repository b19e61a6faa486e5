package com.valnedor.liblibrary.helper.language;

import java.util.Locale;

public class LanguageHelper {
    public static Language getCurrentLanguage() {
        // This holds only the language code. Any code not matched below, including every other
        // language, falls back to ENGLISH.
        String language = Locale.getDefault().getLanguage();
        switch (language) {
            case "zh":
            case "zh-rCH":
                return Language.CHINESE;
            case "zh-rTW":
                return Language.CHINESE_TW;
            case "en":
                return Language.ENGLISH;
            default:
                return Language.ENGLISH;
        }
    }
}
