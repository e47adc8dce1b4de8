/*
 * Runs once every full 20-byte chunk tick has fired, waits 200 ms, then lets ChunkWriteConsumer
 * send the remaining bytes. It carries that write's packet, shared offset, total length and
 * writeOk flag for that step.
 */
package com.belnoria.lightgofactory.ui.act.device;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;

import me.zhouzhuo810.magpiex.utils.RxHelper;

class WriteScheduler implements Action {

    final LoraBluetoothActivity activity;
    final byte[] data;
    final int[] offset;
    final int length;
    final boolean[] writeOk;

    WriteScheduler(LoraBluetoothActivity activity,
                   byte[] data,
                   int[] offset,
                   int length,
                   boolean[] writeOk) {
        this.activity = activity;
        this.data = data;
        this.offset = offset;
        this.length = length;
        this.writeOk = writeOk;
    }

    @Override
    public void run() throws Exception {
        // Stored in the activity's readDisposable so that onDestroy disposes a pending tail write.
        activity.readDisposable = Observable.timer(200, TimeUnit.MILLISECONDS)
                .compose(RxHelper.io_main())
                .subscribe(new ChunkWriteConsumer(this));
    }
}
