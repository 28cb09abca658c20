package com.activity.defense;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.TextView;

import com.telleza.R;
import com.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static com.activity.defense.MediaTestUtil.await;
import static com.activity.defense.MediaTestUtil.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaDeviceRecordingActivityTest
{
	@Test
	public void recordsThreeSecondsAndReturnsOk() throws Exception
	{
		// The microphone gives blocks of 5s at about real pace
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource()
		{
			@Override
			public int readInByteArray(byte[] btData, int s32Offset, int s32Size, boolean bIsBlocking)
			{
				Arrays.fill(btData, s32Offset, s32Offset + s32Size, (byte) 5);
				try
				{
					Thread.sleep(20);
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
				}
				return s32Size;
			}
		});
		MaDeviceRecordingActivity activity = Robolectric.buildActivity(MaDeviceRecordingActivity.class).setup().get();
		TextView tvAction = (TextView) activity.findViewById(R.id.tv_action);
		long s64Start = SystemClock.uptimeMillis();
		activity.findViewById(R.id.btn_ctrl).performClick();
		// The countdown's sleeps take no time here: start, then give the microphone real time
		shadowOf(getMainLooper()).runOneTask();
		Thread.sleep(200);
		await(() -> activity.getString(R.string.setting_recording_action_finish).equals(tvAction.getText().toString()));
		assertTrue(SystemClock.uptimeMillis() - s64Start >= 3000);

		byte[] btRecord = Files.readAllBytes(new File(FileUtil.getUpLoadPath(), "record.pcm").toPath());
		assertTrue(btRecord.length > 0);
		assertEquals(5, btRecord[btRecord.length - 1]);

		click(activity.findViewById(R.id.btn_ctrl));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
