package app.ble;

import v5.d_2;

/**
 * 蓝牙扫描结果观察者
 */
public class ScanResultHandler implements d_2.d_3 {

    /**
     * Set when a listener subscribes and cleared on cancel. While it is null, BlePlugin drops scan
     * events.
     */
    public d_2.b_2 sink;

    @Override
    public void a(Object o) {
        sink = null;
    }

    @Override
    public void b(Object o, d_2.b_2 sink) {
        this.sink = sink;
    }

    /**
     * 获取sink
     */
    public d_2.b_2 getSink() {
        return sink;
    }
}
