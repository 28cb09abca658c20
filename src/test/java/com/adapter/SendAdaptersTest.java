/*
 * Covers fixed command adapters and the Bluetooth scan list. The text() helper renders a fresh row
 * and, for tv_name rows, also requires an icon drawable, so each label check checks the icon as
 * well. The scan test registers devices through Robolectric's Bluetooth shadows and feeds
 * CRPScanDevice objects to ScanResultsAdapter, which must keep one entry per address in address
 * order, with the latest object replacing the earlier one.
 */
package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.crrepa.ble.scan.bean.CRPScanDevice;
import com.telleza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SendAdaptersTest {

    private final Application m_context = RuntimeEnvironment.getApplication();

    private static String text(BaseAdapter adapter, int position, int id) {
        View view = adapter.getView(position, null, null);
        // Only tv_name rows carry an icon; the scan list's text1 rows skip this check.
        if (id == R.id.tv_name) {
            assertNotNull(((ImageView) view.findViewById(R.id.iv_icon)).getDrawable());
        }
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void commandRowsShowLabelsAndIcons() {
        AdapterSendAlarm alarm = new AdapterSendAlarm(m_context);
        assertEquals(6, alarm.getCount());
        assertEquals("Stay arm", text(alarm, 2, R.id.tv_name));
        assertEquals("Settings", text(alarm, 5, R.id.tv_name));

        AdapterSendSwitch1 switch1 = new AdapterSendSwitch1(m_context);
        assertEquals(8, switch1.getCount());
        assertEquals("Switch on 1", text(switch1, 0, R.id.tv_name));
        assertEquals("Switch off 3", text(switch1, 6, R.id.tv_name));

        AdapterSendSwitch2 switch2 = new AdapterSendSwitch2(m_context);
        assertEquals("Switch on 8", text(switch2, 3, R.id.tv_name));
        assertEquals("Switch off 5", text(switch2, 4, R.id.tv_name));

        AdapterSettingGridView setting = new AdapterSettingGridView(m_context);
        assertEquals(12, setting.getCount());
        assertEquals("RFID", text(setting, 6, R.id.tv_name));
        assertEquals("Time", text(setting, 11, R.id.tv_name));
    }

    @Test
    public void scanResultsKeepOneSortedEntryPerAddress() {
        // BLUETOOTH_CONNECT is granted so that reading a device name is allowed on API levels that
        // require it.
        Shadows.shadowOf(m_context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice band = bluetooth.getRemoteDevice("C4:7C:8D:6A:11:02");
        Shadows.shadowOf(band).setName("Band-1");
        BluetoothDevice other = bluetooth.getRemoteDevice("0A:1B:2C:3D:4E:5F");

        ScanResultsAdapter adapter = new ScanResultsAdapter(m_context);
        adapter.addScanResult(new CRPScanDevice(band));
        adapter.addScanResult(new CRPScanDevice(other));
        // A new object for an address already listed; afterwards the count stays 2 and position 1
        // holds this new object.
        CRPScanDevice again = new CRPScanDevice(band);
        adapter.addScanResult(again);

        assertEquals(2, adapter.getCount());
        assertEquals(again, adapter.getItem(1));
        // The unnamed device shows "(null)" and sorts first by address, although it was added
        // second.
        assertEquals("0A:1B:2C:3D:4E:5F (null)", text(adapter, 0, R.id.text1));
        assertEquals("C4:7C:8D:6A:11:02 (Band-1)", text(adapter, 1, R.id.text1));
    }
}
