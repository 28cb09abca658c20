/*
 * Runs MaSimpleEditAdapter through the same show, rotate, show layout as AdapterSimpleEditTest,
 * checking that rows of three types are rebound correctly at new positions and that the switch row
 * updates its item and calls back once.
 */
package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.tech.struct.StructEditItem;
import com.telleza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaSimpleEditAdapterTest {

    @Test
    public void mixedTypesKeepTheirOwnRowsAndSwitchCallsBack() {
        List<StructEditItem> list = new ArrayList<>();
        list.add(new StructEditItem("Zone", "3", 9));
        list.add(new StructEditItem("Siren", 14));
        list.add(new StructEditItem("Mode", "Away", 10));
        MaSimpleEditAdapter adapter = new MaSimpleEditAdapter(RuntimeEnvironment.getApplication(), list);
        List<String> listCallBack = new ArrayList<>();
        adapter.setCallBackListener((iFlag, iPos, strVal) -> listCallBack.add(iFlag + "," + iPos + "," + strVal));
        ListView lv = AdapterSimpleEditTest.showThenRotate(adapter, list);

        // now Mode (10), Zone (9), Siren (14)
        assertEquals("Away", AdapterSimpleEditTest.text(lv.getChildAt(0), R.id.tv_content));
        assertEquals(View.INVISIBLE, lv.getChildAt(0).findViewById(R.id.iv_next).getVisibility());
        assertEquals("Zone", AdapterSimpleEditTest.text(lv.getChildAt(1), R.id.tv_title));
        assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.iv_next).getVisibility());
        assertEquals("Siren", AdapterSimpleEditTest.text(lv.getChildAt(2), R.id.tv_name));

        // The Siren switch starts off; the click must enable the item and report flag 0, position
        // 2 and "T".
        lv.getChildAt(2).findViewById(R.id.sbtn_switch).performClick();
        assertTrue(list.get(2).isEnable());
        assertEquals(List.of("0,2,T"), listCallBack);
    }
}
