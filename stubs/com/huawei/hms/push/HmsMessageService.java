package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Huawei HMS's push message service (com.huawei.hms.push.HmsMessageService), which
 * cannot be had. There is no HMS push system here: whoever starts the service with an intent plays
 * its part. An intent with the extra "token" is handed on as a new token, one with the extra
 * "data" as a received message with that data; the service then stops. The subclass overrides
 * what it handles; the rest do nothing.
 */
public class HmsMessageService extends Service
{
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (null != intent && intent.hasExtra("token"))
		{
			onNewToken(intent.getStringExtra("token"));
		}
		else if (null != intent && intent.hasExtra("data"))
		{
			onMessageReceived(new RemoteMessage(intent.getStringExtra("data")));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	public void onNewToken(String token)
	{
	}

	public void onMessageReceived(RemoteMessage remoteMessage)
	{
	}

	public void onMessageSent(String msgId)
	{
	}

	public void onSendError(String msgId, Exception exception)
	{
	}
}
