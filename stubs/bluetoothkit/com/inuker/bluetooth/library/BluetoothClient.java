package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.standin.StandInDevices;
import com.inuker.bluetooth.library.standin.StandInPeripheral;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for BluetoothKit's BluetoothClient (com.inuker.bluetooth:library, not served). Turning
 * Bluetooth on and off goes through the system's BluetoothAdapter (and its state broadcast); the
 * devices it finds, connects to and writes to are the StandInDevices in range. Every answer comes
 * on the main thread, as the library's do.
 */
public class BluetoothClient {

    private final Context context;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Map<String, List<BleConnectStatusListener>> connectStatusListeners = new HashMap<>();

    private final List<BluetoothStateListener> stateListeners = new ArrayList<>();

    private final List<BluetoothBondListener> bondListeners = new ArrayList<>();

    private final Map<String, StandInPeripheral> connected = new HashMap<>();

    private final Map<String, BleNotifyResponse> notifications = new HashMap<>();

    private final Object searchToken = new Object();

    private SearchResponse searchResponse;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean openBluetooth() {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.enable()) {
            return false;
        }
        // Listeners hear the new state as soon as enable() or disable() returns true, though the
        // adapter may still be turning on or off; BluetoothKit reports only when the system's
        // state broadcast arrives.
        changeState(true);
        return true;
    }

    public boolean closeBluetooth() {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.disable()) {
            return false;
        }
        stopSearch();
        for (String mac : new ArrayList<>(connected.keySet())) {
            dropConnection(mac);
        }
        changeState(false);
        return true;
    }

    /** Tells the state listeners and, as the system would, sends the adapter's state broadcast. */
    private void changeState(boolean on) {
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, on ? BluetoothAdapter.STATE_OFF : BluetoothAdapter.STATE_ON)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        handler.post(() -> {
            for (BluetoothStateListener listener : new ArrayList<>(stateListeners)) {
                listener.onBluetoothStateChanged(on);
            }
        });
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.remove(listener);
    }

    /** The stand-in devices never bond, so these listeners are kept but never told anything. */
    public void registerBluetoothBondListener(BluetoothBondListener listener) {
        if (listener != null && !bondListeners.contains(listener)) {
            bondListeners.add(listener);
        }
    }

    public void unregisterBluetoothBondListener(BluetoothBondListener listener) {
        bondListeners.remove(listener);
    }

    /**
     * Starts a search of times rounds of duration ms; each round reports every device in range.
     * A search still running is canceled first. With Bluetooth off the search is canceled at once.
     */
    public void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        if (!isBluetoothOpened()) {
            handler.post(response::onSearchCanceled);
            return;
        }
        searchResponse = response;
        handler.postDelayed(response::onSearchStarted, searchToken, 0);
        int rounds = Math.max(1, request.getTimes());
        for (int round = 0; round < rounds; round++) {
            handler.postDelayed(() -> reportDevicesInRange(response), searchToken, (long) round * request.getDuration());
        }
        handler.postDelayed(() -> {
            searchResponse = null;
            response.onSearchStopped();
        }, searchToken, (long) rounds * request.getDuration());
    }

    private void reportDevicesInRange(SearchResponse response) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        for (StandInPeripheral device : StandInDevices.all()) {
            byte[] name = device.getName() == null ? new byte[0] : device.getName().getBytes();
            // The advertisement carries the complete local name (type 0x09).
            byte[] scanRecord = new byte[name.length + 2];
            // The scan record is built, not received: one AD structure of length, type 0x09, then
            // the name bytes. A name "AB" gives 03 09 41 42, with no service UUIDs or manufacturer
            // data as a real advertisement may carry.
            scanRecord[0] = (byte) (name.length + 1);
            scanRecord[1] = 0x09;
            System.arraycopy(name, 0, scanRecord, 2, name.length);
            response.onDeviceFounded(new SearchResult(adapter.getRemoteDevice(device.getMac()),
                    device.getRssi(), scanRecord, device.getName()));
        }
    }

    public void stopSearch() {
        SearchResponse response = searchResponse;
        if (response == null) {
            return;
        }
        searchResponse = null;
        handler.removeCallbacksAndMessages(searchToken);
        handler.post(response::onSearchCanceled);
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = connectStatusListeners.get(mac);
        if (listeners == null) {
            listeners = new ArrayList<>();
            connectStatusListeners.put(mac, listeners);
        }
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = connectStatusListeners.get(mac);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private void dispatchConnectStatus(String mac, int status) {
        List<BleConnectStatusListener> listeners = connectStatusListeners.get(mac);
        if (listeners == null) {
            return;
        }
        for (BleConnectStatusListener listener : new ArrayList<>(listeners)) {
            listener.onConnectStatusChanged(mac, status);
        }
    }

    /** Connects when Bluetooth is on and the device is in range; otherwise answers REQUEST_FAILED. */
    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        // The options are ignored, so no retry or timeout applies. A connect to a device already
        // connected answers success again without a second status change.
        handler.post(() -> {
            StandInPeripheral device = isBluetoothOpened() ? StandInDevices.find(mac) : null;
            if (device == null) {
                response.onResponse(Constants.REQUEST_FAILED, null);
                return;
            }
            if (!connected.containsKey(mac)) {
                connected.put(mac, device);
                device.connect(this::deliverNotification);
                dispatchConnectStatus(mac, Constants.STATUS_CONNECTED);
            }
            response.onResponse(Constants.REQUEST_SUCCESS, new BleGattProfile(device.getServices()));
        });
    }

    public void disconnect(String mac) {
        handler.post(() -> dropConnection(mac));
    }

    private void dropConnection(String mac) {
        StandInPeripheral device = connected.remove(mac);
        if (device == null) {
            return;
        }
        String prefix = mac + "|";
        notifications.keySet().removeIf(key -> key.startsWith(prefix));
        device.disconnect();
        dispatchConnectStatus(mac, Constants.STATUS_DISCONNECTED);
    }

    private static String notifyKey(String mac, UUID service, UUID character) {
        return mac + "|" + service + "|" + character;
    }

    /** The character of a connected device, or null when not connected or it has none such. */
    private BleGattCharacter character(String mac, UUID service, UUID character) {
        StandInPeripheral device = connected.get(mac);
        if (device == null || service == null || character == null) {
            return null;
        }
        return new BleGattProfile(device.getServices()).getCharacter(service, character);
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        handler.post(() -> {
            BleGattCharacter gattCharacter = character(mac, service, character);
            int notifying = BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE;
            if (gattCharacter == null || (gattCharacter.getProperty() & notifying) == 0) {
                response.onResponse(Constants.REQUEST_FAILED);
                return;
            }
            // Only the response is recorded under mac|service|character. No descriptor write
            // reaches the device as in BluetoothKit, and values the device sends for an
            // unsubscribed character are dropped in deliverNotification.
            notifications.put(notifyKey(mac, service, character), response);
            response.onResponse(Constants.REQUEST_SUCCESS);
        });
    }

    public void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        handler.post(() -> {
            if (character(mac, service, character) == null) {
                response.onResponse(Constants.REQUEST_FAILED);
                return;
            }
            notifications.remove(notifyKey(mac, service, character));
            response.onResponse(Constants.REQUEST_SUCCESS);
        });
    }

    /** Hands the value to the device, whose answer is the write's code. */
    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        byte[] copy = value == null ? null : value.clone();
        handler.post(() -> {
            BleGattCharacter gattCharacter = character(mac, service, character);
            int writable = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
            if (copy == null || gattCharacter == null || (gattCharacter.getProperty() & writable) == 0) {
                response.onResponse(Constants.REQUEST_FAILED);
                return;
            }
            response.onResponse(connected.get(mac).onWrite(service, character, copy));
        });
    }

    private void deliverNotification(String mac, UUID service, UUID character, byte[] value) {
        handler.post(() -> {
            BleNotifyResponse response = notifications.get(notifyKey(mac, service, character));
            if (response != null) {
                response.onNotify(service, character, value);
            }
        });
    }
}
