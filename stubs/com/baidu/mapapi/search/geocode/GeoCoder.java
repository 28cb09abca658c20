package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * Stand-in for the Baidu search SDK's geocoder (com.baidu.mapapi.search.geocode.GeoCoder), which
 * cannot be had. There is no address data here, so reverse geocoding answers, on the main thread,
 * with the coordinates themselves as the address text ("39.908000,116.397000").
 */
public class GeoCoder
{
	private OnGetGeoCoderResultListener m_listener;
	private Handler m_handler = new Handler(Looper.getMainLooper());

	private GeoCoder()
	{
	}

	public static GeoCoder newInstance()
	{
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener)
	{
		m_listener = listener;
	}

	/**
	 * After this no result is delivered.
	 */
	public void destroy()
	{
		m_listener = null;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option)
	{
		final LatLng location = option.m_location;
		final String strAddress = String.format(Locale.US, "%.6f,%.6f", location.latitude, location.longitude);
		m_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (null != m_listener)
				{
					m_listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(location, strAddress));
				}
			}
		});
	}
}
