/*
 * Routes lifecycle events to Http. Only a non-onAny ON_DESTROY calls Http.onDestroy, and when a
 * MethodCallsLogger is given it must approve the onDestroy call first.
 */
package com.valnedor.liblibrary.http.http;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class Http_LifecycleAdapter implements GeneratedAdapter {

    final Http mReceiver;

    Http_LifecycleAdapter(Http receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            // Http declares no ON_ANY handler, so the onAny pass does nothing.
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                mReceiver.onDestroy();
            }
            return;
        }
    }
}
