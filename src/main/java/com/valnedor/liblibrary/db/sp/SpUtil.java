package com.valnedor.liblibrary.db.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valnedor.liblibrary.utils.GsonUtils;
import com.valnedor.liblibrary.utils.LibUtils;
import com.valnedor.liblibrary.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

/***
 * SharedPreferences storage tool class.
 * SharedPreferences 保存工具类
 *
 */
public class SpUtil {

    /**
     * <p>构建保存参数</p>
     *
     * @param name SharedPreferences 名(类似于 key)
     * @return {@link Builder}
     */
    public static Builder with(String name) {
        // Each call makes a fresh Builder holding only the file name. Chain put calls on it and
        // finish with one apply.
        return new Builder(name);
    }

    /**
     * 获取保存的参数
     *
     * @param fileName    SharedPreferences 名(类似于 key)
     * @param key         保存key值
     * @param defultValue 默认参数 不为null
     * @return 参数
     */
    public static <T> T get(String fileName, String key, T defultValue) {
        // The result type follows defultValue. A null default returns null, and so does a type
        // Builder.get does not list.
        return with(fileName).get(key, defultValue);
    }

    /**
     * Save String data to disk.
     * <p/>
     * 保存字符串类型
     *
     * @param key   The name of the preference to modify.
     * @param value 保存 The new value for the preference
     * @param fileName SharedPreferences 名(类似于 key)
     */
    public static void putString(String fileName, String key, String value) {
        // A null value is skipped by Builder.put, so the stored string stays unchanged.
        with(fileName).put(key, value).apply();
    }

    /**
     * Retrieve String data to disk.
     * 获取 String 参数
     *
     * @param key        The name of the preference to retrieve.
     * @param defaultStr Value to return if this preference does not exist.
     * @param fileName   SharedPreferences 名(类似于 key)
     * @return Returns the preference value if it exists, or defValue.  Throws
     * ClassCastException if there is a preference with this name that is not a String.
     */
    public static String getString(String fileName, String key, String defaultStr) {
        SharedPreferences sp = LibUtils.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getString(key, defaultStr);
    }


    /**
     * 保存 boolean 参数
     *
     * @param key      The name of the preference to modify.
     * @param value    保存 The new value for the preference.
     * @param fileName SharedPreferences 名
     */
    public static void putBoolean(String fileName, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background.
        with(fileName).put(key, value).apply();
    }

    /**
     * Retrieve boolean data to disk.
     * 获取 boolean 参数
     *
     * @param key      The name of the preference to retrieve.
     * @param value    Value to return if this preference does not exist.
     * @param fileName SharedPreferences 名(类似于 key)
     * @return Returns the preference value if it exists, or defValue.  Throws
     * ClassCastException if there is a preference with this name that is not a Boolean.
     */
    public static boolean getBoolean(String fileName, String key, boolean value) {
        SharedPreferences sp = LibUtils.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        boolean data = sp.getBoolean(key, value);
        // Every read is logged with file name, key and value.
        LogUtils.d("SpUtil_getBoolean ==> fileName:" + fileName + "   key:" + key + "   value:" + data);
        return data;
    }


    /**
     * 保存 long 参数
     *
     * @param key   The name of the preference to modify.
     * @param value 保存 The new value for the preference.
     * @param fileName SharedPreferences 名(类似于 key)
     */
    public static void putLong(String fileName, String key, long value) {
        with(fileName).put(key, value).apply();
    }

    /**
     * Retrieve long data to disk.
     * 获取 long 参数
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     * @param fileName SharedPreferences 名(类似于 key)
     * @return Returns the preference value if it exists, or defValue.  Throws
     * ClassCastException if there is a preference with this name that is not a long.
     */
    public static long getLong(String fileName, String key, long defValue) {
        SharedPreferences sp = LibUtils.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    /**
     * 保存 int 参数
     *
     * @param key      The name of the preference to modify.
     * @param value    The new value for the preference.
     * @param fileName SharedPreferences 名(类似于 key)
     */
    public static void putInt(String fileName, String key, int value) {
        with(fileName).put(key, value).apply();
    }

    /**
     * <p>Retrieve int data to disk</p>
     * 获取 int 参数
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     * @param fileName SharedPreferences 名(类似于 key)
     * @return Returns the preference value if it exists, or defValue.  Throws
     * ClassCastException if there is a preference with this name that is not a int.
     */
    public static int getInt(String fileName, String key, int defValue) {
        SharedPreferences sp = LibUtils.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    /**
     * 保存 HashMap
     *
     * @param context  context
     * @param fileName SharedPreferences 名
     * @param key      保存key值
     * @param mValue   保存键值对 HashMap
     * @param <K>      任意
     * @param <V>      任意
     */
    public static <K, V> boolean putHashMapData(Context context, String fileName, String key, Map<K, V> mValue) {
        // The editor is opened before conversion so apply runs on both the success and the failure
        // path.
        SharedPreferences.Editor sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        boolean success = false;
        try {
            // If conversion throws, the key is not written and false is returned.
            String data = GsonUtils.toJson(mValue);
            sp.putString(key, data);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        sp.apply();
        return success;
    }

    /**
     * 获取保存的 HashMap
     *
     * @param context  context
     * @param fileName SharedPreferences 名
     * @param key      保存key值
     * @return 键值对 HashMap
     */
    @SuppressWarnings("unchecked")
    public static <K, V> HashMap<K, V> getHashMapData(Context context, String fileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // A missing key reads as "" and yields an empty map.
        String data = sp.getString(key, "");
        HashMap<K, V> value = new HashMap<>();
        if (TextUtils.isEmpty(data)) {
            return value;
        }
        // Parsed with the raw HashMap class, so K and V are not checked against the stored
        // contents.
        value = GsonUtils.fromJson(data, HashMap.class);

        return value;
    }

    /**
     * 保存 Object 对象
     *
     * @param value    对象
     * @param fileName SharedPreferences 名
     * @param key      保存key值
     */
    public static void saveObject(Object value, String fileName, String key) {
        try {
            SharedPreferences.Editor sp = LibUtils.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // value must be Serializable. Otherwise writeObject throws an IOException, the stack
            // trace is printed and nothing is saved.
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            // SharedPreferences holds no byte arrays, so the serialized bytes are kept as
            // uppercase hex text, two characters per byte.
            sp.putString(key, bytesToHexString(baos.toByteArray()));
            sp.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取保存 Object 对象
     *
     * @param fileName SharedPreferences 名
     * @param key      保存key值
     * @return 保存的对象
     */
    public static Object getObject(String fileName, String key) {
        try {
            SharedPreferences sp = LibUtils.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            // A missing key or an empty stored string returns null.
            if (sp.contains(key)) {
                String bytesStr = sp.getString(key, "");
                if (TextUtils.isEmpty(bytesStr))
                    return null;
                byte[] bytes = StringToBytes(bytesStr);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                // The stored class must still be loadable. ClassNotFoundException and stream
                // errors are printed and give null.
                return ois.readObject();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Example: bytes {0x0A, 0xFF} become "0AFF". Null input returns null, and an empty array
     * returns "".
     */
    private static String bytesToHexString(byte[] bArray) {
        if (bArray == null)
            return null;
        if (bArray.length == 0)
            return "";
        StringBuilder sb = new StringBuilder(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // Masking turns a negative byte into 0..255, e.g. -1 becomes 255, written "FF".
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            // Pads one-digit values, e.g. 10 gives "a", written "0A".
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Reverses bytesToHexString. Input is uppercased and trimmed first, so lowercase hex is
     * accepted.
     */
    private static byte[] StringToBytes(String str) {
        str = str.toUpperCase().trim();
        // Odd length cannot form whole bytes, so null is returned.
        if (str.length() % 2 != 0)
            return null;
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i++) {
            int ch1 = str.charAt(i);
            // Each character pair is one byte, high nibble first. Subtracting 'A' - 10 maps
            // 'A'..'F' to 10..15. Any non-hex character returns null.
            if (ch1 >= '0' && ch1 <= '9')
                ch1 -= '0';
            else if (ch1 >= 'A' && ch1 <= 'F')
                ch1 -= 'A' - 10;
            else
                return null;
            ch1 = ch1 << 4;
            // ++i consumes the second character, so the loop advances two per byte.
            int ch2 = str.charAt(++i);
            if (ch2 >= '0' && ch2 <= '9')
                ch2 -= '0';
            else if (ch2 >= 'A' && ch2 <= 'F')
                ch2 -= 'A' - 10;
            else
                return null;
            int data = ch1 + ch2;
            // i is now odd, so i / 2 is the byte index. For "0AFF", i = 1 fills bytes[0] with 0x0A
            // and i = 3 fills bytes[1] with 0xFF. The byte cast wraps 255 to -1.
            bytes[i / 2] = (byte) data;
        }
        return bytes;
    }
}
