package app.ble;

import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;

import android.util.Log;

import java.util.UUID;

import io.flutter.plugin.common.MethodChannel;

import util.ByteConverter;

/**
 * 监听特征值通知
 */
public class NotifyDataCallback implements BleNotifyResponse {

    public final BlePlugin plugin;
    public final MethodChannel.Result result;

    public NotifyDataCallback(BlePlugin plugin, MethodChannel.Result result) {
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void onResponse(int status) {
        // Answers true only when the status is a success. Data arriving afterwards goes out as characteristic
        // events, not through this result.
        result.success(status == Constants.REQUEST_SUCCESS);
    }

    @Override
    public void onNotify(UUID serviceUuid, UUID characterUuid, byte[] data) {
        Log.e("xxx", "服务" + serviceUuid.toString() + ", 特征：" + characterUuid.toString() + "，收到数据=" + ByteConverter.bytesToHex(data));
        BlePlugin.notifyCharacteristic(plugin, serviceUuid, characterUuid, data);
    }
}
