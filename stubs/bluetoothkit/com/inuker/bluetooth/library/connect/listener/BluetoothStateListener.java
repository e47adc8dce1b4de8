package com.inuker.bluetooth.library.connect.listener;

/**
 * Stand-in for BluetoothKit (not served): told when Bluetooth is turned on or off.
 */
public abstract class BluetoothStateListener {

    public abstract void onBluetoothStateChanged(boolean openOrClosed);
}
