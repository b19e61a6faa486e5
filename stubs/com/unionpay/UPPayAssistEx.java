// Stand-in for the UnionPay SDK (com.unionpay), which no registry serves: never pays; it answers the calling activity's onActivityResult with "pay_result" = "cancel", or with the value a test set beforehand.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UPPayAssistEx {

    private static final String TAG = "UPPayAssistEx";
    /** Request code the result is delivered under. */
    private static final int REQUEST_CODE = 10;
    private static String nextResult;

    private UPPayAssistEx() {
    }

    /**
     * For tests only: the next startPay answers with this "pay_result" ("success", "fail" or
     * "cancel") instead of "cancel". Used once.
     */
    public static synchronized void setNextResultForTest(String payResult) {
        nextResult = payResult;
    }

    private static synchronized String takeResult() {
        String result = nextResult != null ? nextResult : "cancel";
        nextResult = null;
        return result;
    }

    /**
     * Starts a (never made) payment of order tn; the answer reaches the activity's
     * onActivityResult after the current main-thread work finishes.
     */
    public static void startPay(final Context context, String spId, String sysProvider, String tn, String mode) {
        final String result = takeResult();
        Log.i(TAG, "no payment made for tn " + tn + " (mode " + mode + "), answering " + result);
        if (!(context instanceof Activity)) {
            Log.e(TAG, "startPay needs an Activity to answer, got " + context);
            return;
        }
        final Activity activity = (Activity) context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("pay_result", result);
                deliver(activity, data);
            }
        });
    }

    private static void deliver(Activity activity, Intent data) {
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot answer " + activity, e);
        }
    }
}
