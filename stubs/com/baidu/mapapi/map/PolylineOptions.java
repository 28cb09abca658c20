package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's line (com.baidu.mapapi.map.PolylineOptions), which cannot be
 * had: a line of a width and an ARGB colour through the points, in order. The points are copied,
 * so later changes to the caller's list do not move the line.
 */
public class PolylineOptions extends OverlayOptions
{
	int m_s32Width;
	int m_s32Color;
	List<LatLng> m_listPoints = new ArrayList<>();

	public PolylineOptions width(int s32Width)
	{
		m_s32Width = s32Width;
		return this;
	}

	public PolylineOptions color(int s32Color)
	{
		m_s32Color = s32Color;
		return this;
	}

	public PolylineOptions points(List<LatLng> listPoints)
	{
		m_listPoints = new ArrayList<>(listPoints);
		return this;
	}
}
