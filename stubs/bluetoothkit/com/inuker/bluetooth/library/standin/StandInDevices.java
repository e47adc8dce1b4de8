package com.inuker.bluetooth.library.standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for BluetoothKit (not served): the BLE devices in range of the phone.
 * None is in range until one is added.
 */
public final class StandInDevices {

    private static final List<StandInPeripheral> devices = new ArrayList<>();

    private StandInDevices() {
    }

    public static synchronized void add(StandInPeripheral device) {
        devices.remove(find(device.getMac()));
        devices.add(device);
    }

    public static synchronized void remove(StandInPeripheral device) {
        devices.remove(device);
    }

    public static synchronized void clear() {
        devices.clear();
    }

    public static synchronized StandInPeripheral find(String mac) {
        for (StandInPeripheral device : devices) {
            if (device.getMac().equalsIgnoreCase(mac)) {
                return device;
            }
        }
        return null;
    }

    public static synchronized List<StandInPeripheral> all() {
        return new ArrayList<>(devices);
    }
}
