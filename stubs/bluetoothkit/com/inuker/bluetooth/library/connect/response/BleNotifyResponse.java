package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

/**
 * Stand-in for BluetoothKit (not served): the answer to a notify, then each notified value.
 */
public interface BleNotifyResponse {

    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
