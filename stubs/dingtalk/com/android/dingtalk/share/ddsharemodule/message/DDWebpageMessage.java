package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): a shared link.
 */
public class DDWebpageMessage implements DDMediaMessage.IMediaObject {

    public String mUrl;
}
