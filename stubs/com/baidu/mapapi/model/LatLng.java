package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK's coordinate (com.baidu.mapapi.model.LatLng), which cannot be
 * had. Latitude comes first.
 */
public class LatLng
{
	public final double latitude;
	public final double longitude;

	public LatLng(double dLatitude, double dLongitude)
	{
		latitude = dLatitude;
		longitude = dLongitude;
	}
}
