package com.activity.defense;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.MaApplication;
import com.util.SharedPreferencesUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the media screen tests: login, the platform's position, the microphone and
 * a look into state that has no accessor.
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
		location.setTime(1714521600000L);     // a fixed instant, not the clock
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	// The microphone gives blocks of btValue at about the pace of 8 kHz 16-bit audio; counts the reads
	static AtomicInteger microphone(final byte btValue)
	{
		final AtomicInteger s32Reads = new AtomicInteger();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource()
		{
			@Override
			public int readInByteArray(byte[] btData, int s32Offset, int s32Size, boolean bIsBlocking)
			{
				s32Reads.incrementAndGet();
				Arrays.fill(btData, s32Offset, s32Offset + s32Size, btValue);
				try
				{
					Thread.sleep(20);
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
				}
				return s32Size;
			}
		});
		return s32Reads;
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
