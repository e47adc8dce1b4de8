/*
 * Records a failed chunk write by clearing the shared writeOk flag, which ChunkWriteResultListener
 * checks after the last piece, and shows the set-failed toast. Success codes change nothing.
 */
package com.belnoria.lightgofactory.ui.act.device;

import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

class WriteChunkResultListener implements BleWriteResponse {

    final WriteChunkConsumer consumer;

    WriteChunkResultListener(WriteChunkConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onResponse(int code) {
        if (code != 0) {
            consumer.writeOk[0] = false;
            XToastUtil.showNormalToast(consumer.activity.getString(R.string.set_fail));
        }
    }
}
