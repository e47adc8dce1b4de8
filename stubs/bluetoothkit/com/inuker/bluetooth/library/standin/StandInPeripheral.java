package com.inuker.bluetooth.library.standin;

import android.bluetooth.BluetoothGattService;

import java.util.List;
import java.util.UUID;

/**
 * Part of the stand-in for BluetoothKit (not served): a BLE device in range of the phone. The
 * stand-in client finds it by searching, connects to it, writes to it and passes on what it
 * notifies.
 */
public abstract class StandInPeripheral {

    private final String mac;

    private final String name;

    private final int rssi;

    private NotificationSink sink;

    protected StandInPeripheral(String mac, String name, int rssi) {
        this.mac = mac;
        this.name = name;
        this.rssi = rssi;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    /** The GATT services the device offers once connected. */
    public abstract List<BluetoothGattService> getServices();

    /** Takes a write to one of its characteristics and answers with a Constants code. */
    public abstract int onWrite(UUID service, UUID character, byte[] value);

    /** Called when the connection ends. */
    protected void onDisconnected() {
    }

    public final void connect(NotificationSink sink) {
        this.sink = sink;
    }

    public final void disconnect() {
        sink = null;
        onDisconnected();
    }

    /** Sends a value to the connected phone as a notification of the characteristic. */
    protected final void notifyValue(UUID service, UUID character, byte[] value) {
        if (sink != null) {
            sink.onNotify(mac, service, character, value);
        }
    }

    public interface NotificationSink {
        void onNotify(String mac, UUID service, UUID character, byte[] value);
    }
}
