// Stand-in for MMKV (com.tencent.mmkv), whose native store can't load on the JVM: a typed key-value store kept in memory and saved to one file per id under files/mmkv.
package com.tencent.mmkv;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {
    private static final String TAG = "MMKV";
    private static final String DEFAULT_ID = "mmkv.default";
    /** Each stored value carries its type as a prefix, e.g. "s:abc" or "b:true". */
    private static final String TYPE_STRING = "s:";
    private static final String TYPE_BOOL = "b:";

    private static Context sContext;
    private static final Map<String, MMKV> sInstances = new HashMap<>();

    private final File file;
    private final Map<String, String> values = new HashMap<>();

    private MMKV(File file) {
        this.file = file;
        load();
    }

    /**
     * Remembers the application context and makes the store folder; returns that folder's path.
     */
    public static String initialize(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        File root = rootDir();
        if (!root.exists() && !root.mkdirs()) {
            Log.w(TAG, "cannot create " + root);
        }
        return root.getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    private static synchronized MMKV mmkvWithID(String id) {
        File target = new File(rootDir(), id + ".properties");
        MMKV kv = sInstances.get(id);
        // A different files dir (a new application instance) means a different store.
        if (kv == null || !kv.file.equals(target)) {
            kv = new MMKV(target);
            sInstances.put(id, kv);
        }
        return kv;
    }

    private static File rootDir() {
        Context context = currentApplication();
        if (context == null) {
            context = sContext;
        }
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new File(context.getFilesDir(), "mmkv");
    }

    /** The running process's application, so the store follows it even without initialize(). */
    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean encode(String key, String value) {
        return put(key, value == null ? null : TYPE_STRING + value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, TYPE_BOOL + value);
    }

    /** The stored string, or null when the key is missing or holds another type. */
    public String decodeString(String key) {
        String raw;
        synchronized (this) {
            raw = values.get(key);
        }
        if (raw == null || !raw.startsWith(TYPE_STRING)) {
            return null;
        }
        return raw.substring(TYPE_STRING.length());
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String raw;
        synchronized (this) {
            raw = values.get(key);
        }
        if (raw == null || !raw.startsWith(TYPE_BOOL)) {
            return defaultValue;
        }
        return Boolean.parseBoolean(raw.substring(TYPE_BOOL.length()));
    }

    private synchronized boolean put(String key, String raw) {
        if (key == null) {
            return false;
        }
        if (raw == null) {
            values.remove(key);
        } else {
            values.put(key, raw);
        }
        return save();
    }

    private synchronized void load() {
        values.clear();
        if (!file.exists()) {
            return;
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + file, e);
            return;
        }
        for (String name : props.stringPropertyNames()) {
            values.put(name, props.getProperty(name));
        }
    }

    /** Writes the whole map to a temp file and renames it over the store, so a crash never leaves half a file. */
    private boolean save() {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return false;
        }
        Properties props = new Properties();
        props.putAll(values);
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            props.store(out, null);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + tmp, e);
            return false;
        }
        if (!tmp.renameTo(file)) {
            file.delete();
            if (!tmp.renameTo(file)) {
                Log.e(TAG, "cannot replace " + file);
                return false;
            }
        }
        return true;
    }
}
