package com.valnedor.customer.ui.service;

import android.util.SparseArray;

import com.valnedor.liblibrary.utils.HanderUtils;

public class SocketHelper implements SocketCallback {

    private SparseArray<SocketCallback> socketCallbacks = new SparseArray<>();

    private static SocketHelper socketHelper;

    public static SocketHelper get() {
        if (socketHelper == null) {
            synchronized (SocketHelper.class) {
                if (socketHelper == null)
                    socketHelper = new SocketHelper();
            }
        }
        return socketHelper;
    }

    private SocketHelper() {
    }

    public void addSocketCallback(SocketCallback callback) {
        socketCallbacks.append(callback.hashCode(), callback);
    }


    public void removeSocketCallback(SocketCallback callback) {
        socketCallbacks.remove(callback.hashCode());
    }

    @Override
    public void socketType(final String socketType) {
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < socketCallbacks.size(); i++) {
                    SocketCallback socketCallback = socketCallbacks.valueAt(i);
                    if (socketCallback != null)
                        socketCallback.socketType(socketType);
                }
            }
        });

    }
}
