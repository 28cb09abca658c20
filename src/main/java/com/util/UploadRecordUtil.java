package com.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records the microphone for a voice message to a device: 8000 Hz mono 16-bit PCM, written raw
 * into record.pcm in the upload folder. Each recording replaces the last one.
 */
public class UploadRecordUtil
{
	private static final int SAMPLE_RATE = 8000;
	private static UploadRecordUtil m_singleton;

	private AudioRecord m_audioRecord;
	private Thread m_threadWrite;
	private volatile boolean m_bIsRecording;

	public static synchronized UploadRecordUtil getSingleton()
	{
		if (null == m_singleton)
		{
			m_singleton = new UploadRecordUtil();
		}
		return m_singleton;
	}

	public synchronized void startRecord()
	{
		if (m_bIsRecording)
		{
			return;
		}
		final int s32BufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		m_audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, s32BufferSize);
		// Without the microphone (no RECORD_AUDIO) the recorder is not initialised
		if (AudioRecord.STATE_INITIALIZED != m_audioRecord.getState())
		{
			m_audioRecord.release();
			m_audioRecord = null;
			return;
		}
		final File file = new File(FileUtil.getUpLoadPath(), "record.pcm");
		file.getParentFile().mkdirs();
		m_audioRecord.startRecording();
		m_bIsRecording = true;
		final AudioRecord audioRecord = m_audioRecord;
		m_threadWrite = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				byte[] btBuffer = new byte[s32BufferSize];
				try (OutputStream out = new FileOutputStream(file))
				{
					while (m_bIsRecording)
					{
						int s32Read = audioRecord.read(btBuffer, 0, btBuffer.length);
						if (s32Read > 0)
						{
							out.write(btBuffer, 0, s32Read);
						}
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		});
		m_threadWrite.start();
	}

	// Stops the recording; the file is complete when this returns
	public synchronized void close()
	{
		if (!m_bIsRecording)
		{
			return;
		}
		m_bIsRecording = false;
		try
		{
			m_threadWrite.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		m_audioRecord.stop();
		m_audioRecord.release();
		m_audioRecord = null;
	}
}
