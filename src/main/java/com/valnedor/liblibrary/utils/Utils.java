/*
 * Groups static helpers: a global double-click guard, device identifiers, app state and name
 * lookups, string and phone checks, file and image encoding, and locale and time-window checks.
 * Methods that call LibUtils.getContext need LibUtils.init to have run first.
 */
package com.valnedor.liblibrary.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public final class Utils {
    private static final int MIN_DELAY_TIME = 500;  // 500ms
    /**
     * Shared by all callers, so a click on one view can make a click on another count as too fast.
     */
    private static long lastClickTime;

    /**
     * Returns true when called within 500 ms of the previous call, and always records the new
     * time. For example, after a call at 1000 ms, a call at 1300 ms returns true, and a later one
     * at 1900 ms returns false because 600 ms have passed.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean flag = (currentTime - lastClickTime) < MIN_DELAY_TIME;
        lastClickTime = currentTime;
        return flag;
    }

    public static String getIMEI() {// 获取设备唯一识别码
        String telephonyInfo = "";
        try {
            // Without the phone state permission, or on any exception, the empty string is
            // returned.
            if (ContextCompat.checkSelfPermission(LibUtils.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return telephonyInfo;
            }
            TelephonyManager telephonyManager = (TelephonyManager) LibUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyInfo = telephonyManager.getDeviceId();
        } catch (Exception e) {
        }
        return telephonyInfo;
    }

    public static boolean isMobile(String phone) {
        // Only the length is checked, so any 11 characters pass, and a null argument throws.
        return phone.length() == 11;
    }

    public static boolean isBackground() {
        ActivityManager activityManager = (ActivityManager) LibUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = LibUtils.getContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as background; otherwise the app is foreground only when a
        // process named after this package reports foreground importance.
        if (appProcesses == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(String resultStr) {
        // Besides null and "", the texts "null", "NULL" and "Null" also count as empty.
        return TextUtils.isEmpty(resultStr) || TextUtils.equals("null", resultStr)
                || TextUtils.equals("NULL", resultStr) || TextUtils.equals("Null", resultStr);
    }

    /**
     * 获取当前app的应用名称
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // Any failure, such as a missing label resource, falls through to the fixed default
            // name below.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "升级产品";
    }


    /**
     * Builds a 13-digit prefix with one digit per build field, each digit being that field's
     * length mod 10 (e.g. a 6-letter brand gives 6), then appends the serial unchanged.
     */
    public static String getUniqueid() {
        String m_szDevIDShort = "";
        m_szDevIDShort = m_szDevIDShort + (Build.BOARD.length() % 10);
        m_szDevIDShort = m_szDevIDShort + (Build.BRAND.length() % 10);
        m_szDevIDShort = m_szDevIDShort + (Build.CPU_ABI.length() % 10);
        m_szDevIDShort = m_szDevIDShort + (Build.DEVICE.length() % 10);
        m_szDevIDShort = m_szDevIDShort + (Build.DISPLAY.length() % 10);
        m_szDevIDShort = m_szDevIDShort + (Build.HOST.length() % 10);
        m_szDevIDShort = m_szDevIDShort + (Build.ID.length() % 10);
        m_szDevIDShort = m_szDevIDShort + (Build.MANUFACTURER.length() % 10);
        m_szDevIDShort = m_szDevIDShort + (Build.MODEL.length() % 10);
        m_szDevIDShort = m_szDevIDShort + (Build.PRODUCT.length() % 10);
        m_szDevIDShort = m_szDevIDShort + (Build.TAGS.length() % 10);
        m_szDevIDShort = m_szDevIDShort + (Build.TYPE.length() % 10);
        m_szDevIDShort = m_szDevIDShort + (Build.USER.length() % 10);
        String serial = null;
        serial = Build.SERIAL;
        m_szDevIDShort = m_szDevIDShort + serial;
        return m_szDevIDShort;
    }

    public static String imageToBase64(String path) {
        byte[] data = null;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // The whole file is read with one read call into a buffer sized by available(); on
            // IOException null is returned instead of a Base64 string.
            int size = in.available();
            data = new byte[size];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static boolean isChineseLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        return TextUtils.equals("zh", language);
    }

    /**
     * Checks the current time against a daily window given in hours and minutes. The bounds copy
     * the current date and seconds, and both ends are inclusive.
     */
    public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin) {
        long currentTime = System.currentTimeMillis();
        Time tCurrent = new Time();
        tCurrent.set(currentTime);

        Time tBegin = new Time();
        tBegin.set(currentTime);
        tBegin.hour = beginHour;
        tBegin.minute = beginMin;

        Time tEnd = new Time();
        tEnd.set(currentTime);
        tEnd.hour = endHour;
        tEnd.minute = endMin;

        //如果开始时间小于结束时间 表示同一天内
        if (tBegin.before(tEnd)) {
            return !(tCurrent.before(tBegin) || tCurrent.after(tEnd));
        } else {
            //否则就是第二天了
            tBegin.set(tBegin.toMillis(true) - 24 * 60 * 60 * 1000); //减一天
            boolean result = !(tCurrent.before(tBegin) || tCurrent.after(tEnd));

            // Restored to today 22:00 so that times after it in the late evening also match. Equal
            // begin and end times land in this branch and match any time of day.
            tBegin.set(tBegin.toMillis(true) + 24 * 60 * 60 * 1000); //加一天
            result = result || !(tCurrent.before(tBegin));

            return result;
        }
    }

    public static String getAndroidId2(Context context) {
        // 获取AndroidId
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static byte[] UriToByte(Context context, Uri uri) {
        Bitmap bmp = null;
        try {
            bmp = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bmp == null) {
            return null;
        }
        // Presizes the output buffer at four bytes per pixel, e.g. 1000x800 gives 3,200,000,
        // before compressing to JPEG at quality 50; null is returned when the bitmap cannot be
        // loaded.
        int bytes = bmp.getWidth() * bmp.getHeight() * 4;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes);
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        return baos.toByteArray();
    }
}
