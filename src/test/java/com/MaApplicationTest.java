/*
 * Robolectric tests that send intents through the application and check what its receiver does.
 * The checks cover replies collected by AppRows.netReplies, started activities, toasts, sounds
 * from the static m_soundPool, device row values and later broadcasts. setUp saves the
 * registration address, port and jurisdiction in the MaSetting preferences and adds two main
 * devices and one shared device, which tearDown forgets again. Pushes go through push, which puts
 * the info string and an optional field map into the intent and idles the main looper so the
 * receiver has run before the assertions. map and pushXml build that field map and the XML body
 * from it.
 */
package com;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.activity.defense.MaAlarmVideoActivity;
import com.activity.defense.MaDeviceAlarmDialogActivity;
import com.activity.defense.MaMainActivity;
import com.activity.defense.MaSmartAccessAlarmVideoActivity;
import com.database.AppRows;
import com.seldeto.manage.NetManage;
import com.tech.xml.XmlDevice;
import com.telleza.R;
import com.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;

import static com.telleza.Await.await;
import static com.telleza.Await.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's receiver: front/back, screen and network changes, token refresh, in-app alarm pushes. */
@RunWith(RobolectricTestRunner.class)
public class MaApplicationTest
{
	/**
	 * Application that every broadcast in these tests is sent through.
	 */
	private Application m_app;
	/**
	 * Records started activities and sent broadcasts, read later through getNextStartedActivity
	 * and getBroadcastIntents.
	 */
	private ShadowApplication m_shadowApp;

	@Before
	public void setUp()
	{
		AppRows.login();
		m_app = RuntimeEnvironment.getApplication();
		m_shadowApp = shadowOf(m_app);
		// commit rather than apply stores the values before setUp goes on, so they are present
		// before any test code runs.
		m_app.getSharedPreferences("MaSetting", Context.MODE_PRIVATE).edit().putString("RegAddress", "reg.telleza.test")
				.putInt("RegPort", 7000).putString("Jurisdiction", "FFFFFFFFFFFFFFFFFFFF").commit();
		// Seeds D001 and D002 as main devices and S001 as a shared one; the push tests tell known
		// ids from the unknown X999, and main from shared devices, by these rows.
		AppRows.device(AppRows.KIND_MAIN, "D001", "Home", 0x1, 3);
		AppRows.device(AppRows.KIND_MAIN, "D002", "Porch", 0x2, 1);
		AppRows.device(AppRows.KIND_SHARE, "S001", "Aunt", 0x1, 1);
	}

	@After
	public void tearDown()
	{
		// Removes the rows added in setUp so each test starts from the same device list.
		AppRows.forget();
	}

	@Test
	public void frontLogsInScreenOffTearsDownBackReportsTheVendorToken()
	{
		// Replies arrive in request order: index 0 is Login, 1 is Login again after the network
		// change, and 2 is PushEnable once the screen is stopped.
		List<String> listReply = AppRows.netReplies();
		// setup runs create, start and resume, bringing the app to the front, and the test then
		// expects the first Login reply.
		ActivityController<MaMainActivity> controller = Robolectric.buildActivity(MaMainActivity.class).setup();
		await(() -> listReply.size() >= 1);
		assertEquals("Login", listReply.get(0));
		assertTrue(MaApplication.isAppOnForeground());
		// A non-zero handle shows a connection is held; after the screen goes off it must read 0.
		long s64Handle = NetManage.getSingleton().getManageEx();
		assertNotEquals(0, s64Handle);

		// 网络变化: 重新登录
		m_app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		await(() -> listReply.size() >= 2);
		assertEquals("Login", listReply.get(1));

		// 灭屏: 断开连接, 网络变化不再登录
		m_app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		m_app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Lets pending work run, so that a late login would be counted before the size of 2 is
		// checked.
		settle();
		assertFalse(MaApplication.isAppOnForeground());
		assertEquals(0, NetManage.getSingleton().getManageEx());
		assertEquals(2, listReply.size());

		// Stopping the only screen sends the app to the background, where the push token is
		// expected to be reported.
		controller.pause().stop();
		// XG push on: its token is saved and reported
		assertFalse(SharedPreferencesUtil.getPushTokenXinGe().isEmpty());
		await(() -> listReply.size() >= 3);
		assertEquals("PushEnable", listReply.get(2));
	}

	@Test
	public void tokenRefreshReportsEachNewTokenOnce()
	{
		List<String> listReply = AppRows.netReplies();
		// Three refreshes: tok-9, tok-9 again and tok-10. Only a change of token is reported, so
		// the duplicate adds nothing and two replies are expected in all.
		for (String strToken : new String[] {"tok-9", "tok-9", "tok-10"})
		{
			m_app.getSharedPreferences("MaSetting", Context.MODE_PRIVATE).edit().putString("XinGePushToken", strToken).commit();
			m_app.sendBroadcast(new Intent("ACTION_TOKEN_REFRESH"));
			// Idling after each refresh delivers it before the next token is stored, so the
			// receiver sees each value in turn.
			shadowOf(Looper.getMainLooper()).idle();
		}
		await(() -> listReply.size() >= 2);
		// Gives an unwanted third reply the chance to arrive before the count is checked.
		settle();
		assertEquals(2, listReply.size());
		assertEquals("PushEnable", listReply.get(1));
	}

	@Test
	public void alarmPushOpensVideoScreenOrDialogWithSound()
	{
		// The same alarm event leads to different screens for the two seeded main devices: the
		// video screen with arm_sound for D002, and the alarm dialog with the alarm sound for D001
		// below.
		pushXml(map(1, "D002", "AlarmEvent", "1131", "Channel", "S32,0,0|1", "Sound", "STR,5|w.wav"));
		assertEquals(MaAlarmVideoActivity.class.getName(), m_shadowApp.getNextStartedActivity().getComponent().getClassName());
		assertTrue(played(R.raw.arm_sound));

		pushXml(map(1, "D001", "AlarmEvent", "1131", "Channel", "S32,0,0|1"));
		Intent intent = m_shadowApp.getNextStartedActivity();
		assertEquals(MaDeviceAlarmDialogActivity.class.getName(), intent.getComponent().getClassName());
		// The push's own action is passed on to the dialog under IT_ACTION.
		assertEquals("ACTION_ALARM_XML", intent.getStringExtra("IT_ACTION"));
		assertTrue(played(R.raw.alarm));

		// 未知设备、未登录: 不处理
		pushXml(map(1, "X999", "AlarmEvent", "1131"));
		m_app.getSharedPreferences("MaSetting", Context.MODE_PRIVATE).edit().putBoolean("AutoLogin", false).commit();
		pushXml(map(1, "D001", "AlarmEvent", "1131"));
		// getNextStartedActivity removes each intent it returns, so null here means neither of the
		// last two pushes started anything.
		assertNull(m_shadowApp.getNextStartedActivity());
	}

	@Test
	public void onlineOfflineAndNetworkTypeUpdateTheDevice()
	{
		// State 0 marks D002 offline: a toast with the alias, DevState 0 in the row, and an alarm
		// status broadcast carrying the id.
		pushXml(map(2, "D002", "Alias", "STR,5|Porch", "State", "S32,0,0|0", "AlarmState", "S32,0,0|1", "DevType", "S32,0,0|2"));
		assertEquals("Porch  offline", ShadowToast.getTextOfLatestToast());
		assertEquals("0", AppRows.devValue("D002", "DevState"));
		assertEquals("D002", AppRows.lastBroadcast("ACTION_UPDATE_ALARM_STATUS").getStringExtra("IT_DEV_ID"));

		// InfoType 9 carries device and network type: DevType is stored as sent, and NetType lands
		// in the row's SourceType column.
		pushXml(map(9, "D002", "DevType", "S32,0,0|6", "NetType", "S32,0,0|2"));
		assertEquals("6", AppRows.devValue("D002", "DevType"));
		assertEquals("2", AppRows.devValue("D002", "SourceType"));

		pushXml(map(2, "S001", "State", "S32,0,0|1"));
		assertEquals(4, AppRows.lastBroadcast("ACTION_SHARE_NOTIFICATION").getIntExtra("IT_SHARE_NOTIFICATION_TYPE", -1));
		// Counts the broadcasts so far; an unknown id must add only the push the test itself
		// sends, and none from the receiver.
		int s32Count = m_shadowApp.getBroadcastIntents().size();
		pushXml(map(2, "X999", "State", "S32,0,0|1"));
		assertEquals(s32Count + 1, m_shadowApp.getBroadcastIntents().size());   // the push only
	}

	@Test
	public void armStatesFromXmlAreasJsonAreaAndAction()
	{
		// Arm state push with two area items, statuses 2 and 3; the device is expected to end with
		// AlarmState 3, and the broadcast to carry 3.
		String strXml = "<Root><Pat><InfoPush><InfoType>S32,0,0|3</InfoType><DevId>STR,4|D002</DevId><Alias>STR,5|Porch</Alias>"
				+ "<Ln><Item><AreaStatus>S32,0,0|2</AreaStatus></Item><Item><AreaStatus>S32,0,0|3</AreaStatus></Item></Ln>"
				+ "</InfoPush></Pat></Root>";
		// parseThird gives the field map that the receiver gets alongside the raw XML.
		push("ACTION_ALARM_XML", strXml, XmlDevice.parseThird(XmlDevice.parseInStreamToDoc(new ByteArrayInputStream(strXml.getBytes()))));
		assertEquals("Porch  Armed", ShadowToast.getTextOfLatestToast());
		assertEquals("3", AppRows.devValue("D002", "AlarmState"));
		assertTrue(played(R.raw.beep));
		assertEquals(3, AppRows.lastBroadcast("ACTION_UPDATE_ALARM_STATUS").getIntExtra("AlarmStatus", 0));

		// JSON form with area number a set to 2: the toast names the area, and an area update
		// broadcast goes out for D001.
		push("ACTION_ALARM_JSON", "{\"aid\":\"A9\",\"id\":\"D001\",\"s\":\"3401\",\"vid\":\"\",\"c\":-1,\"a\":2,\"sound\":\"\"}", null);
		assertEquals("Home\nArea 2:  Armed", ShadowToast.getTextOfLatestToast());
		assertEquals("D001", AppRows.lastBroadcast("ACTION_UPDATE_AREA").getStringExtra("IT_DEV_ID"));

		// Without a, the toast has no area line and D001's AlarmState becomes 1.
		push("ACTION_ALARM_JSON", "{\"id\":\"D001\",\"s\":\"1401\",\"vid\":\"\",\"c\":-1,\"sound\":\"\"}", null);
		assertEquals("Home   Disarmed", ShadowToast.getTextOfLatestToast());
		assertEquals("1", AppRows.devValue("D001", "AlarmState"));

		// The Id/Action form takes the state from the S of the item in L, here 2.
		push("ACTION_ALARM_JSON", "{\"Id\":\"D002\",\"Action\":{\"Cmd\":1,\"L\":[{\"S\":2}]}}", null);
		assertEquals("2", AppRows.devValue("D002", "AlarmState"));
	}

	@Test
	public void locationVisitorPrivacyShareAndListPushes()
	{
		List<String> listReply = AppRows.netReplies();
		// InfoType 4 with an empty id asks for a position, and the network layer answers with Pos.
		pushXml(map(4, ""));
		await(() -> listReply.size() >= 1);
		assertEquals("Pos", listReply.get(0));

		// InfoType 6 opens the smart access video screen with the tail of the id: ACC-1234567890AB
		// gives its last eight characters 567890AB, and the shorter ACC-12345 gives 12345.
		pushXml(map(6, "ACC-1234567890AB"));
		Intent intent = m_shadowApp.getNextStartedActivity();
		assertEquals(MaSmartAccessAlarmVideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("567890AB", intent.getStringExtra("IT_DEV_ID"));
		pushXml(map(6, "ACC-12345"));
		assertEquals("12345", m_shadowApp.getNextStartedActivity().getStringExtra("IT_DEV_ID"));

		// The privacy value is stored in the row as sent.
		pushXml(map(7, "D001", "Privacy", "S32,0,0|1"));
		assertEquals("1", AppRows.devValue("D001", "Privacy"));

		// Share action 2 for another identity becomes share notification type 2.
		pushXml(map(8, "", "IdentityId", "STR,5|other", "ShareAction", "S32,0,0|2"));
		assertEquals(2, AppRows.lastBroadcast("ACTION_SHARE_NOTIFICATION").getIntExtra("IT_SHARE_NOTIFICATION_TYPE", -1));

		// InfoType 10 sets the area device list flag and sends the main list update broadcast.
		pushXml(map(10, ""));
		assertTrue(MaApplication.isUpdateAreaDevList());
		assertNotNull(AppRows.lastBroadcast("ACTION_UPDATE_MAIN_DEV_LIST"));
	}

	// InfoType, DevId and field/value pairs, as parseThird gives them
	private static HashMap<String, String> map(int s32InfoType, String strDevId, String... arrayField)
	{
		HashMap<String, String> hmData = new HashMap<>();
		hmData.put("InfoType", XmlDevice.setS32Value(s32InfoType));
		hmData.put("DevId", XmlDevice.setStrValue(strDevId));
		// Fields come in name/value pairs after DevId; a later duplicate replaces an earlier one,
		// and an odd count throws ArrayIndexOutOfBoundsException at the missing value.
		for (int i = 0; i < arrayField.length; i += 2)
		{
			hmData.put(arrayField[i], arrayField[i + 1]);
		}
		return hmData;
	}

	private void pushXml(HashMap<String, String> hmData)
	{
		// setSimplePara builds the Pat/InfoPush body from the same map, so the info string and the
		// map describe one push.
		push("ACTION_ALARM_XML", new String(XmlDevice.setSimplePara("Pat", "InfoPush", hmData)), hmData);
	}

	private void push(String strAction, String strInfo, HashMap<String, String> hmData)
	{
		Intent intent = new Intent(strAction);
		intent.putExtra("IT_ALARM_INFO", strInfo);
		if (null != hmData)
		{
			intent.putExtra("IT_HMDATA", hmData);
		}
		m_app.sendBroadcast(intent);
		// Broadcasts are delivered on the main looper; idling it here runs the receiver before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean played(int s32ResId)
	{
		// The pool is a private static field, so it is read by reflection; its shadow answers from
		// every play made on that pool.
		SoundPool soundPool = ReflectionHelpers.getStaticField(MaApplication.class, "m_soundPool");
		return shadowOf(soundPool).wasResourcePlayed(s32ResId);
	}
}
