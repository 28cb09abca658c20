package com.seldeto.api;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's native push core (com.seldeto.api.PushCore), which cannot be had. It
 * keeps each open handle with what it was given (callback object, login data, running or not);
 * the server info is not needed. Its push server is the stand-in host NetHost (same data file as
 * NetCore's): when a handle starts running, the host answers the login data given (Err 00 for
 * its account and password, else 01), and the answer is handed to the callback's
 * TPCallBack(byte[]) on the core's own thread, as the native core does; no later push arrives.
 * Calls with an unknown handle, such as 0, do nothing.
 */
public class PushCore
{
	private static final HashMap<Long, PushHandle> m_hmHandle = new HashMap<>();
	private static long m_s64LastHandle;
	private static NetHost m_host;
	// Answers are delivered one after another here, off the caller's thread
	private static final ExecutorService m_executor = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "PushCore");
		thread.setDaemon(true);
		return thread;
	});

	private static class PushHandle
	{
		Object m_callBack;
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

	// The push server is in-process, so there is no address to keep
	public static void TPSetNetInfo(long s64Handle, byte[] s8Data, int s32Len)
	{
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
		final PushHandle handle = m_hmHandle.get(s64Handle);
		if (null == handle || handle.m_bIsRun)
		{
			return;
		}
		handle.m_bIsRun = true;
		if (null == m_host)
		{
			m_host = NetHost.load();
		}
		final byte[] s8Login = handle.m_s8TapInfo;
		m_executor.execute(() -> answer(handle, s8Login));
	}

	// The push server's answer to the login, to the callback of a handle still running
	private static void answer(PushHandle handle, byte[] s8Login)
	{
		try
		{
			byte[] s8Answer = null == s8Login ? null : m_host.answerXml(s8Login);
			Object callBack;
			synchronized (PushCore.class)
			{
				callBack = handle.m_bIsRun ? handle.m_callBack : null;
			}
			if (null != s8Answer && null != callBack)
			{
				callBack.getClass().getMethod("TPCallBack", byte[].class).invoke(callBack, (Object) s8Answer);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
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
		PushHandle handle = m_hmHandle.remove(s64Handle);
		if (null != handle)
		{
			handle.m_bIsRun = false;
		}
	}

	private static byte[] copy(byte[] s8Data, int s32Len)
	{
		byte[] s8Copy = new byte[Math.max(0, Math.min(s32Len, s8Data.length))];
		System.arraycopy(s8Data, 0, s8Copy, 0, s8Copy.length);
		return s8Copy;
	}
}
