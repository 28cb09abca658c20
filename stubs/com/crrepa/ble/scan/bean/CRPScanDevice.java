package com.crrepa.ble.scan.bean;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for the wristband BLE SDK's scan result (com.crrepa.ble.scan.bean.CRPScanDevice),
 * which cannot be had. It holds the Bluetooth device that a scan found.
 */
public class CRPScanDevice {
    private BluetoothDevice m_device;

    public CRPScanDevice(BluetoothDevice device) {
        m_device = device;
    }

    public BluetoothDevice getDevice() {
        return m_device;
    }
}
