package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for BluetoothKit (not served): one GATT characteristic.
 */
public class BleGattCharacter {

    private final UUID uuid;

    private final int property;

    private final List<BleGattDescriptor> descriptors = new ArrayList<>();

    public BleGattCharacter(BluetoothGattCharacteristic characteristic) {
        this.uuid = characteristic.getUuid();
        this.property = characteristic.getProperties();
        for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
            descriptors.add(new BleGattDescriptor(descriptor));
        }
    }

    public UUID getUuid() {
        return uuid;
    }

    public int getProperty() {
        return property;
    }

    public List<BleGattDescriptor> getDescriptors() {
        return descriptors;
    }
}
