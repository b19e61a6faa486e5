/*
 * Forwards each connectivity broadcast to NetWorkUtils, which refreshes its cached flags and
 * notifies listeners.
 */
package com.valnedor.liblibrary.internet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 类说明：网络变化广播接收器
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service no state can be read, so flags and listeners stay
        // untouched.
        if (connectionManager == null) {
            return;
        }
        NetWorkUtils.netWorkChange(connectionManager);
    }
}
