/*
 * Lazily builds and keeps one BluetoothKit client for the whole app.
 */
package ble;

import com.belnoria.base.GlobalParamUtils;
import com.inuker.bluetooth.library.BluetoothClient;

/**
 * The app's one BluetoothKit client, made on first use.
 */
public final class BleClientManager {

    private static BluetoothClient client;

    private BleClientManager() {
    }

    /**
     * Synchronized so racing first calls build only one client; GlobalParamUtils.initApplication
     * must run first, else this throws IllegalStateException.
     */
    public static synchronized BluetoothClient getClient() {
        if (client == null) {
            client = new BluetoothClient(GlobalParamUtils.requireApplicationContext());
        }
        return client;
    }
}
