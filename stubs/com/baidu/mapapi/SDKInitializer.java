package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's start-up (com.baidu.mapapi.SDKInitializer), which cannot be
 * had. The plain map views of this stand-in need no engine, key or data, so there is nothing to
 * set up.
 */
public class SDKInitializer
{
	public static void initialize(Context context)
	{
	}
}
