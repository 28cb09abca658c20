/*
 * Tests the push service in two ways: through the start() helper, which starts PushService with
 * the intent that PushUtil built, or by creating it with no intent and passing raw XML or JSON
 * payloads straight into TPCallBack. setUp logs in through AppRows, saves the push host and port
 * in the MaSetting preferences and adds device D001, and tearDown forgets those rows. Results are
 * read from Robolectric shadows: stopped services, scheduled alarms, notifications, toasts and
 * broadcast intents. The main looper is idled before each check so that work posted to the main
 * thread has run.
 */
package com.telleza;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.activity.defense.MaMainActivity;
import com.database.AppRows;
import com.util.PushUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The own push connection: started with its extras, login at the stand-in push server, TPCallBack dispatch. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest
{
	private Application m_app;
	/**
	 * Shadow of the application; it queues started services, stopped services and broadcasts,
	 * which the tests drain in order.
	 */
	private ShadowApplication m_shadowApp;

	@Before
	public void setUp()
	{
		AppRows.login();
		m_app = RuntimeEnvironment.getApplication();
		m_shadowApp = shadowOf(m_app);
		// Saves the host and port for the push connection before any test starts the service;
		// commit() writes them synchronously, so they are in place when PushUtil reads the
		// settings.
		m_app.getSharedPreferences("MaSetting", Context.MODE_PRIVATE).edit().putString("PushIp", "push.telleza.test")
				.putInt("PushPort", 9000).commit();
		// D001 is the device that the XML and JSON payloads below name in DevId and id.
		AppRows.device(AppRows.KIND_MAIN, "D001", "Home", 0x1, 3);
	}

	@After
	public void tearDown()
	{
		// Forgets the rows, so later tests in the same JVM start without this login or device.
		AppRows.forget();
	}

	@Test
	public void startLogsInAndPollingStartsItAgain()
	{
		// start() creates the service and delivers the first start command, with start id 1.
		ServiceController<PushService> controller = start();
		// settle() gives the service's own threads time to finish the login; no queued stop then
		// means the login was accepted, unlike in failedLoginStopsTheService.
		Await.settle();
		assertNull(m_shadowApp.getNextStoppedService());

		// 定时轮询用同一Intent再次启动: 已连接, 不再登录
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) m_app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The polling alarm repeats every 60000 ms, which is 60 s.
		assertEquals(60000, alarm.getIntervalMs());
		// Sends the intent saved in the alarm's PendingIntent as a second start command with start
		// id 2, as the alarm would when it fires.
		controller.withIntent(shadowOf(alarm.operation).getSavedIntent()).startCommand(0, 2);
		controller.destroy();
	}

	@Test
	public void failedLoginStopsTheService()
	{
		// Only the password is overwritten; the account from setUp stays, so a login is attempted
		// and then refused.
		m_app.getSharedPreferences("MaSetting", Context.MODE_PRIVATE).edit().putString("Password", "wrong").commit();
		start();
		Intent[] arrayStopped = new Intent[1];
		// The one-element array lets the lambda hand the stopped intent out, because a lambda can
		// capture only effectively final locals; await fails after 20 s.
		Await.await(() -> null != (arrayStopped[0] = m_shadowApp.getNextStoppedService()));
		assertEquals(PushService.class.getName(), arrayStopped[0].getComponent().getClassName());
		// After a failed login, no polling alarm may remain scheduled.
		assertNull(shadowOf((AlarmManager) m_app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	@Test
	public void xmlPushesAreDispatched()
	{
		// Created without an intent or start command, so TPCallBack is tested apart from the
		// login.
		PushService service = Robolectric.buildService(PushService.class).create().get();
		String strAlarm = "<Root><Pat><InfoPush><InfoType>S32,0,0|1</InfoType><AlarmId>STR,2|X1</AlarmId><DevId>STR,4|D001</DevId>"
				+ "<AlarmEvent>STR,4|1131</AlarmEvent><ZoneName>STR,7|Kitchen</ZoneName></InfoPush></Pat></Root>";
		service.TPCallBack(strAlarm.getBytes());
		// The same payload with AlarmId X1 is sent twice, yet only one notification is expected,
		// so the repeated alarm id must be dropped.
		service.TPCallBack(strAlarm.getBytes());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf((NotificationManager) m_app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		service.TPCallBack(("<Root><Pat><InfoPush><InfoType>S32,0,0|2</InfoType><DevId>STR,4|D001</DevId><Alias>STR,4|Home</Alias>"
				+ "<State>S32,0,0|1</State></InfoPush></Pat></Root>").getBytes());
		shadowOf(Looper.getMainLooper()).idle();
		// The toast is the alias followed by two spaces and the word online.
		assertEquals("Home  online", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void jsonPushesAndLogoutCodesAreDispatched()
	{
		// A created MaMainActivity changes where alarm pushes go, as PushUtilTest shows with and
		// without the main screen.
		Robolectric.buildActivity(MaMainActivity.class).create();
		PushService service = Robolectric.buildService(PushService.class).create().get();
		// Eight payloads: an aid alarm, a Status push for SW01, two Action pushes for D001, of
		// which only the second changes the state, and four Cmd payloads.
		String[] arrayJson = {"{\"aid\":\"J1\",\"id\":\"D001\",\"s\":\"1131\",\"vid\":\"\",\"c\":-1,\"sound\":\"\"}",
				"{\"Id\":\"SW01\",\"Status\":1}",
				"{\"Id\":\"D001\",\"Action\":{\"Cmd\":1,\"L\":[{\"S\":3}]}}",   // 状态未变
				"{\"Id\":\"D001\",\"Action\":{\"Cmd\":1,\"L\":[{\"S\":1}]}}",
				"{\"Cmd\":9004,\"Def\":\"x\"}", "{\"Cmd\":9005}", "{\"Cmd\":9006}", "{\"Cmd\":9007}"};
		for (String strJson : arrayJson)
		{
			service.TPCallBack(strJson.getBytes());
		}
		shadowOf(Looper.getMainLooper()).idle();
		List<String> listAction = new ArrayList<>();
		List<Integer> listLogout = new ArrayList<>();
		// getBroadcastIntents returns every broadcast sent so far, in order; logouts are recorded
		// with their IT_DATA_KEY extra, or 0 when it is missing.
		for (Intent intent : m_shadowApp.getBroadcastIntents())
		{
			listAction.add(intent.getAction());
			if ("ACTION_APP_LOGOUT".equals(intent.getAction()))
			{
				listLogout.add(intent.getIntExtra("IT_DATA_KEY", 0));
			}
		}
		// the aid alarm comes last: sendPushData checks its id off the main thread first
		assertEquals(List.of("ACTION_SUB_DEV_ALARM_JSON", "ACTION_ALARM_JSON", "ACTION_APP_LOGOUT", "ACTION_APP_LOGOUT",
				"ACTION_APP_LOGOUT", "ACTION_ALARM_JSON"), listAction.subList(0, 6));
		// Four Cmd payloads give three logout codes, in this order; subList(0, 6) above ignores
		// any broadcasts after the sixth.
		assertEquals(List.of(R.string.login_password_changed, R.string.login_permission_changed, R.string.login_account_deleted), listLogout);
		// The AlarmState of D001 ends at the S value of the last Action push.
		assertEquals("1", AppRows.devValue("D001", "AlarmState"));
	}

	// PushUtil starts the service with its extras; Android then creates it with that intent
	private ServiceController<PushService> start()
	{
		PushUtil.startMeiAnPush();
		Intent intent = m_shadowApp.getNextStartedService();
		assertEquals("alice", intent.getStringExtra("IT_PUSH_ACCOUNT"));
		// The queued intent is passed to buildService, so the service sees the extras that
		// PushUtil set.
		return Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
	}
}
