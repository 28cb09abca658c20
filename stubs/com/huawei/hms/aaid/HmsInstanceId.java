package com.huawei.hms.aaid;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for Huawei HMS's instance id (com.huawei.hms.aaid.HmsInstanceId), which cannot be had.
 * There is no HMS push service here, so getToken makes the token locally: the same text for the
 * same app, phone, app id and scope.
 */
public class HmsInstanceId
{
	private final Context m_context;

	private HmsInstanceId(Context context)
	{
		m_context = context;
	}

	public static HmsInstanceId getInstance(Context context)
	{
		return new HmsInstanceId(context);
	}

	public String getToken(String strAppId, String strScope)
	{
		String strAndroidId = Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String strSeed = m_context.getPackageName() + "/" + strAndroidId + "/" + strAppId + "/" + strScope;
		return UUID.nameUUIDFromBytes(strSeed.getBytes()).toString().replace("-", "");
	}
}
