/*
 * Keeps the device's connection state in static flags and tells registered listeners when it
 * changes. init registers a NetworkChangeReceiver, whose broadcasts call netWorkChange; that
 * updates isWifi and hasInternet, then passes hasInternet to every registered callback. Until the
 * first broadcast arrives, both flags read false.
 */
package com.valnedor.liblibrary.internet;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;

import com.valnedor.liblibrary.R;
import com.valnedor.liblibrary.utils.ToastUtils;

/**
 * 类说明：网络相关判断
 */
public class NetWorkUtils {
    private static boolean isWifi = false;
    private static boolean hasInternet;
    private static SparseArray<NetWorkCallback> netWorkCallbacks = new SparseArray<>();

    /**
     * Registers on the application context, so the receiver is not tied to one activity; each call
     * to init registers one more receiver.
     */
    public static void init(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkChangeReceiver toReveiver = new NetworkChangeReceiver();
        context.getApplicationContext().registerReceiver(toReveiver, filter);
    }

    public static void netWorkChange(ConnectivityManager connectionManager) {
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        // No active network, or one that is not available, counts as offline.
        if (networkInfo != null && networkInfo.isAvailable()) {
            // Only wifi and mobile are handled; for an available network of another type both
            // flags keep their previous values, and callbacks still receive that earlier
            // hasInternet.
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    isWifi = true;
                    hasInternet = true;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    isWifi = false;
                    hasInternet = true;
                    break;
            }
        } else {
            isWifi = false;
            hasInternet = false;
        }
        // Listeners run after both flags are set, so they can read isIsWifi inside their callback.
        callback(hasInternet);
    }

    /**
     * 当前网络是否是wifi
     */
    public static boolean isIsWifi() {
        return isWifi;
    }

    /**
     * 有网没有
     */
    public static boolean isHasInternet() {
        return hasInternet;
    }

    /**
     * Re-creates the map if it is null, so the methods below can use it without their own checks.
     */
    private static void change() {
        if (netWorkCallbacks == null) {
            netWorkCallbacks = new SparseArray<>();
        }
    }

    public static void addNetWorkCallback(NetWorkCallback netWorkCallback) {
        change();
        // Keyed by hashCode, so adding the same callback twice leaves one entry, and removal finds
        // it by that same hashCode.
        netWorkCallbacks.append(netWorkCallback.hashCode(), netWorkCallback);
    }

    public static void removeNetWorkCallback(NetWorkCallback netWorkCallback) {
        change();
        netWorkCallbacks.remove(netWorkCallback.hashCode());
    }

    private static void callback(boolean success) {
        change();
        // Callbacks run in ascending order of their hashCode keys.
        for (int index = 0; index < netWorkCallbacks.size(); index++) {
            netWorkCallbacks.valueAt(index).netWorkChange(success);
        }
    }

    /**
     * 检查网络，没有网络给予提示
     * @return 有返回true
     */
    public static boolean noNetworkToast(){
        // Reads the cached flag rather than asking the system, so it shows the toast and returns
        // false before the first broadcast.
        if (isHasInternet()) {
            return true;
        }else{
            ToastUtils.showShortToast(R.string.lib_not_internet);
            return false;
        }
    }
    

    public interface NetWorkCallback {
        void netWorkChange(boolean hasInternet);
    }
}
