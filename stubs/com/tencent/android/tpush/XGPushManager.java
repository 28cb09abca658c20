package com.tencent.android.tpush;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushManager), which cannot be had.
 * There is no XG push service here: registering makes the token locally (the same text for the
 * same app, phone and account), keeps it as registered and reports it at once through the
 * callback; unregistering forgets it. No push message ever arrives.
 */
public class XGPushManager
{
	private static String m_strToken;

	public static void registerPush(Context context, String strAccount, XGIOperateCallback callback)
	{
		String strAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String strSeed = context.getPackageName() + "/" + strAndroidId + "/" + strAccount;
		m_strToken = UUID.nameUUIDFromBytes(strSeed.getBytes()).toString().replace("-", "");
		if (null != callback)
		{
			callback.onSuccess(m_strToken, 0);
		}
	}

	public static void unregisterPush(Context context)
	{
		m_strToken = null;
	}
}
