package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): sharing a message.
 */
public class SendMessageToDD {

    public static class Req extends BaseReq {

        public DDMediaMessage mMediaMessage;
    }

    public static class Resp extends BaseResp {
    }
}
