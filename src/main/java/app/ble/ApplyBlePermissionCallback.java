/*
 * Answers the pending applyBlePermission call on the Android 12 path: true when every requested
 * permission is granted, false on denial.
 */
package app.ble;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;

import io.flutter.plugin.common.MethodChannel;

public class ApplyBlePermissionCallback implements OnPermissionCallback {

    public final BlePlugin plugin;
    public final MethodChannel.Result result;

    public ApplyBlePermissionCallback(BlePlugin plugin, MethodChannel.Result result) {
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // Answers true only when all are granted; otherwise onDenied answers false.
        if (all) {
            result.success(true);
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // The interface default runs first, and then the pending result is answered false.
        OnPermissionCallback.super.onDenied(permissions, never);
        result.success(false);
    }
}
