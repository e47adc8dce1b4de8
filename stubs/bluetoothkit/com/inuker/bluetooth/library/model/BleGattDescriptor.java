package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

/**
 * Stand-in for BluetoothKit (not served): one descriptor of a characteristic.
 */
public class BleGattDescriptor {

    private final UUID mUuid;

    private final int mPermissions;

    private final byte[] mValue;

    public BleGattDescriptor(BluetoothGattDescriptor descriptor) {
        this.mUuid = descriptor.getUuid();
        this.mPermissions = descriptor.getPermissions();
        this.mValue = descriptor.getValue();
    }

    public UUID getmUuid() {
        return mUuid;
    }

    public int getmPermissions() {
        return mPermissions;
    }

    public byte[] getmValue() {
        return mValue;
    }
}
