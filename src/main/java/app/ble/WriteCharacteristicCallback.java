/*
 * Answers the writeCharacterData call with whether the client reported the write as successful.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import io.flutter.plugin.common.MethodChannel;

/**
 * 往特征值写入数据的回调
 */
public class WriteCharacteristicCallback implements BleWriteResponse {

    public final BlePlugin plugin;
    public final MethodChannel.Result result;

    public WriteCharacteristicCallback(BlePlugin plugin, MethodChannel.Result result) {
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void onResponse(int status) {
        // Only GATT_SUCCESS, which is 0, counts as success; every other status answers false.
        result.success(status == BluetoothGatt.GATT_SUCCESS);
    }
}
