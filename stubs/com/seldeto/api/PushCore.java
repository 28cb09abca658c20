package com.seldeto.api;

import java.util.HashMap;

/**
 * Stand-in for the maker's native push core (com.seldeto.api.PushCore), which cannot be had. It
 * keeps each open handle with what it was given (callback object, server info, login data,
 * running or not) and opens no connection, so no push or login reply arrives. Calls with an
 * unknown handle, such as 0, do nothing.
 */
public class PushCore
{
	private static final HashMap<Long, PushHandle> m_hmHandle = new HashMap<>();
	private static long m_s64LastHandle;

	private static class PushHandle
	{
		Object m_callBack;
		byte[] m_s8NetInfo;
		byte[] m_s8TapInfo;
		boolean m_bIsRun;
	}

	public static synchronized long TPOpenHandle()
	{
		m_s64LastHandle++;
		m_hmHandle.put(m_s64LastHandle, new PushHandle());
		return m_s64LastHandle;
	}

	public static synchronized void TPSetCallBack(long s64Handle, Object callBack)
	{
		PushHandle handle = m_hmHandle.get(s64Handle);
		if (null != handle)
		{
			handle.m_callBack = callBack;
		}
	}

	public static synchronized void TPSetNetInfo(long s64Handle, byte[] s8Data, int s32Len)
	{
		PushHandle handle = m_hmHandle.get(s64Handle);
		if (null != handle)
		{
			handle.m_s8NetInfo = copy(s8Data, s32Len);
		}
	}

	public static synchronized void TPSetTapInfo(long s64Handle, byte[] s8Data, int s32Len)
	{
		PushHandle handle = m_hmHandle.get(s64Handle);
		if (null != handle)
		{
			handle.m_s8TapInfo = copy(s8Data, s32Len);
		}
	}

	public static synchronized void TPStartRun(long s64Handle)
	{
		PushHandle handle = m_hmHandle.get(s64Handle);
		if (null != handle)
		{
			handle.m_bIsRun = true;
		}
	}

	public static synchronized void TPStopRun(long s64Handle)
	{
		PushHandle handle = m_hmHandle.get(s64Handle);
		if (null != handle)
		{
			handle.m_bIsRun = false;
		}
	}

	public static synchronized void TPCloseHandle(long s64Handle)
	{
		m_hmHandle.remove(s64Handle);
	}

	private static byte[] copy(byte[] s8Data, int s32Len)
	{
		byte[] s8Copy = new byte[Math.max(0, Math.min(s32Len, s8Data.length))];
		System.arraycopy(s8Data, 0, s8Copy, 0, s8Copy.length);
		return s8Copy;
	}
}
