package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu search SDK's reverse geocoding request
 * (com.baidu.mapapi.search.geocode.ReverseGeoCodeOption), which cannot be had: the position to
 * name.
 */
public class ReverseGeoCodeOption
{
	LatLng m_location;

	public ReverseGeoCodeOption location(LatLng location)
	{
		m_location = location;
		return this;
	}
}
