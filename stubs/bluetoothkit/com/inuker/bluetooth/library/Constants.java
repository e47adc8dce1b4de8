package com.inuker.bluetooth.library;

/**
 * Stand-in for BluetoothKit (com.inuker.bluetooth:library, not served): its result and status
 * codes.
 */
public class Constants {

    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;
    public static final int REQUEST_CANCELED = -2;
    public static final int BLUETOOTH_DISABLED = -5;

    public static final int STATUS_CONNECTED = 0x10;
    public static final int STATUS_DISCONNECTED = 0x20;
}
