package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's reverse geocoding result
 * (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult), which cannot be had: the position asked
 * about and its address text.
 */
public class ReverseGeoCodeResult extends SearchResult
{
	private LatLng m_location;
	private String m_strAddress;

	ReverseGeoCodeResult(LatLng location, String strAddress)
	{
		m_location = location;
		m_strAddress = strAddress;
	}

	public LatLng getLocation()
	{
		return m_location;
	}

	public String getAddress()
	{
		return m_strAddress;
	}
}
