/*
 * Receives WeChat payment callback intents through the shared IWXAPI and passes a result code as a
 * string to WXPay.notifyResult, then closes. A pay response forwards its errCode, for example 0
 * becomes "0". An unhandled or throwing intent, or any other response type, sends "-1". Launches
 * and reused instances are handled alike.
 */
package com.belnoria.lightgofactory.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belnoria.base.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付回调界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String TAG = WXPayEntryActivity.class.getSimpleName();
    private IWXAPI mWxApi;

    /**
     * Exceptions are logged and turned into false, which leads the caller to report -1 and finish.
     */
    private boolean handleIntent(Intent intent) {
        try {
            return mWxApi.handleIntent(intent, this);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e(TAG, "界面创建");
        mWxApi = WXApiHolder.getApi();
        // A handled intent is left to the onReq or onResp callback.
        if (handleIntent(getIntent())) {
            return;
        }
        WXPay.notifyResult(String.valueOf(-1));
        Logger.e(TAG, "参数错误，关闭回调界面");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.e(TAG, "界面销毁");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for the reused instance.
        setIntent(intent);
        Logger.e(TAG, "执行onNewIntent");
        if (handleIntent(intent)) {
            return;
        }
        WXPay.notifyResult(String.valueOf(-1));
        Logger.e(TAG, "参数错误，关闭回调界面");
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.e(TAG, "执行onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.e(TAG, "执行onResp");
        // Only a pay response forwards its own errCode; every other type gets the same -1 as the
        // local failure paths.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXPay.notifyResult(String.valueOf(baseResp.errCode));
        } else {
            WXPay.notifyResult(String.valueOf(-1));
        }
        Logger.e(TAG, "关闭回调界面");
        finish();
    }
}
