/*
 * Shares one static Gson for writing and parsing JSON. The instance is created when the class
 * loads, and before each use change() rebuilds it under a class lock if the field is null.
 * fromJson returns null for empty or "null" text. fromJsonList returns an empty list for such
 * text, and a list holding only the elements converted before a failure when parsing throws
 * midway.
 */
package com.valnedor.xupdate;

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

    public static String toJson(Object obj) {
        change();
        return gson.toJson(obj);
    }

    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        ArrayList<T> mList = new ArrayList<>();
        if (TextUtils.isEmpty(json) || TextUtils.equals(json, "null")) return mList;
        change();
        JsonArray array = null;
        try {
            // A non-array input throws here, and the catch leaves the list empty.
            array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement element : array) {
                mList.add(gson.fromJson(element, cls));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        change();
        if (TextUtils.isEmpty(json) || TextUtils.equals(json, "null")) return null;
        // Unlike fromJsonList, parse errors are not caught. They propagate to callers such as
        // CustomUpdateParser.parseJson, which declares throws Exception.
        T t = gson.fromJson(json, cls);
        return t;
    }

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
