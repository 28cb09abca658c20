package com.activity.defense;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.MaApplication;
import com.util.SharedPreferencesUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the media screen tests: login, the platform's position, waiting for the
 * stand-in core's answers and a look into state that has no accessor.
 */
class MediaTestUtil
{
	// Logged in as the account during a test; the app's cached account is dropped after it
	static ExternalResource login(final String strAccount)
	{
		return new ExternalResource()
		{
			@Override
			protected void before()
			{
				MaApplication.removeAccount();
				SharedPreferencesUtil.saveAccount(strAccount);
			}

			@Override
			protected void after()
			{
				MaApplication.removeAccount();
			}
		};
	}

	static void setLocation(double dLatitude, double dLongitude)
	{
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(dLatitude);
		location.setLongitude(dLongitude);
		location.setTime(System.currentTimeMillis());
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	// Runs the main looper until the condition holds (answers come from other threads)
	static void await(BooleanSupplier condition)
	{
		for (int i = 0; i < 500; i++)
		{
			shadowOf(getMainLooper()).idle();
			if (condition.getAsBoolean())
			{
				return;
			}
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
		fail("condition not reached");
	}

	// A field of the object (or a static one of the class), looked up through the superclasses
	static Object field(Object obj, String strName)
	{
		for (Class<?> cls = obj instanceof Class ? (Class<?>) obj : obj.getClass(); null != cls; cls = cls.getSuperclass())
		{
			try
			{
				Field field = cls.getDeclaredField(strName);
				field.setAccessible(true);
				return field.get(obj instanceof Class ? null : obj);
			}
			catch (NoSuchFieldException e)
			{
				// look in the superclass
			}
			catch (IllegalAccessException e)
			{
				throw new AssertionError(e);
			}
		}
		throw new AssertionError(strName);
	}

	static void click(View view)
	{
		view.performClick();
		shadowOf(getMainLooper()).idle();
	}
}
