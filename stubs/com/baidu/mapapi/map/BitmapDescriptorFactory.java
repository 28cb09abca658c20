package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's image factory (com.baidu.mapapi.map.BitmapDescriptorFactory),
 * which cannot be had.
 */
public class BitmapDescriptorFactory
{
	public static BitmapDescriptor fromResource(int s32ResId)
	{
		return new BitmapDescriptor(s32ResId);
	}
}
