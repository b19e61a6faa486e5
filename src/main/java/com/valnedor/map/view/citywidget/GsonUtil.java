package com.valnedor.map.view.citywidget;

import com.valnedor.liblibrary.utils.GsonUtils;

/**
 * Gson 解析
 */
public class GsonUtil {

    /**
     * Parses json into an instance of clazz. Returns null for empty json, so a missing asset reads
     * as null.
     */
    public static <T> T getBean(String json, Class<T> clazz) {
        return GsonUtils.fromJson(json, clazz);
    }
}
