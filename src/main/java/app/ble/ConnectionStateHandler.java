/*
 * Keeps the connection-state event sink, set on listen and cleared on cancel; BlePlugin reads it
 * through getSink and drops events while it is null.
 */
package app.ble;

import io.flutter.plugin.common.EventChannel;

/**
 * 设备连接状态处理器
 */
public class ConnectionStateHandler implements EventChannel.StreamHandler {

    public EventChannel.EventSink sink;

    @Override
    public void onCancel(Object o) {
        sink = null;
    }

    @Override
    public void onListen(Object o, EventChannel.EventSink sink) {
        this.sink = sink;
    }

    /**
     * 获取sink
     */
    public EventChannel.EventSink getSink() {
        return sink;
    }
}
