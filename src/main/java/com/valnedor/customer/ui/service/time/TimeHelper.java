/*
 * Lazily created process-wide singleton that holds listeners in a SparseArray keyed by each
 * listener's hashCode. When its own timeChange is called, it calls timeChange on every stored
 * listener in ascending key order. Removal looks up the same hash, so a listener must be removed
 * with the object it was added with.
 */
package com.valnedor.customer.ui.service.time;

import android.util.SparseArray;

public class TimeHelper implements TimeCallback {
    private SparseArray<TimeCallback> timeCallbacks;
    private static TimeHelper timeHelper;

    public static TimeHelper get() {
        if (timeHelper == null) {
            synchronized (TimeHelper.class) {
                if (timeHelper == null) {
                    timeHelper = new TimeHelper();
                }
            }
        }
        return timeHelper;
    }

    private TimeHelper() {
        timeCallbacks = new SparseArray<>();
    }

    public void addCallback(TimeCallback timeCallback) {
        // SparseArray.append falls back to an ordinary put when the key is not larger than the
        // last one, so two listeners with equal hashCode share one slot and the later one replaces
        // the earlier.
        timeCallbacks.append(timeCallback.hashCode(), timeCallback);
    }

    public void removeCallback(TimeCallback timeCallback) {
        timeCallbacks.remove(timeCallback.hashCode());
    }

    @Override
    public void timeChange() {
        for (int i = 0; i < timeCallbacks.size(); i++) {
            timeCallbacks.valueAt(i).timeChange();
        }
    }
}
