package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

/**
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served).
 */
public interface IDDShareApi {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean isDDAppInstalled();

    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);
}
