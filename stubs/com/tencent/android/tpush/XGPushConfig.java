package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for Tencent XG push's settings (com.tencent.android.tpush.XGPushConfig), which cannot
 * be had. It only keeps whether debug output is on; the stand-ins write no log of their own.
 */
public class XGPushConfig
{
	private static boolean m_bIsDebug;

	public static void enableDebug(Context context, boolean bIsDebug)
	{
		m_bIsDebug = bIsDebug;
	}
}
