package com.view;

import com.tech.struct.StructNetInfo;
import com.tech.struct.StructTransAlarmVideo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads a recorded alarm clip to the HTTP server at the domain and port of the StructNetInfo.
 * The clip is the POST body (application/octet-stream); the alarm details travel as query
 * parameters: Account, AlarmNumber, DbIp, DbPort and FileName. The work runs on its own thread
 * and the listener is called from it.
 */
public class UpLoadVideoFile
{
	public interface OnUpLoadListener
	{
		void startUpLoad();

		// 0..100, called each time the sent share grows by a whole percent.
		void processUpLoad(int s32Process);

		// Called once the server has taken the whole file with HTTP 200.
		void endUpLoad();
	}

	private OnUpLoadListener m_onUpLoadListener;
	private StructNetInfo m_netInfo;
	private StructTransAlarmVideo m_transAlarmVideo;

	public void setOnUpLoadListener(OnUpLoadListener listener)
	{
		m_onUpLoadListener = listener;
	}

	public void setNetInfo(StructNetInfo netInfo)
	{
		m_netInfo = netInfo;
	}

	public void SetTransAlarmVideo(StructTransAlarmVideo transAlarmVideo)
	{
		m_transAlarmVideo = transAlarmVideo;
	}

	public void start(final String strFilePath)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				upLoad(strFilePath);
			}
		}).start();
	}

	private void upLoad(String strFilePath)
	{
		File file = new File(strFilePath);
		HttpURLConnection connection = null;
		InputStream in = null;
		try
		{
			String strQuery = "/?Account=" + encode(m_transAlarmVideo.getAccount())
					+ "&AlarmNumber=" + encode(m_transAlarmVideo.getAlarmNumber())
					+ "&DbIp=" + encode(m_transAlarmVideo.getDbIp())
					+ "&DbPort=" + m_transAlarmVideo.getDbPort()
					+ "&FileName=" + encode(file.getName());
			URL url = new URL("http", m_netInfo.getDomain(), m_netInfo.getPort(), strQuery);
			long s64Total = file.length();
			in = new FileInputStream(file);

			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			connection.setFixedLengthStreamingMode(s64Total);
			if (null != m_onUpLoadListener)
			{
				m_onUpLoadListener.startUpLoad();
			}

			OutputStream out = connection.getOutputStream();
			byte[] btBuffer = new byte[4096];
			long s64Sent = 0;
			int s32LastProcess = -1;
			int s32Len;
			while ((s32Len = in.read(btBuffer)) > 0)
			{
				out.write(btBuffer, 0, s32Len);
				s64Sent += s32Len;
				int s32Process = (int) (s64Sent * 100 / s64Total);
				if (s32Process != s32LastProcess && null != m_onUpLoadListener)
				{
					m_onUpLoadListener.processUpLoad(s32Process);
				}
				s32LastProcess = s32Process;
			}
			out.close();

			if (HttpURLConnection.HTTP_OK == connection.getResponseCode() && null != m_onUpLoadListener)
			{
				m_onUpLoadListener.endUpLoad();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (null != in)
				{
					in.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (null != connection)
			{
				connection.disconnect();
			}
		}
	}

	private static String encode(String strValue) throws Exception
	{
		return URLEncoder.encode(null == strValue ? "" : strValue, "UTF-8");
	}
}
