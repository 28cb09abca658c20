/*
 * Runs the launcher through StartApp.start with different user types and auto-login flags, then
 * checks which screens open, which tabs StMainActivity shows and which services the start queued.
 * StartApp.start returns the screens in the order they were started, with the splash at index 0.
 * startedServices drains the queued service starts into a map keyed by class name. fragment()
 * finds an attached fragment by class so that its hidden state can be checked.
 */
package com.telleza;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.activity.defense.MaMainActivity;
import com.activity.defense.MaPromptAddDevActivity;
import com.activity.smart.StAlarmInfoFragment;
import com.activity.smart.StMainActivity;
import com.activity.smart.StSettingFragment;
import com.database.AppRows;
import com.service.SmsService;
import com.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.fragment.app.FragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	// A start as after installing: no device list that earlier tests left in MaApplication's statics
	@Before
	public void setUp()
	{
		AppRows.forget();
	}

	@Test
	public void smartUserOpensStMainWithThreeTabs()
	{
		// User type 9 without auto-login: the splash finishes and StMainActivity opens next.
		List<Activity> listActivity = StartApp.start(9, false);
		assertTrue(listActivity.get(0).isFinishing());
		assertEquals(StMainActivity.class, listActivity.get(1).getClass());
		// The RadioGroup rg holds the tab buttons, so three children means three tabs.
		assertEquals(3, ((RadioGroup) listActivity.get(1).findViewById(R.id.rg)).getChildCount());
		// user type 9 with no device is prompted to add one
		assertEquals(MaPromptAddDevActivity.class, listActivity.get(2).getClass());
		// not logged in: the SMS alarm service runs, the own push does not
		Map<String, Intent> mapService = startedServices();
		assertTrue(mapService.containsKey(SmsService.class.getName()));
		assertFalse(mapService.containsKey(PushService.class.getName()));
	}

	@Test
	public void autoLoginStartsThePushWithTheSavedAccount()
	{
		// The login rows supply the account alice and the password alice123, which the PushService
		// intent must carry as extras.
		AppRows.login();
		StartApp.start(1, true);
		Map<String, Intent> mapService = startedServices();
		assertEquals("alice", mapService.get(PushService.class.getName()).getStringExtra("IT_PUSH_ACCOUNT"));
		assertEquals("alice123", mapService.get(PushService.class.getName()).getStringExtra("IT_PUSH_PSW"));
		assertTrue(mapService.containsKey(SmsService.class.getName()));
		// the vendor push is turned on: its token is saved and broadcast
		assertFalse(SharedPreferencesUtil.getPushTokenXinGe().isEmpty());
		assertNotNull(AppRows.lastBroadcast("ACTION_TOKEN_REFRESH"));
	}

	@Test
	public void otherUserOpensMaMain()
	{
		List<Activity> listActivity = StartApp.start(1, false);
		// Only the splash and MaMainActivity open: with user type 1, no add-device prompt follows.
		assertEquals(2, listActivity.size());
		assertEquals(MaMainActivity.class, listActivity.get(1).getClass());
	}

	@Test
	public void tabSwitchShowsItsFragmentAndTitle()
	{
		// Index 1 is the screen after the splash; it is cast to FragmentActivity to reach its
		// fragments.
		FragmentActivity activity = (FragmentActivity) StartApp.start(5, false).get(1);
		((RadioButton) activity.findViewById(R.id.rb_alarm_info)).setChecked(true);
		// Idling runs any work that the check change posted, before the title and the fragments
		// are read.
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.title_alarm_info), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertFalse(fragment(activity, StAlarmInfoFragment.class).isHidden());

		((RadioButton) activity.findViewById(R.id.rb_setting)).setChecked(true);
		shadowOf(activity.getMainLooper()).idle();
		// The setting tab hides the whole title bar instead of changing its text.
		assertEquals(View.GONE, activity.findViewById(R.id.fl_title_bar).getVisibility());
		assertFalse(fragment(activity, StSettingFragment.class).isHidden());
		// Switching tabs hides the previous fragment without removing it, so fragment() still
		// finds it.
		assertTrue(fragment(activity, StAlarmInfoFragment.class).isHidden());
	}

	/**
	 * Drains every queued service start; if a class was started twice, only its last intent is
	 * kept.
	 */
	private static Map<String, Intent> startedServices()
	{
		Map<String, Intent> mapService = new HashMap<>();
		Intent intent;
		while (null != (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()))
		{
			mapService.put(intent.getComponent().getClassName(), intent);
		}
		return mapService;
	}

	/**
	 * Searches the support fragment manager's fragments in order for the first instance of cls,
	 * and throws an AssertionError naming the class when none is attached.
	 */
	private static androidx.fragment.app.Fragment fragment(FragmentActivity activity, Class<?> cls)
	{
		for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments())
		{
			if (cls.isInstance(fragment))
			{
				return fragment;
			}
		}
		throw new AssertionError(cls.getName());
	}
}
