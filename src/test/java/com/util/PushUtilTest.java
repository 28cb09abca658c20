/*
 * Tests PushUtil's alarm path by calling sendPushData and showPushNotification directly, after
 * setUp logs in and adds two main devices, D001 and C01, and one shared device, S001. Outcomes are
 * read from the notification and application shadows: the notification with id 65296, the
 * activities that a push or a tap starts, and MaApplication's alarm state. tap() fires a
 * notification's content PendingIntent and idles the main looper, so the activity it started can
 * be read right after. The last test disables notifications and goes through StartApp.start to
 * reach the permission dialog.
 */
package com.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.activity.defense.MaDeviceAlarmDialogActivity;
import com.activity.defense.MaMainActivity;
import com.activity.defense.MaSplashActivity;
import com.activity.smart.StMainActivity;
import com.database.AppRows;
import com.glnk.MaAlarmIpcVideoGlnkActivity;
import com.telleza.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alarm pushes handed to PushUtil.sendPushData, the notification and its tap, the permission dialog. */
@RunWith(RobolectricTestRunner.class)
public class PushUtilTest
{
	/**
	 * One alarm in JSON: alarm id A1 for D001, with vid C01 (the device registered as Yard cam), c
	 * 2, zone n Kitchen and a sound file; the tests build variants of it with string replace.
	 */
	private static final String ALARM = "{\"aid\":\"A1\",\"id\":\"D001\",\"s\":\"1131\",\"vid\":\"C01\",\"c\":2,\"n\":\"Kitchen\",\"sound\":\"w.wav\"}";

	private Application m_app;
	private ShadowApplication m_shadowApp;
	/**
	 * Shadow of the notification manager, used to read notifications by id and to count them.
	 */
	private ShadowNotificationManager m_shadowNotify;

	@Before
	public void setUp()
	{
		AppRows.login();
		m_app = RuntimeEnvironment.getApplication();
		m_shadowApp = shadowOf(m_app);
		m_shadowNotify = shadowOf((NotificationManager) m_app.getSystemService(Context.NOTIFICATION_SERVICE));
		// D001 and C01 are own devices and S001 is a shared one; alarms for S001 and for unknown
		// ids are expected to be dropped.
		AppRows.device(AppRows.KIND_MAIN, "D001", "Home", 0x1, 3);
		AppRows.device(AppRows.KIND_MAIN, "C01", "Yard cam", 0x200, 0);
		AppRows.device(AppRows.KIND_SHARE, "S001", "Aunt", 0x1, 1);
	}

	@After
	public void tearDown()
	{
		AppRows.forget();
	}

	@Test
	public void alarmWithoutMainScreenNotifiesAndTapOpensTheApp()
	{
		// With no MaMainActivity, the alarm is expected to post a notification and start
		// MaAlarmIpcVideoGlnkActivity with the raw JSON.
		PushUtil.sendPushData("A1", "ACTION_ALARM_JSON", ALARM);
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = m_shadowNotify.getNotification(65296);
		assertEquals(AlarmUtil.getAlarmString("1131"), shadowOf(notification).getContentTitle());
		// The content text joins the device name and the zone with three spaces.
		assertEquals("Home   Kitchen", shadowOf(notification).getContentText());
		Intent intent = m_shadowApp.getNextStartedActivity();
		assertEquals(MaAlarmIpcVideoGlnkActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(ALARM, intent.getStringExtra("IT_ALARM_INFO"));

		// 重复的报警Id被丢弃
		PushUtil.sendPushData("A1", "ACTION_ALARM_JSON", ALARM);
		// An empty alarm id is also expected to start nothing.
		PushUtil.sendPushData("", "ACTION_ALARM_JSON", ALARM);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(m_shadowApp.getNextStartedActivity());

		// With no main screen, the tap opens the splash, and MaApplication keeps the device id and
		// a flag saying the start came from an alarm notification.
		tap(notification);
		intent = m_shadowApp.getNextStartedActivity();
		assertEquals(MaSplashActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("D001", com.MaApplication.getAlarmData());
		assertTrue(com.MaApplication.isNotifyAlarm());
	}

	@Test
	public void armEventsOnlyUpdateStateAndOtherDevicesAreDropped()
	{
		// A payload without aid and with s 1401 is expected only to set D001's AlarmState to 1,
		// with no screen started.
		PushUtil.sendPushData("A2", "ACTION_ALARM_JSON", "{\"id\":\"D001\",\"s\":\"1401\",\"vid\":\"\",\"c\":-1,\"sound\":\"\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", AppRows.devValue("D001", "AlarmState"));
		assertNull(m_shadowApp.getNextStartedActivity());
		((NotificationManager) m_app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

		// A shared device, an unknown id and a payload without vid, c and sound must each give
		// neither a notification nor a screen.
		PushUtil.sendPushData("A3", "ACTION_ALARM_JSON", ALARM.replace("D001", "S001"));
		PushUtil.sendPushData("A4", "ACTION_ALARM_JSON", ALARM.replace("D001", "X999"));
		PushUtil.sendPushData("A5", "ACTION_ALARM_JSON", "{\"id\":\"D001\",\"s\":\"1131\"}");
		shadowOf(Looper.getMainLooper()).idle();
		// A count of 0 also shows that the cancelAll above removed anything the first payload had
		// posted.
		assertEquals(0, m_shadowNotify.size());
		assertNull(m_shadowApp.getNextStartedActivity());
	}

	@Test
	public void alarmWithMainScreenGoesToTheAppReceiverAndTapOpensMain()
	{
		// With MaMainActivity created, the alarm goes to the app's receiver and no notification is
		// posted.
		Robolectric.buildActivity(MaMainActivity.class).create();
		PushUtil.sendPushData("A6", "ACTION_ALARM_JSON", ALARM.replace("\"c\":2", "\"c\":40"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, m_shadowNotify.size());
		// MaApplication's receiver: the relate channel is out of range, so the alarm dialog
		assertEquals(MaDeviceAlarmDialogActivity.class.getName(), m_shadowApp.getNextStartedActivity().getComponent().getClassName());

		// Called directly to get a notification while the main screen exists; its tap now opens
		// MaMainActivity rather than the splash.
		PushUtil.showPushNotification("D001", "Home", "Intrusion", "Kitchen");
		tap(m_shadowNotify.getNotification(65296));
		assertEquals(MaMainActivity.class.getName(), m_shadowApp.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tapOnTheReplacedNotificationNamesTheNewestDevice()
	{
		PushUtil.showPushNotification("D001", "Home", "Intrusion", "Kitchen");
		// Both calls use id 65296, so the second notification replaces the first and its tap
		// carries C01.
		PushUtil.showPushNotification("C01", "Yard cam", "Intrusion", "Gate");
		tap(m_shadowNotify.getNotification(65296));
		assertEquals("C01", com.MaApplication.getAlarmData());
	}

	@Test
	public void blockedNotificationsAskToOpenTheSettings()
	{
		// Notifications are disabled before the start, so the start asks for them with a dialog.
		m_shadowNotify.setNotificationsEnabled(false);
		Activity activity = StartApp.start(5, true).get(1);
		assertEquals(StMainActivity.class, activity.getClass());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(m_app.getString(com.telleza.R.string.setting_push), shadowOf(dialog).getMessage().toString());
		// The positive button is expected to open the app's notification settings for this
		// package.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
		assertEquals(m_app.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
	}

	/**
	 * Sends the content PendingIntent as a tap would, wraps any exception from send() in an
	 * AssertionError, and then idles the main looper so the started activity is queued.
	 */
	private static void tap(Notification notification)
	{
		try
		{
			notification.contentIntent.send();
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
