/*
 * Wraps one shared Gson instance for turning objects into JSON and parsing JSON back into one
 * object or a typed list. An empty string or the literal text "null" gives null from fromJson and
 * an empty list from fromJsonList.
 */
package com.valnedor.liblibrary.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class GsonUtils {
    private static Gson gson = new Gson();

    public static Gson getGson() {
        change();
        return gson;
    }

    public static String toJson(Object o) {
        change();
        return gson.toJson(o);
    }

    /**
     * Each array element is converted on its own. If parsing fails, e.g. "{}" is not an array, the
     * stack trace is printed and the items collected so far (here none) are returned, never null.
     */
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        ArrayList<T> mList = new ArrayList<>();
        if (!TextUtils.isEmpty(json) && !TextUtils.equals(json, "null")) {
            change();
            try {
                JsonArray array = new JsonParser().parse(json).getAsJsonArray();
                for (final JsonElement elem : array) {
                    mList.add(gson.fromJson(elem, cls));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mList;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        change();
        return TextUtils.isEmpty(json) || TextUtils.equals(json, "null") ? null : gson.fromJson(json, clazz);
    }

    /**
     * Double-checked lock that rebuilds the shared instance whenever it is null, so every public
     * method works on a non-null Gson.
     */
    private static void change() {
        if (gson == null) {
            synchronized (GsonUtils.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
    }
}
