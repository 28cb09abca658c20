package com.activity.panel.greece;

import static com.activity.panel.greece.SettingAboutVersionActivityTest.text;
import static com.telleza.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingBypassExActivityTest {

    private Activity m_activity;
    private PullAbleLoadMoreListView m_lvZone;

    // Stores in the host the page it answers GetByWayEx with; a zone is "name:status"
    private static void storeZones(int s32Total, int s32Offset, String... arrayZone) {
        StringBuilder sb = new StringBuilder("<Root DevId=\"A1B2\"><Host><SetByWayEx><Total>").append(XmlDevice.setS32Value(s32Total))
                .append("</Total><Offset>").append(XmlDevice.setS32Value(s32Offset)).append("</Offset><Ln>");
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    // bStoreSecondPage: once the first page is shown, the host is given the second one to answer
    private void open(boolean bStoreSecondPage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingBypassExActivity.class);
        intent.putExtra("IT_DEV_ID", "A1B2");
        ActivityController<SettingBypassExActivity> controller = Robolectric.buildActivity(SettingBypassExActivity.class, intent).create();
        m_activity = controller.get();
        m_lvZone = m_activity.findViewById(R.id.lv_list);
        if (bStoreSecondPage) {
            m_lvZone.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    if (zones().size() == 2) {
                        storeZones(3, 2, "Garage:9");
                    }
                }
            });
        }
        controller.start().resume().visible();
    }

    private List<Integer> zones() {
        return ((MaSettingZoneBypassAdapter) ((HeaderViewListAdapter) m_lvZone.getAdapter()).getWrappedAdapter()).getList();
    }

    private View zoneSwitch(int s32Pos) {
        return m_lvZone.getChildAt(s32Pos).findViewById(R.id.sbtn_zone_bypass);
    }

    @Test
    public void loadsZonesPageByPageAndSetsBypass() {
        storeZones(3, 0, "Door:5", "Hall:3");
        open(true);
        await(() -> zones().size() == 3);
        assertEquals(List.of(5, 3, 9), zones());
        assertEquals("Hall", text(m_lvZone.getChildAt(1), R.id.tv_log_name));
        assertFalse(zoneSwitch(1).isSelected());

        zoneSwitch(1).performClick();
        await(() -> zones().get(1) == 7);
        assertTrue(zoneSwitch(1).isSelected());

        m_activity.findViewById(R.id.btn_mode_2).performClick();
        GridView gvZone = m_activity.findViewById(R.id.gv_grid);
        assertEquals(View.VISIBLE, gvZone.getVisibility());
        assertEquals(View.GONE, m_lvZone.getVisibility());
        assertEquals(3, gvZone.getAdapter().getCount());
        m_activity.findViewById(R.id.btn_mode_1).performClick();
        assertEquals(View.VISIBLE, m_lvZone.getVisibility());
    }

    @Test
    public void failedPageIsAskedForAgainOnPull() {
        storeZones(2, 0, "Door:5", "Hall:3");
        // the connection is lost: the first page gets no answer but a failed one
        NetCore.NMCloseHandle(NetManage.getSingleton().getManage());
        open(false);
        replyFailed("GetByWayEx");
        NetManage.getSingleton().close();

        m_lvZone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        m_lvZone.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 50, 0));
        await(() -> zones().size() == 2);
    }

    @Test
    public void failedSetByWayShowsTheZoneAsBefore() {
        storeZones(1, 0, "Door:1");
        open(false);
        await(() -> zones().size() == 1);

        NetCore.NMCloseHandle(NetManage.getSingleton().getManage());
        zoneSwitch(0).performClick();
        replyFailed("SetByWay");
        NetManage.getSingleton().close();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.all_ctrl_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(1), zones());
        assertFalse(zoneSwitch(0).isSelected());
    }
}
