package com.valnedor.customer.ui.service.time;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Work clock. While running it calls TimeHelper.get().timeChange() on the main thread once a
 * second, so the registered callbacks (the work drawer's elapsed time, the job card countdowns)
 * refresh together. Started by name check from HomeMapFragment and MapDrawManager; not bound.
 */
public class TimeService extends Service {
    private static final long TICK = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            TimeHelper.get().timeChange();
            handler.postDelayed(this, TICK);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler.postDelayed(tick, TICK);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated startService only lands here; the tick loop started in onCreate keeps running.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
