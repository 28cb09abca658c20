/*
 * Robolectric tests of the recorder screen cover several things: the shown position and map
 * centre, recording a clip from camera preview frames and microphone blocks, uploading it, sending
 * an alarm, and releasing resources when the screen is left. Each test runs logged in through the
 * login rule and gets a fixed last-known GPS position. It also gets a microphone source that
 * counts its reads. setUp sends uploads into a temporary folder through the "host.upload.dir"
 * property, and tearDown clears that property. Recording needs the camera permission granted and
 * openSurface called after setup. One test replaces Camera.open to take the refused path. Fields
 * without accessors are read through MediaTestUtil.field.
 */
package com.activity.defense;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.MaApplication;
import com.baidu.mapapi.model.LatLng;
import com.telleza.R;
import com.util.FileUtil;
import com.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import static android.os.Looper.getMainLooper;
import static com.activity.defense.MediaTestUtil.click;
import static com.activity.defense.MediaTestUtil.field;
import static com.telleza.Await.await;
import static com.telleza.Await.awaitOffLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaRecorderActivityTest
{
	/**
	 * JUnit creates this folder before each test and deletes it afterwards; uploaded clips and
	 * their field files land here.
	 */
	@Rule
	public TemporaryFolder m_folderReceived = new TemporaryFolder();
	@Rule
	public ExternalResource m_login = MediaTestUtil.login("alice");

	private Application m_app;
	/**
	 * The microphone source increments this on every read, from the recorder's thread, so tests
	 * can wait until audio has actually been read.
	 */
	private AtomicInteger m_s32MicReads;

	@Before
	public void setUp()
	{
		m_app = RuntimeEnvironment.getApplication();
		MediaTestUtil.setLocation(22.5402, 113.9401);
		// The property is set before any activity is built, so the upload goes to this test's
		// folder.
		System.setProperty("host.upload.dir", m_folderReceived.getRoot().getPath());
		m_s32MicReads = MediaTestUtil.microphone((byte) 7);
	}

	@After
	public void tearDown()
	{
		System.clearProperty("host.upload.dir");
	}

	/**
	 * Robolectric creates no real surface, so this replays created and then changed on every
	 * callback registered with the fake holder, with a 320x240 size.
	 */
	private static void openSurface(Activity activity)
	{
		SurfaceView surfaceView = (SurfaceView) activity.findViewById(R.id.sf_camera);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surfaceView)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
		{
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBX_8888, 320, 240);
		}
	}

	private static String text(Activity activity, int s32Id)
	{
		return ((TextView) activity.findViewById(s32Id)).getText().toString();
	}

	@Test
	public void showsLocationRecordsClipSendsAlarmAndUploadsClip() throws Exception
	{
		shadowOf(m_app).grantPermissions(Manifest.permission.CAMERA);
		MaRecorderActivity activity = Robolectric.buildActivity(MaRecorderActivity.class).setup().get();
		// Idling delivers the location, so the coordinate and address texts are filled before they
		// are read.
		shadowOf(getMainLooper()).idle();
		// The coordinate text shows the values as given, while the address text shows them with
		// six decimals.
		assertEquals(m_app.getString(R.string.recorder_coordinates) + "22.5402,113.9401", text(activity, R.id.tv_coordinate));
		assertEquals(m_app.getString(R.string.recorder_address) + "22.540200,113.940100", text(activity, R.id.tv_address));
		Object baiduMap = field(activity, "m_baiduMap");
		LatLng target = (LatLng) field(baiduMap, "m_target");
		assertEquals(22.5402, target.latitude, 1e-9);
		// The zoom must be exactly 18, so the delta is 0.
		assertEquals(18f, (Float) field(baiduMap, "m_fZoom"), 0);

		openSurface(activity);
		click(activity.findViewById(R.id.btn_record));
		activity.findViewById(R.id.iv_start).performClick();
		// Only the start: the countdown's sleeps take no time here, and a stop it may send waits
		// in the queue until the test stops the recording itself
		shadowOf(getMainLooper()).runOneTask();
		Camera camera = (Camera) field(activity, "m_camera");
		// Each buffer is the 4:2:0 size of a 320x240 frame: 76800 luma bytes plus 38400 chroma
		// bytes, 115200 in all.
		shadowOf(camera).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);
		shadowOf(camera).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);
		// a second read of the microphone comes after the first block has been written
		awaitOffLooper(() -> m_s32MicReads.get() >= 2);
		// The second tap on the start view stops the recording and writes the clip.
		click(activity.findViewById(R.id.iv_start));
		assertEquals(m_app.getString(R.string.recorder_video_recording_success), ShadowToast.getTextOfLatestToast());

		// The clip: 240 x 180, then the frames and PCM blocks as given
		File fileClip = new File(FileUtil.getUpLoadPath()).listFiles()[0];
		// The clip starts with width and height as ints. Then come records of one type byte, an
		// int length and the data. 'V' records are frames scaled to 240x180, which is 64800 bytes
		// each; every other record is a PCM block that the microphone filled with 7.
		int s32Frames = 0, s32Blocks = 0;
		try (DataInputStream in = new DataInputStream(new FileInputStream(fileClip)))
		{
			assertEquals(240, in.readInt());
			assertEquals(180, in.readInt());
			while (in.available() > 0)
			{
				byte btType = in.readByte();
				byte[] btData = new byte[in.readInt()];
				in.readFully(btData);
				if ('V' == btType)
				{
					assertEquals(240 * 180 * 3 / 2, btData.length);
					s32Frames++;
				}
				else
				{
					assertEquals(7, btData[0]);
					s32Blocks++;
				}
			}
		}
		// Exactly two frames, because two preview callbacks were given. The block count depends on
		// thread timing, so it is only checked to be above zero.
		assertEquals(2, s32Frames);
		assertTrue(s32Blocks > 0);

		click(activity.findViewById(R.id.btn_upload));
		// A successful upload finishes the activity, so the test waits for that before reading the
		// progress views.
		await(activity::isFinishing);
		assertEquals(m_app.getString(R.string.recorder_video_upload_video_success), ShadowToast.getTextOfLatestToast());
		assertEquals(100, ((ProgressBar) activity.findViewById(R.id.pb_upload)).getProgress());
		assertEquals("100%", text(activity, R.id.tv_upload));
		File fileReceived = new File(m_folderReceived.getRoot(), fileClip.getName());
		// The received copy must match byte for byte. A ".txt" file beside it holds the key=value
		// lines that came with the upload.
		assertArrayEquals(Files.readAllBytes(fileClip.toPath()), Files.readAllBytes(fileReceived.toPath()));
		String strFields = new String(Files.readAllBytes(new File(fileReceived.getPath() + ".txt").toPath()));
		assertTrue(strFields, strFields.contains("Account=alice\n") && strFields.contains("DbIp=127.0.0.1\n"));
	}

	@Test
	public void failedAlarmAnswerShowsFailureAndLeavingTurnsAlarmsBackOn()
	{
		// The cached account is dropped first, so the saved one is the account actually used; the
		// server rejects it, so the alarm request fails.
		MaApplication.removeAccount();
		SharedPreferencesUtil.saveAccount("mallory");     // not the server's account
		ActivityController<MaRecorderActivity> controller = Robolectric.buildActivity(MaRecorderActivity.class).setup();
		MaRecorderActivity activity = controller.get();
		activity.findViewById(R.id.btn_upload).performClick();
		// The more view shows while the request is pending and turns invisible once the failure
		// arrives.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_more).getVisibility());
		await(() -> m_app.getString(R.string.all_ctrl_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_more).getVisibility());
		assertFalse(activity.isFinishing());
		// Alarms stay off in MaApplication while this screen is open and come back on only after
		// destroy.
		assertFalse((Boolean) field(MaApplication.class, "m_bIsShowAlarm"));
		controller.pause().stop().destroy();
		assertTrue((Boolean) field(MaApplication.class, "m_bIsShowAlarm"));
	}

	@Test
	public void leavingWhileRecordingStopsItAndReleasesMicrophoneAndGeocoder()
	{
		shadowOf(m_app).grantPermissions(Manifest.permission.CAMERA);
		ActivityController<MaRecorderActivity> controller = Robolectric.buildActivity(MaRecorderActivity.class).setup();
		MaRecorderActivity activity = controller.get();
		openSurface(activity);
		click(activity.findViewById(R.id.btn_record));
		activity.findViewById(R.id.iv_start).performClick();
		shadowOf(getMainLooper()).runOneTask();
		// One read proves the recorder thread is running before the screen is torn down.
		awaitOffLooper(() -> m_s32MicReads.get() >= 1);
		controller.pause().stop().destroy();
		assertFalse((Boolean) field(activity, "m_bIsRecording"));
		assertEquals(0L, field(activity, "m_s64Handle"));
		assertEquals(AudioRecord.STATE_UNINITIALIZED, ((AudioRecord) field(activity, "m_audioRecord")).getState());
		// After destroy the geocoder no longer holds a listener.
		assertNull(field(field(activity, "m_geoCoder"), "m_listener"));
	}

	// The platform's camera refuses to open without the permission
	@Implements(Camera.class)
	public static class ShadowRefusingCamera
	{
		@Implementation
		protected static Camera open(int s32CameraId)
		{
			if (PackageManager.PERMISSION_GRANTED != RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.CAMERA))
			{
				throw new RuntimeException("Fail to connect to camera service");
			}
			// This is reached only when the permission is granted, which this test never does, so
			// reaching it fails the test.
			throw new AssertionError("only the refused camera is needed here");
		}
	}

	@Test
	@Config(shadows = ShadowRefusingCamera.class)
	public void refusedCameraDisablesRecordingAndAlarmGoesWithoutClip()
	{
		ActivityController<MaRecorderActivity> controller = Robolectric.buildActivity(MaRecorderActivity.class).setup();
		MaRecorderActivity activity = controller.get();
		// On start the screen asks only for the camera permission; the test then answers with a
		// denial under request code 10000.
		assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		activity.onRequestPermissionsResult(10000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
		openSurface(activity);
		// After the denial both record controls refuse clicks, even once a surface exists.
		assertFalse(activity.findViewById(R.id.btn_record).isClickable());
		assertFalse(activity.findViewById(R.id.iv_start).isClickable());

		// With no clip, the upload button sends the alarm alone, and success is reported with the
		// one-key-alarm message.
		click(activity.findViewById(R.id.btn_upload));
		await(activity::isFinishing);
		assertEquals(m_app.getString(R.string.recorder_one_key_alarm_success), ShadowToast.getTextOfLatestToast());
	}
}
