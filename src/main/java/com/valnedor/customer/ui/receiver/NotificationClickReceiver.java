package com.valnedor.customer.ui.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.activity.MessageListActivity;
import com.valnedor.customer.ui.activity.SplashActivity;
import com.valnedor.liblibrary.ui.AppManager;
import com.valnedor.liblibrary.utils.LogUtils;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("NotificationClickReceiver ==> onReceive");
        PendingIntent pendingIntent;
        if (AppManager.get().containsActivity(CHomeActicity.class)) {
            Intent intent1 = new Intent(context.getApplicationContext(), MessageListActivity.class);
            pendingIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            Intent intent1 = new Intent(context.getApplicationContext(), SplashActivity.class);
            pendingIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    private Intent[] makeIntentStack(Context context) {
        Intent[] intents = new Intent[2];
        intents[0] = Intent.makeRestartActivityTask(new ComponentName(context, CHomeActicity.class));
        intents[1] = new Intent(context, MessageListActivity.class);

        return intents;
    }

}
