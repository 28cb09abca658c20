/*
 * Checks AdapterSimpleEdit rows in a real ListView and holds the layout helpers that
 * MaSimpleEditAdapterTest and MaSettingZoneBypassAdapterTest reuse. showThenRotate lays a list
 * out, rotates the backing list by one and lays it out again, so recycled rows must be rebound for
 * a different row type without keeping stale views. A second test renders one switch row and
 * follows a click into the item state and the callback.
 */
package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.struct.StructEditItem;
import com.telleza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterSimpleEditTest {

    /**
     * Each callback becomes a "flag,position,value" string, so a whole sequence is compared with
     * one assertEquals.
     */
    private final List<String> m_listCallBack = new ArrayList<>();

    static ListView layout(ListView lv) {
        // Exact 480 by 800 specs give the list a size; an unmeasured list creates no child rows to
        // inspect.
        lv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        return lv;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // Rows of a list that mixes types are drawn again after the order changed, so the list
    // hands the old rows on
    static ListView showThenRotate(BaseAdapter adapter, List<StructEditItem> list) {
        ListView lv = layout(new ListView(RuntimeEnvironment.getApplication()));
        lv.setAdapter(adapter);
        layout(lv);
        // Rotating by 1 moves the last item to the front: A, B, C, D becomes D, A, B, C.
        Collections.rotate(list, 1);
        // Notifying and then laying out again makes the list rebind its existing rows at their new
        // positions.
        adapter.notifyDataSetChanged();
        return layout(lv);
    }

    @Test
    public void mixedTypesKeepTheirOwnRows() {
        List<StructEditItem> list = new ArrayList<>();
        list.add(new StructEditItem("Zone", "3", 9));
        list.add(new StructEditItem("Mode", "Away", 10));
        list.add(new StructEditItem("Card ID", "1234", 7));
        list.add(new StructEditItem("PGM", 7));
        ListView lv = showThenRotate(new AdapterSimpleEdit(RuntimeEnvironment.getApplication(), list), list);

        // now PGM, Zone (9), Mode (10), Card ID
        assertEquals("PGM", text(lv.getChildAt(0), R.id.tv_title));
        // The title-only PGM row hides its content text even though a text row stood at this
        // position before the rotation.
        assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.tv_content).getVisibility());
        assertEquals("3", text(lv.getChildAt(1), R.id.tv_content));
        assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.iv_next).getVisibility());
        assertEquals("Away", text(lv.getChildAt(2), R.id.tv_content));
        // The type-10 row keeps the arrow's space but hides it, while the type-9 row above shows
        // it.
        assertEquals(View.INVISIBLE, lv.getChildAt(2).findViewById(R.id.iv_next).getVisibility());
        assertEquals("1234", text(lv.getChildAt(3), R.id.tv_content));
        assertEquals(View.VISIBLE, lv.getChildAt(3).findViewById(R.id.tv_content).getVisibility());
    }

    @Test
    public void switchRowStoresStateAndCallsBack() {
        List<StructEditItem> list = new ArrayList<>();
        list.add(new StructEditItem("Title", 7));
        list.add(new StructEditItem("Enable", 2));
        // The second item starts enabled, so its switch must be rendered selected.
        list.get(1).setEnable(true);
        AdapterSimpleEdit adapter = new AdapterSimpleEdit(RuntimeEnvironment.getApplication(), list);
        adapter.setCallBackListener((iFlag, iPos, strVal) -> m_listCallBack.add(iFlag + "," + iPos + "," + strVal));

        View row = adapter.getView(1, null, null);
        assertEquals("Enable", text(row, R.id.tv_item_title));
        View sbtn = row.findViewById(R.id.sbtn_zone_bypass);
        assertTrue(sbtn.isSelected());
        // The click flips the item to disabled and reports flag 0, position 1 and the value "F".
        sbtn.performClick();
        assertFalse(list.get(1).isEnable());
        assertEquals(List.of("0,1,F"), m_listCallBack);
    }
}
