/*
 * Runs the app update flow against a local HTTP server. setUp logs in, serves a 5000-byte file and
 * points the UpdateAddress setting at the server's port. waitDialog sets the installed version
 * code, starts AppUpdateService and opens the wait dialog from the intent the service starts.
 * noticeDialog then waits for a second dialog in mode 2. Tests click the positive button to
 * download, or check how the service closes its dialog when the download fails or when no newer
 * version exists.
 */
package com.service;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import com.MaApplication;
import com.activity.defense.MaAppUpdateDialogActivity;
import com.database.AppRows;
import com.sun.net.httpserver.HttpServer;
import com.telleza.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import static com.telleza.Await.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check through AppUpdateUtil, NetManage and the stand-in host (updateVersion 120 in its
 * data file), and the download from a file server on this machine that the setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateServiceTest
{
	/**
	 * Shared by every test and filled with 7s in setUp, so the downloaded file can be compared
	 * byte for byte.
	 */
	private static final byte[] APK = new byte[5000];

	private Application m_app;
	private ShadowApplication m_shadowApp;
	private HttpServer m_server;

	@Before
	public void setUp() throws Exception
	{
		AppRows.login();
		m_app = RuntimeEnvironment.getApplication();
		m_shadowApp = shadowOf(m_app);
		Arrays.fill(APK, (byte) 7);
		// Port 0 lets the system pick a free port, which is read back below for the setting.
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only this path is served; failedDownloadClosesTheDialog removes it to make the download
		// fail.
		m_server.createContext("/update/telleza-120.xml", exchange -> {
			exchange.sendResponseHeaders(200, APK.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(APK);
			}
		});
		m_server.start();
		m_app.getSharedPreferences("MaSetting", Context.MODE_PRIVATE).edit()
				.putString("UpdateAddress", "http://127.0.0.1:" + m_server.getAddress().getPort()).commit();
		// as on a phone: the public Download folder lies in the external storage
		File dirDownload = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		dirDownload.mkdirs();
		// The external storage root becomes the Download folder's parent, so the service's
		// download lands where the test reads new.apk.
		ShadowEnvironment.setExternalStorageDirectory(dirDownload.getParentFile().toPath());
		MaApplication.setIsShowUpdateDialog(true);
	}

	@After
	public void tearDown()
	{
		m_server.stop(0);
		// Clears the login and the cached statics so the next test starts from its own setUp.
		AppRows.forget();
	}

	@Test
	public void newerVersionIsDownloadedWithProgressAndInstalled() throws Exception
	{
		// Installed version 100 is below the offered version, so the check leads to the notice
		// dialog.
		Activity activity = noticeDialog(100);
		activity.findViewById(R.id.btn_positive).performClick();
		Intent intent = awaitStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The installer gets the downloaded file through the app's file provider URI.
		assertEquals("content://com.telleza.fileprovider/download/new.apk", intent.getData().toString());
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "new.apk");
		assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
		// The bar only has to reach 99 or more before the install starts.
		assertTrue(((ProgressBar) activity.findViewById(R.id.pb_update)).getProgress() >= 99);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedDownloadClosesTheDialog()
	{
		m_server.removeContext("/update/telleza-120.xml");
		Activity activity = noticeDialog(100);
		activity.findViewById(R.id.btn_positive).performClick();
		await(activity::isFinishing);
		// A failed download shows the failure toast and stops the service.
		assertEquals(m_app.getString(R.string.all_ctrl_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(AppUpdateService.class.getName(), m_shadowApp.getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void noNewerVersionClosesTheWaitDialog()
	{
		// Installed version 200 is above the offered version, so no download is offered.
		Activity activity = waitDialog(200);
		await(activity::isFinishing);
		assertEquals(m_app.getString(R.string.soft_update_no), ShadowToast.getTextOfLatestToast());
		assertNull(m_shadowApp.getNextStartedActivity());

		// the handler stays NetManage's: a later reply of another kind (a login answer) is no update answer
		AppRows.xmlReply("<Root><Host><Login><Err>00</Err></Login></Host></Root>");
		shadowOf(Looper.getMainLooper()).idle();
		// The login reply must not start any activity.
		assertNull(m_shadowApp.getNextStartedActivity());
	}

	// The installed version, the service started, its wait dialog open and bound to it
	private Activity waitDialog(int s32VersionCode)
	{
		shadowOf(m_app.getPackageManager()).getInternalMutablePackageInfo(m_app.getPackageName()).versionCode = s32VersionCode;
		ServiceController<AppUpdateService> controller = Robolectric.buildService(AppUpdateService.class).create();
		// Registers the service's binder so that a bindService call from the dialog connects to
		// this service instance.
		m_shadowApp.setComponentNameAndServiceForBindService(new ComponentName(m_app, AppUpdateService.class), controller.get().onBind(null));
		controller.startCommand(0, 1);
		Intent intent = m_shadowApp.getNextStartedActivity();
		// Mode 1 is the wait dialog, started as soon as the service gets its start command.
		assertEquals(1, intent.getIntExtra("DIALOG_MODE", 0));
		return Robolectric.buildActivity(MaAppUpdateDialogActivity.class, intent).setup().get();
	}

	private Activity noticeDialog(int s32VersionCode)
	{
		Activity activity = waitDialog(s32VersionCode);
		Intent intent = awaitStarted();
		// The wait dialog finishes once the notice dialog has been started.
		assertTrue(activity.isFinishing());
		assertEquals(2, intent.getIntExtra("DIALOG_MODE", 0));
		return Robolectric.buildActivity(MaAppUpdateDialogActivity.class, intent).setup().get();
	}

	private Intent awaitStarted()
	{
		// peek leaves the intent in the queue for the get that follows.
		await(() -> null != m_shadowApp.peekNextStartedActivity());
		return m_shadowApp.getNextStartedActivity();
	}
}
