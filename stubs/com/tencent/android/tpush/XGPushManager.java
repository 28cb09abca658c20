package com.tencent.android.tpush;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushManager), which cannot be had.
 * There is no XG push service here: registering makes the token locally (the same text for the
 * same app, phone and account) and reports it at once through the callback. No push message ever
 * arrives, so unregistering has nothing to stop.
 */
public class XGPushManager
{
	public static void registerPush(Context context, String strAccount, XGIOperateCallback callback)
	{
		String strAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String strSeed = context.getPackageName() + "/" + strAndroidId + "/" + strAccount;
		String strToken = UUID.nameUUIDFromBytes(strSeed.getBytes()).toString().replace("-", "");
		if (null != callback)
		{
			callback.onSuccess(strToken, 0);
		}
	}

	public static void unregisterPush(Context context)
	{
	}
}
