package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): login authorization.
 */
public class SendAuth {

    public static class Req extends BaseReq {

        public String scope;

        public String state;
    }

    public static class Resp extends BaseResp {

        public String code;

        public String state;
    }
}
