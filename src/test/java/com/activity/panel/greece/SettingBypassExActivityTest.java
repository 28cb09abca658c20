/*
 * Tests cover the zone bypass screen against the zone list the host holds. storeZones writes zones
 * with SetByWayEx, and the screen reads them back page by page with GetByWayEx. The tests check
 * paging to the end, toggling a bypass, list and grid modes, asking again after a failed page, a
 * panel the host lacks, and a failed set. open sets m_activity and m_lvZone, which every helper
 * after it reads. The list view wraps its adapter with a footer, so zones() unwraps it and
 * footer() reads the last row.
 */
package com.activity.panel.greece;

import static com.activity.panel.greece.SettingAboutVersionActivityTest.text;
import static com.telleza.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.adapter.MaSettingZoneBypassAdapter;
import com.database.AppRows;
import com.seldeto.api.NetCore;
import com.seldeto.manage.NetManage;
import com.tech.xml.XmlDevice;
import com.telleza.R;
import com.view.PullAbleLoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingBypassExActivityTest {

    private static final String DEV_ID = "DEV0001";     // the panel of stubs/com/seldeto/api/host.json

    private Activity m_activity;
    private PullAbleLoadMoreListView m_lvZone;

    // Stores in the host the zones it answers GetByWayEx with, a page at a time; a zone is "name:status"
    private static void storeZones(String... arrayZone) {
        // Every zone becomes an Item with its name as a string value and its status as an s32
        // value: "Hall:3" gives Name Hall and Status 3. The split is on ':', so a name cannot hold
        // one.
        StringBuilder sb = new StringBuilder("<Root DevId=\"" + DEV_ID + "\"><Host><SetByWayEx><Ln>");
        for (String strZone : arrayZone) {
            String[] arrayField = strZone.split(":");
            sb.append("<Item><Name>").append(XmlDevice.setStrValue(arrayField[0])).append("</Name><Status>")
                    .append(XmlDevice.setS32Value(Integer.parseInt(arrayField[1]))).append("</Status></Item>");
        }
        NetManage.getSingleton().reqTap(sb.append("</Ln></SetByWayEx></Host></Root>").toString().getBytes(StandardCharsets.UTF_8), 41222);
    }

    // A failed reply as the network core hands it on: 32 bytes of device id, then the XML
    private static void replyFailed(String strLabel) {
        AppRows.xmlReply("<Root><Host><" + strLabel + "><Err>01</Err></" + strLabel + "></Host></Root>");
        // Idling lets the screen handle the failure before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(String strDevId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingBypassExActivity.class);
        intent.putExtra("IT_DEV_ID", strDevId);
        m_activity = Robolectric.buildActivity(SettingBypassExActivity.class, intent).setup().get();
        m_lvZone = m_activity.findViewById(R.id.lv_list);
    }

    private List<Integer> zones() {
        // getList returns the zones' statuses in list order.
        return ((MaSettingZoneBypassAdapter) ((HeaderViewListAdapter) m_lvZone.getAdapter()).getWrappedAdapter()).getList();
    }

    // The footer's text while it shows, else ""
    private String footer() {
        // The footer is the adapter's last position, after every zone row.
        TextView tvFooter = (TextView) m_lvZone.getAdapter().getView(m_lvZone.getAdapter().getCount() - 1, null, m_lvZone);
        return tvFooter.getVisibility() == View.VISIBLE ? tvFooter.getText().toString() : "";
    }

    private View zoneSwitch(int s32Pos) {
        // getChildAt indexes laid-out rows, which match positions here because the list starts at
        // the top.
        return m_lvZone.getChildAt(s32Pos).findViewById(R.id.sbtn_zone_bypass);
    }

    @Test
    public void loadsZonesPageByPageAndSetsBypass() {
        // more zones than one page of the host's
        storeZones("Door:5", "Hall:3", "Z3:16", "Z4:32", "Z5:48", "Z6:64", "Z7:80", "Z8:96", "Z9:112", "Garage:9");
        open(DEV_ID);
        // The footer shows the "all loaded" text only after the last page. The statuses then hold
        // every page in stored order.
        await(() -> m_activity.getString(R.string.pull_load_all).equals(footer()));
        assertEquals(List.of(5, 3, 16, 32, 48, 64, 80, 96, 112, 9), zones());
        assertEquals("Hall", text(m_lvZone.getChildAt(1), R.id.tv_log_name));
        // Status 3 shows as an unselected switch.
        assertFalse(zoneSwitch(1).isSelected());

        zoneSwitch(1).performClick();
        // The status goes from 3 to 7 only after the host answers the set; the switch then shows
        // selected.
        await(() -> zones().get(1) == 7);
        assertTrue(zoneSwitch(1).isSelected());

        m_activity.findViewById(R.id.btn_mode_2).performClick();
        GridView gvZone = m_activity.findViewById(R.id.gv_grid);
        assertEquals(View.VISIBLE, gvZone.getVisibility());
        assertEquals(View.GONE, m_lvZone.getVisibility());
        // The grid shows all ten zones, not just one page.
        assertEquals(10, gvZone.getAdapter().getCount());
        m_activity.findViewById(R.id.btn_mode_1).performClick();
        assertEquals(View.VISIBLE, m_lvZone.getVisibility());
    }

    @Test
    public void failedPageIsAskedForAgainOnPull() {
        storeZones("Door:5", "Hall:3");
        // the connection is lost: the first page gets no answer but a failed one
        NetCore.NMCloseHandle(NetManage.getSingleton().getManage());
        open(DEV_ID);
        replyFailed("GetByWayEx");
        NetManage.getSingleton().close();

        // A down at y 300 and an up at y 50 form an upward pull, which makes the list ask for the
        // failed page again; the two stored zones then arrive.
        m_lvZone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        m_lvZone.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 50, 0));
        await(() -> zones().size() == 2);
    }

    @Test
    public void panelTheHostDoesNotHoldShowsNoZones() {
        storeZones("Door:5");
        // The host holds no zones for "A1B2", so the footer hides and the list stays empty.
        open("A1B2");
        await(() -> footer().isEmpty());
        assertEquals(List.of(), zones());
    }

    @Test
    public void failedSetByWayShowsTheZoneAsBefore() {
        storeZones("Door:1", "Hall:1");
        open(DEV_ID);
        await(() -> zones().size() == 2);

        // the panel has lost its second zone since
        storeZones("Door:1");
        // Setting a zone the host no longer has fails.
        zoneSwitch(1).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.all_ctrl_fail), ShadowToast.getTextOfLatestToast());
        // The statuses stay 1 and 1, and the switch keeps its old state.
        assertEquals(List.of(1, 1), zones());
        assertFalse(zoneSwitch(1).isSelected());
    }
}
