/*
 * Answers the pending unNotify call when the client responds to the unsubscribe request.
 */
package app.ble;

import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;

import io.flutter.plugin.common.MethodChannel;

/**
 * 关闭特征值通知
 */
public class UnNotifyCallback implements BleUnnotifyResponse {

    public final BlePlugin plugin;
    public final MethodChannel.Result result;

    public UnNotifyCallback(BlePlugin plugin, MethodChannel.Result result) {
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void onResponse(int status) {
        // The status is ignored, so the answer is always true.
        result.success(true);
    }
}
