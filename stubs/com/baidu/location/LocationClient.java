package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), which cannot
 * be had. Between start() and stop(), each requestLocation() reports the newest position the
 * platform's LocationManager holds to the registered listeners on the main thread. When the
 * platform holds none, or location access is not granted, nothing is reported.
 */
public class LocationClient
{
	private Context m_context;
	private List<BDLocationListener> m_listListener = new ArrayList<>();
	private LocationClientOption m_option = new LocationClientOption();
	private boolean m_bIsStarted;
	private Handler m_handler = new Handler(Looper.getMainLooper());

	public LocationClient(Context context)
	{
		m_context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener)
	{
		m_listListener.add(listener);
	}

	public void setLocOption(LocationClientOption option)
	{
		m_option = option;
	}

	public void start()
	{
		m_bIsStarted = true;
	}

	public void stop()
	{
		m_bIsStarted = false;
	}

	public void requestLocation()
	{
		if (!m_bIsStarted)
		{
			return;
		}

		final Location location = getLastLocation();
		if (null == location)
		{
			return;
		}

		String strAddress = null;
		if (m_option.m_bIsNeedAddress)
		{
			strAddress = String.format(Locale.US, "%.6f,%.6f", location.getLatitude(), location.getLongitude());
		}
		final BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(), strAddress);
		m_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				for (BDLocationListener listener : m_listListener)
				{
					listener.onReceiveLocation(bdLocation);
				}
			}
		});
	}

	/**
	 * The newest of the providers' last known positions. GPS is asked only when the option opens it.
	 */
	private Location getLastLocation()
	{
		LocationManager locationManager = (LocationManager) m_context.getSystemService(Context.LOCATION_SERVICE);
		if (null == locationManager)
		{
			return null;
		}

		List<String> listProvider = new ArrayList<>();
		if (m_option.m_bIsOpenGps)
		{
			listProvider.add(LocationManager.GPS_PROVIDER);
		}
		listProvider.add(LocationManager.NETWORK_PROVIDER);
		listProvider.add(LocationManager.PASSIVE_PROVIDER);

		Location locationNewest = null;
		for (String strProvider : listProvider)
		{
			try
			{
				Location location = locationManager.getLastKnownLocation(strProvider);
				if (null != location && (null == locationNewest || location.getTime() > locationNewest.getTime()))
				{
					locationNewest = location;
				}
			}
			catch (SecurityException | IllegalArgumentException e)
			{
				e.printStackTrace();
			}
		}
		return locationNewest;
	}
}
