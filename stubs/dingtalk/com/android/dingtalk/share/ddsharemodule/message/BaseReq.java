package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): a request to DingTalk.
 */
public abstract class BaseReq {

    public String mTransaction;
}
