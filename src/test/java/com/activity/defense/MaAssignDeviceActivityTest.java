/*
 * Robolectric tests of the device-assign screen. Each test is logged in through the rule and sets
 * a fixed location. open then starts the activity with a device id in IT_DEV_ID and idles the main
 * looper so the location fills the fields. Assigning with an owner id shows a wait dialog. It ends
 * either in a success toast and finishing, or, for a device the account lacks, in a failure toast
 * with the screen kept open. An empty id is refused before any dialog appears.
 */
package com.activity.defense;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telleza.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.activity.defense.MediaTestUtil.click;
import static com.telleza.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaAssignDeviceActivityTest
{
	@Rule
	public ExternalResource m_login = MediaTestUtil.login("alice");
	private MaAssignDeviceActivity m_activity;

	@Before
	public void setUp()
	{
		MediaTestUtil.setLocation(22.5431, 113.9455);
		open("DEV0001");
	}

	private void open(String strDevId)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaAssignDeviceActivity.class).putExtra("IT_DEV_ID", strDevId);
		m_activity = Robolectric.buildActivity(MaAssignDeviceActivity.class, intent).setup().get();
		shadowOf(getMainLooper()).idle();
	}

	private String text(int s32Id)
	{
		return ((TextView) m_activity.findViewById(s32Id)).getText().toString();
	}

	@Test
	public void fillsLocationSendsPreDistributeAndShowsAnswer()
	{
		assertEquals("22.5431", text(R.id.tv_device_latitude));
		assertEquals("113.9455", text(R.id.tv_device_longitude));
		// The address field defaults to the coordinates with six decimals, so 22.5431 gives
		// 22.543100.
		assertEquals("22.543100,113.945500", text(R.id.et_device_installation_address));
		((EditText) m_activity.findViewById(R.id.et_user_id)).setText(" owner01 ");
		// The owner id is padded with spaces and is still expected to be assigned.
		m_activity.findViewById(R.id.btn_right).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The answer comes back asynchronously, so the test waits for the finish before checking
		// the toast and the dialog.
		await(m_activity::isFinishing);
		assertEquals(m_activity.getString(R.string.two_area_dev_group_assign_success), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void deviceNotInTheAccountsListIsNotAssigned()
	{
		// Replaces the screen opened in setUp with one for DEV0009, which the account's list does
		// not hold.
		open("DEV0009");
		((EditText) m_activity.findViewById(R.id.et_user_id)).setText("owner01");
		m_activity.findViewById(R.id.btn_right).performClick();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(m_activity.getString(R.string.all_ctrl_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(m_activity.isFinishing());
	}

	@Test
	public void emptyOwnerIdIsRefused()
	{
		click(m_activity.findViewById(R.id.btn_right));
		assertEquals(m_activity.getString(R.string.register_null_hint), ShadowToast.getTextOfLatestToast());
		// No dialog was shown at all in this test, so the latest one is null.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(m_activity.isFinishing());
	}

	@Test
	public void returningToTheScreenLocatesAgainOnTap()
	{
		// Built without a device id and taken through stop and restart; the new location then
		// shows only after the latitude is tapped.
		m_activity = Robolectric.buildActivity(MaAssignDeviceActivity.class).setup().pause().stop().restart().resume().get();
		MediaTestUtil.setLocation(22.5502, 113.9502);
		click(m_activity.findViewById(R.id.tv_device_latitude));
		assertEquals("22.5502", text(R.id.tv_device_latitude));
	}
}
