package app.ble;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import com.belnoria.base.GlobalParamUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

/**
 * Bluetooth helpers of the BLE channel: the system's BluetoothManager, the SDK check and the
 * permissions a scan needs.
 */
public final class BleHelper {

    private BleHelper() {
    }

    /** From Android 12 on, Bluetooth asks for the nearby-devices permissions instead of location. */
    public static boolean isAndroid12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static BluetoothManager getBluetoothManager() {
        return (BluetoothManager) GlobalParamUtils.requireApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /** Asks for what a scan needs: scan and connect from Android 12 on, fine location before. */
    public static void requestScanPermission(Context context, OnPermissionCallback callback) {
        if (isAndroid12()) {
            XXPermissions.with(context)
                    .permission(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
                    .request(callback);
        } else {
            XXPermissions.with(context)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .request(callback);
        }
    }
}
