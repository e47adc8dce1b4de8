/*
 * Clicks the activity's read button, so the normal read flow reloads values after a chunked write.
 */
package com.belnoria.lightgofactory.ui.act.device;

class ReadParamsDelayedRunnable implements Runnable {

    final ChunkWriteResultListener listener;

    ReadParamsDelayedRunnable(ChunkWriteResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.consumer.scheduler.activity.reReadText.performClick();
    }
}
