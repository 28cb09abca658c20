/*
 * Drives StHomeActivity under Robolectric and checks its tab switching, rotation handling,
 * audio-permission gate and broadcast filtering, and exports helpers that StRoomFragmentTest
 * imports. Device traffic is observed through ShadowLog: requests() picks the logged
 * "reqDeviceJson:" lines by command number, and reply() feeds a framed packet to the NetManage
 * singleton's callback and then waits for the wait dialog to close. open() builds the activity
 * from an IT_HMDATA map, checks one tab's radio button and drains the main looper so the chosen
 * fragment is attached. Each test starts with an account stored in the MaSetting preferences.
 */
package com.activity.smart;

import static com.telleza.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.seldeto.manage.NetManage;
import com.telleza.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class StHomeActivityTest {

    public static final String DEV_ID = "DEV0001";     // the panel of stubs/com/seldeto/api/host.json

    /**
     * commit writes synchronously, so the account entry is in place before any test opens the
     * activity.
     */
    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MaSetting", Context.MODE_PRIVATE).edit()
                .putString("Account", "alice").commit();
    }

    /** Waits until the last wait dialog is gone (the reply chain has ended). */
    public static void awaitIdle() {
        // The condition holds when no dialog has been shown at all or the latest one is no longer
        // showing, so it is met at once in a test that never shows a dialog.
        await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** How many device requests of the command have been sent (NetManage logs each). */
    public static long sent(int s32Cmd) {
        // The count covers every matching line logged so far, so tests read a baseline first and
        // then compare against baseline plus one.
        return requests(s32Cmd).count();
    }

    /** The last device request of the command. */
    public static String lastSent(int s32Cmd) {
        // reduce keeps the later element of each pair, which leaves the final match; the result is
        // null when nothing matched.
        return requests(s32Cmd).reduce((a, b) -> b).orElse(null);
    }

    private static Stream<String> requests(int s32Cmd) {
        // A line counts only if it starts with the reqDeviceJson: prefix and contains "Cmd":
        // followed directly by the number with no space, as in {"Cmd":1101}.
        return ShadowLog.getLogs().stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("reqDeviceJson:") && msg.contains("\"Cmd\":" + s32Cmd));
    }

    // A 0xa10a reply as the network core hands it over: device id, header, 12 bytes, JSON
    public static void reply(String strJson) {
        byte[] s8Json = strJson.getBytes();
        // Bytes 0 to 31 stay zero, four little-endian shorts fill 32 to 39, bytes 40 to 51 stay
        // zero and the JSON starts at 52; the length field is 12 plus the JSON size, so a 30-byte
        // JSON gives an 82-byte array with 42 in that field. getBytes uses the platform default
        // charset.
        NetManage.getSingleton().NMCallBack(ByteBuffer.allocate(52 + s8Json.length).order(ByteOrder.LITTLE_ENDIAN).position(32)
                .putShort((short) 0xaa55).putShort((short) (12 + s8Json.length)).putShort((short) 0xa10a).putShort((short) 0)
                .position(52).put(s8Json).array());
        // Waiting here lets the caller assert on the requests and views the reply chain produced.
        awaitIdle();
    }

    public static ActivityController<StHomeActivity> open(String strDevId, int s32Tab) {
        HashMap<String, Object> hmData = new HashMap<String, Object>();
        hmData.put("DevId", strDevId);
        hmData.put("DevAlias", "Home panel");
        // DevType "1" is checked again in liveTabRotatesToFullScreenAndBack, in the extras of the
        // settings activity started from the device tab.
        hmData.put("DevType", "1");
        hmData.put("Channels", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StHomeActivity.class).putExtra("IT_HMDATA", hmData);
        // setup() runs create, start, post-create and resume, so the tab radio group exists before
        // a tab is picked.
        ActivityController<StHomeActivity> controller = Robolectric.buildActivity(StHomeActivity.class, intent).setup();
        ((RadioButton) ((ViewGroup) controller.get().findViewById(R.id.rg_fragmentCtrl)).getChildAt(s32Tab)).setChecked(true);
        // Idling runs any work the tab change queued, such as a fragment transaction, before the
        // caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static Fragment shown(StHomeActivity activity) {
        // Returns whatever fragment is in the tab container, or null when none has been added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragmentCtrl);
    }

    @Test
    public void liveTabRotatesToFullScreenAndBack() {
        // With RECORD_AUDIO already granted the live tab shows its fragment at once; compare
        // liveTabWaitsForTheAudioPermission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<StHomeActivity> controller = open(DEV_ID, 0);
        StHomeActivity activity = controller.get();
        assertTrue(shown(activity) instanceof StRealFragment);
        assertEquals(4, activity.getVideoChs());

        // setQualifiers changes the resources' configuration, and configurationChange hands a copy
        // of it to the activity the way a real rotation would.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        assertTrue(activity.isLandScape());
        assertEquals(View.GONE, activity.findViewById(R.id.rg_fragmentCtrl).getVisibility());
        // In landscape the tab strip is gone and the video frame takes the full height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.findViewById(R.id.fl_video).getLayoutParams().height);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        assertFalse(activity.isLandScape());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rg_fragmentCtrl).getVisibility());
        // Back in portrait the strip returns and the video frame gets a fixed positive height
        // instead of MATCH_PARENT.
        assertTrue(activity.findViewById(R.id.fl_video).getLayoutParams().height > 0);

        ((RadioButton) activity.findViewById(R.id.rb_device_setting)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // tv_setting is only reachable after the device-settings tab is checked and the looper has
        // run.
        activity.findViewById(R.id.tv_setting).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.activity.panel.greece.SettingMainGridViewActivity", intent.getComponent().getClassName());
        assertEquals("1", ((HashMap<?, ?>) intent.getSerializableExtra("IT_HMDATA")).get("DevType"));
    }

    @Test
    public void liveTabWaitsForTheAudioPermission() {
        // With the permission denied, the live fragment is not added and a permission request is
        // recorded instead.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        StHomeActivity activity = open(DEV_ID, 0).get();
        assertNull(shown(activity));
        assertNotNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric does not answer permission requests, so the test calls the result callback
        // itself with code 10000 and a granted result; the grant above keeps any later permission
        // check consistent with it.
        activity.onRequestPermissionsResult(10000, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof StRealFragment);
    }

    @Test
    public void broadcastsRefreshTheRoomsOfTheirOwnDeviceOnly() {
        // Tab 1 is the rooms tab; the wait lets the initial area and device loads finish so the
        // baselines below are stable.
        StHomeActivity activity = open(DEV_ID, 1).get();
        awaitIdle();
        long s64Areas = sent(1101);
        long s64Devs = sent(1201);

        // Both events carry another device id and must leave both request counts unchanged.
        activity.sendBroadcast(new Intent("ACTION_UPDATE_AREA").putExtra("IT_DEV_ID", "OTHER"));
        activity.sendBroadcast(new Intent("ACTION_SUB_DEV_ALARM_JSON").putExtra("IT_ALARM_INFO", "{\"Id\":\"OTHER\",\"S\":1}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(s64Areas, sent(1101));
        assertEquals(s64Devs, sent(1201));

        // An area update for the open device must send exactly one 1101 request.
        activity.sendBroadcast(new Intent("ACTION_UPDATE_AREA").putExtra("IT_DEV_ID", DEV_ID));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(s64Areas + 1, sent(1101));
        // The area reply chain may itself send 1201, so the baseline is taken again only after it
        // has ended.
        awaitIdle();
        s64Devs = sent(1201);
        activity.sendBroadcast(new Intent("ACTION_SUB_DEV_ALARM_JSON").putExtra("IT_ALARM_INFO", "{\"Id\":\"" + DEV_ID + "\",\"S\":1}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(s64Devs + 1, sent(1201));
    }
}
