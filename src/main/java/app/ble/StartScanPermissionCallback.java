/*
 * Gates startScanBle on the scan-permission request: a full grant starts the scan, which answers
 * the pending result itself, and anything else answers false.
 */
package app.ble;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * 扫描蓝牙权限回调
 */
public class StartScanPermissionCallback implements OnPermissionCallback {

    public final BlePlugin plugin;
    public final MethodCall call;
    public final MethodChannel.Result result;
    /**
     * Set when onGranted has already answered false for a partial grant, so that a following
     * onDenied does not answer the same result a second time.
     */
    private boolean answered;

    public StartScanPermissionCallback(BlePlugin plugin, MethodCall call, MethodChannel.Result result) {
        this.plugin = plugin;
        this.call = call;
        this.result = result;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        if (all) {
            BlePlugin.startScan(plugin, call, result);
        } else {
            answered = true;
            result.success(false);
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        OnPermissionCallback.super.onDenied(permissions, never);
        if (!answered) {
            result.success(false);
        }
    }
}
