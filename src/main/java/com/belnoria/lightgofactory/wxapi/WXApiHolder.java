package com.belnoria.lightgofactory.wxapi;

import com.belnoria.lightgofactory.MyApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's one WeChat API object, created on first use for the app id and registered with
 * WeChat. WXEntryActivity and WXPayEntryActivity hand WeChat's answers to it.
 */
public final class WXApiHolder {

    /** The app id the WeChat open platform gives the app. */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static IWXAPI api;

    private WXApiHolder() {
    }

    public static synchronized IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(MyApplication.getContext(), APP_ID, true);
            api.registerApp(APP_ID);
        }
        return api;
    }
}
