package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's marker (com.baidu.mapapi.map.MarkerOptions), which cannot be
 * had: an image at one position.
 */
public class MarkerOptions extends OverlayOptions
{
	BitmapDescriptor m_icon;
	LatLng m_position;

	public MarkerOptions icon(BitmapDescriptor icon)
	{
		m_icon = icon;
		return this;
	}

	public MarkerOptions position(LatLng position)
	{
		m_position = position;
		return this;
	}
}
