package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

/**
 * Stand-in for Huawei HMS push messaging (com.huawei.hms.push.HmsMessaging), which cannot be
 * had. There is no push system to turn on or off, so both always complete at once and
 * successfully.
 */
public class HmsMessaging
{
	private HmsMessaging()
	{
	}

	public static HmsMessaging getInstance(Context context)
	{
		return new HmsMessaging();
	}

	public Task<Void> turnOnPush()
	{
		return new Task<Void>(null);
	}

	public Task<Void> turnOffPush()
	{
		return new Task<Void>(null);
	}
}
