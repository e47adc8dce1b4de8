/*
 * Finishes a chunked parameter write. When the final piece returns code 0 and no earlier chunk
 * failed, it switches the loading text and schedules a parameter read 800 ms later. In every other
 * case it hides the loading dialog and shows the set-failed toast.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.os.Handler;

import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

class ChunkWriteResultListener implements BleWriteResponse {

    final ChunkWriteConsumer consumer;

    ChunkWriteResultListener(ChunkWriteConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onResponse(int code) {
        if (code == 0) {
            // Every WriteChunkResultListener of the same write shares this flag, and any failed
            // chunk sets it false.
            boolean writeOk = consumer.scheduler.writeOk[0];
            if (writeOk) {
                consumer.scheduler.activity.showLoadingDialog(consumer.scheduler.activity.getString(R.string.reading_param));
                new Handler().postDelayed(new ReadParamsDelayedRunnable(this), 800);
            } else {
                consumer.scheduler.activity.hideLoadingDialog();
                XToastUtil.showNormalToast(consumer.scheduler.activity.getString(R.string.set_fail));
            }
        } else {
            consumer.scheduler.activity.hideLoadingDialog();
            XToastUtil.showNormalToast(consumer.scheduler.activity.getString(R.string.set_fail));
        }
    }
}
