package app.ble;

import java.util.List;

import q3.l_2;

public class LocationPermissionCallback implements l_2 {

    public final BlePlugin plugin;
    public final v5.j_2.d_2 result;

    public LocationPermissionCallback(BlePlugin plugin, v5.j_2.d_2 result) {
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // Answers true on any grant, even when all is false. Only onDenied answers false.
        result.success(true);
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        l_2.super.onDenied(permissions, never);
        result.success(false);
    }
}
