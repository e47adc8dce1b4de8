package app.ble;

import S3.c_2;

import android.util.Log;

import java.util.UUID;

/**
 * 监听特征值通知
 */
public class NotifyDataCallback implements c_2 {

    public final BlePlugin plugin;
    public final v5.j_2.d_2 result;

    public NotifyDataCallback(BlePlugin plugin, v5.j_2.d_2 result) {
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void a(int status) {
        // Answers true whatever the status. Data arriving afterwards goes out as characteristic
        // events, not through this result.
        result.success(true);
    }

    @Override
    public void b(UUID serviceUuid, UUID characterUuid, byte[] data) {
        Log.e("xxx", "服务" + serviceUuid.toString() + ", 特征：" + characterUuid.toString() + "，收到数据=" + D6.c_2.a(data));
        BlePlugin.notifyCharacteristic(plugin, serviceUuid, characterUuid, data);
    }
}
