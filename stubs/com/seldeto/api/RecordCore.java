package com.seldeto.api;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Stand-in for the maker's native recorder (com.seldeto.api.RecordCore), which cannot be had. It
 * does no encoding: between RMStartRun and RMStopRun it writes each PCM block and each I420 frame
 * it is given into the file, in the order they arrive. The file starts with the frame width and
 * height (two ints), then holds one record per block: a type byte ('A' PCM, 'V' I420), the length
 * (int) and the bytes. Ints are big-endian. Calls with an unknown handle, such as 0, do nothing.
 */
public class RecordCore
{
	private static final HashMap<Long, RecordFile> m_hmRecordFile = new HashMap<>();
	private static long m_s64LastHandle;

	private static class RecordFile
	{
		String m_strPath;
		int m_s32Width;
		int m_s32Height;
		DataOutputStream m_dos;
	}

	public static synchronized long RMOpenHandle()
	{
		m_s64LastHandle++;
		m_hmRecordFile.put(m_s64LastHandle, new RecordFile());
		return m_s64LastHandle;
	}

	public static synchronized void RMSetFileInfo(long s64Handle, String strPath, int s32Width, int s32Height)
	{
		RecordFile recordFile = m_hmRecordFile.get(s64Handle);
		if (null == recordFile)
		{
			return;
		}
		recordFile.m_strPath = strPath;
		recordFile.m_s32Width = s32Width;
		recordFile.m_s32Height = s32Height;
	}

	/**
	 * Creates the file anew, so a second recording to the same path replaces the first.
	 */
	public static synchronized void RMStartRun(long s64Handle)
	{
		RecordFile recordFile = m_hmRecordFile.get(s64Handle);
		if (null == recordFile || null == recordFile.m_strPath || null != recordFile.m_dos)
		{
			return;
		}
		try
		{
			recordFile.m_dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(recordFile.m_strPath)));
			recordFile.m_dos.writeInt(recordFile.m_s32Width);
			recordFile.m_dos.writeInt(recordFile.m_s32Height);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			close(recordFile);
		}
	}

	public static synchronized void RMStopRun(long s64Handle)
	{
		RecordFile recordFile = m_hmRecordFile.get(s64Handle);
		if (null != recordFile)
		{
			close(recordFile);
		}
	}

	public static synchronized void RMCloseHandle(long s64Handle)
	{
		RecordFile recordFile = m_hmRecordFile.remove(s64Handle);
		if (null != recordFile)
		{
			close(recordFile);
		}
	}

	public static synchronized void RMEnqueuePcm(long s64Handle, byte[] btPcm, int s32Len)
	{
		write(s64Handle, 'A', btPcm, s32Len);
	}

	public static synchronized void RMEnqueueYuv(long s64Handle, byte[] btYuv, int s32Len)
	{
		write(s64Handle, 'V', btYuv, s32Len);
	}

	private static void write(long s64Handle, char cType, byte[] btData, int s32Len)
	{
		RecordFile recordFile = m_hmRecordFile.get(s64Handle);
		if (null == recordFile || null == recordFile.m_dos)
		{
			return;
		}
		try
		{
			recordFile.m_dos.writeByte(cType);
			recordFile.m_dos.writeInt(s32Len);
			recordFile.m_dos.write(btData, 0, s32Len);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			close(recordFile);
		}
	}

	private static void close(RecordFile recordFile)
	{
		if (null == recordFile.m_dos)
		{
			return;
		}
		try
		{
			recordFile.m_dos.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		recordFile.m_dos = null;
	}
}
