package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for BluetoothKit (not served): the services a connected device offers.
 */
public class BleGattProfile {

    private final List<BleGattService> services = new ArrayList<>();

    public BleGattProfile(List<BluetoothGattService> gattServices) {
        for (BluetoothGattService service : gattServices) {
            services.add(new BleGattService(service));
        }
    }

    public List<BleGattService> getServices() {
        return services;
    }

    public BleGattService getService(UUID serviceId) {
        for (BleGattService service : services) {
            if (service.getUUID().equals(serviceId)) {
                return service;
            }
        }
        return null;
    }

    /** The character of the service, or null when the device has none such. */
    public BleGattCharacter getCharacter(UUID serviceId, UUID characterId) {
        BleGattService service = getService(serviceId);
        if (service != null) {
            for (BleGattCharacter character : service.getCharacters()) {
                if (character.getUuid().equals(characterId)) {
                    return character;
                }
            }
        }
        return null;
    }

    public boolean containsCharacter(UUID serviceId, UUID characterId) {
        return getCharacter(serviceId, characterId) != null;
    }
}
