/*
 * Posts a notification whenever this receiver gets a broadcast, such as a scheduled alarm. Tapping
 * the notification opens the settings activity class through a one-shot pending intent, and the
 * notification removes itself once tapped.
 */
package com.cylatra.application;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v7.appcompat.R;

public class AlarmReceiver extends BroadcastReceiver {

    private NotificationCompat.Builder mBuilder;

    @Override
    public void onReceive(Context context, Intent alarmIntent) {

        createNotification(context);

    }

    private void createNotification(Context context){
        Intent resultIntent = new Intent(context, SettingsActivityTemplate.class);
        // FLAG_ONE_SHOT lets this pending intent fire only once, so a second tap on a stale copy
        // does nothing.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
                PendingIntent.FLAG_ONE_SHOT);

        mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification_template_icon_bg)
                .setContentTitle("LOLOL")
                .setContentText("LOLOL")
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 0, so each broadcast replaces the earlier notification instead of
        // adding another one.
        mNotificationManager.notify(0, mBuilder.build());


    }
}
