package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

/**
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): receives DingTalk's requests and answers.
 */
public interface IDDAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
