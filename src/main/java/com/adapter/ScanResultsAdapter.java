/*
 * Keeps a list of scanned Bluetooth devices, one entry per device, sorted by hardware address, and
 * renders each as "address (name)". addScanResult either updates the entry for a device already
 * seen or appends the new one and re-sorts, notifying the list in both cases.
 */
package com.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.crrepa.ble.scan.bean.CRPScanDevice;
import com.telleza.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScanResultsAdapter extends BaseAdapter {

	private LayoutInflater m_inflater;
	private List<CRPScanDevice> data;
	private Context m_context;

	public ScanResultsAdapter(Context context) {
		m_context = context;
		m_inflater = LayoutInflater.from(m_context);
		data = new ArrayList<>();
	}

	public void addScanResult(CRPScanDevice device) {
		for (int i = 0; i < data.size(); i++) {
			// BluetoothDevice equality compares addresses, so a repeat scan replaces the old entry
			// in place. The address is unchanged, so the order still holds without re-sorting.
			if (data.get(i).getDevice().equals(device.getDevice())) {
				data.set(i, device);
				notifyDataSetChanged();
				return;
			}
		}

		data.add(device);
		Collections.sort(data, SORTING_COMPARATOR);
		notifyDataSetChanged();
	}

	public void clearScanResults() {
		data.clear();
		notifyDataSetChanged();
	}

	
	public Comparator<CRPScanDevice> SORTING_COMPARATOR = new Comparator<CRPScanDevice>() {
		@Override
		public int compare(CRPScanDevice lhs, CRPScanDevice rhs) {
			// Compares address strings with String.compareTo, so the order is character by
			// character.
			return lhs.getDevice().getAddress().compareTo(rhs.getDevice().getAddress());
		}
	};

	
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CRPScanDevice getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		// A new row is inflated on every call and the recycled view is ignored.
		View vi = m_inflater.inflate(R.layout.item_scan_wristband, null);
		
		TextView text = (TextView) vi.findViewById(R.id.text1);
		BluetoothDevice device = data.get(i).getDevice();
		text.setText(String.format("%s (%s)",device.getAddress(), device.getName()));
		return vi;
	}
}
