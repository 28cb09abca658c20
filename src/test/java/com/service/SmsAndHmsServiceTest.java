/*
 * Exercises SmsService and HmsPushService through Robolectric, with one logged-in main device D001
 * in the tables. The SMS test builds raw PDUs by hand and broadcasts them as SMS_RECEIVED, so the
 * service's own parsing joins the parts and matches the sender against a stored alarm number. The
 * push tests start HmsPushService with token or data extras and check the saved token, the token
 * broadcast, and that a run of bad and repeated messages opens one alarm dialog and one
 * notification.
 */
package com.service;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.database.AppRows;
import com.database.MaMsmDataBase;
import com.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** SmsService and HmsPushService, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class SmsAndHmsServiceTest
{
	private Application m_app;

	@Before
	public void setUp()
	{
		AppRows.login();
		m_app = RuntimeEnvironment.getApplication();
		// D001 is the device id that the push message below names.
		AppRows.device(AppRows.KIND_MAIN, "D001", "Home", 0x1, 3);
	}

	@After
	public void tearDown()
	{
		AppRows.forget();
	}

	@Test
	public void smsFromAnAlarmNumberIsShownAndLogged()
	{
		// The number is stored without a country code, and the sender +8613812345678 must still
		// match it.
		AppRows.alarmTel("Home", "13812345678");
		Robolectric.buildService(SmsService.class).create();
		// The two parts of one message are joined into the text Zone 3 alarm.
		sms("+8613812345678", "Zone 3 ", "alarm");
		assertEquals("Zone 3 alarm", ShadowToast.getTextOfLatestToast());

		sms("+8613900000000", "spam");
		// A sender who is not in the alarm list gets no toast and no log row, so the count stays
		// at one.
		assertEquals(1, ShadowToast.shownToastCount());
		// The columns are joined with '|' so that one string check covers the whole row.
		Cursor cursor = new MaMsmDataBase().getReadableDatabase().rawQuery("SELECT AlarmName||'|'||AlarmTel||'|'||Content||'|'||Type FROM MsmLog", null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("Home|13812345678|Zone 3 alarm|1", cursor.getString(0));
	}

	@Test
	public void hmsTokenIsSavedAndBroadcastOnEmui()
	{
		Robolectric.buildService(HmsPushService.class, new Intent().putExtra("token", "T1")).create().startCommand(0, 1);
		assertEquals("T1", SharedPreferencesUtil.getHuaweiPushToken());
		// Without the build property the token is saved but not broadcast.
		assertNull(AppRows.lastBroadcast("ACTION_TOKEN_REFRESH"));

		// With this build property set, the service also broadcasts the new token.
		ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.1");
		Robolectric.buildService(HmsPushService.class, new Intent().putExtra("token", "T2")).create().startCommand(0, 1);
		assertEquals("T2", SharedPreferencesUtil.getHuaweiPushToken());
		assertNotNull(AppRows.lastBroadcast("ACTION_TOKEN_REFRESH"));
	}

	@Test
	public void hmsMessageInfoIsDispatchedOnce()
	{
		String strInfo = "{\"aid\":\"H1\",\"id\":\"D001\",\"s\":\"1131\",\"vid\":\"\",\"c\":-1,\"sound\":\"\"}";
		// Four pushes: Info that is not valid JSON, Info without aid, then the same valid Info
		// twice.
		for (String strData : new String[] {"{\"Info\":\"{bad\"}", "{\"Info\":" + quote(strInfo.replace("\"aid\":\"H1\",", "")) + "}",
				"{\"Info\":" + quote(strInfo) + "}", "{\"Info\":" + quote(strInfo) + "}"})
		{
			Robolectric.buildService(HmsPushService.class, new Intent().putExtra("data", strData)).create().startCommand(0, 1);
		}
		// Runs the posted work so the dialog and notification become visible.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf((NotificationManager) m_app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		assertEquals("com.activity.defense.MaDeviceAlarmDialogActivity", shadowOf(m_app).getNextStartedActivity().getComponent().getClassName());
		// The repeated fourth push starts no second activity.
		assertNull(shadowOf(m_app).getNextStartedActivity());
	}

	private static String quote(String str)
	{
		// JSONObject.quote escapes the inner JSON so it can sit as a string value under Info.
		return org.json.JSONObject.quote(str);
	}

	// One SMS of several parts, as the radio hands it over: GSM deliver PDUs, UCS-2 text
	private void sms(String strFrom, String... arrayPart)
	{
		Object[] arrayPdu = new Object[arrayPart.length];
		String strDigits = strFrom.replace("+", "");
		for (int i = 0; i < arrayPart.length; i++)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(0x00);    // no SMSC
			out.write(0x04);    // SMS-DELIVER
			// The address length counts digits, not bytes.
			out.write(strDigits.length());
			out.write(0x91);    // international number
			// An odd digit count gets an F filler so the digits pack into whole bytes.
			String strBcd = strDigits.length() % 2 == 0 ? strDigits : strDigits + "F";
			for (int j = 0; j < strBcd.length(); j += 2)
			{
				// Each pair of digits is swapped into one byte: the digits 86 are written as 0x68.
				out.write(Integer.parseInt("" + strBcd.charAt(j + 1) + strBcd.charAt(j), 16));
			}
			out.write(0x00);    // PID
			out.write(0x08);    // UCS-2
			// The seven bytes of the time stamp field.
			out.writeBytes(new byte[] {0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00});
			byte[] s8Text = arrayPart[i].getBytes(StandardCharsets.UTF_16BE);
			// For UCS-2 the user data length counts bytes, two per character.
			out.write(s8Text.length);
			out.writeBytes(s8Text);
			arrayPdu[i] = out.toByteArray();
		}
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", arrayPdu);
		m_app.sendBroadcast(intent);
		// Idles the main looper so the receiver runs before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
