package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

/**
 * Stand-in for Huawei HMS push messaging (com.huawei.hms.push.HmsMessaging), which cannot be
 * had. It only keeps whether push messages are turned on; turning on or off always completes at
 * once and successfully.
 */
public class HmsMessaging
{
	private static boolean m_bIsPushOn = true;

	private HmsMessaging()
	{
	}

	public static HmsMessaging getInstance(Context context)
	{
		return new HmsMessaging();
	}

	public Task<Void> turnOnPush()
	{
		m_bIsPushOn = true;
		return new Task<Void>(null);
	}

	public Task<Void> turnOffPush()
	{
		m_bIsPushOn = false;
		return new Task<Void>(null);
	}
}
