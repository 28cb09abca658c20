/*
 * Schedules repeated starts of a service with AlarmManager on elapsed real time, waking the
 * device, and cancels them. Both methods build a service PendingIntent with request code 0 and the
 * same flags. For stop to find the alarm, the intent used at start must target the class with no
 * differing action, data or categories.
 */
package com.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

/**
 * Starts a service again and again at a fixed period through AlarmManager, and stops that.
 */
public class PollingUtil
{
    private static int getFlags()
    {
        // FLAG_IMMUTABLE exists from API 23. Newer Android versions require a PendingIntent to
        // state its mutability.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        return PendingIntent.FLAG_UPDATE_CURRENT;
    }

    //每 s32Seconds 秒用 intent 启动一次服务
    public static void startPollingService(Context context, Intent intent, int s32Seconds)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(null == alarmManager)
            return;

        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, getFlags());
        // Multiplying by 1000L widens to long before the product, so a large second count can't
        // overflow int. For example, 30 gives 30000 ms, and the first start comes one interval
        // from now.
        long s64Interval = s32Seconds * 1000L;
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + s64Interval,
                s64Interval, pendingIntent);
    }

    //取消该服务的定时启动
    public static void stopPollingService(Context context, Class<?> cls)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, cls), getFlags());
        if(null != alarmManager)
            alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent itself also drops it from the system, so a later getService
        // call creates a fresh one.
        pendingIntent.cancel();
    }
}
