package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK's camera changes (com.baidu.mapapi.map.MapStatusUpdateFactory),
 * which cannot be had.
 */
public class MapStatusUpdateFactory
{
	/**
	 * Centres the camera on the bounds and keeps the zoom level.
	 */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds)
	{
		LatLng target = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
				(bounds.northeast.longitude + bounds.southwest.longitude) / 2);
		return new MapStatusUpdate(target, Float.NaN);
	}

	public static MapStatusUpdate zoomTo(float fZoom)
	{
		return new MapStatusUpdate(null, fZoom);
	}
}
