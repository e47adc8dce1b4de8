package app.ble;

import S3.f_2;

/**
 * 关闭特征值通知
 */
public class UnNotifyCallback implements f_2 {

    public final BlePlugin plugin;
    public final v5.j_2.d_2 result;

    public UnNotifyCallback(BlePlugin plugin, v5.j_2.d_2 result) {
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void a(int status) {
        // Answers true whatever the status value.
        result.success(true);
    }
}
