package app.ble;

import android.bluetooth.BluetoothGatt;

/**
 * 往特征值写入数据的回调
 */
public class WriteCharacteristicCallback implements S3.g_2 {

    public final BlePlugin plugin;
    public final v5.j_2.d_2 result;

    public WriteCharacteristicCallback(BlePlugin plugin, v5.j_2.d_2 result) {
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void a(int status) {
        // Only GATT_SUCCESS answers true. Any other status answers false.
        result.success(status == BluetoothGatt.GATT_SUCCESS);
    }
}
