package com.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.util.PushUtil;

/**
 * Tap on an alarm notification: opens the app (main screen or splash) with the alarm's device id.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        PushUtil.goToMain(context, intent.getStringExtra("IT_DEV_ID"));
    }
}
