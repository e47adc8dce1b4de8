/*
 * Receives WeChat SDK callback intents through the shared IWXAPI, forwards the outcome to
 * WechatAuthManager, and then closes. A SendAuth response is passed on as is. Any other response
 * type, or an intent the API does not handle or that throws, is reported as null. The same
 * handling applies to a fresh launch and to a reused instance through onNewIntent.
 */
package com.belnoria.lightgofactory.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belnoria.base.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信授权回调界面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String TAG = WXEntryActivity.class.getSimpleName();
    private IWXAPI mWxApi;

    /**
     * SDK exceptions are logged and treated as an unhandled intent, so the caller reports null and
     * finishes instead of crashing.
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
        WechatAuthManager.onAuthResult(null);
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
        // Keeps getIntent in step with the latest intent delivered to the reused instance.
        setIntent(intent);
        Logger.e(TAG, "执行onNewIntent");
        if (handleIntent(intent)) {
            return;
        }
        WechatAuthManager.onAuthResult(null);
        Logger.e(TAG, "参数错误，关闭回调界面");
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Only logs; unlike onResp, it neither reports a result nor finishes.
        Logger.e(TAG, "执行onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.e(TAG, "执行onResp");
        // Only auth responses are cast to SendAuth.Resp; any other type is reported as null.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            WechatAuthManager.onAuthResult((SendAuth.Resp) baseResp);
        } else {
            WechatAuthManager.onAuthResult(null);
        }
        Logger.e(TAG, "关闭回调界面");
        finish();
    }
}
