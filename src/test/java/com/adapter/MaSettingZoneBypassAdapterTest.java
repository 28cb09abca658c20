/*
 * Renders MaSettingZoneBypassAdapter and MaSettingZoneBypassAdapter2 rows from zone status
 * integers and checks the labels, status icons and bubbles. Each test reuses one row view across
 * positions, so every position must set all of its views again instead of inheriting the previous
 * row's state. The first adapter also reports switch clicks through its callback.
 */
package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.telleza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaSettingZoneBypassAdapterTest {

    // bit 0 zone with switch, bits 0+1 alarm, bit 2 bypassed, low byte > 8 with bit 0 fault
    @Test
    public void zoneRowsShowStatusAndSwitchCallsBack() {
        // By the bit rules above: 0x05 is a bypassed zone with a switch, 0x03 is in alarm and not
        // bypassed, 0x09 has low byte 9 above 8 with bit 0 set and so is a fault, and 0x00 has no
        // switch.
        List<Integer> listByway = new ArrayList<>(List.of(0x05, 0x03, 0x09, 0x00));
        List<String> listName = new ArrayList<>(List.of("Door", "Hall", "Garage", "Attic"));
        MaSettingZoneBypassAdapter adapter = new MaSettingZoneBypassAdapter(RuntimeEnvironment.getApplication(), listByway, listName, true);
        List<String> listCallBack = new ArrayList<>();
        adapter.setCallBackListener((iFlag, iPos, strVal) -> listCallBack.add(iFlag + "," + iPos + "," + strVal));

        View row = adapter.getView(0, null, null);
        // Position 0 shows as " 1", one-based with a leading space.
        assertEquals(" 1", AdapterSimpleEditTest.text(row, R.id.tv_log_id));
        assertEquals("Door", AdapterSimpleEditTest.text(row, R.id.tv_log_name));
        assertTrue(row.findViewById(R.id.sbtn_zone_bypass).isSelected());

        row = adapter.getView(1, row, null);
        assertEquals("Hall", AdapterSimpleEditTest.text(row, R.id.tv_log_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_alarm).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_fault).getVisibility());
        View sbtn = row.findViewById(R.id.sbtn_zone_bypass);
        assertEquals(false, sbtn.isSelected());
        // Clicking the unselected switch of row 1 reports flag 0, position 1 and "T".
        sbtn.performClick();
        assertEquals(List.of("0,1,T"), listCallBack);

        row = adapter.getView(2, row, null);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_alarm).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_fault).getVisibility());
        row = adapter.getView(3, row, null);
        // A zone without bit 0 hides the switch and shows the status text in its place.
        assertEquals(View.GONE, row.findViewById(R.id.sbtn_zone_bypass).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_status).getVisibility());
    }

    @Test
    public void zoneBubblesTellAlarmAndFault() {
        // By the same bit rules, 0x0B (11) has bits 0 and 1 set and a low byte above 8, so alarm
        // and fault give red and yellow; 0x03 is alarm only (red), 0x09 fault only (yellow), and
        // 0x05 neither (green).
        List<Integer> listByway = List.of(0x0B, 0x03, 0x09, 0x05);
        MaSettingZoneBypassAdapter2 adapter = new MaSettingZoneBypassAdapter2(RuntimeEnvironment.getApplication(), listByway, null);
        int[] arrayBubble = {R.drawable.bubble_redandyellow, R.drawable.bubble_red, R.drawable.bubble_yellow, R.drawable.bubble_green};
        View view = null;
        for (int i = 0; i < arrayBubble.length; i++) {
            view = adapter.getView(i, view, null);
            // This adapter shows the one-based id without padding, unlike the first one.
            assertEquals(String.valueOf(i + 1), AdapterSimpleEditTest.text(view, R.id.tv_id));
            ImageView ivAlarm = view.findViewById(R.id.iv_alarm);
            assertEquals(arrayBubble[i], shadowOf(ivAlarm.getDrawable()).getCreatedFromResId());
        }
    }
}
