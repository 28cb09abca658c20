/*
 * Drives the main screen's area and device tree list. setUp clears MaApplication's static lists,
 * stores an account and user type, starts StMainActivity and waits for four rows: two areas, each
 * followed by its one device. text builds a row from the adapter, while shown reads a row the list
 * has laid out, which is where pushes show. push sends a device notice through the
 * ACTION_ALARM_XML broadcast, and reply hands an empty XML list reply to AppRows. The tests cover
 * listing and collapsing rows, opening a device, restoring from saved state, pushed state changes
 * and empty lists.
 */
package com.activity.smart;

import static com.telleza.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.MaApplication;
import com.database.AppRows;
import com.database.MaDataBase;
import com.tech.custom.TreeNode;
import com.tech.xml.XmlDevice;
import com.telleza.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StAreaDevFragmentTest {

    private Activity m_activity;
    private ListView m_lvAreaDev;

    @Before
    public void setUp() {
        AppRows.forget();   // MaApplication keeps the lists in statics: none from earlier tests
        RuntimeEnvironment.getApplication().getSharedPreferences("MaSetting", Context.MODE_PRIVATE).edit()
                .putString("Account", "alice").putInt("UserType", 5).commit();
        // The account and user type are stored first, so the screen sees them when it starts.
        m_activity = Robolectric.buildActivity(StMainActivity.class).setup().get();
        m_lvAreaDev = m_activity.findViewById(R.id.lv_area_dev);
        // The host's two areas, each with one device
        await(() -> m_lvAreaDev.getAdapter() != null && m_lvAreaDev.getAdapter().getCount() == 4);
    }

    // MaApplication's lists are static: later tests load them from their own database again
    @After
    public void tearDown() {
        AppRows.forget();
    }

    /**
     * Builds the row fresh from the adapter, so it also works for rows that are not on screen.
     */
    private String text(int s32Row, int s32Id) {
        View view = m_lvAreaDev.getAdapter().getView(s32Row, null, m_lvAreaDev);
        return ((TextView) view.findViewById(s32Id)).getText().toString();
    }

    private void click(int s32Row) {
        // The click goes through the list's item-click path, and idling then runs what the click
        // posted.
        m_lvAreaDev.performItemClick(m_lvAreaDev.getAdapter().getView(s32Row, null, m_lvAreaDev), s32Row, s32Row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // An empty list reply as the network core hands it over
    private static void reply(String strThird) {
        // Builds an Err 00 reply with no items inside the element named by strThird, for example
        // GetAreaList.
        AppRows.xmlReply("<Root><Pat><" + strThird + "><Err>00</Err></" + strThird + "></Pat></Root>");
    }

    @Test
    public void listsTheHostsAreasAndDevicesAndOpensADevice() {
        assertEquals("Home", text(0, R.id.tv_dev_alias));
        assertEquals("Home panel", text(1, R.id.tv_dev_alias));
        // A device row joins its id and online state in one text.
        assertEquals("ID: DEV0001 (online)", text(1, R.id.tv_dev_id));
        assertEquals("Status: Disarmed", text(1, R.id.tv_dev_state));
        assertEquals("Office cam", text(3, R.id.tv_dev_alias));
        assertEquals("ID: CAM0002 (offline)", text(3, R.id.tv_dev_id));
        // Both devices are also in the database, and the two areas are in MaApplication's static
        // list.
        assertEquals(2, new MaDataBase().fetchDeviceAllData().size());
        assertEquals(2, MaApplication.getMainAreaList().size());

        // An area row collapses and expands its devices
        click(0);
        // Collapsing the first area hides its one device, so 4 rows become 3 and the second area
        // moves up to row 1.
        assertEquals(3, m_lvAreaDev.getAdapter().getCount());
        assertEquals("Office", text(1, R.id.tv_dev_alias));
        click(0);
        assertEquals(4, m_lvAreaDev.getAdapter().getCount());

        // Row 1 is the Home panel device; clicking it starts StHomeActivity with that device's
        // data map.
        click(1);
        Intent intent = shadowOf(m_activity).getNextStartedActivity();
        assertEquals(StHomeActivity.class.getName(), intent.getComponent().getClassName());
        HashMap<?, ?> hmData = (HashMap<?, ?>) intent.getSerializableExtra("IT_HMDATA");
        // DevType travels in the map as the string "1".
        assertEquals("1", hmData.get("DevType"));
        StHomeActivity activityHome = Robolectric.buildActivity(StHomeActivity.class, intent).setup().get();
        assertEquals("DEV0001", activityHome.getDevId());
        assertEquals(2, activityHome.getSourceType());
    }

    @Test
    public void screenRestoredFromItsSavedStateShowsOneTab() {
        // The process died in the background with the settings tab open
        ActivityController<StMainActivity> controller = Robolectric.buildActivity(StMainActivity.class).setup();
        ((RadioButton) controller.get().findViewById(R.id.rb_setting)).setChecked(true);
        Bundle bundle = new Bundle();
        // Saving state after switching to the settings tab and building a new activity from that
        // bundle mimics the screen being recreated.
        controller.saveInstanceState(bundle);
        StMainActivity activity = Robolectric.buildActivity(StMainActivity.class).setup(bundle).get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> listShown = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Restored fragments come back from the bundle too; counting only the visible ones
            // checks that no other tab shows alongside settings.
            if (!fragment.isHidden()) {
                listShown.add(fragment);
            }
        }
        assertEquals(1, listShown.size());
        assertTrue(listShown.get(0) instanceof StSettingFragment);
    }

    // The row as the list shows it
    private String shown(int s32Row, int s32Id) {
        // getChildAt gives only laid-out rows, so this returns null until the list has drawn row
        // s32Row; callers await it.
        View view = m_lvAreaDev.getChildAt(s32Row);
        return null == view ? null : ((TextView) view.findViewById(s32Id)).getText().toString();
    }

    // A device push as the server sends it, handed to MaApplication's receiver
    private static void push(int s32InfoType, String... arrayField) {
        HashMap<String, String> hmData = new HashMap<>();
        hmData.put("InfoType", XmlDevice.setS32Value(s32InfoType));
        // arrayField holds name and value pairs; an odd count would make the last read go past the
        // end of the array.
        for (int i = 0; i < arrayField.length; i += 2) {
            hmData.put(arrayField[i], arrayField[i + 1]);
        }
        Intent intent = new Intent("ACTION_ALARM_XML");
        // The intent carries both the XML text and the raw map.
        intent.putExtra("IT_ALARM_INFO", new String(XmlDevice.setSimplePara("Pat", "InfoPush", hmData)));
        intent.putExtra("IT_HMDATA", hmData);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void devicePushesShowTheNewStateAndFetchTheListAgain() {
        await(() -> "ID: DEV0001 (online)".equals(shown(1, R.id.tv_dev_id)));
        // pushes are handled for a user who stays logged in
        RuntimeEnvironment.getApplication().getSharedPreferences("MaSetting", Context.MODE_PRIVATE).edit().putBoolean("AutoLogin", true).commit();
        // The panel went offline
        push(2, "DevId", XmlDevice.setStrValue("DEV0001"), "State", XmlDevice.setS32Value(0),
                "AlarmState", XmlDevice.setS32Value(3), "DevType", XmlDevice.setS32Value(1));
        // InfoType 2 with State 0 shows the panel offline.
        await(() -> "ID: DEV0001 (offline)".equals(shown(1, R.id.tv_dev_id)));
        assertEquals("Status: offline", shown(1, R.id.tv_dev_state));
        // The offline row also hides iv_gprs.
        assertEquals(View.GONE, m_lvAreaDev.getChildAt(1).findViewById(R.id.iv_gprs).getVisibility());

        // The account's list changed: the host's lists are asked again and show it online
        List<?> listArea = MaApplication.getMainAreaList();
        // InfoType 10 with no fields makes the host's lists be fetched again.
        push(10);
        // The identity check shows that a new list object was stored, not just the old one
        // updated; in it, the device is online again.
        await(() -> MaApplication.getMainAreaList() != listArea && "ID: DEV0001 (online)".equals(shown(1, R.id.tv_dev_id)));
        assertEquals("Status: Disarmed", shown(1, R.id.tv_dev_state));
    }

    @Test
    public void devicesOfNoListedAreaAreRootsAndEmptyListsShowNothing() {
        // No areas: the devices then asked for (a new list once they come) belong to none
        List<?> listDev = MaApplication.getMainDevList();
        // With no areas, the devices fetched afterwards become top-level rows that carry their own
        // data.
        reply("GetAreaList");
        await(() -> MaApplication.getMainDevList() != listDev && m_lvAreaDev.getAdapter().getCount() == 2
                && ((TreeNode) m_lvAreaDev.getAdapter().getItem(0)).getHmData() != null);
        // Both rows are device nodes with data maps, not area headers.
        assertNotNull(((TreeNode) m_lvAreaDev.getAdapter().getItem(1)).getHmData());
        reply("GetDevList");
        // An empty device list leaves no rows at all.
        await(() -> m_lvAreaDev.getAdapter().getCount() == 0);
        assertEquals(0, MaApplication.getMainDevList().size());
    }
}
