/*
 * Robolectric test of the recording screen. It installs a microphone that yields bytes of value 5
 * and counts its reads. A tap on btn_ctrl records until the action text reads finish. The test
 * then checks that at least three seconds of uptime passed, that record.pcm in the upload path
 * ends with a byte 5, and that a second tap finishes with RESULT_OK.
 */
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

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import static android.os.Looper.getMainLooper;
import static com.activity.defense.MediaTestUtil.click;
import static com.telleza.Await.await;
import static com.telleza.Await.awaitOffLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaDeviceRecordingActivityTest
{
	@Test
	public void recordsThreeSecondsAndReturnsOk() throws Exception
	{
		AtomicInteger s32MicReads = MediaTestUtil.microphone((byte) 5);
		MaDeviceRecordingActivity activity = Robolectric.buildActivity(MaDeviceRecordingActivity.class).setup().get();
		TextView tvAction = (TextView) activity.findViewById(R.id.tv_action);
		// Uptime before the tap; the recording must span at least 3000 ms of it.
		long s64Start = SystemClock.uptimeMillis();
		activity.findViewById(R.id.btn_ctrl).performClick();
		// The countdown's sleeps take no time here: start only, then let the microphone give a
		// block (a second read comes after the first block has been written)
		shadowOf(getMainLooper()).runOneTask();
		awaitOffLooper(() -> s32MicReads.get() >= 2);
		await(() -> activity.getString(R.string.setting_recording_action_finish).equals(tvAction.getText().toString()));
		assertTrue(SystemClock.uptimeMillis() - s64Start >= 3000);

		byte[] btRecord = Files.readAllBytes(new File(FileUtil.getUpLoadPath(), "record.pcm").toPath());
		assertTrue(btRecord.length > 0);
		// A last byte of 5 shows that the file holds what the microphone gave.
		assertEquals(5, btRecord[btRecord.length - 1]);

		click(activity.findViewById(R.id.btn_ctrl));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
