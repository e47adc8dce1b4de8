package app.ble;

import java.util.List;

import q3.l_2;

/**
 * 扫描蓝牙权限回调
 */
public class StartScanPermissionCallback implements l_2 {

    public final BlePlugin plugin;
    public final v5.i_2 call;
    public final v5.j_2.d_2 result;

    public StartScanPermissionCallback(BlePlugin plugin, v5.i_2 call, v5.j_2.d_2 result) {
        this.plugin = plugin;
        this.call = call;
        this.result = result;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // A partial grant answers false and skips the scan. On a full grant, scanDevices answers
        // the call itself.
        if (all) {
            BlePlugin.startScan(plugin, call, result);
        } else {
            result.success(false);
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        l_2.super.onDenied(permissions, never);
        result.success(false);
    }
}
