package com.valnedor.map.view.citywidget;

import com.google.gson.Gson;

/**
 * Gson 解析
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    /**
     * Parses json into an instance of clazz. Returns null for empty json, so a missing asset reads
     * as null.
     */
    public static <T> T getBean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
