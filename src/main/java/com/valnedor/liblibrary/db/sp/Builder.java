/*
 * Collects key/value pairs for one SharedPreferences file and writes them through a single editor
 * with apply, or reads single values with get. The file name lives in the same map as the pending
 * values under a reserved key, the class name string, which apply and get look up to open the
 * file.
 */
package com.valnedor.liblibrary.db.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valnedor.liblibrary.utils.GsonUtils;
import com.valnedor.liblibrary.utils.LibUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 构建保存参数
 */

public final class Builder {
    private HashMap<String, Object> map = new HashMap<>();

    Builder(String fileName) {
        this.map.put(getClass().toString(), fileName);
    }

    public Builder put(String key, Object obj) {
        // Null values are skipped, so put cannot clear a stored key.
        if (obj == null) {
            return this;
        }
        this.map.put(key, obj);
        return this;
    }

    private void put(SharedPreferences.Editor editor, String key, Object obj) {
        if (obj == null) {
            return;
        }
        if (obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof Set) {
            editor.putStringSet(key, (Set<String>) obj);
        } else {
            // Any other type, such as a map or custom object, is stored as a JSON string through
            // GsonUtils.
            editor.putString(key, GsonUtils.toJson(obj));
        }
    }

    public void apply() {
        String key = getClass().toString();
        SharedPreferences.Editor editor = LibUtils.getContext().getSharedPreferences(map.get(key).toString(), Context.MODE_PRIVATE).edit();
        // Removed before the loop so the file name is not written as a preference; the map is
        // cleared afterwards, so this builder keeps no file name for a later get or apply.
        map.remove(key);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (!TextUtils.equals(key, entry.getKey()))
                put(editor, entry.getKey(), entry.getValue());
        }
        editor.apply();
        map.clear();
    }

    /**
     * 获取保存的参数
     *
     * @param key 保存key值
     * @param obj 默认参数,不为null
     * @param <T> 类型
     * @return 参数
     */
    public <T> T get(String key, T obj) {
        SharedPreferences preferences = LibUtils.getContext().getSharedPreferences(map.get(getClass().toString()).toString(), Context.MODE_PRIVATE);
        // The default's runtime type picks the getter, so a value put as 5 (Integer) must be read
        // with an int default such as 0; a Long default would call getLong on an int entry, which
        // SharedPreferences rejects.
        if (obj instanceof String) {
            return (T) preferences.getString(key, (String) obj);
        }

        if (obj instanceof Boolean) {
            return (T) (Boolean) preferences.getBoolean(key, (Boolean) obj);
        }

        if (obj instanceof Long) {
            return (T) (Long) preferences.getLong(key, (Long) obj);
        }

        if (obj instanceof Float) {
            return (T) (Float) preferences.getFloat(key, (Float) obj);
        }

        if (obj instanceof Integer) {
            return (T) (Integer) preferences.getInt(key, (Integer) obj);
        }

        if (obj instanceof Set) {
            return (T) preferences.getStringSet(key, (Set<String>) obj);
        }
        // A null default or a default of any other type returns null.
        return null;
    }
}
