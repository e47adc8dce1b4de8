package com.inuker.bluetooth.library.connect.response;

/**
 * Stand-in for BluetoothKit (not served): the answer to an unnotify.
 */
public interface BleUnnotifyResponse {

    void onResponse(int code);
}
