package com.telleza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.activity.defense.MaSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: Robolectric has started com.MaApplication; this saves the login
 * state given as input (-Dstart.userType, -Dstart.autoLogin, -Dstart.account, -Dstart.password),
 * starts the launcher, follows the activities it starts and prints the screen that is open with its
 * visible texts, then the services started.
 * Run: mvn -B -q test -Dtest=StartApp -Dstart.userType=9
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start()
	{
		int s32UserType = Integer.parseInt(System.getProperty("start.userType", "9"));
		boolean bAutoLogin = Boolean.parseBoolean(System.getProperty("start.autoLogin", "false"));
		RuntimeEnvironment.getApplication().getSharedPreferences("MaSetting", Context.MODE_PRIVATE).edit()
				.putString("Account", System.getProperty("start.account", "")).putString("Password", System.getProperty("start.password", "")).commit();
		for (Activity activity : start(s32UserType, bAutoLogin))
		{
			System.out.println("Open screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
			System.out.println("  texts: " + visibleTexts(activity.getWindow().getDecorView()));
		}
		Intent intent;
		while (null != (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()))
		{
			System.out.println("Started service: " + intent.getComponent().getClassName() + " " + intent.getExtras());
		}
	}

	/** Saves the login state, starts the launcher and returns the screens it opens, in order. */
	public static List<Activity> start(int s32UserType, boolean bAutoLogin)
	{
		RuntimeEnvironment.getApplication().getSharedPreferences("MaSetting", Context.MODE_PRIVATE).edit()
				.putInt("UserType", s32UserType).putBoolean("AutoLogin", bAutoLogin).commit();
		Activity activity = Robolectric.buildActivity(MaSplashActivity.class).setup().get();
		List<Activity> listActivity = new ArrayList<>();
		listActivity.add(activity);
		Intent intent;
		while (null != (intent = shadowOf(activity).getNextStartedActivity()))
		{
			try
			{
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(cls, intent).setup().get();
				listActivity.add(activity);
			}
			catch (ClassNotFoundException e)
			{
				throw new IllegalStateException(e);
			}
		}
		return listActivity;
	}

	/** The texts of every shown TextView under the view. */
	public static String visibleTexts(View view)
	{
		if (!view.isShown())
		{
			return "";
		}
		if (view instanceof TextView)
		{
			CharSequence text = ((TextView) view).getText();
			return text.length() > 0 ? "[" + text + "] " : "";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				sb.append(visibleTexts(group.getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
