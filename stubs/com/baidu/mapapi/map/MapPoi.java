package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's point of interest (com.baidu.mapapi.map.MapPoi), which cannot
 * be had: a named place on the map. The plain MapView of this stand-in shows no places, so it
 * never reports a tap on one.
 */
public class MapPoi
{
	private String m_strName;
	private LatLng m_position;

	public String getName()
	{
		return m_strName;
	}

	public LatLng getPosition()
	{
		return m_position;
	}
}
