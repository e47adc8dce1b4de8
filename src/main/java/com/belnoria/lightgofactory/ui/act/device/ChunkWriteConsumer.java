/*
 * Sends the bytes left over after the full 20-byte chunks, once WriteScheduler's delay ends. It
 * reads the packet, the shared offset and the total length from its WriteScheduler, and passes the
 * write result to ChunkWriteResultListener.
 */
package com.belnoria.lightgofactory.ui.act.device;

import ble.BleClientManager;

import com.belnoria.base.Logger;
import com.inuker.bluetooth.library.utils.ByteUtils;

import io.reactivex.rxjava3.functions.Consumer;

import util.ByteConverter;

class ChunkWriteConsumer implements Consumer<Long> {

    final WriteScheduler scheduler;

    ChunkWriteConsumer(WriteScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        // The slice runs from the shared offset through index length - 1, so it holds fewer than
        // 20 bytes. A null slice leads to no write.
        byte[] subpackage = ByteUtils.getBytes(scheduler.data, scheduler.offset[0], scheduler.length - 1);
        if (subpackage != null) {
            Logger.e("TTT", ByteConverter.bytesToHex(subpackage));
            BleClientManager.getClient()
                    .write(scheduler.activity.device.getAddress(), scheduler.activity.serviceUuid,
                            scheduler.activity.writeUuid, subpackage,
                            new ChunkWriteResultListener(this));
        }
    }
}
