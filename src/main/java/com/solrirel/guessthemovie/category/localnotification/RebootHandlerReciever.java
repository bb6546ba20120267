/*
 * When notifications are turned on, sets the next stored alarm. It asks AlarmDatabaseHelper for
 * the next alarm time and the helper's alarm id. It then schedules a broadcast to
 * AlarmCustomReceiver that carries that id.
 */
package com.solrirel.guessthemovie.category.localnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrirel.guessthemovie.category.UserDetails;

public class RebootHandlerReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent mIntent) {

        System.out.println("inside recieve ****");
        if(UserDetails.getInstance(context).isNotificationsOn()) {

            AlarmDatabaseHelper  mHelper = new AlarmDatabaseHelper(context.getApplicationContext());
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            long nextAlarmTime = mHelper.getNextAlarmTime();
            Intent intent = new Intent(context.getApplicationContext(), AlarmCustomReceiver.class);
            intent.putExtra("ALARM_ID", mHelper.alarmId);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 1253, intent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
            // A result of -1 means nothing is scheduled. With RTC the broadcast is due at that
            // wall-clock time but does not wake a sleeping device.
            if (nextAlarmTime != -1)
                alarmManager.set(AlarmManager.RTC, nextAlarmTime, pendingIntent);
        }
    }
}
