package com.huawei.hms.push;

/**
 * Stand-in for Huawei HMS's received push message (com.huawei.hms.push.RemoteMessage), which cannot
 * be had. It holds the message's data text, as the stand-in HmsMessageService was given it.
 */
public class RemoteMessage
{
	private final String m_strData;

	public RemoteMessage(String strData)
	{
		m_strData = strData;
	}

	public String getData()
	{
		return m_strData;
	}
}
