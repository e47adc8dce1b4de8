package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for BluetoothKit (not served): one GATT service and its characters.
 */
public class BleGattService {

    private final UUID uuid;

    private final List<BleGattCharacter> characters = new ArrayList<>();

    public BleGattService(BluetoothGattService service) {
        this.uuid = service.getUuid();
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            characters.add(new BleGattCharacter(characteristic));
        }
    }

    public UUID getUUID() {
        return uuid;
    }

    public List<BleGattCharacter> getCharacters() {
        return characters;
    }
}
