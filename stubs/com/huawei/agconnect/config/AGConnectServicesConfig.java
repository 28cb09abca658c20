package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Stand-in for Huawei AppGallery Connect's config (com.huawei.agconnect.config
 * .AGConnectServicesConfig), which cannot be had. getString reads a value by its "/" path (such as
 * "client/app_id") from assets/agconnect-services.json, and gives "" when the file or the value is
 * missing.
 */
public class AGConnectServicesConfig
{
	private final Context m_context;

	private AGConnectServicesConfig(Context context)
	{
		m_context = context;
	}

	public static AGConnectServicesConfig fromContext(Context context)
	{
		return new AGConnectServicesConfig(context);
	}

	public String getString(String strPath)
	{
		try (InputStream in = m_context.getAssets().open("agconnect-services.json"))
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] s8Buffer = new byte[1024];
			int s32Len;
			while ((s32Len = in.read(s8Buffer)) > 0)
			{
				out.write(s8Buffer, 0, s32Len);
			}

			JSONObject json = new JSONObject(out.toString("UTF-8"));
			String[] strKeys = strPath.split("/");
			for (int i = 0; i < strKeys.length - 1; i++)
			{
				json = json.getJSONObject(strKeys[i]);
			}
			return json.optString(strKeys[strKeys.length - 1], "");
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
