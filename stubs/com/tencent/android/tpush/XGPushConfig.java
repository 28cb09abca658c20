package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for Tencent XG push's settings (com.tencent.android.tpush.XGPushConfig), which cannot
 * be had. The stand-ins write no log of their own, so debug output changes nothing.
 */
public class XGPushConfig
{
	public static void enableDebug(Context context, boolean bIsDebug)
	{
	}
}
