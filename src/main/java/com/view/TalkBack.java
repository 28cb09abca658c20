package com.view;

import com.seldeto.api.NetCore;
import com.tech.struct.StructNetInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Two-way audio with a device over one native NetCore speaker handle: the core plays what the
 * device sends and sends it the microphone. In half duplex setSilent(true) mutes the playback
 * while the user talks; in full duplex both ways run at once.
 */
public class TalkBack
{
	private long m_s64Handle;
	// What the core last reported through SKCallBack
	private boolean m_bIsPlaying, m_bIsSilent, m_bIsFullDuplex;

	public TalkBack(int s32Param)
	{
		m_s64Handle = NetCore.SKOpenHandle(s32Param);
		NetCore.SKSetCallBack(m_s64Handle, this);
	}

	// Called by the core on its own thread: 1 playing, 2 silent, 3 full duplex; value 1 on, 0 off
	public void SKCallBack(int s32NotifyId, int s32Value)
	{
		boolean bIsOn = 1 == s32Value;
		switch (s32NotifyId)
		{
		case 1:
			m_bIsPlaying = bIsOn;
			break;
		case 2:
			m_bIsSilent = bIsOn;
			break;
		case 3:
			m_bIsFullDuplex = bIsOn;
			break;
		default:
			break;
		}
	}

	public void setNetInfo(StructNetInfo netInfo)
	{
		try
		{
			ByteArrayOutputStream stream = netInfo.getByteArrayOutputStream();
			NetCore.SKSetNetInfo(m_s64Handle, stream.toByteArray(), stream.size());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void play()
	{
		NetCore.SKStartPlay(m_s64Handle);
	}

	public void stop()
	{
		NetCore.SKStopPlay(m_s64Handle);
	}

	public void setSilent(boolean bIsSilent)
	{
		NetCore.SKSetSilent(m_s64Handle, bIsSilent);
	}

	public void setFullDuplex(boolean bIsFullDuplex)
	{
		NetCore.SKSetFullDuplex(m_s64Handle, bIsFullDuplex);
	}

	// Closes the handle; nothing is reported after this
	public void destroy()
	{
		NetCore.SKCloseHandle(m_s64Handle);
		m_s64Handle = 0;
	}
}
