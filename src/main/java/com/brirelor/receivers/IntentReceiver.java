/*
 * Handles the task alarm broadcast. Each alarm raises the stored unseen count by one and posts a
 * notification carrying the alarm's message, that count as its number, and a tap that opens
 * SplashActivity. The count lives in the "badge" preferences under "count", which onReceive and
 * resetBadgeCount share.
 */
package com.brirelor.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.brirelor.R;
import com.brirelor.activities.SplashActivity;

/**
 * Shows the reminders scheduled by Utils.addScheduleAlarm and keeps the count of reminders not
 * yet seen, which the dashboard resets when it opens.
 */
public class IntentReceiver extends BroadcastReceiver {

    public static final String ACTION_TASK_ALARM = "com.brirelor.receivers.TASK_ALARM";
    public static final String EXTRA_MESSAGE = "message";

    private static final String PREFS = "badge";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores any other action, so nothing is counted or shown for it.
        if (!ACTION_TASK_ALARM.equals(intent.getAction())) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String channelId = context.getString(R.string.channel_name);
        // Channels exist only from Android 8.0 (API 26). Creating one again with an existing id
        // updates it rather than adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Reads the count, then writes it back with apply. For example, a stored 2 becomes 3,
        // which is both the number shown and the notification id.
        int count = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("count", 0) + 1;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("count", count).apply();

        Intent open = new Intent(context, SplashActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher_small)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra(EXTRA_MESSAGE))
                .setNumber(count)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
        // Using the count as the id gives each reminder its own notification, so earlier ones stay
        // shown. After a reset, the count starts again from 1.
        manager.notify(count, builder.build());
    }

    /**
     * Clears the unseen count and the reminders still shown.
     */
    public static void resetBadgeCount(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("count", 0).apply();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
