package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

/**
 * Stand-in for BluetoothKit (not served): a device found by a search. Two results are equal when
 * they are of the same device.
 */
public class SearchResult {

    public BluetoothDevice device;

    public int rssi;

    public byte[] scanRecord;

    /** The name the device advertised, used when the system has no name for it. */
    private final String advertisedName;

    public SearchResult(BluetoothDevice device, int rssi, byte[] scanRecord, String advertisedName) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.advertisedName = advertisedName;
    }

    /** The device's name, or "NULL" when it has none. */
    public String getName() {
        String name = device.getName();
        if (TextUtils.isEmpty(name)) {
            name = advertisedName;
        }
        return TextUtils.isEmpty(name) ? "NULL" : name;
    }

    public String getAddress() {
        return device != null ? device.getAddress() : "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchResult)) {
            return false;
        }
        return getAddress().equals(((SearchResult) o).getAddress());
    }

    @Override
    public int hashCode() {
        return getAddress().hashCode();
    }
}
