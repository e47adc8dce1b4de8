/*
 * Sends one 20-byte chunk of a parameter write on each interval tick, to the activity's device and
 * write characteristic. It advances the shared offset that WriteScheduler and ChunkWriteConsumer
 * later use to find the tail.
 */
package com.belnoria.lightgofactory.ui.act.device;

import ble.BleClientManager;

import com.belnoria.base.Logger;
import com.inuker.bluetooth.library.utils.ByteUtils;

import io.reactivex.rxjava3.functions.Consumer;

import util.ByteConverter;

class WriteChunkConsumer implements Consumer<Long> {

    final LoraBluetoothActivity activity;
    final byte[] data;
    final int[] offset;
    final boolean[] writeOk;

    WriteChunkConsumer(LoraBluetoothActivity activity,
                       byte[] data,
                       int[] offset,
                       boolean[] writeOk) {
        this.activity = activity;
        this.data = data;
        this.offset = offset;
        this.writeOk = writeOk;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        // Inclusive range offset through offset + 19; on the second tick, for example, bytes
        // 20..39.
        byte[] subpackage = ByteUtils.getBytes(data, offset[0], offset[0] + 20 - 1);
        Logger.e("TTT", ByteConverter.bytesToHex(subpackage));
        BleClientManager.getClient()
                .write(activity.device.getAddress(), activity.serviceUuid,
                        activity.writeUuid, subpackage,
                        new WriteChunkResultListener(this));
        // Advanced as soon as the write is queued, not on its result, so the next tick moves on
        // even if this write fails.
        offset[0] = offset[0] + 20;
    }
}
