package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

/**
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): the
 * API object. DingTalk counts as installed only when the system knows its package. A request
 * sent then opens nothing; the next intent handed to handleIntent (DingTalk calling the app back)
 * answers it as cancelled by the user.
 */
final class StandInDDShareApi implements IDDShareApi {

    private static final String DINGTALK_PACKAGE = "com.alibaba.android.rimet";

    private static final int ERR_USER_CANCEL = -2;

    private final Context context;

    private BaseReq pending;

    StandInDDShareApi(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return appId != null;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!isDDAppInstalled()) {
            return false;
        }
        pending = req;
        return true;
    }

    @Override
    public boolean isDDAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(DINGTALK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
        BaseReq req = pending;
        if (req == null || handler == null) {
            return false;
        }
        pending = null;
        BaseResp resp;
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp authResp = new SendAuth.Resp();
            authResp.state = ((SendAuth.Req) req).state;
            resp = authResp;
        } else {
            resp = new SendMessageToDD.Resp();
        }
        resp.mTransaction = req.mTransaction;
        resp.mErrCode = ERR_USER_CANCEL;
        handler.onResp(resp);
        return true;
    }
}
