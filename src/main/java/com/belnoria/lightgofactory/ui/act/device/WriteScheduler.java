package com.belnoria.lightgofactory.ui.act.device;

import java.util.concurrent.TimeUnit;

import me.zhouzhuo810.magpiex.utils.b_2;

import rx.RxObservable;

import rxfunction.RxAction;

/**
 * Runs once all full chunks have been sent. It waits 200 ms, the same spacing as the chunks, then
 * sends the remaining bytes. The timer is kept in readDisposable so onDestroy can cancel it.
 */
class WriteScheduler implements RxAction {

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
        activity.readDisposable = RxObservable.timer(200, TimeUnit.MILLISECONDS)
                .compose(b_2.c())
                .subscribe(new ChunkWriteConsumer(this));
    }
}
