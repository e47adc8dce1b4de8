/*
 * Answers the openBle call on the Android 12 path after the connect-permission request; once the
 * permission is granted, it asks the system to turn Bluetooth on.
 */
package app.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;

import io.flutter.plugin.common.MethodChannel;

public class EnableBtPermissionCallback implements OnPermissionCallback {

    public final BlePlugin plugin;
    public final MethodChannel.Result result;

    public EnableBtPermissionCallback(BlePlugin plugin, MethodChannel.Result result) {
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // true here means only that the permission was granted, whatever the all flag holds, and
        // the call is answered before the user decides; the context must be an Activity or the
        // cast throws, and 5 is the request code.
        result.success(true);
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        Activity activity = (Activity) BlePlugin.getContext(plugin);
        activity.startActivityForResult(enableBtIntent, 5);
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        OnPermissionCallback.super.onDenied(permissions, never);
        result.success(false);
    }
}
