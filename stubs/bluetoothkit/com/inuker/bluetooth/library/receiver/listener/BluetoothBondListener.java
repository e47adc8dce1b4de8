package com.inuker.bluetooth.library.receiver.listener;

/**
 * Stand-in for BluetoothKit (not served): told when a device's bond state changes.
 */
public abstract class BluetoothBondListener {

    public abstract void onBondStateChanged(String mac, int bondState);
}
