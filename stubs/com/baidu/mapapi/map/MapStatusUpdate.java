package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's camera change (com.baidu.mapapi.map.MapStatusUpdate), which
 * cannot be had. It moves the camera to a centre, sets a zoom level, or both; a null centre or a
 * NaN zoom leaves that part as it is.
 */
public class MapStatusUpdate
{
	LatLng m_target;
	float m_fZoom = Float.NaN;

	MapStatusUpdate(LatLng target, float fZoom)
	{
		m_target = target;
		m_fZoom = fZoom;
	}
}
