package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

/**
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): makes the API object.
 */
public class DDShareApiFactory {

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new StandInDDShareApi(context.getApplicationContext());
    }
}
