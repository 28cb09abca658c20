package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu search SDK's geocoding listener
 * (com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener), which cannot be had.
 */
public interface OnGetGeoCoderResultListener
{
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
