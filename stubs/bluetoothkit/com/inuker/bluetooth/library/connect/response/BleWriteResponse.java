package com.inuker.bluetooth.library.connect.response;

/**
 * Stand-in for BluetoothKit (not served): the answer to a write.
 */
public interface BleWriteResponse {

    void onResponse(int code);
}
