package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.MaApplication;
import com.seldeto.manage.NetManage;
import com.tech.struct.StructDocument;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A run's input: the stand-in host's account logged in, its devices and alarm numbers in the app's tables. */
public class AppRows
{
	public static final int KIND_MAIN = 0;
	public static final int KIND_SHARE = 2;

	/** Saves the login of the host's account, with nothing cached from earlier tests. */
	public static void login()
	{
		RuntimeEnvironment.getApplication().getSharedPreferences("MaSetting", Context.MODE_PRIVATE).edit()
				.putString("Account", "alice").putString("Password", "alice123").putBoolean("AutoLogin", true).commit();
		forget();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Forgets the account, areas, devices and sounds MaApplication and the databases cached in statics. */
	public static void forget()
	{
		for (String strField : new String[] {"m_dataBase", "m_soundPool", "m_listMapMainArea", "m_listMapMainDev", "m_listMapSubDev", "m_strAccount"})
		{
			ReflectionHelpers.setStaticField(MaApplication.class, strField, null);
		}
		ReflectionHelpers.setStaticField(MaApplication.class, "m_strTokenRefresh", "");
		ReflectionHelpers.setStaticField(MaDataBase.class, "m_database", null);
		ReflectionHelpers.setStaticField(MaMsmDataBase.class, "m_database", null);
	}

	public static void device(int s32Kind, String strDevId, String strAlias, long s64DevType, int s32AlarmState)
	{
		ContentValues values = new ContentValues();
		values.put("Account", "alice");
		values.put("Kind", s32Kind);
		values.put("DevId", strDevId);
		values.put("DevAlias", strAlias);
		values.put("DevType", String.valueOf(s64DevType));
		values.put("AlarmState", String.valueOf(s32AlarmState));
		MaDataBase dataBase = new MaDataBase();
		dataBase.getWritableDatabase().insert("Device", null, values);
		dataBase.close();
	}

	public static String devValue(String strDevId, String strColumn)
	{
		for (HashMap<String, Object> hmDev : new MaDataBase().fetchDeviceAllData())
		{
			if (strDevId.equals(hmDev.get("DevId")))
			{
				return (String) hmDev.get(strColumn);
			}
		}
		return null;
	}

	public static void alarmTel(String strName, String strTel)
	{
		ContentValues values = new ContentValues();
		values.put(MaMsmDataBase.KEY_ALARM_NAME, strName);
		values.put(MaMsmDataBase.KEY_ALARM_TEL, strTel);
		MaMsmDataBase dataBase = new MaMsmDataBase();
		dataBase.getWritableDatabase().insert("AlarmTel", null, values);
		dataBase.close();
	}

	/** The last broadcast sent with the action, null when none. */
	public static Intent lastBroadcast(String strAction)
	{
		Intent intentLast = null;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
		{
			intentLast = strAction.equals(intent.getAction()) ? intent : intentLast;
		}
		return intentLast;
	}

	/** Collects the third labels of the XML replies NetManage hands to its handler (what 4660). */
	public static List<String> netReplies()
	{
		final List<String> listLabel = new ArrayList<>();
		NetManage.getSingleton().registerHandler(new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.what == 4660)
				{
					listLabel.add(((StructDocument) msg.obj).getArrayLabels()[2]);
				}
			}
		});
		return listLabel;
	}

	/** Hands NetManage an XML reply as the network core does: 32 bytes of device id, then the text. */
	public static void xmlReply(String strXml)
	{
		byte[] s8Xml = strXml.getBytes(StandardCharsets.UTF_8);
		byte[] s8Packet = new byte[32 + s8Xml.length];
		System.arraycopy(s8Xml, 0, s8Packet, 32, s8Xml.length);
		NetManage.getSingleton().NMCallBack(s8Packet);
	}
}
