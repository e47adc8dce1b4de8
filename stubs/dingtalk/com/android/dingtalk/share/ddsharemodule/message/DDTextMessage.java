package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): shared text.
 */
public class DDTextMessage implements DDMediaMessage.IMediaObject {

    public String mText;
}
