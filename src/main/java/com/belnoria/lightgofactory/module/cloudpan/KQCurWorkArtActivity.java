package com.belnoria.lightgofactory.module.cloudpan;

import com.belnoria.lightgofactory.ui.act.device.CurWorkArtActivity;

import api.ApiClient;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 当前工艺 of a machine of type "4", or of a backup of it saved on the cloud drive: the same
 * screen and extras as {@link CurWorkArtActivity}, over this type's process data
 * (CurrentProcessKqResult).
 */
public class KQCurWorkArtActivity extends CurWorkArtActivity {

    @Override
    protected void loadProcess(boolean showLoading) {
        ApiClient.getApi().getCurrentProcessKq(deviceId, backupId)
                .compose(RxHelper.io_main())
                .subscribe(createProcessObserver(showLoading));
    }
}
