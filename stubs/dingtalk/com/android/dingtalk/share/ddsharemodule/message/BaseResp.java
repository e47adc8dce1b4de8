package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): DingTalk's answer to a request.
 */
public abstract class BaseResp {

    public int mErrCode;

    public String mErrStr;

    public String mTransaction;
}
