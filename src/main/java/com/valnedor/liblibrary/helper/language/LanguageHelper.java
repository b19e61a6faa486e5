package com.valnedor.liblibrary.helper.language;

import java.util.Locale;

public class LanguageHelper {
    public static Language getCurrentLanguage() {
        // The language code, with the region in resource-qualifier form for Taiwan ("zh-rTW").
        // Any code not matched below, including every other language, falls back to ENGLISH.
        String language = Locale.getDefault().getLanguage() + ("TW".equals(Locale.getDefault().getCountry()) ? "-rTW" : "");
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
