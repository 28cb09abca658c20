package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's marker image (com.baidu.mapapi.map.BitmapDescriptor), which
 * cannot be had. It keeps the drawable resource id of the image.
 */
public class BitmapDescriptor
{
	int m_s32ResId;

	BitmapDescriptor(int s32ResId)
	{
		m_s32ResId = s32ResId;
	}
}
