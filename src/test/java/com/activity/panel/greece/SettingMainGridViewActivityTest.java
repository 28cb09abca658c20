/*
 * Drives the settings grid screen in Robolectric. openGrid starts it with a device map under
 * IT_HMDATA and returns its grid. tap clicks a tile and reads back the activity that click
 * started, and title reads a tile's label. The tests check how the device type string changes the
 * tile count and where tiles lead, and that the screen finishes when started without its device
 * map. tap is static and takes any AdapterView, so SettingSwitchActivityTest reuses it on a
 * ListView.
 */
package com.activity.panel.greece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.activity.panel.SettingNetConfigActivity;
import com.activity.panel.SettingNetWorkActivity;
import com.activity.panel.SettingPgmActivity;
import com.telleza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SettingMainGridViewActivityTest {

    // DeviceUtil type bits: 0x1 panel, 0x800 max panel, 0x1000 WiFi panel
    private GridView openGrid(String strDevType) {
        // DevType goes in as a decimal string built from the bits above; for example "2049" is
        // 0x801, panel plus max panel.
        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put("DevId", "A1B2");
        hmData.put("DevType", strDevType);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingMainGridViewActivity.class);
        intent.putExtra("IT_HMDATA", hmData);
        // setup() runs create, start and resume, so the grid's adapter is filled before
        // findViewById returns it.
        Activity activity = Robolectric.buildActivity(SettingMainGridViewActivity.class, intent).setup().get();
        return activity.findViewById(R.id.gv_setting);
    }

    // Taps tile n and returns the screen it started
    static Intent tap(android.widget.AdapterView<?> view, int n) {
        // The row view is built fresh from the adapter and passed with n as both position and id.
        view.performItemClick(view.getAdapter().getView(n, null, view), n, n);
        // Idling the main looper runs anything the click posted, so a startActivity made from
        // posted work is also recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the next intent recorded on the application shadow; it is null if the click
        // started nothing, and callers' getComponent() would then throw.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String title(GridView gv, int n) {
        return ((TextView) gv.getAdapter().getView(n, null, gv).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void maxPanelGridOpensPgmScreenWithDeviceIdAndType() {
        // 2049 = 0x800 | 0x1, the max panel, gives 11 tiles, with PGM last at index 10.
        GridView gv = openGrid("2049");
        assertEquals(11, gv.getAdapter().getCount());
        assertEquals("PGM", title(gv, 10));

        Intent intent = tap(gv, 10);
        assertEquals(SettingPgmActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("A1B2", intent.getStringExtra("IT_DEV_ID"));
        // The type arrives as a long although it went in as the string "2049", so the grid
        // converts it before passing it on.
        assertEquals(2049L, intent.getLongExtra("IT_DEV_TYPE", 0));

        // the opened screen shows its grid title and closes from its back control
        Activity screen = Robolectric.buildActivity(SettingPgmActivity.class, intent).setup().get();
        assertEquals("PGM", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        screen.findViewById(R.id.ib_left).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wifiPanelGetsNetworkConfigAndOtherPanelsTheNetworkScreen() {
        // 4097 = 0x1000 | 0x1 is a WiFi panel: 12 tiles, and tile 1 opens the network config
        // screen.
        GridView gv = openGrid("4097");
        assertEquals(12, gv.getAdapter().getCount());
        assertEquals("Email", title(gv, 10));
        Intent intent = tap(gv, 1);
        assertEquals(SettingNetConfigActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4097L, intent.getLongExtra("IT_DEV_TYPE", 0));

        // Plain panel type 1, without the WiFi bit, still has 12 tiles, but tile 1 opens the
        // network screen instead.
        gv = openGrid("1");
        assertEquals(12, gv.getAdapter().getCount());
        assertEquals(SettingNetWorkActivity.class.getName(), tap(gv, 1).getComponent().getClassName());
    }

    @Test
    public void withoutDeviceDataTheGridCloses() {
        // With no intent extras at all, setup() completes and the activity is already finishing.
        assertTrue(Robolectric.buildActivity(SettingMainGridViewActivity.class).setup().get().isFinishing());
    }
}
