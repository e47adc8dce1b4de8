package com.inuker.bluetooth.library.connect.listener;

/**
 * Stand-in for BluetoothKit (not served): told when a device's connection changes
 * (Constants.STATUS_CONNECTED or STATUS_DISCONNECTED).
 */
public abstract class BleConnectStatusListener {

    public abstract void onConnectStatusChanged(String mac, int status);
}
