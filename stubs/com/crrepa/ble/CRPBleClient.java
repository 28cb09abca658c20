package com.crrepa.ble;

/**
 * Stand-in for the wristband BLE SDK's client (com.crrepa.ble.CRPBleClient), which cannot be had.
 * The app only keeps a reference of this type and never creates or calls one, so it holds nothing.
 */
public class CRPBleClient
{
}
